/*
 * Carries the debt as text, not a number, so it must be parsed before any arithmetic.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 月结欠款
 */
public class MonthMoneyBean implements Serializable {
    private String debt;

    public String getDebt() {
        return debt;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }
}
