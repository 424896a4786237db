/*
 * Plain holder of a cylinder record much like MortgagedCylinderBean, but with capitalised field
 * names, an int cylinder count, an int BelongToType paired with a text BelongTo, and no operator
 * field. Values are neither parsed nor checked; unset strings stay null and unset ints stay 0.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class MortgagedCylinderBean2 {
    private String  CustomerGuid;
    private String  CustomerNumber;
    private String  CylinderSpec;
    /**
     * Stored as an int, so an unset count reads 0, unlike the null text count in
     * MortgagedCylinderBean.
     */
    private int  CylinderCount;
    /**
     * Spelled Deposite here, and the accessors follow that spelling, so code copying from
     * MortgagedCylinderBean must map getDeposit to setDeposite.
     */
    private String  Deposite ;
    private String  OpenAccountCost ;
    private String  Discount;
    private  int BelongToType ;
    private String  BelongTo;
    private String MortageTime;
    private String  RentUntil;


    public String getRentUntil() {
        return RentUntil;
    }

    public void setRentUntil(String rentUntil) {
        this.RentUntil = rentUntil;
    }

    public String getMortageTime() {
        return MortageTime;
    }

    public void setMortageTime(String mortageTime) {
        // Parameters start lower-case while fields start upper-case, so the plain assignment
        // reaches the field; renaming a field to match its parameter would need the this prefix
        // that setRentUntil already uses.
        MortageTime = mortageTime;
    }

    public String getBelongTo() {
        return BelongTo;
    }

    public void setBelongTo(String belongTo) {
        BelongTo = belongTo;
    }

    public int getBelongToType() {
        return BelongToType;
    }

    public void setBelongToType(int belongToType) {
        BelongToType = belongToType;
    }

    public String getCustomerGuid() {
        return CustomerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        CustomerGuid = customerGuid;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getCylinderSpec() {
        return CylinderSpec;
    }

    public void setCylinderSpec(String cylinderSpec) {
        CylinderSpec = cylinderSpec;
    }

    public int getCylinderCount() {
        return CylinderCount;
    }

    public void setCylinderCount(int cylinderCount) {
        CylinderCount = cylinderCount;
    }

    public String getDeposite() {
        return Deposite;
    }

    public void setDeposite(String deposite) {
        Deposite = deposite;
    }


    public String getOpenAccountCost() {
        return OpenAccountCost;
    }

    public void setOpenAccountCost(String openAccountCost) {
        OpenAccountCost = openAccountCost;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }
}
