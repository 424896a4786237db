package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of customer creation (qpps/customer): number shown to the user and the customer guid.
 */
public class CreateCustomerResponseBean {

    private String id;
    private String customerId;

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
}
