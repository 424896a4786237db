/*
 * Describes one scanned cylinder barcode in a delivery save request: barcode text, operation time
 * as text, an empty flag, weight, whether it goes to the customer, and an error code.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class SaveDeliveryBarcodeModel {
    /**
     * Barcode : 123456
     * OptDate : 2017-11-29 13:11:11
     * IsEmpty : true
     * Weight : 0
     * ToCustomer : false
     */

    private String Barcode;
    private String OptDate;
    /**
     * The accessor pair for IsEmpty is isEmpty/setEmpty, which drops the Is prefix. When unset it
     * reads false.
     */
    private boolean IsEmpty;
    private double Weight;
    private boolean ToCustomer;
    /**
     * errorCode is not among the sample keys above. When unset it reads 0.
     */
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
