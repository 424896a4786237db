/*
 * Links a customer id to a scanned QR code string; both fields are stored as given and stay null
 * until set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 客户绑定二维码请求
 */
public class RequestBindQrcode implements Serializable {
    private String customerId;
    private String qrCode;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
