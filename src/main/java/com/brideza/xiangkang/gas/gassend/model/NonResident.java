/*
 * Holds one inspection of a non-household department: the department's id and name, the inspector,
 * barcodes of its devices, dates, photo and signature references, and a list of NonResidentDetail
 * categories with their sub-items. Unlike EnterSecurity, it has no single barcode field, and its
 * detail is a list rather than one Detail object.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.util.ArrayList;

public class NonResident {//安检

    private ArrayList<String> barcodes;//装置条形码
    private String corpCode;

    /**
     * Each entry carries its own ordinalNo. This class neither sorts the list nor checks that the
     * numbers match the list positions.
     */
    private ArrayList<NonResidentDetail> detail;

    /**
     * The inspection time and setup dates are strings and are not validated here.
     */
    private String inspectionTime;
    private ArrayList<String> images;
    private String inspectedCorpName;//被检查部门名称
    private String prvSetupDate;
    private String rubberSetupDate;
    /**
     * Defaults to 0 when not set.
     */
    private int validity;
    private String inspectorId;//安检员Id
    private String customerId;//被检查部门Id
    private String rectificationDesc;//整改描述
    private String signatureImageUrl;//签名url

    /**
     * Returns the stored list, not a copy, so the caller's edits change this object. The same
     * holds for getImages and getDetail.
     */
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

    public ArrayList<NonResidentDetail> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<NonResidentDetail> detail) {
        this.detail = detail;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getInspectedCorpName() {
        return inspectedCorpName;
    }

    public void setInspectedCorpName(String inspectedCorpName) {
        this.inspectedCorpName = inspectedCorpName;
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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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
