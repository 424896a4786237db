/*
 * Carries the result of one customer inspection: who inspected it and when, the customer, numeric
 * state codes for the checks, signature and photo addresses, and a details string. It is a plain
 * Serializable holder with no validation, so every value arrives exactly as the caller set it.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

public class WithCylinderCheckRequestBean implements Serializable {

    private boolean stopGasSupply;
    /**
     * The field is capitalised but its accessors are getVersion and setVersion. Bean-style tools
     * therefore see a property called version, while field-based tools see Version.
     */
    private int Version;
    private boolean isResident;
    private String inspectorId; //安检员id
    private String inspectionTime;//安检时间
    private String customerId;
    /**
     * These int codes default to 0 when never set, and nothing here restricts their range.
     */
    private int alarmDeviceState; //报警装置存在、安装是否符合设置要求。
    private int leakState;//泄漏状态(管道、软管或密封处）
    private int validity;//用户的检验报告的有效期；
    private String signatureImageUrl;  //用户签名图片地址
    private String inspectorSignatureImageUrl; //安检员签名图片地址
    private String inspectedCorpName;
    /**
     * Stored and returned by reference, so later changes to the caller's list show through. Java
     * serialization of this object succeeds only if the list's runtime class is itself
     * Serializable.
     */
    private List<String> imageUrls; //安检图片路径
    private String  itemDetails; //明细

    public boolean isStopGasSupply() {
        return stopGasSupply;
    }

    public void setStopGasSupply(boolean stopGasSupply) {
        this.stopGasSupply = stopGasSupply;
    }

    public int getVersion() { return Version; }

    public void setVersion(int version) { Version = version; }

    public boolean isIsResident() {
        return isResident;
    }

    public void setIsResident(boolean residence) {
        isResident = residence;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getCustomerId() { return customerId; }

    public void setCustomerId(String customerId) { this.customerId = customerId; }

    public int getAlarmDeviceState() {
        return alarmDeviceState;
    }

    public void setAlarmDeviceState(int alarmDeviceState) { this.alarmDeviceState = alarmDeviceState; }

    public int getLeakState() { return leakState; }

    public void setLeakState(int leakState) { this.leakState = leakState; }

    public int getValidity() { return validity; }

    public void setValidity(int validity) { this.validity = validity; }

    public String getSignatureImageUrl() {
        return signatureImageUrl;
    }

    public void setSignatureImageUrl(String signatureImageUrl) {
        this.signatureImageUrl = signatureImageUrl;
    }

    public String getInspectorSignatureImageUrl() {
        return inspectorSignatureImageUrl;
    }

    public void setInspectorSignatureImageUrl(String inspectorSignatureImageUrl) {
        this.inspectorSignatureImageUrl = inspectorSignatureImageUrl;
    }

    public String getInspectedCorpName() {
        return inspectedCorpName;
    }

    public void setInspectedCorpName(String inspectedCorpName) {
        this.inspectedCorpName = inspectedCorpName;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getItemDetails() { return itemDetails; }

    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    /**
     * A title/value pair for one checked item. Its no-argument constructor and its fields are
     * package-private with no accessors, so only code in this package or a reflection-based tool
     * can create an empty one or read it.
     */
    public static class ItemDetail implements Serializable{
        String title;
        int value;

        ItemDetail(){}
        public ItemDetail(String title, int value) {
            this.title = title;
            this.value = value;
        }
    }
}
