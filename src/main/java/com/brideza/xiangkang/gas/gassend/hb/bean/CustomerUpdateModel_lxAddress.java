/*
 * Extends CustomerUpdateModel_Base with a single address string; the constructor fills only the
 * inherited fields, so address is null until setAddress is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_lxAddress  extends CustomerUpdateModel_Base{

    private String address;

    public CustomerUpdateModel_lxAddress(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
