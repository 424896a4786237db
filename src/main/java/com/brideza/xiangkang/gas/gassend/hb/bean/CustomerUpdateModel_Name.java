/*
 * Extends CustomerUpdateModel_Base with a single name field; the constructor fills only the
 * inherited fields, so name is null until setName is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_Name extends CustomerUpdateModel_Base {

    private String name;

    public CustomerUpdateModel_Name(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
