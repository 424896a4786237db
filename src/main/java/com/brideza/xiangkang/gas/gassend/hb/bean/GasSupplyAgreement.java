/*
 * Holds one supply agreement of a customer as plain strings plus a list of attachment strings.
 * Dates are text, so no format is checked here. Implementing Serializable lets the whole object
 * travel as an Intent extra or in a Bundle.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gas supply agreement (供用气协议) of a customer.
 */
public class GasSupplyAgreement implements Serializable {

    private String id;
    private String customerId;
    private String uscc;
    private String signDate;
    private String expiryDate;
    private List<String> attachment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUscc() {
        return uscc;
    }

    public void setUscc(String uscc) {
        this.uscc = uscc;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Returns the stored list itself, so adding to it changes this agreement; it is null until
     * setAttachment is called.
     */
    public List<String> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<String> attachment) {
        this.attachment = attachment;
    }
}
