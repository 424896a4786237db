/*
 * Holds the header of a delivery save request: operator and customer identifiers, totals, latitude
 * and longitude, signature and image URLs, delivery time and type, and a free-text remark.
 * SaveDeliveryRequestModel and SaveDeliveryRequestModel2 each carry one instance as Head, next to
 * their barcode list. Every member is a plain getter or setter, so no total or coordinate is
 * computed or validated here.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class SaveDeliveryHeadModel {
    /**
     * OperatorCode : 101
     * OperatorId : 1116d5ae-f113-4ce0-bdfb-338768b70860
     * BelongToType : 0
     * CustomerId : 12540fc4-69c1-462b-a5dc-941722a7c78a
     * CustomerCode : H-165
     * TotalWeight : 50
     * TotalMoney : 100
     * Latitude : 30.11111
     * Longitude : 120
     * SignUrl : /upload/signature-url.png
     * DeliveryTime : 2017-11-29 14:55:00
     * DeliveryType : 1
     * ArticleProvided : false
     * Remark : 销售一罐气
     * ImageUrls : ["/upload/1.png","/upload/2.png"]
     */

    private String OperatorCode;
    private String OperatorId;
    /**
     * BelongTo, Position and UseGasAddress are not in the sample above. These strings stay null
     * until set.
     */
    private String BelongTo;
    /**
     * BelongToType is a bare int code. When unset it reads 0, the same value the sample shows.
     */
    private int BelongToType;
    private String CustomerId;
    private String CustomerCode;
    /**
     * TotalWeight and TotalMoney are stored as given. Nothing here sums them from the barcode
     * entries, so any agreement with the barcode list is up to the caller.
     */
    private double TotalWeight;
    private double TotalMoney;
    /**
     * Latitude and Longitude are doubles that default to 0.0. An unset position therefore looks
     * the same as a real reading at 0, 0.
     */
    private double Latitude;
    private double Longitude;
    private String Position;
    private String UseGasAddress;
    private String SignUrl;
    /**
     * DeliveryTime is plain text, and no format is enforced here.
     */
    private String DeliveryTime;
    /**
     * DeliveryType is an int code that defaults to 0.
     */
    private int DeliveryType;
    /**
     * ArticleProvided defaults to false. Its accessor pair is
     * isArticleProvided/setArticleProvided.
     */
    private boolean ArticleProvided;
    private String Remark;
    private List<String> ImageUrls;

    public String getOperatorCode() {
        return OperatorCode;
    }

    public void setOperatorCode(String OperatorCode) {
        this.OperatorCode = OperatorCode;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String OperatorId) {
        this.OperatorId = OperatorId;
    }

    public String getBelongTo() {
        return BelongTo;
    }

    public void setBelongTo(String BelongTo) {
        this.BelongTo = BelongTo;
    }

    public int getBelongToType() {
        return BelongToType;
    }

    public void setBelongToType(int BelongToType) {
        this.BelongToType = BelongToType;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String CustomerCode) {
        this.CustomerCode = CustomerCode;
    }

    public double getTotalWeight() {
        return TotalWeight;
    }

    public void setTotalWeight(double TotalWeight) {
        this.TotalWeight = TotalWeight;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getUseGasAddress() {
        return UseGasAddress;
    }

    public void setUseGasAddress(String UseGasAddress) {
        this.UseGasAddress = UseGasAddress;
    }

    public String getSignUrl() {
        return SignUrl;
    }

    public void setSignUrl(String SignUrl) {
        this.SignUrl = SignUrl;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String DeliveryTime) {
        this.DeliveryTime = DeliveryTime;
    }

    public int getDeliveryType() {
        return DeliveryType;
    }

    public void setDeliveryType(int DeliveryType) {
        this.DeliveryType = DeliveryType;
    }

    public boolean isArticleProvided() {
        return ArticleProvided;
    }

    public void setArticleProvided(boolean ArticleProvided) {
        this.ArticleProvided = ArticleProvided;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public List<String> getImageUrls() {
        return ImageUrls;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getImageUrls. A null list is accepted.
     */
    public void setImageUrls(List<String> ImageUrls) {
        this.ImageUrls = ImageUrls;
    }
}
