/*
 * Describes a single cylinder by one barcode, so a batch of movements needs a collection of these
 * objects. Besides the flags it carries an operation date, a weight and an error code.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 客户收发气瓶的一条：条码、空/满、送出/收回
 */
public class RequestCustomerSFBean implements Serializable {
    private String barcode;
    /**
     * empty and toCustomer are independent flags, and both default to false. An entry whose flags
     * were never set therefore reads as not empty and not toCustomer.
     */
    private boolean empty;
    private boolean toCustomer;
    private String optDate;
    /**
     * A primitive double defaulting to 0.0; this class fixes no unit for it.
     */
    private double weight;
    private int errorCode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isToCustomer() {
        return toCustomer;
    }

    public void setToCustomer(boolean toCustomer) {
        this.toCustomer = toCustomer;
    }

    public String getOptDate() {
        return optDate;
    }

    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
