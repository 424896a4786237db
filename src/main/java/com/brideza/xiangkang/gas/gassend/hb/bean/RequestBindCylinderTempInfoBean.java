/*
 * Carries the full record used to file a cylinder and bind its codes: identity fields, ownership,
 * manufacturer, spec, four date strings and three numeric attributes. It is a plain value holder
 * filled through setters, and no field is tied to another. For example, nextInspectionDate is not
 * computed from lastInspectionDate and inspectionPeriodInYears; the caller must set it. Unset
 * String fields stay null, tareWeight stays 0.0 and the two year counts stay 0.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 气瓶建档/绑定条码请求
 */
public class RequestBindCylinderTempInfoBean implements Serializable {
    private String id;
    private String serialNum;
    /**
     * barcode and nfcCode are separate fields; setting one neither fills nor checks the other.
     */
    private String barcode;
    private String nfcCode;
    private String spec;
    /**
     * belongTo and belongToName are stored independently, so the caller must keep the name in step
     * with the id.
     */
    private String belongTo;
    private String belongToName;
    /**
     * All four date fields are plain Strings; this class neither parses them nor checks that they
     * share a format or order.
     */
    private String manufactureDate;
    private String lastInspectionDate;
    private String nextInspectionDate;
    private String lastModifiedDate;
    private String manufactureId;
    private String manufactureName;
    private String customNum;
    /**
     * A primitive double, so an unset weight reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    private double tareWeight;
    /**
     * Whole years as int. The value is 0 when the setter is never called, and negative values are
     * not rejected.
     */
    private int inspectionPeriodInYears;
    private int serviceLifeInYears;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getNfcCode() {
        return nfcCode;
    }

    public void setNfcCode(String nfcCode) {
        this.nfcCode = nfcCode;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getBelongToName() {
        return belongToName;
    }

    public void setBelongToName(String belongToName) {
        this.belongToName = belongToName;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getLastInspectionDate() {
        return lastInspectionDate;
    }

    public void setLastInspectionDate(String lastInspectionDate) {
        this.lastInspectionDate = lastInspectionDate;
    }

    public String getNextInspectionDate() {
        return nextInspectionDate;
    }

    public void setNextInspectionDate(String nextInspectionDate) {
        this.nextInspectionDate = nextInspectionDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(String manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public String getCustomNum() {
        return customNum;
    }

    public void setCustomNum(String customNum) {
        this.customNum = customNum;
    }

    public double getTareWeight() {
        return tareWeight;
    }

    public void setTareWeight(double tareWeight) {
        this.tareWeight = tareWeight;
    }

    public int getInspectionPeriodInYears() {
        return inspectionPeriodInYears;
    }

    public void setInspectionPeriodInYears(int inspectionPeriodInYears) {
        this.inspectionPeriodInYears = inspectionPeriodInYears;
    }

    public int getServiceLifeInYears() {
        return serviceLifeInYears;
    }

    public void setServiceLifeInYears(int serviceLifeInYears) {
        this.serviceLifeInYears = serviceLifeInYears;
    }
}
