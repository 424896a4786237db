/*
 * Names the order being dispatched, together with an operator id, a dispatch time and a dispatchBy
 * value. All four are held as Strings that stay null until set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 派单请求
 */
public class RequestDispatchBean implements Serializable {
    private String orderId;
    private String operatorId;
    /**
     * Held as a String; no time format is enforced here.
     */
    private String dispatchingTime;
    /**
     * Stored separately from operatorId; the two are neither compared nor linked.
     */
    private String dispatchBy;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getDispatchingTime() {
        return dispatchingTime;
    }

    public void setDispatchingTime(String dispatchingTime) {
        this.dispatchingTime = dispatchingTime;
    }

    public String getDispatchBy() {
        return dispatchBy;
    }

    public void setDispatchBy(String dispatchBy) {
        this.dispatchBy = dispatchBy;
    }
}
