/*
 * Holds one row of a substitution listing: row number, customer name, phone and id, region and
 * address text, insert time, order number, a day limit and two status strings. Every member is a
 * plain accessor, so nothing here compares dates or works out whether a limit has passed.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class SubstitutionBean {
    /**
     * substitutionTime : 2017-11-30
     * rowNum : 1
     * customerName : adads
     * customerPhone : sda
     * regionInfo : 子木楼
     * adress : 冯沪别冯迹
     * insertDateTime : 2017-10-23 18:18:03
     * limitDays : 30
     * orderNumber : 1234
     * limitingStatus : ok
     * limitedStatus : false
     */

    private int rowNum;
    private String customerName;
    private String customerPhone;
    private String regionInfo;
    /**
     * The field and its accessors use the spelling adress. A rename must change getAdress and
     * setAdress together.
     */
    private String adress;
    private String insertDateTime;
    /**
     * limitDays is text even though the sample shows a number, so arithmetic on it needs parsing
     * first, for example "30" to 30.
     */
    private String limitDays;
    private String orderNumber;
    /**
     * limitingStatus and limitedStatus are both Strings, so a sample value such as false arrives
     * as text, not as a boolean.
     */
    private String limitingStatus;
    /**
     * limitedStatus holds text such as "未超时", so a check must compare strings.
     */
    private String limitedStatus;
    /**
     * substitutionTime is date text, and no format is checked here.
     */
    private String substitutionTime;
    /**
     * customerId is not among the sample keys above and stays null until set.
     */
    private String customerId;

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getRegionInfo() {
        return regionInfo;
    }

    public void setRegionInfo(String regionInfo) {
        this.regionInfo = regionInfo;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getLimitDays() {
        return limitDays;
    }

    public void setLimitDays(String limitDays) {
        this.limitDays = limitDays;
    }

    public String getLimitingStatus() {
        return limitingStatus;
    }

    public void setLimitingStatus(String limitingStatus) {
        this.limitingStatus = limitingStatus;
    }

    public String getLimitedStatus() {
        return limitedStatus;
    }

    public void setLimitedStatus(String limitedStatus) {
        this.limitedStatus = limitedStatus;
    }

    public String getSubstitutionTime() {
        return substitutionTime;
    }

    public void setSubstitutionTime(String substitutionTime) {
        this.substitutionTime = substitutionTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
