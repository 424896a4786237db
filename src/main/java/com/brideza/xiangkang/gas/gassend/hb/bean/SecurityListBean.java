/*
 * Holds one inspection list row: order number, customer name, type, number and guid, contact, two
 * inspection time strings, address and a status code. Every field is a plain value with no checks
 * or derived data; strings default to null and the two ints to 0.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 安检单列表项
 */
public class SecurityListBean implements Serializable {
    private String orderNo;
    private String customerName;
    private int customerType;
    private String customerNum;
    private String customerGuid;
    private String contact;
    /**
     * Both times are plain strings; comparing inspectionTime with lastInspectionTime needs
     * parsing, which nothing here does.
     */
    private String inspectionTime;
    private String lastInspectionTime;
    private String address;
    /**
     * A bare int code; 0 is both the default and a value that can be set, so an unset status
     * cannot be detected here.
     */
    private int status;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        this.customerGuid = customerGuid;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public void setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
