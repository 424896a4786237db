/*
 * Holds the four fields its subclasses share: an id, a belongTo value with its int belongToType,
 * and an operator. The fields are protected so that subclass constructors assign them directly,
 * and since no constructor is declared, Java supplies a no-argument one.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_Base  {
    protected String Id;
    protected String belongTo;
    protected String Operator;
    protected int belongToType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public int getBelongToType() {
        return belongToType;
    }

    public void setBelongToType(int belongToType) {
        this.belongToType = belongToType;
    }
}
