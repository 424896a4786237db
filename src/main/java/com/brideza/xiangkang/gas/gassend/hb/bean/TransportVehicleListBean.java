/*
 * Holds a vehicle id, plate text and an int number; implementing Serializable lets the whole
 * object travel in an Android Intent extra.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 运输车，选择后以 "data" 放入 Intent 返回
 */
public class TransportVehicleListBean implements Serializable {
    private String id;
    private String plateNo;
    /**
     * An int that defaults to 0, so an unset number cannot be told from a 0 that was set.
     */
    private int number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
