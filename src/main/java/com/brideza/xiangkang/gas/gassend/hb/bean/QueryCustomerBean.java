/*
 * Holds one customer found by a lookup: identifiers, contact and address text, licence and
 * contract data, inspection state, station and a nested last-delivery object. Strings arrive from
 * the answer and may be null, so notNull replaces every null string with an empty one before
 * screens read them; ints are left as they are. The list field and the nested object are not
 * touched by notNull and can still be null afterwards. Every other member is a plain get or set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户查询结果（GetCustomerIdbyField / queryCustomer 应答的一项）
 */
public class QueryCustomerBean implements Serializable {
    /**
     * Three identifier fields, id, customerId and pkId, are kept apart; none is derived from
     * another.
     */
    private String id;
    private String customerId;
    private String name;
    /**
     * type, subCategory and the other int codes default to 0 when the answer lacks them, and
     * nothing here can tell that 0 from a 0 actually sent.
     */
    private int type;
    private int subCategory;
    private String address;
    private String gasUsagePoint;
    private String manager;
    private String contacter;
    private String phone1;
    private String phone2;
    private String phone3;
    private String idCardNo;
    /**
     * The field starts with a capital S; bean naming turns getSaaSCode into the property saaSCode,
     * so mapping by field name and by getter name see different keys.
     */
    private String SaaSCode;
    private String governAddressCode;
    private String companyName;
    private String licenseNumber;
    /**
     * A list of photo strings; notNull skips it, so readers must still guard against null.
     */
    private List<String> businessLicensePhotoUrl;
    private String contractNo;
    private String contractEndDate;
    /**
     * isContractExpiried is an int flag rather than a boolean; its numbers are not interpreted
     * here.
     */
    private int isContractExpiried;
    private String towncode;
    /**
     * towncode and townname are separate strings; setting the code does not look up or change the
     * name.
     */
    private String townname;
    private String remark;
    /**
     * Kept as text and not compared here with householdInspectionOverDay, which is a separate int.
     */
    private String lastHouseholdInspectionTime;
    private int householdInspectionOverDay;
    private String stationName;
    /**
     * An int, not a boolean; whether only 0 and 1 occur is not checked.
     */
    private int hasMortgage;
    private String overstockSetting;
    private String pkId;
    /**
     * LastDeliveryInfoBean implements Serializable; without it, serializing this customer with a
     * non-null lastDeliveryInfo would throw NotSerializableException.
     */
    private LastDeliveryInfoBean lastDeliveryInfo;

    /**
     * 把为 null 的文字字段换成 ""，列表页和详情页读取前调用。
     */
    public void notNull() {
        // Every String field is handled, 24 in all, each only when null; a field already holding
        // text or an empty string is kept, so calling twice changes nothing. Example: name null
        // and phone1 "A" become "" and "A".
        if (id == null) id = "";
        if (customerId == null) customerId = "";
        if (name == null) name = "";
        if (address == null) address = "";
        if (gasUsagePoint == null) gasUsagePoint = "";
        if (manager == null) manager = "";
        if (contacter == null) contacter = "";
        if (phone1 == null) phone1 = "";
        if (phone2 == null) phone2 = "";
        if (phone3 == null) phone3 = "";
        if (idCardNo == null) idCardNo = "";
        if (SaaSCode == null) SaaSCode = "";
        if (governAddressCode == null) governAddressCode = "";
        if (companyName == null) companyName = "";
        if (licenseNumber == null) licenseNumber = "";
        if (contractNo == null) contractNo = "";
        if (contractEndDate == null) contractEndDate = "";
        if (towncode == null) towncode = "";
        if (townname == null) townname = "";
        if (remark == null) remark = "";
        if (lastHouseholdInspectionTime == null) lastHouseholdInspectionTime = "";
        if (stationName == null) stationName = "";
        if (overstockSetting == null) overstockSetting = "";
        // This is the last String field; a String field added to the class needs a matching line
        // here, or it may stay null after notNull.
        if (pkId == null) pkId = "";
    }

    /**
     * After notNull this returns an empty string rather than null when the answer had no id;
     * before that call, null is possible.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getSaaSCode() {
        return SaaSCode;
    }

    public void setSaaSCode(String SaaSCode) {
        this.SaaSCode = SaaSCode;
    }

    public String getGovernAddressCode() {
        return governAddressCode;
    }

    public void setGovernAddressCode(String governAddressCode) {
        this.governAddressCode = governAddressCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show in this bean.
     */
    public List<String> getBusinessLicensePhotoUrl() {
        return businessLicensePhotoUrl;
    }

    public void setBusinessLicensePhotoUrl(List<String> businessLicensePhotoUrl) {
        this.businessLicensePhotoUrl = businessLicensePhotoUrl;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public int getIsContractExpiried() {
        return isContractExpiried;
    }

    public void setIsContractExpiried(int isContractExpiried) {
        this.isContractExpiried = isContractExpiried;
    }

    public String getTowncode() {
        return towncode;
    }

    public void setTowncode(String towncode) {
        this.towncode = towncode;
    }

    public String getTownname() {
        return townname;
    }

    public void setTownname(String townname) {
        this.townname = townname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLastHouseholdInspectionTime() {
        return lastHouseholdInspectionTime;
    }

    public void setLastHouseholdInspectionTime(String lastHouseholdInspectionTime) {
        this.lastHouseholdInspectionTime = lastHouseholdInspectionTime;
    }

    public int getHouseholdInspectionOverDay() {
        return householdInspectionOverDay;
    }

    public void setHouseholdInspectionOverDay(int householdInspectionOverDay) {
        this.householdInspectionOverDay = householdInspectionOverDay;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getHasMortgage() {
        return hasMortgage;
    }

    public void setHasMortgage(int hasMortgage) {
        this.hasMortgage = hasMortgage;
    }

    public String getOverstockSetting() {
        return overstockSetting;
    }

    public void setOverstockSetting(String overstockSetting) {
        this.overstockSetting = overstockSetting;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    /**
     * LastDeliveryInfoBean declares no fields, so this object carries nothing beyond being null or
     * not.
     */
    public LastDeliveryInfoBean getLastDeliveryInfo() {
        return lastDeliveryInfo;
    }

    public void setLastDeliveryInfo(LastDeliveryInfoBean lastDeliveryInfo) {
        this.lastDeliveryInfo = lastDeliveryInfo;
    }

    /**
     * 最近一次配送记录
     */
    public static class LastDeliveryInfoBean implements Serializable {
    }
}
