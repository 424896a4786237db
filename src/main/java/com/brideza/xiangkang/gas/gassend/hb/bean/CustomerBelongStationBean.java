/*
 * Holds one selectable station as a guid, a display name and an int type, with plain accessors.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * A station a new customer can belong to.
 */
public class CustomerBelongStationBean {

    private String guid;
    private String name;
    /**
     * This is a primitive int, so a station whose type was never set reads as 0.
     */
    private int type;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
