/*
 * Holds the details of one cylinder (spec, serial number, NFC code, barcode, owner, manufacturer,
 * tare weight, inspection and service data, and binding state) as plain fields behind getters and
 * setters, with no validation or conversion. All dates and times are kept as Strings exactly as
 * supplied, so whoever fills the object decides their format, and no code here parses or compares
 * them.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CylinderInfoByNfcCodeBean {

    private String spec;
    /**
     * rowNum, like every int field here, reads as 0 when never set.
     */
    private int rowNum;
    private String id;
    private String serialNum;
    private String nfcCode;
    private String barcode;
    private String belongTo;
    private String belongToName;
    /**
     * These date fields are raw Strings, so any calculation from them, such as whether
     * nextInspectionDate has passed, needs the string parsed into a date first.
     */
    private String manufactureDate;
    private String lastInspectionDate;
    private String nextInspectionDate;
    private String lastModifiedDate;
    private String manufacturerId;
    private String manufacturerName;
    /**
     * tareWeight is an int, so only whole-number weights can be stored, and this class fixes no
     * unit.
     */
    private int tareWeight;
    private String customNum;
    /**
     * inspectionPeriodInYears and serviceLifeInYears are whole years and default to 0 when never
     * set.
     */
    private int inspectionPeriodInYears;
    private int serviceLifeInYears;
    private String bindingTime;
    /**
     * Read through isIsBind, whose is-prefix form gives the property name isBind, matching the
     * field; it defaults to false.
     */
    private boolean isBind;

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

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

    public String getNfcCode() {
        return nfcCode;
    }

    public void setNfcCode(String nfcCode) {
        this.nfcCode = nfcCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    /**
     * These accessors are named ManufactureId while the field is manufacturerId, so field-based
     * and accessor-based mapping see different names for this value; the same split holds for the
     * name pair below.
     */
    public String getManufactureId() {
        return manufacturerId;
    }

    public void setManufactureId(String manufactureId) {
        this.manufacturerId = manufactureId;
    }

    public String getManufactureName() {
        return manufacturerName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufacturerName = manufactureName;
    }

    public String getCustomNum() {
        return customNum;
    }

    public void setCustomNum(String customNum) {
        this.customNum = customNum;
    }

    public int getTareWeight() {
        return tareWeight;
    }

    public void setTareWeight(int tareWeight) {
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

    public String getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }
}
