/*
 * Holds one customer returned by the call-center query as a plain Serializable bean, with one
 * String per field and no checks or conversions. QueryCustomerInfo groups these into a page, and
 * UpdateCustomer sends changes to the same customer keyed by customerCode.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;

/**
 * Customer row of the call-center customer query.
 */
public class OrderCustomer implements Serializable {

    /**
     * customerCode, customerCard and idCard are three separate identifiers; nothing here checks or
     * links them, and all three may be null.
     */
    private String customerCode;
    private String customerCard;
    private String customerRealName;
    private String idCard;
    private String phone;
    private String address;
    /**
     * storeCode and storeName come as a pair, but nothing here keeps them consistent with each
     * other.
     */
    private String storeCode;
    private String storeName;
    /**
     * belongAccount with accountName holds the assigned account. UpdateCustomer sends a new
     * belongAccount for the same customer, but this object is not updated by that.
     */
    private String belongAccount;
    private String accountName;
    /**
     * Only region names are held here. UpdateCustomer carries both a code and a name for each
     * level, so the codes needed for an update cannot be read from this object.
     */
    private String province;
    private String city;
    private String area;
    private String town;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCard() {
        return customerCard;
    }

    public void setCustomerCard(String customerCard) {
        this.customerCard = customerCard;
    }

    public String getCustomerRealName() {
        return customerRealName;
    }

    public void setCustomerRealName(String customerRealName) {
        this.customerRealName = customerRealName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBelongAccount() {
        return belongAccount;
    }

    public void setBelongAccount(String belongAccount) {
        this.belongAccount = belongAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
