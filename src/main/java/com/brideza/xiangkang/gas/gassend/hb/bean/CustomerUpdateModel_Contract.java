/*
 * Extends CustomerUpdateModel_Base with one contract number; the constructor fills only the
 * inherited fields, so ContractNo is null until setContractNo is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_Contract extends CustomerUpdateModel_Base {

    private String ContractNo;

    public CustomerUpdateModel_Contract(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }
}
