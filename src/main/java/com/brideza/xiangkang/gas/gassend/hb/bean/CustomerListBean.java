/*
 * Holds one customer lookup row as a serializable object: id, name, an int type and an int pledge
 * count, with plain accessors.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * Customer row of the pledge and gas-return customer lookups.
 */
public class CustomerListBean implements Serializable {

    /**
     * Every field is a String or an int, so Java serialization of a row succeeds as the class
     * stands.
     */
    private String customerId;
    private String name;
    private int type;
    /**
     * This is a primitive int, so it reads 0 both for a customer with no pledges and for a row
     * where it was never set.
     */
    private int customerPledgeCount;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCustomerPledgeCount() {
        return customerPledgeCount;
    }

    public void setCustomerPledgeCount(int customerPledgeCount) {
        this.customerPledgeCount = customerPledgeCount;
    }
}
