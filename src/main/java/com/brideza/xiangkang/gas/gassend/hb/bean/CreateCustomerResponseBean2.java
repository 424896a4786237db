package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of customer creation on the new API: id is the customer guid, number the customer number.
 */
public class CreateCustomerResponseBean2 {

    private String id;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
