/*
 * Holds a city name with its sort letters, and is Serializable so it can be passed as one value.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 城市实体类
 */
public class UKCityInfo implements Serializable {
	public String cityName;
	public String sortLetters;
}
