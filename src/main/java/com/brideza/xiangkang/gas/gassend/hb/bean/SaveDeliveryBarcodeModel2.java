/*
 * Holds the same six fields as SaveDeliveryBarcodeModel, with the same accessors.
 * SaveDeliveryRequestModel2 uses this type for its barcode list.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class SaveDeliveryBarcodeModel2 {
    /**
     * Barcode : 123456
     * OptDate : 2017-11-29 13:11:11
     * IsEmpty : true
     * Weight : 0
     * ToCustomer : false
     */

    private String Barcode;
    /**
     * OptDate is kept as text, so nothing here parses or checks its format.
     */
    private String OptDate;
    private boolean IsEmpty;
    /**
     * Weight is a double that defaults to 0.0, the value the sample shows for an empty cylinder.
     * No method ties it to IsEmpty.
     */
    private double Weight;
    private boolean ToCustomer;
    private int errorCode;

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String Barcode) {
        this.Barcode = Barcode;
    }

    public String getOptDate() {
        return OptDate;
    }

    public void setOptDate(String OptDate) {
        this.OptDate = OptDate;
    }

    public boolean isEmpty() {
        return IsEmpty;
    }

    public void setEmpty(boolean IsEmpty) {
        this.IsEmpty = IsEmpty;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double Weight) {
        this.Weight = Weight;
    }

    public boolean isToCustomer() {
        return ToCustomer;
    }

    public void setToCustomer(boolean ToCustomer) {
        this.ToCustomer = ToCustomer;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
