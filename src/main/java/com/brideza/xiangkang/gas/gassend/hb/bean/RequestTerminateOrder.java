/*
 * Names the order to terminate by its id string, which stays null until setOrderId is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 终止订单请求
 */
public class RequestTerminateOrder implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
