/*
 * Holds one household safety inspection: the customer, inspector and corp identifiers, barcodes,
 * inspection and setup dates, photo and signature references, and a nested Detail with
 * per-component findings. NonResident is the matching class for inspected departments; there,
 * detail is a list of categories instead of a single Detail.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.util.ArrayList;

public class EnterSecurity {//安检

    private String barcode;//钢瓶条形码
    /**
     * Sits beside the single barcode field, and the class does not keep the two in step. A caller
     * that fills one must fill the other if both are expected.
     */
    private ArrayList<String> barcodes;//扩展属性
    private String corpCode;

    private String customerId;//客户编号
    private Detail detail;
    /**
     * Unset codes such as this and validity read 0, which cannot be told apart from an explicit 0.
     */
    private int householdEntryType;

    /**
     * Times and setup dates here are plain strings; no format is checked.
     */
    private String inspectionTime;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so changes
     * through either reference show up in this object. The same holds for barcodes.
     */
    private ArrayList<String> images;
    private String prvSetupDate;
    private String rubberSetupDate;
    private int validity;
    private String inspectorId;//安检员Id
    private String rectificationDesc;//整改描述
    private String signatureImageUrl;//签名url

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public ArrayList<String> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(ArrayList<String> barcodes) {
        this.barcodes = barcodes;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public int getHouseholdEntryType() {
        return householdEntryType;
    }

    public void setHouseholdEntryType(int householdEntryType) {
        this.householdEntryType = householdEntryType;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getPrvSetupDate() {
        return prvSetupDate;
    }

    public void setPrvSetupDate(String prvSetupDate) {
        this.prvSetupDate = prvSetupDate;
    }

    public String getRubberSetupDate() {
        return rubberSetupDate;
    }

    public void setRubberSetupDate(String rubberSetupDate) {
        this.rubberSetupDate = rubberSetupDate;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getRectificationDesc() {
        return rectificationDesc;
    }

    public void setRectificationDesc(String rectificationDesc) {
        this.rectificationDesc = rectificationDesc;
    }

    public String getSignatureImageUrl() {
        return signatureImageUrl;
    }

    public void setSignatureImageUrl(String signatureImageUrl) {
        this.signatureImageUrl = signatureImageUrl;
    }
}
