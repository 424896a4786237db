/*
 * Extends CustomerUpdateModel_Base with a customer type and a license number, neither of which the
 * constructor sets.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel_Type extends CustomerUpdateModel_Base {

    /**
     * type is an int, so until setType runs it reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int type;
    private String licenseNumber;

    public CustomerUpdateModel_Type(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
