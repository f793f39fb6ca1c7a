/*
 * Serializable holder for a latitude/longitude pair plus two text fields, address and location.
 */
package com.brametec.useek.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private static final long serialVersionUID = -4201472776959648963L;
    public double latitude;
    public double longitude;
    public String address;
    public String location;
}
