// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: a fix with its address
// (province, city, district, area code; extras "citycode" and "desc") and its error (code 0: none).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private String province;
	private String city;
	private String district;
	private String adCode;
	private AMapLocException aMapException = new AMapLocException(0);

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public AMapLocException getAMapException() {
		return aMapException;
	}
}
