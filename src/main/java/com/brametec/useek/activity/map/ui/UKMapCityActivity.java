/*
 * Lists the cities from the bundled city.json asset, ordered by pinyin initial, and turns a chosen
 * city name into coordinates. onCreate runs its steps in a fixed order: views first, then the
 * geocoder, then loading the raw JSON. After that it flattens the JSON into cityList and builds
 * sortedCityList, with index letters, for the adapter and the side bar. geocodeCity shows a
 * loading indicator and starts an asynchronous geocode. onGeocodeSearched hides the indicator and,
 * on success, returns latitude, longitude and city name to the caller with RESULT_OK before
 * finishing.
 */
package com.brametec.useek.activity.map.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.activity.map.bean.UKCityInfo;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.PinyinHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.UKSideBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UKMapCityActivity extends UKBaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	ListView listView;
	CityAdapter cityAdapter;
	private TextView locationTextView; // 定位按钮

	private PinyinHelper pinyinHelper;
	private UKSideBar sideBar;
	private TextView dialogText;
	/**
	 * Holds the parsed asset only between loadCityJson and parseCityJson, which sets it back to
	 * null.
	 */
	private JSONObject cityJson; // 城市信息json
	/**
	 * Filled by parseCityJson in file order; toSortedCityInfos builds new entries from it instead
	 * of reusing these objects.
	 */
	private List<UKCityInfo> cityList = new ArrayList<UKCityInfo>(); // 城市列表，用于转换带拼音排序的列表
	private List<UKCityInfo> sortedCityList = new ArrayList<UKCityInfo>(); // 带拼音排序的城市列表
	private GeocodeSearch geocodeSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friend);
		initViews();
		initGeocodeSearch();
		loadCityJson(); // 加载城市列表Json数据
		parseCityJson(); // 解析json成实体列表
		setupCityList(); // 显示城市列表
	}

	/**
	 * 初始化地理编码搜索
	 */
	private void initGeocodeSearch() {
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.country_lvcountry);
		sideBar = (UKSideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		TitleBar titleBar = new TitleBar(UKMapCityActivity.this);
		// The title shows the stored location only if the app already has one; otherwise it is
		// left unset here.
		if (AppComponents.app.mLocationInfo != null) {
			titleBar.titleView.setText(getString(R.string.map_location_tv, AppComponents.app.mLocationInfo.location));
		}
	}


	/**
	 * 加载Json文件
	 */
	private void loadCityJson() {
		try {
			// Bytes are gathered in 1024-byte chunks and decoded once at the end with the platform
			// default charset, which is UTF-8 on Android.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			InputStream is = UKMapCityActivity.this.getAssets().open("city.json");
			byte[] bbb = new byte[1024];
			int count;
			while ((count = is.read(bbb)) != -1) {
				// 先收集全部字节再解码，避免多字节字符被拆开
				outputStream.write(bbb, 0, count);
			}
			is.close();
			// On an I/O or JSON error the exception is printed, and cityJson stays null.
			cityJson = new JSONObject(new String(outputStream.toByteArray()));
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析城市数据Json，获取全部城市
	 */
	private void parseCityJson() {
		try {
			// Expected shape: citylist is an array of provinces named by p. Each province may hold
			// a c array of cities named by n, and each city may hold an a array whose entries
			// carry s.
			JSONArray sheng = cityJson.getJSONArray("citylist");
			for (int i = 0; i < sheng.length(); i++) {
				JSONObject provinceObject = sheng.getJSONObject(i);
				String shengname = provinceObject.getString("p");
				// A province whose name contains the city character, or that is one of the two
				// special administrative regions, is listed as a single entry, and its sub-entries
				// are not read.
				if (shengname.contains("市")
						|| shengname.equals("澳门特别行政区")
						|| shengname.equals("香港特别行政区")) {
					UKCityInfo cityInfo = new UKCityInfo();
					cityInfo.cityName = shengname;
					cityList.add(cityInfo);
				} else {
					JSONArray shi = null;
					try {
						// getJSONArray throws when c is missing or is not an array, so such a
						// province is skipped and adds nothing to the list.
						shi = provinceObject.getJSONArray("c");
					} catch (Exception e) {
						continue;
					}
					String[] cityArr = new String[shi.length()];
					for (int j = 0; j < shi.length(); j++) {
						JSONObject cityObject = shi.getJSONObject(j);
						cityArr[j] = cityObject.getString("n");
						// Each city is added before its a array is looked up, so a city without
						// one is still listed.
						UKCityInfo cityInfo = new UKCityInfo();
						cityInfo.cityName = cityArr[j];
						cityList.add(cityInfo);
						JSONArray xian = null;
						try {
							xian = cityObject.getJSONArray("a");
						} catch (Exception e) {
							continue;
						}
						String[] xianArr = new String[xian.length()];
						for (int k = 0; k < xian.length(); k++) {
							JSONObject xianObject = xian.getJSONObject(k);
							xianArr[k] = xianObject.getString("s");
						}
					}

				}
			}
		} catch (JSONException e) {
			// A JSONException ends parsing at that point; entries added earlier stay in cityList.
			e.printStackTrace();
		}

		// 解析完成，释放json对象
		cityJson = null;
	}

	/**
	 * 为ListView填充数据
	 */
	protected void setupCityList() {
		// The pinyin helper has to be set before toSortedCityInfos, which calls it for every name.
		pinyinHelper = PinyinHelper.getInstance();
		sideBar.setTextView(dialogText);
		sideBar
				.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
		// 根据a-z进行排序源数据
		sortedCityList.addAll(toSortedCityInfos(cityList));
		// Collections.sort is stable, and the comparator reports equal for the same letter, so
		// cities that share an initial keep their file order.
		Collections.sort(sortedCityList, new CityComparator());
		cityAdapter = new CityAdapter(UKMapCityActivity.this, sortedCityList);
		// The header is added before setAdapter, as older ListView versions require. It takes list
		// position 0, so the adapter index of a clicked row is its list position minus one.
		listView.addHeaderView(createHeadView());
		listView.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new CityItemClickListener(this));
		// locationTextView exists only after createHeadView above has run.
		if (AppComponents.app.mLocationInfo != null) {
			locationTextView.setText(getString(R.string.map_location_tv, AppComponents.app.mLocationInfo.location));
		}
	}

	/**
	 * 添加ListView头部View
	 */
	private View createHeadView() {
		View headView = LayoutInflater.from(UKMapCityActivity.this).inflate(
				R.layout.uk_city_head, null);
		locationTextView = (TextView) headView
				.findViewById(R.id.city_head_location_tv);
		locationTextView
				.setOnClickListener(new LocationHeadClickListener(this));
		return headView;
	}

	/**
	 * 转换城市列表为带拼音的列表
	 */
	private List<UKCityInfo> toSortedCityInfos(List<UKCityInfo> list) {
		List<UKCityInfo> cityInfos = new ArrayList<UKCityInfo>();
		for (int i = 0; i < list.size(); i++) {
			UKCityInfo cityInfo = new UKCityInfo();
			cityInfo.cityName = list.get(i).cityName;
			// getPinyin has to return at least one character, since substring(0, 1) throws on an
			// empty string; only the first letter of the pinyin is kept.
			String sortString = pinyinHelper.getPinyin(list.get(i).cityName)
					.substring(0, 1).toUpperCase();
			// A name whose pinyin starts with a Latin letter gets that letter, for example B for
			// pinyin starting with b; anything else gets #.
			if (sortString.matches("[A-Z]")) {
				cityInfo.sortLetters = sortString.toUpperCase();
			} else {
				cityInfo.sortLetters = "#";
			}
			cityInfos.add(cityInfo);
		}
		return cityInfos;
	}

	/**
	 * 根据城市名获取地理位置
	 */
	public void geocodeCity(String cityname) {
		// The loading indicator is hidden again in either geocode callback.
		showLoading();
		GeocodeQuery query = new GeocodeQuery(cityname, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
	 * #onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult, int)
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		hideLoading();
		if (rCode == 0) {// 返回成功
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				// Only the first match is used. Its city, or the province when the city is null or
				// empty, becomes the cityname extra.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				Intent intent = new Intent();
				intent.putExtra("latitude", address.getLatLonPoint()
						.getLatitude());
				intent.putExtra("longitude", address.getLatLonPoint()
						.getLongitude());
				intent.putExtra(
						"cityname",
						TextUtils.isEmpty(address.getCity()) ? address
								.getProvince() : address.getCity());
				// Coordinates go back as doubles under the keys latitude and longitude, the same
				// keys UKLocationMapActivity reads.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Both an empty result and a nonzero rCode only show a toast; the screen stays
				// open for another choice.
				ToastUtils.show(UKMapCityActivity.this, R.string.no_result);
			}

		} else {
			ToastUtils.show(UKMapCityActivity.this, R.string.no_result);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
	 * #onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult, int)
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// No reverse geocode is started here, but the loading indicator is still cleared if a
		// result arrives.
		hideLoading();
	}

	/**
	 * 城市列表数据适配器
	 */
	public class CityAdapter extends BaseAdapter {

		private Context context;
		private List<UKCityInfo> cities = null;

		/**
		 * Keeps the passed list itself, so changes to sortedCityList show after
		 * notifyDataSetChanged.
		 */
		public CityAdapter(Context context, List<UKCityInfo> cities) {
			super();
			this.context = context;
			this.cities = cities;
			ImageLoader.init(context);
		}

		public void setCities(List<UKCityInfo> cities) {
			this.cities = cities;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.cities.size();
		}

		@Override
		public Object getItem(int position) {
			return this.cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Section headers rely on the list being sorted, so that equal letters sit together.
			// For letters A, A, B, positions 0 and 2 show A and B, and position 1 hides its
			// header.
			final UKCityInfo city = cities.get(position);
			if (convertView == null) {
				// Only a null convertView inflates a new row. A recycled row is reused, and its
				// name and header are both set below, so none of its old values remain.
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.uk_city_item, null);
			}
			TextView cityName = (TextView) AppUtils.getView(convertView,
					R.id.city_name_tv);

			TextView cityCatalog = (TextView) AppUtils.getView(convertView,
					R.id.city_catalog_tv);

			// 根据position获取分类的首字母的Char ascii值
			int section = getSortLetterChar(position);
			// 如果是该首字母第一次出现的位置，则显示分类字母
			if (position == getPositionForSection(section)) {
				cityCatalog.setVisibility(View.VISIBLE);
				cityCatalog.setText(city.sortLetters);
			} else {
				cityCatalog.setVisibility(View.GONE);
			}
			cityName.setText(city.cityName);

			return convertView;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSortLetterChar(int position) {
			return cities.get(position).sortLetters.charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// A linear scan from the top, so each row costs up to one pass over the list; returns
			// -1 when no entry has that letter.
			for (int i = 0; i < getCount(); i++) {

				char firstChar = cities.get(i).sortLetters.toUpperCase()
						.charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

	}

	/**
	 * 城市列表排序类
	 */
	public class CityComparator implements Comparator {

		@Override
		public int compare(Object oFirst, Object oSecond) {

			UKCityInfo first = (UKCityInfo) oFirst;
			UKCityInfo second = (UKCityInfo) oSecond;
			return compareCity(first, second);
		}

		/**
		 * Letters are only A to Z or #, so # sorts after every letter and letters compare
		 * alphabetically; the @ checks only matter for an @ letter, which sorts first. For
		 * example, # against B gives 1, and B against # gives -1.
		 */
		public int compareCity(UKCityInfo o1, UKCityInfo o2) {
			if (o1.sortLetters.equals(o2.sortLetters)) {
				return 0;
			}
			if (!o1.sortLetters.equals("@") && !o2.sortLetters.equals("#")) {
				if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
					return 1;
				} else {
					// 根据拼音首字母排序

					return o1.sortLetters.compareTo(o2.sortLetters);
				}
			} else {
				return -1;
			}
		}

	}

}
