package com.brametec.useek.widget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brametec.useek.R;
import com.brametec.widget.wheelview.OnWheelChangedListener;
import com.brametec.widget.wheelview.WheelTextAdapter;
import com.brametec.widget.wheelview.WheelView;

/**
 * Province, city and district picker over three wheels, fed by res/raw/places.txt (one line per
 * city: province, city, then its districts, separated by spaces). The confirm button reports the
 * three names; a tap outside the panel dismisses without reporting.
 */
public class AddressPickerDialog extends Dialog implements View.OnClickListener {
	private View layout;
	private View childLayout;
	private View sureButton;
	private View cancelButton;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	private Map<String, Map<String, List<String>>> places;
	private ArrayList<String> provinces = new ArrayList<String>();
	private ArrayList<String> cities = new ArrayList<String>();
	private ArrayList<String> districts = new ArrayList<String>();
	private String province;
	private String city;
	private String district;
	private AddressPickListener listener;

	public AddressPickerDialog(Context context) {
		super(context, R.style.DialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_dialog_changeaddress);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout = findViewById(R.id.ly_myinfo_changeaddress);
		childLayout = findViewById(R.id.ly_myinfo_changeaddress_child);
		sureButton = findViewById(R.id.btn_area_sure);
		cancelButton = findViewById(R.id.btn_area_cancel);
		provinceWheel = (WheelView) findViewById(R.id.wv_address_province);
		cityWheel = (WheelView) findViewById(R.id.wv_address_city);
		districtWheel = (WheelView) findViewById(R.id.wv_address_area);
		layout.setOnClickListener(this);
		childLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		places = loadPlaces(getContext());
		provinces.addAll(places.keySet());
		provinceWheel.setViewAdapter(new WheelTextAdapter(provinces));
		cityWheel.setViewAdapter(new WheelTextAdapter(cities));
		districtWheel.setViewAdapter(new WheelTextAdapter(districts));
		provinceWheel.setCurrentItem(Math.max(0, provinces.indexOf(province)));
		fillCities();
		cityWheel.setCurrentItem(Math.max(0, cities.indexOf(city)));
		fillDistricts();
		districtWheel.setCurrentItem(Math.max(0, districts.indexOf(district)));
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillCities();
				cityWheel.setCurrentItem(0);
				fillDistricts();
				districtWheel.setCurrentItem(0);
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillDistricts();
				districtWheel.setCurrentItem(0);
			}
		});
	}

	private void fillCities() {
		cities.clear();
		cities.addAll(places.get(provinces.get(provinceWheel.getCurrentItem())).keySet());
		cityWheel.setViewAdapter(cityWheel.getViewAdapter());
	}

	private void fillDistricts() {
		districts.clear();
		districts.addAll(places.get(provinces.get(provinceWheel.getCurrentItem()))
				.get(cities.get(cityWheel.getCurrentItem())));
		districtWheel.setViewAdapter(districtWheel.getViewAdapter());
	}

	static Map<String, Map<String, List<String>>> loadPlaces(Context context) {
		Map<String, Map<String, List<String>>> places = new LinkedHashMap<String, Map<String, List<String>>>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.places), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length < 3) {
					continue;
				}
				Map<String, List<String>> cityMap = places.get(parts[0]);
				if (cityMap == null) {
					cityMap = new LinkedHashMap<String, List<String>>();
					places.put(parts[0], cityMap);
				}
				cityMap.put(parts[1], Arrays.asList(parts).subList(2, parts.length));
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return places;
	}

	/** Preselects the given names where the list has them; takes effect before the first show. */
	public void setAddress(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public void setListener(AddressPickListener listener) {
		this.listener = listener;
	}

	public interface AddressPickListener {
		public void onClick(String province, String city, String district);
	}

	@Override
	public void onClick(View v) {
		if (v == sureButton) {
			if (listener != null) {
				listener.onClick(provinces.get(provinceWheel.getCurrentItem()),
						cities.get(cityWheel.getCurrentItem()), districts.get(districtWheel.getCurrentItem()));
			}
			dismiss();
		} else if (v != childLayout) {
			dismiss();
		}
	}
}
