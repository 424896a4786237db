package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Last located position: latitude and longitude as text, and the address. Until a fix arrives the
 * coordinates hold "4.9E-324" (Double.MIN_VALUE), the no-fix mark that the upload helpers send as "0".
 */
public class LocationData {

    private String latitude = String.valueOf(Double.MIN_VALUE);
    private String longitude = String.valueOf(Double.MIN_VALUE);
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
