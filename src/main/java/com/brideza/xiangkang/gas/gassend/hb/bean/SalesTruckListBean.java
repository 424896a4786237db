/*
 * Two strings, an id and a plate number, with no checks; implementing Serializable is what lets an
 * Android Intent extra carry the whole object.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 直销车，选择后以 "data" 放入 Intent 返回
 */
public class SalesTruckListBean implements Serializable {
    private String id;
    private String plateNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
