package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Closed-loop position check of a barcode: code 0 inside, 1 outside the loop.
 */
public class CylinderPositionClosedLoopBean {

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
