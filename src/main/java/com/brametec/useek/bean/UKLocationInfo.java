/*
 * Serializable holder for a place's text and its latitude and longitude as doubles.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 地理位置信息
 * 
 */
public class UKLocationInfo implements Serializable {

	private static final long serialVersionUID = -4201472776959648963L;

	public String location;
	public String address;
	public double latitude;
	public double longitude;

}
