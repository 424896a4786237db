/*
 * Extends CustomerUpdateModel_Base with one saaSCode string; the constructor sets only the
 * inherited fields, so saaSCode stays null until setSaaSCode is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_Saas extends CustomerUpdateModel_Base{

    private String saaSCode;

    public CustomerUpdateModel_Saas(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }


    public String getSaaSCode() {
        return saaSCode;
    }

    public void setSaaSCode(String saaSCode) {
        this.saaSCode = saaSCode;
    }
}
