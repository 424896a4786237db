/*
 * Carries a payment QR code string together with its order id.
 */
package com.brideza.xiangkang.gas.gassend.model;

public class PayQrcode {

    /**
     * The field names start with capitals, so with Gson's default naming the JSON keys must be
     * exactly Qrcode and IcbcOrderId.
     */
    private String Qrcode;
    private String IcbcOrderId;

    public String getQrcode() {
        return Qrcode;
    }

    public void setQrcode(String Qrcode) {
        this.Qrcode = Qrcode;
    }

    public String getIcbcOrderId() {
        return IcbcOrderId;
    }

    public void setIcbcOrderId(String IcbcOrderId) {
        this.IcbcOrderId = IcbcOrderId;
    }
}
