/*
 * Holds the detail of one inspection record: order and customer identifiers, contact and address
 * text, several time values, three int codes, a list of image paths and two signature image URLs.
 * All members are plain accessors, so no value is parsed, checked or derived here.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * 安检
 */
public class SecurityDetailBean {

    /**
     * orderNo : 1511856259549
     * customerName : LneuUtK
     * contact : 1
     * customerType : 2
     * orderTime : 1511856259549
     * inspectionTime : 1511856259549
     * lastInspectionTime : 1511856259549
     * customerNum : 1511856259549
     * address : ikF
     * householdEntryState : 2
     * validity : 1
     * images : ["UVTj","bI38gJfG1","7D3PJR","kJMYo"]
     * inspectorSignatureImageUrl : b
     * signatureImageUrl : 0gr7Qu9FK
     */

    private String orderNo;
    private String customerName;
    /**
     * contact is a String even though the sample shows a number, so it is kept as text.
     */
    private String contact;
    /**
     * customerType, householdEntryState and validity are bare int codes. When unset they read 0, a
     * value the sample does not show for any of them.
     */
    private int customerType;
    /**
     * orderTime, inspectionTime and lastInspectionTime are Strings. The sample gives digit
     * strings, and any conversion to a time must happen outside this class.
     */
    private String orderTime;
    private String inspectionTime;
    private String lastInspectionTime;
    /**
     * customerNum is also text, so leading zeros and long values pass through unchanged.
     */
    private String customerNum;
    private String address;
    private int householdEntryState;
    private int validity;
    /**
     * inspectorSignatureImageUrl and signatureImageUrl are separate fields, and setting one leaves
     * the other null.
     */
    private String inspectorSignatureImageUrl;
    private String signatureImageUrl;
    /**
     * images holds the list reference passed to setImages. The sample lists four entries, but no
     * size is enforced.
     */
    private List<String> images;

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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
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

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHouseholdEntryState() {
        return householdEntryState;
    }

    public void setHouseholdEntryState(int householdEntryState) {
        this.householdEntryState = householdEntryState;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getInspectorSignatureImageUrl() {
        return inspectorSignatureImageUrl;
    }

    public void setInspectorSignatureImageUrl(String inspectorSignatureImageUrl) {
        this.inspectorSignatureImageUrl = inspectorSignatureImageUrl;
    }

    public String getSignatureImageUrl() {
        return signatureImageUrl;
    }

    public void setSignatureImageUrl(String signatureImageUrl) {
        this.signatureImageUrl = signatureImageUrl;
    }
}
