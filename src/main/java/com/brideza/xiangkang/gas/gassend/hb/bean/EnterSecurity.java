/*
 * Holds one inspection record. It has an order number, the inspected company name, an inspection
 * time, a list of ResultItem check results and an entry state. It also holds image and signature
 * URLs, rectification details, two setup dates, customer, inspector and corp identifiers, one
 * barcode and a barcode list, a version, a validity value, a resident value and two flags. Each
 * field is set and read independently. Nothing links hasRectification to the rectification fields,
 * barcode to barcodes, or stopGasSupply to anything else.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.ArrayList;
import java.util.List;

public class EnterSecurity {


    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * RectificationNumber : null
     * inspectionTime : 2018-11-23 14:24:43
     * ItemDetail : [{"Result":false,"Name":"停用期"},{"Result":false,"Name":"停用期"},{"Result":false,"Name":"用户生活天然气"},{"Result":false,"Name":"灶前压力默认输入"},{"Result":false,"Name":"2kw"},{"Result":false,"Name":"否"},{"Result":false,"Name":"否"}]
     * HouseholdEntryState : 1
     */

    private String InspectedCorpName;
    /**
     * The sample record has null here, so code reading it must allow for a missing value.
     */
    private String RectificationNumber;
    private String inspectionTime;
    /**
     * The list keeps entries exactly as given, duplicates included. The sample has two entries
     * both with Name 停用期 and Result false, and both stay in the list as separate items.
     */
    private List<ResultItem> ItemDetail;
    /**
     * A plain int that is 1 in the sample; the class gives its values no meaning and sets no
     * range.
     */
    private int HouseholdEntryState;
    /**
     * images and inspectionImageUrls are two separate lists, and nothing copies or merges one into
     * the other.
     */
    private List<String> images;
    private String prvSetupDate;
    private String rubberSetupDate;
    private String rectificationDesc;
    private String rectificationUrl;
    private String inspectorId;
    private String corpCode;
    private String customerId;
    /**
     * Declared as ArrayList rather than List, so setBarcodes accepts only an ArrayList, while the
     * other list setters accept any List.
     */
    private ArrayList<String> barcodes;
    /**
     * Version, validity and IsResident are ints that default to 0 when unset, so 0 cannot be told
     * apart from an unsent value.
     */
    private int Version;
    private String barcode;
    private String remark;
    private int validity;
    /**
     * Boolean fields default to false. Their getters use the is- prefix, giving isHasRectification
     * and isStopGasSupply, which JavaBeans property rules map to hasRectification and
     * stopGasSupply.
     */
    private boolean hasRectification;
    private boolean stopGasSupply;
    private String signatureImageUrl;
    private String InspectorSignatureImageUrl;
    private int IsResident;
    private List<String> inspectionImageUrls;

    public boolean isStopGasSupply() {
        return stopGasSupply;
    }

    public void setStopGasSupply(boolean stopGasSupply) {
        this.stopGasSupply = stopGasSupply;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isHasRectification() {
        return hasRectification;
    }

    public void setHasRectification(boolean hasRectification) {
        this.hasRectification = hasRectification;
    }

    public String getRectificationUrl() {
        return rectificationUrl;
    }

    public void setRectificationUrl(String rectificationUrl) {
        this.rectificationUrl = rectificationUrl;
    }

    /**
     * IsResident is an int, not a boolean, so its getter uses the get prefix and may hold values
     * other than 0 and 1.
     */
    public int getIsResident() {
        return IsResident;
    }

    public void setIsResident(int isResident) {
        IsResident = isResident;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getInspectedCorpName() {
        return InspectedCorpName;
    }

    public void setInspectedCorpName(String inspectedCorpName) {
        InspectedCorpName = inspectedCorpName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this record.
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

    public List<ResultItem> getItemDetail() {
        return ItemDetail;
    }

    public void setItemDetail(List<ResultItem> ItemDetail) {
        this.ItemDetail = ItemDetail;
    }

    public int getHouseholdEntryState() {
        return HouseholdEntryState;
    }

    public void setHouseholdEntryState(int HouseholdEntryState) {
        this.HouseholdEntryState = HouseholdEntryState;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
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

    public String getInspectorSignatureImageUrl() {
        return InspectorSignatureImageUrl;
    }

    public void setInspectorSignatureImageUrl(String inspectorSignatureImageUrl) {
        InspectorSignatureImageUrl = inspectorSignatureImageUrl;
    }

    public String getRectificationNumber() {
        return RectificationNumber;
    }

    public void setRectificationNumber(String RectificationNumber) {
        this.RectificationNumber = RectificationNumber;
    }

    public List<String> getInspectionImageUrls() {
        return inspectionImageUrls;
    }

    public void setInspectionImageUrls(List<String> inspectionImageUrls) {
        this.inspectionImageUrls = inspectionImageUrls;
    }
}
