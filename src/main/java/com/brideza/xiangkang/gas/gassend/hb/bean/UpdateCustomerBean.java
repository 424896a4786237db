/*
 * Carries a full customer record for an update request: its own identity, contact, licence,
 * address and town fields plus a nested location, on top of the id, owner, operator and owner-type
 * fields it inherits. The constructor fills only the four inherited fields; everything declared
 * here stays null or 0 until its setter runs. Java serialization writes inherited fields only when
 * the superclass is itself Serializable, since implementing the interface here covers this class's
 * own fields.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 修改客户全部信息（PUT /Customer/）
 */
public class UpdateCustomerBean extends CustomerUpdateModel_Base implements Serializable {
    private String saaSCode;
    private String number;
    private String name;
    private String remark;
    /**
     * Null until set; the setter keeps the caller's list object, so later changes to that list
     * show here.
     */
    private List<String> businessLicensePhotoUrl;
    /**
     * subCategory and type are bare int codes that read 0 when unset.
     */
    private int subCategory;
    private String address;
    private int type;
    private String manager;
    private String contact;
    private String identityNo;
    private String phone1;
    private String gasUsagePoint;
    private String licenseNumber;
    /**
     * Null until set; it serializes because LocationBean implements Serializable.
     */
    private LocationBean location;
    /**
     * townCode and townName are stored separately, and nothing keeps them consistent.
     */
    private String townCode;
    private String townName;
    private String governAddressCode;

    /**
     * As the only constructor it removes the implicit no-argument one, so every instance needs all
     * four values up front; Id and Operator are assigned as names visible from the superclass.
     */
    public UpdateCustomerBean(String id, String belongTo, String operator, int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType = belongToType;
    }

    public String getSaaSCode() {
        return saaSCode;
    }

    public void setSaaSCode(String saaSCode) {
        this.saaSCode = saaSCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getGasUsagePoint() {
        return gasUsagePoint;
    }

    public void setGasUsagePoint(String gasUsagePoint) {
        this.gasUsagePoint = gasUsagePoint;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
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

    public String getGovernAddressCode() {
        return governAddressCode;
    }

    public void setGovernAddressCode(String governAddressCode) {
        this.governAddressCode = governAddressCode;
    }

    public static class LocationBean implements Serializable {
        /**
         * Latitude and longitude are strings, so no numeric range is enforced; a value such as
         * "91.5" is accepted and parsing is left to readers.
         */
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
