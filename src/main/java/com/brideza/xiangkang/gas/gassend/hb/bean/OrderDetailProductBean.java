/*
 * One product line of an order: spec text, count and a total amount.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 订单商品明细
 */
public class OrderDetailProductBean implements Serializable {
    private String specs;
    private int count;
    /**
     * totalMoney is stored as received, not derived from count; nothing here keeps the two
     * consistent.
     */
    private double totalMoney;

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
}
