/*
 * Two strings, the order to revoke and who revokes it; both start null and nothing here validates
 * them.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 撤单请求
 */
public class RevokeOrderBean implements Serializable {
    private String orderId;
    private String cancelBy;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCancelBy() {
        return cancelBy;
    }

    public void setCancelBy(String cancelBy) {
        this.cancelBy = cancelBy;
    }
}
