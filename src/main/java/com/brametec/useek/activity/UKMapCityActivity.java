/*
 * Lets the user pick a city from a list bundled as assets/city.json and returns its coordinates to
 * the caller. onCreate runs these steps in order: bindViews, initGeocoder (this activity becomes
 * the geocode listener), loadCityJson into cityJson, parseCities into cityList, and setupCityList,
 * which builds sorted copies tagged with a letter for CityAdapter. searchLocation sends an
 * asynchronous AMap geocode query for a city name. onGeocodeSearched then returns the first
 * match's latitude, longitude and city with RESULT_OK and finishes. Side-bar touches, row taps and
 * the location header are handled by helper listeners that receive this activity.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKCityInfo;
import com.brametec.useek.util.CharacterParser;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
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

public class UKMapCityActivity extends UKBaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    ListView cityListView;
    CityAdapter cityAdapter;
    private UKSideBar sideBar;
    private TextView letterDialog;
    private TextView locationView;
    private CharacterParser characterParser;
    /**
     * Holds the parsed asset only between loadCityJson and parseCities, which sets it back to
     * null.
     */
    private JSONObject cityJson;
    /**
     * cityList holds the names in file order; sortedCities holds tagged copies in display order
     * and is what CityAdapter shows.
     */
    private List<UKCityInfo> cityList = new ArrayList();
    private List<UKCityInfo> sortedCities = new ArrayList();

    private GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_friend);
        bindViews();
        initGeocoder();
        loadCityJson();
        parseCities();
        setupCityList();
    }

    private void initGeocoder() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    private void bindViews() {
        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar = (UKSideBar) findViewById(R.id.sidrbar);
        letterDialog = (TextView) findViewById(R.id.dialog);
        TitleBar titleBar = new TitleBar(this);
        if (ApiUrls.mLocationInfo != null) {
            titleBar.titleView.setText(getString(R.string.map_location_tv, ApiUrls.mLocationInfo.location));
        }
    }

    /**
     * Reads the asset in 1024-byte chunks into one byte buffer and decodes it as UTF-8 only at the
     * end, so a multi-byte character split across two chunks still decodes correctly. On an I/O or
     * JSON error the stack trace is printed and cityJson keeps its previous value.
     */
    private void loadCityJson() {
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            InputStream is = getAssets().open("city.json");
            int len;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                sb.write(buf, 0, len);
            }
            is.close();
            cityJson = new JSONObject(sb.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a "citylist" array of provinces, each with "p" and a "c" array of cities carrying
     * "n" and an optional "a" array. cityList gets one UKCityInfo per city object, holding only
     * its "n" name.
     */
    private void parseCities() {
        try {
            JSONArray data = cityJson.getJSONArray("citylist");
            for (int i = 0; i < data.length(); i++) {
                JSONObject prov = data.getJSONObject(i);
                // A province without "p" throws JSONException, which ends the whole loop at the
                // outer catch; cities added before it stay in cityList.
                String pv = prov.getString("p");
                JSONArray citylist;
                try {
                    citylist = prov.getJSONArray("c");
                } catch (Exception e) {
                    continue;
                }
                String[] sa = new String[citylist.length()];
                for (int j = 0; j < citylist.length(); j++) {
                    JSONObject city = citylist.getJSONObject(j);
                    sa[j] = city.getString("n");
                    UKCityInfo cityInfo = new UKCityInfo();
                    cityInfo.cityName = sa[j];
                    cityList.add(cityInfo);
                    JSONArray dist;
                    // The city is already in cityList at this point, so a city without an "a"
                    // array is still listed; continue only moves on to the next city.
                    try {
                        dist = city.getJSONArray("a");
                    } catch (Exception e) {
                        continue;
                    }
                    String[] dista = new String[dist.length()];
                    for (int k = 0; k < dist.length(); k++) {
                        JSONObject distin = dist.getJSONObject(k);
                        dista[k] = distin.getString("s");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Frees the parsed tree once the names are taken, so parseCities cannot run again without
        // another loadCityJson.
        cityJson = null;
    }

    protected void setupCityList() {
        characterParser = CharacterParser.getInstance();
        sideBar.setTextView(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new CitySideBarListener(this));
        // Collections.sort is stable and CityComparator returns 0 for equal letters, so the cities
        // under one letter keep their file order.
        sortedCities.addAll(buildSortedList(cityList));
        Collections.sort(sortedCities, new UKMapCityActivity.CityComparator());

        cityAdapter = new CityAdapter(this, sortedCities);
        // The header goes in before setAdapter, and createHeaderView assigns locationView, which
        // is used just below. The header takes list position 0, so positions given to the
        // item-click listener are one higher than indexes in sortedCities.
        cityListView.addHeaderView(createHeaderView());
        cityListView.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        cityListView.setOnItemClickListener(new CityItemClickListener(this));

        if (ApiUrls.mLocationInfo != null) {
            locationView.setText(getString(R.string.map_location_tv, ApiUrls.mLocationInfo.location));
        }
    }

    private View createHeaderView() {
        View city_head = LayoutInflater.from(this).inflate(R.layout.uk_city_head, null);
        locationView = (TextView) city_head.findViewById(R.id.city_head_location_tv);
        locationView.setOnClickListener(new LocationClickListener(this));
        return city_head;
    }

    /**
     * Returns new UKCityInfo copies tagged with the uppercased first letter of the name's
     * spelling, or "#" if that character is not A-Z. A spelling starting "b" gives "B"; one
     * starting with a digit gives "#". An empty spelling would make substring(0, 1) throw.
     */
    private List<UKCityInfo> buildSortedList(List<UKCityInfo> cities) {
        List<UKCityInfo> sorteds = new ArrayList<UKCityInfo>();
        for (int i = 0; i < cities.size(); i++) {
            UKCityInfo city = new UKCityInfo();
            city.cityName = cities.get(i).cityName;
            String pinyin = characterParser.getSpelling(cities.get(i).cityName);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                city.sortLetters = sortString.toUpperCase();
            } else {
                city.sortLetters = "#";
            }
            sorteds.add(city);
        }
        return sorteds;
    }

    public void searchLocation(String cityname) {
        showLoading();
        // Only the name is set on the query; the result arrives later in onGeocodeSearched, which
        // also hides the loading indicator.
        GeocodeQuery query = new GeocodeQuery(cityname, null);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        hideLoading();
        // Only rCode 0 counts as success. Any other code, or an empty address list, shows the
        // no_result toast and keeps the screen open.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first address is used, sent back as "latitude" and "longitude" doubles
                // plus "cityname".
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                Intent data = new Intent();
                data.putExtra("latitude", address.getLatLonPoint()
                        .getLatitude());
                data.putExtra("longitude", address.getLatLonPoint()
                        .getLongitude());
                data.putExtra("cityname", address.getCity());
                setResult(RESULT_OK, data);
                finish();
            } else {
                ToastUtils.showShortRes(UKMapCityActivity.this, R.string.no_result);
            }
        } else {
            ToastUtils.showShortRes(UKMapCityActivity.this, R.string.no_result);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
    }

    public class CityAdapter extends BaseAdapter {
        private List<UKCityInfo> cities = null;
        private Context context;

        public CityAdapter(Context context, List<UKCityInfo> citys) {
            this.context = context;
            this.cities = citys;
            ImageLoaderHelper.init(context);
        }

        /**
         * Swaps in a new list reference and redraws; after this the adapter no longer reads
         * sortedCities.
         */
        public void updateCities(List<UKCityInfo> citys) {
            this.cities = citys;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int arg0) {
            return cities.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UKCityInfo city = cities.get(position);
            View view;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.uk_city_item, null);
            }
            TextView nameView = (TextView) AppUtils.findCachedView(convertView,
                    R.id.city_name_tv);
            TextView classletters = (TextView) AppUtils.findCachedView(convertView, R.id.city_catalog_tv);
            // only the first city of each letter shows the letter header
            int section = getSectionForPosition(position);
            // For sorted letters A, A, B: position 0 gives section 65 ('A'), whose first index is
            // 0, so it shows "A". Position 1 also maps to index 0 and hides the header, and
            // position 2 shows "B". This depends on each letter's cities being next to each other,
            // which the sort guarantees.
            if (position == getPositionForSection(section)) {
                classletters.setVisibility(View.VISIBLE);
                classletters.setText(city.sortLetters);
            } else {
                classletters.setVisibility(View.GONE);
            }
            nameView.setText(city.cityName);
            view = convertView;
            return view;
        }

        /**
         * The section is the char code of the first sort letter, e.g. 'A' gives 65 and "#" gives
         * 35.
         */
        public int getSectionForPosition(int position) {
            return cities.get(position).sortLetters.charAt(0);
        }

        /**
         * Linear scan for the first city whose uppercased first letter equals the section code;
         * returns -1 when no city has that letter.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = cities.get(i).sortLetters;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * A raw Comparator, so any object that is not a UKCityInfo fails with ClassCastException at
     * the cast.
     */
    public class CityComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            UKCityInfo city1 = (UKCityInfo) o1;
            UKCityInfo city2 = (UKCityInfo) o2;
            return compareCity(city1, city2);
        }

        // "@" sorts first, "#" sorts last, letters in between
        public int compareCity(UKCityInfo city1, UKCityInfo city2) {
            // Worked cases: "#" against "A" passes the if and city1 is "#", so the result is 1 and
            // "#" goes after. "B" against "#" skips the if and returns -1, so B comes first. "C"
            // against "A" falls through to compareTo, which is positive. buildSortedList only
            // produces "A" to "Z" and "#".
            if (city1.sortLetters.equals(city2.sortLetters)) {
                return 0;
            }
            if (!city1.sortLetters.equals("@") && !city2.sortLetters.equals("#")) {
                return (city1.sortLetters.equals("#") || city2.sortLetters.equals("@")) ? 1 : city1.sortLetters.compareTo(city2.sortLetters);
            }
            return -1;
        }
    }

}
