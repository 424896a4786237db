package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Check of a new barcode: success, or the message saying why not.
 */
public class IsNotRepeatAndInRangeBean {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
