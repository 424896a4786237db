package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;

/**
 * Customer found for a security check (api/Customer/GetCustomerIdbyField). id is the customer number.
 */
public class CustomerForSecurityModel implements Serializable {

    private String id;
    private String name;
    private String phone1;
    private String address;
    private String idCardNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
