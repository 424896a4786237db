/*
 * Carries one customer identifier plus up to three phone numbers for a single change request; the
 * phones are independent, nothing enforces order or non-empty values, and an unset phone stays
 * null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 修改客户电话
 */
public class RevisePhoneBean implements Serializable {
    /**
     * Names the customer the phones belong to; the bean does not check that it was set.
     */
    private String customerInfoGuid;
    private String phone1;
    private String phone2;
    private String phone3;

    public String getCustomerInfoGuid() {
        return customerInfoGuid;
    }

    public void setCustomerInfoGuid(String customerInfoGuid) {
        this.customerInfoGuid = customerInfoGuid;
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
