/*
 * Groups a coordinate pair and an address for one delivery, all kept as text. The constructor sets
 * all three at once, and the setters allow later changes.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Position sent with a delivery: latitude and longitude as text, and the address.
 */
public class Location {

    private String latitude;
    private String longitude;
    private String address;

    /**
     * Arguments run latitude, then longitude, then address; since all three are strings, a swapped
     * order still compiles.
     */
    public Location(String latitude, String longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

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
