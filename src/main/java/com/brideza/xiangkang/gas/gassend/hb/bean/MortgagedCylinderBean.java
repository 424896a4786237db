/*
 * Plain holder of one cylinder record for a customer: identifiers, a spec, money amounts, times
 * and a count, all stored as text. No value is parsed or checked here, so amounts, count and times
 * keep whatever format the caller supplies, and unset fields stay null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class MortgagedCylinderBean {

   private String  customerGuid;
    private String  customerNumber;
    private String cylinderSpec;
    /**
     * deposit, openAccountCost and discount are text, not numbers; any arithmetic on them needs
     * the caller to parse them first.
     */
    private String  deposit;
    private String  openAccountCost;
    private String discount;
    private String  rentUntil;
    private String  operatorGuid;
    /**
     * Kept as text with no date format imposed by this class.
     */
    private String mortgageTime;
    /**
     * The count is text here, unlike the int count in MortgagedCylinderBean2, so moving a value
     * between the two beans needs a parse.
     */
    private String  cylinderCount;

    public String getMortgageTime() {
        return mortgageTime;
    }

    public void setMortgageTime(String mortgageTime) {
        this.mortgageTime = mortgageTime;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        this.customerGuid = customerGuid;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCylinderSpec() {
        return cylinderSpec;
    }

    public void setCylinderSpec(String cylinderSpec) {
        this.cylinderSpec = cylinderSpec;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getOpenAccountCost() {
        return openAccountCost;
    }

    public void setOpenAccountCost(String openAccountCost) {
        this.openAccountCost = openAccountCost;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRentUntil() {
        return rentUntil;
    }

    public void setRentUntil(String rentUntil) {
        this.rentUntil = rentUntil;
    }

    public String getOperatorGuid() {
        return operatorGuid;
    }

    public void setOperatorGuid(String operatorGuid) {
        this.operatorGuid = operatorGuid;
    }

    public String getCylinderCount() {
        return cylinderCount;
    }

    public void setCylinderCount(String cylinderCount) {
        this.cylinderCount = cylinderCount;
    }
}
