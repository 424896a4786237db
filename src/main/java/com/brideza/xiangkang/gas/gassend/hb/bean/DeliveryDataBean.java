/*
 * Carries one delivery line as four strings: product specs, amount, order money and paid money. It
 * implements Serializable so instances can pass through Java object serialization. Because the
 * money and amount values are text, a caller that totals or compares them must parse them first,
 * for example "12.50" to a number.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

public class DeliveryDataBean implements Serializable {
    private String ProductSpecs;
    private String Amount;
    private String OrderMoney;
    private String OrderPayMoney;

    public String getProductSpecs() {
        return ProductSpecs;
    }

    public void setProductSpecs(String productSpecs) {
        ProductSpecs = productSpecs;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    public String getOrderPayMoney() {
        return OrderPayMoney;
    }

    public void setOrderPayMoney(String orderPayMoney) {
        OrderPayMoney = orderPayMoney;
    }
}
