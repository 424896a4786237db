/*
 * Pairs the identifying fields inherited from CustomerUpdateModel_Base with one gas usage point;
 * the constructor fills only the inherited fields, so gasUsagePoint stays null until
 * setGasUsagePoint is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_Address extends CustomerUpdateModel_Base {

    private String gasUsagePoint;

    public CustomerUpdateModel_Address(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public String getGasUsagePoint() {
        return gasUsagePoint;
    }

    public void setGasUsagePoint(String gasUsagePoint) {
        this.gasUsagePoint = gasUsagePoint;
    }
}
