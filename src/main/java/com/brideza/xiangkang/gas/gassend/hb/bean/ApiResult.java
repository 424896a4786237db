package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Plain result body of the upload endpoints: success flag and message.
 */
public class ApiResult {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
