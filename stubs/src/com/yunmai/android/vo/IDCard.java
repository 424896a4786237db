// Stand-in for the ID-card result of the Yunmai OCR SDK (vendor SDK, not served). recogStatus 1 means
// recognised; other values are failure codes.
package com.yunmai.android.vo;

import java.io.Serializable;

public class IDCard implements Serializable {
    private int recogStatus;
    private String name;
    private String cardNo;
    private String address;

    public IDCard() {
    }

    public IDCard(int recogStatus, String name, String cardNo, String address) {
        this.recogStatus = recogStatus;
        this.name = name;
        this.cardNo = cardNo;
        this.address = address;
    }

    public int getRecogStatus() { return recogStatus; }

    public void setRecogStatus(int recogStatus) { this.recogStatus = recogStatus; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCardNo() { return cardNo; }

    public void setCardNo(String cardNo) { this.cardNo = cardNo; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }
}
