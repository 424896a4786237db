/*
 * Carries the parsed answer of an ID-card recognition call as a flag plus three text fields, with
 * plain accessors and no logic.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of the ID-card OCR service: success flag, card number, name and address.
 */
public class AliyunIdCardBean {

    /**
     * This is a primitive boolean, so a new instance reports false until it is set. The bad-record
     * answer differs: its boxed flag can be null.
     */
    private boolean success;
    private String num;
    private String name;
    private String address;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
