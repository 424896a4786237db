package com.brideza.xiangkang.gas.gassend.model;

/**
 * Check of a barcode typed on an order: code 0 ask the user, 2 not the company's, otherwise accepted.
 */
public class BarCodeCondition {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
