/*
 * Holds one business order as a serializable value object: order number, date and state, customer
 * contact and card data, address and store name. It has plain accessors only. Serializable lets an
 * instance be passed whole through Java serialization.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * Business order (业务订单) of the assigned and to-assign lists; orderState 0 assigned, 1 cancelled, 2 returned.
 */
public class BusinessOrderBean implements Serializable {

    /**
     * Every field is a String or an Integer, and both types are serializable, so serializing an
     * instance succeeds. Adding a field of a non-serializable type would make serialization throw
     * unless that field is marked transient.
     */
    private String orderNumber;
    private String orderDate;
    /**
     * The state is a boxed Integer, so the getter can return null. Comparing getOrderState() == 0
     * unboxes the value and throws on null. Comparing two Integer objects with == tests identity,
     * not value, so use equals, as in Integer.valueOf(2).equals(bean.getOrderState()).
     */
    private Integer orderState;
    private String name;
    private String phone;
    private String cusType;
    private String cusCard;
    private String address;
    private String storeName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCusType() {
        return cusType;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public String getCusCard() {
        return cusCard;
    }

    public void setCusCard(String cusCard) {
        this.cusCard = cusCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
