/*
 * Carries a phone-number change for one customer. The constructor fills the identifying fields
 * inherited from CustomerUpdateModel_Base, and the three new phone numbers are set afterwards
 * through setters.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Change of a customer's phone numbers.
 */
public class CustomerUpdateModel_Phone extends CustomerUpdateModel_Base {

    /**
     * All three phones stay null until their setters run, so any phone the caller does not set is
     * left null.
     */
    private String phone1;
    private String phone2;
    private String phone3;

    /**
     * Writes the four arguments straight into the inherited fields without checks. Null or empty
     * ids therefore pass through as given.
     */
    public CustomerUpdateModel_Phone(String id, String belongTo, String operator, int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType = belongToType;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }
}
