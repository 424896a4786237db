/*
 * Carries the reply to asking whether a customer refuses a bill: an int refuse flag and a message,
 * both set and read through plain accessors and kept Serializable.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;

/**
 * 询问客户是否拒绝单据返回值
 */
public class RefuseBillResultBean implements Serializable {
    //是否拒绝单据（0：不拒绝，1：拒绝）
    private int IsRefuse;
    //接口返回值描述（IsRefuse为0时此属性等同于Description属性，否则为拒绝单据终止语）
    private String Message;

    public int getIsRefuse() {
        return IsRefuse;
    }

    public void setIsRefuse(int isRefuse) {
        IsRefuse = isRefuse;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
