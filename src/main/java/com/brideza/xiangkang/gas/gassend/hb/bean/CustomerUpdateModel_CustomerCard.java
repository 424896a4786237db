/*
 * Extends CustomerUpdateModel_Base with a single number field; the constructor sets only the
 * inherited fields, so number stays null until setNumber is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_CustomerCard extends CustomerUpdateModel_Base {

    private String number;

    public CustomerUpdateModel_CustomerCard(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
