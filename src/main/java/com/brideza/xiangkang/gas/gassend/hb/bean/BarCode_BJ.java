package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A scanned barcode of the shop and sales-order screens, with the closed-loop error code it got.
 * optDate is the time the barcode was taken, set when the object is made.
 */
public class BarCode_BJ implements Serializable {

    private String barcode;
    private int errorCode;
    private String optDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getOptDate() {
        return optDate;
    }

    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }
}
