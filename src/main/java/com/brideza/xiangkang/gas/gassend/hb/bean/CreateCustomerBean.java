/*
 * Gathers the customer data entered on the create screens into a single mutable object: identity
 * and category codes, address and usage point, people and three phones, license and contract data,
 * photo URLs, a nested location, town, operator and address code. It has getters and setters only.
 * It validates nothing, so required fields and formats must be checked by whoever fills it in.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Customer data entered on the create screens, sent as the "data" part of qpps/customer.
 */
public class CreateCustomerBean {

    private String code;
    private String name;
    /**
     * This is a primitive int, so an unset type reads as 0. A 0 that was chosen cannot be told
     * apart from one that was never set.
     */
    private int type;
    /**
     * Same as the type: a primitive that defaults to 0 when never set.
     */
    private int subCategory;
    private String address;
    private String gasUsagePoint;
    private String manager;
    private String contacter;
    /**
     * The ID card number is stored as given. No length or format check happens here.
     */
    private String idCardNo;
    /**
     * The three phone numbers are independent fields. Nothing here requires the first to be filled
     * before the second or third, or prevents duplicates among them.
     */
    private String phone1;
    private String phone2;
    private String phone3;
    private String licenseNumber;
    private String saaSCode;
    private String contractNo;
    private String remark;
    /**
     * A list of photo URLs that stays null until it is set. Code that appends to it must create
     * the list first.
     */
    private List<String> businessLicensePhotoUrl;
    /**
     * Stays null until a LocationBean is set. Reading getLocation().getLatitude() on a customer
     * without a location throws.
     */
    private LocationBean location;
    /**
     * The town code and town name are set separately, and nothing keeps them consistent. Changing
     * one without the other leaves a mismatched pair.
     */
    private String townCode;
    private String townName;
    private String operator;
    /**
     * Stored as plain text next to the town fields, with no link between them enforced here.
     */
    private String governAddressCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGasUsagePoint() {
        return gasUsagePoint;
    }

    public void setGasUsagePoint(String gasUsagePoint) {
        this.gasUsagePoint = gasUsagePoint;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getSaaSCode() {
        return saaSCode;
    }

    public void setSaaSCode(String saaSCode) {
        this.saaSCode = saaSCode;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getBusinessLicensePhotoUrl() {
        return businessLicensePhotoUrl;
    }

    public void setBusinessLicensePhotoUrl(List<String> businessLicensePhotoUrl) {
        this.businessLicensePhotoUrl = businessLicensePhotoUrl;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getGovernAddressCode() {
        return governAddressCode;
    }

    public void setGovernAddressCode(String governAddressCode) {
        this.governAddressCode = governAddressCode;
    }

    /**
     * A static nested class, so a location can be built on its own and then passed to setLocation.
     * Latitude and longitude are strings, so precision and format stay exactly as the caller wrote
     * them. Any numeric use needs a parse.
     */
    public static class LocationBean {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
