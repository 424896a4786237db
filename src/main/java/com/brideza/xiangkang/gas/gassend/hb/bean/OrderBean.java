/*
 * Collects everything needed to place an order: ids of station, customer, operator and creator,
 * contact and address text, times as strings, two fees and the list of spec lines in DetailsBean.
 * It computes nothing itself, so any total has to be worked out by the caller. Numeric fields
 * default to 0 and object fields to null until set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单（/deliveryOrder 请求体）
 */
public class OrderBean implements Serializable {
    private String orderNo;
    private String stationId;
    /**
     * stationType is an int kept beside stationId; the class places no rule on which numbers are
     * allowed.
     */
    private int stationType;
    /**
     * orderType is a free int here; left unset, it goes out as 0.
     */
    private int orderType;
    private String customerId;
    private String contactName;
    private String contact;
    private String deliveryAddress;
    private String operatorId;
    /**
     * dispatchBy, operatorId and createdBy are three separate person fields; filling one does not
     * fill the others.
     */
    private String dispatchBy;
    /**
     * Both time fields, dispatchingTime and acceptTime, are plain strings; no format is checked
     * here.
     */
    private String dispatchingTime;
    /**
     * Fees are binary doubles: 0.1 + 0.2 gives 0.30000000000000004, so a sum of fees shows such
     * tails unless rounded.
     */
    private double floorFee;
    private double deliveryFee;
    private List<DetailsBean> details;
    private String createdBy;
    private String acceptTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getDispatchBy() {
        return dispatchBy;
    }

    public void setDispatchBy(String dispatchBy) {
        this.dispatchBy = dispatchBy;
    }

    public String getDispatchingTime() {
        return dispatchingTime;
    }

    public void setDispatchingTime(String dispatchingTime) {
        this.dispatchingTime = dispatchingTime;
    }

    public double getFloorFee() {
        return floorFee;
    }

    public void setFloorFee(double floorFee) {
        this.floorFee = floorFee;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    /**
     * One spec line of the order. It is Serializable so that serializing the outer order with a
     * filled details list does not throw NotSerializableException.
     */
    public static class DetailsBean implements Serializable {
        private String spec;
        private int count;
        private double unitPrice;

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Price per unit only; a line total, for example 2 units at 10.5 giving 21.0, is not
         * stored here.
         */
        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
    }
}
