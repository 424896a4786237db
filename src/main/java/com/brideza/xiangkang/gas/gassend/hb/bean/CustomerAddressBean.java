/*
 * Pairs a customer info guid with an address string. Both are null until set, and the setters
 * accept any value without checks.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerAddressBean {

    private String CustomerInfoGuid;
    private String Address;

    public String getCustomerInfoGuid() {
        return CustomerInfoGuid;
    }

    public void setCustomerInfoGuid(String CustomerInfoGuid) {
        this.CustomerInfoGuid = CustomerInfoGuid;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }
}
