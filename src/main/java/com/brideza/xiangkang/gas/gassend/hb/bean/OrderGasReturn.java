/*
 * One refund line for leftover gas: the spec, the leftover weight and the money returned for it.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 订单完成时上传的余气退还明细，fastjson 按 getter 输出
 */
public class OrderGasReturn implements Serializable {
    private double weight;
    /**
     * money is set separately from weight; this class does not compute one from the other.
     */
    private double money;
    private String spec;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
