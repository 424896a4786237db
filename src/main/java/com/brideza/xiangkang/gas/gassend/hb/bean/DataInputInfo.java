/*
 * Collects the values entered for one cylinder as seventeen String fields. They are a barcode,
 * factory code and number, cylinder type and medium codes, a model, four dates, nominal pressure,
 * volume, design thickness, an own number, an actual medium name, and two fields named data01 and
 * data02. Every field is a String, including the pressure, volume and thickness measurements, so
 * any numeric check or conversion is left to the code that fills or reads the bean. Getters and
 * setters store and return values unchanged, and every field starts as null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class DataInputInfo {
    /**
     * Fields are declared in three groups spread through the class. All are private, and the
     * spread does not affect how they behave.
     */
    private String barcode;
    private String factoryCode;
    private String factoryNumber;
    private String cylinderTypeCode;
    private String mediumCode;
    private String model;

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public String getCylinderTypeCode() {
        return cylinderTypeCode;
    }

    public void setCylinderTypeCode(String cylinderTypeCode) {
        this.cylinderTypeCode = cylinderTypeCode;
    }

    public String getMediumCode() {
        return mediumCode;
    }

    public void setMediumCode(String mediumCode) {
        this.mediumCode = mediumCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFactoryDate() {
        return factoryDate;
    }

    public void setFactoryDate(String factoryDate) {
        this.factoryDate = factoryDate;
    }

    public String getLastInspectDate() {
        return lastInspectDate;
    }

    public void setLastInspectDate(String lastInspectDate) {
        this.lastInspectDate = lastInspectDate;
    }

    public String getNextInspectDate() {
        return nextInspectDate;
    }

    public void setNextInspectDate(String nextInspectDate) {
        this.nextInspectDate = nextInspectDate;
    }

    public String getScrappedDate() {
        return scrappedDate;
    }

    public void setScrappedDate(String scrappedDate) {
        this.scrappedDate = scrappedDate;
    }

    /**
     * No date format is enforced; whatever string a setter receives is returned as is.
     */
    private String factoryDate;
    private String lastInspectDate;
    private String nextInspectDate;
    private String scrappedDate;

    public String getNominalPressure() {
        return nominalPressure;
    }

    public void setNominalPressure(String nominalPressure) {
        this.nominalPressure = nominalPressure;
    }

    public String getCylinderVolume() {
        return cylinderVolume;
    }

    public void setCylinderVolume(String cylinderVolume) {
        this.cylinderVolume = cylinderVolume;
    }

    public String getDesignThickness() {
        return designThickness;
    }

    public void setDesignThickness(String designThickness) {
        this.designThickness = designThickness;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOwnNumber() {
        return ownNumber;
    }

    public void setOwnNumber(String ownNumber) {
        this.ownNumber = ownNumber;
    }

    public String getActualMediumName() {
        return actualMediumName;
    }

    public void setActualMediumName(String actualMediumName) {
        this.actualMediumName = actualMediumName;
    }

    public String getData01() {
        return data01;
    }

    public void setData01(String data01) {
        this.data01 = data01;
    }

    public String getData02() {
        return data02;
    }

    public void setData02(String data02) {
        this.data02 = data02;
    }

    /**
     * Unlike CylinderSepcificationListBean, which holds these measurements as doubles, this class
     * holds them as strings. Moving a value between the two needs parsing or formatting, for
     * example "6.5" to 6.5.
     */
    private String nominalPressure;
    private String cylinderVolume;
    private String designThickness;
    private String ownNumber;
    private String actualMediumName;
    /**
     * The class gives data01 and data02 no meaning; they are stored and returned like every other
     * field.
     */
    private String data01;
    private String data02;
}
