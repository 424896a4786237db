/*
 * Builds a carrier record from a string-keyed map by calling toString on each value, then exposes
 * every field through plain getters and setters. The map is read only once, in the constructor.
 * Later puts into the map do not change the fields, and the setters can overwrite any value
 * afterwards. Every field is kept as text, whatever type the map held.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.Map;

public class Carrier {
    private String companyName;
    private String stationName;
    private String name;
    private String identification;
    private String userId;
    private String permitNo;
    private String certificateNo;
    private String certificateEndDate;
    private String contractNo;
    private String contractEndDate;
    private String photo;

    /**
     * Every key read here except stationName must map to a non-null value. A missing or null entry
     * makes its toString call throw NullPointerException, and no Carrier is built.
     */
    public Carrier(Map<String,Object> map) {
        companyName = map.get("companyName").toString();
        // stationName is the only optional entry: when it is absent or null the field stays null
        // instead of throwing.
        if (map.get("stationName") != null) {
            stationName = map.get("stationName").toString();
        }
        name = map.get("name").toString();
        identification = map.get("identification").toString();
        userId = map.get("userId").toString();
        permitNo = map.get("permitNo").toString();
        certificateNo = map.get("certificateNo").toString();
        // Only the value's toString text is stored, with no parsing or format check. The end dates
        // therefore stay in whatever string form the map's objects produce.
        certificateEndDate = map.get("certificateEndDate").toString();
        contractNo = map.get("contractNo").toString();
        contractEndDate = map.get("contractEndDate").toString();
        photo = map.get("photo").toString();
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPermitNo() {
        return permitNo;
    }

    public void setPermitNo(String permitNo) {
        this.permitNo = permitNo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificateEndDate() {
        return certificateEndDate;
    }

    public void setCertificateEndDate(String certificateEndDate) {
        this.certificateEndDate = certificateEndDate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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
}
