/*
 * Pairs a city name with the index letter used to sort it.
 */
package com.brametec.useek.activity.map.bean;

import java.io.Serializable;

public class UKCityInfo implements Serializable {

    public String cityName;
    public String sortLetters;
}
