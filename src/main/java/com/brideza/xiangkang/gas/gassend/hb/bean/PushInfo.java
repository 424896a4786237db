/*
 * Holds the order id carried by a pushed message, with plain accessors.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * 推送消息实体类
 */
public class PushInfo {

    private String OrderId;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

}
