/*
 * Carries the fields that a call-center customer update sends: the key customerCode, a code and a
 * name for each of the four region levels, and the new belongAccount. It is a plain bean with no
 * checks, so any field left unset stays null.
 */
package com.brideza.xiangkang.gas.gassend.model;

/**
 * Region and salesman change of a call-center customer (qpgl/UpdateCustomer).
 */
public class UpdateCustomer {

    private String customerCode;
    /**
     * Each region level has a code and a name field. Nothing here keeps them in step, so the
     * caller must set both from the same choice, for example provinceCode with the matching
     * province.
     */
    private String provinceCode;
    private String province;
    private String cityCode;
    private String city;
    private String areaCode;
    private String area;
    private String townCode;
    private String town;
    /**
     * belongAccount has the same meaning as OrderCustomer.belongAccount and is sent as a String.
     */
    private String belongAccount;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getBelongAccount() {
        return belongAccount;
    }

    public void setBelongAccount(String belongAccount) {
        this.belongAccount = belongAccount;
    }
}
