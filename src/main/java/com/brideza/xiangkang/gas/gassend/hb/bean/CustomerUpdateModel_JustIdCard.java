/*
 * Extends CustomerUpdateModel_Base with an identity number, which can be given up front to the
 * five-argument constructor or set later through setIdentityNo.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_JustIdCard extends CustomerUpdateModel_Base {

    private String identityNo;
    public CustomerUpdateModel_JustIdCard(String id, String belongTo, String operator,int belongToType,String identityNo) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
        this.identityNo=identityNo;
    }

    /**
     * This form leaves identityNo null unless setIdentityNo is called afterwards.
     */
    public CustomerUpdateModel_JustIdCard(String id, String belongTo, String operator,int belongToType ) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }


    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }
}
