/*
 * Gathers the cylinder weights entered for one order number, split into smart, ordinary and other
 * cylinders, with sent weight, received weight, price and pure weight for each kind plus a total
 * pure weight. The class only stores values: every setter keeps its argument as given and no
 * getter derives one value from another, so any relation between the figures must be kept by the
 * caller. It is Serializable so it can be written out and read back whole.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;

/**
 * 气瓶重量录入
 */
public class RequestCylinderWeight implements Serializable{
    /**
     * Order this entry belongs to; it is null until set, while every double field starts at 0.0.
     */
    private String OrderNumber;
    private double SmartSendWeight;
    private double OrdinarySendWeight;
    private double OtherSendWeight;
    private double SmartReceiveWeight;
    private double OrdinaryReceiveWeight;
    private double OtherReceiveWeight;
    /**
     * One price per cylinder kind, stored separately from the weights; nothing here multiplies a
     * price by a weight.
     */
    private double SmartPrice;
    private double OrdinaryPrice;
    private double OtherPrice;
    /**
     * Pure weights are stored as given, not computed from the send and receive weights above;
     * setting a send or receive weight leaves these unchanged.
     */
    private double SmartPureWeight;
    private double OrdinaryPureWeight;
    private double OtherPureWeight;
    /**
     * The total is likewise not summed here: for example, setting the three pure weights to 1.5,
     * 2.0 and 0.5 leaves this at 0.0 until setTotalPureWeight(4.0) is called.
     */
    private double TotalPureWeight;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public double getSmartSendWeight() {
        return SmartSendWeight;
    }

    public void setSmartSendWeight(double smartSendWeight) {
        SmartSendWeight = smartSendWeight;
    }

    public double getOrdinarySendWeight() {
        return OrdinarySendWeight;
    }

    public void setOrdinarySendWeight(double ordinarySendWeight) {
        OrdinarySendWeight = ordinarySendWeight;
    }

    public double getOtherSendWeight() {
        return OtherSendWeight;
    }

    public void setOtherSendWeight(double otherSendWeight) {
        OtherSendWeight = otherSendWeight;
    }

    public double getSmartReceiveWeight() {
        return SmartReceiveWeight;
    }

    public void setSmartReceiveWeight(double smartReceiveWeight) {
        SmartReceiveWeight = smartReceiveWeight;
    }

    public double getOrdinaryReceiveWeight() {
        return OrdinaryReceiveWeight;
    }

    public void setOrdinaryReceiveWeight(double ordinaryReceiveWeight) {
        OrdinaryReceiveWeight = ordinaryReceiveWeight;
    }

    public double getOtherReceiveWeight() {
        return OtherReceiveWeight;
    }

    public void setOtherReceiveWeight(double otherReceiveWeight) {
        OtherReceiveWeight = otherReceiveWeight;
    }

    public double getSmartPrice() {
        return SmartPrice;
    }

    public void setSmartPrice(double smartPrice) {
        SmartPrice = smartPrice;
    }

    public double getOrdinaryPrice() {
        return OrdinaryPrice;
    }

    public void setOrdinaryPrice(double ordinaryPrice) {
        OrdinaryPrice = ordinaryPrice;
    }

    public double getOtherPrice() {
        return OtherPrice;
    }

    public void setOtherPrice(double otherPrice) {
        OtherPrice = otherPrice;
    }

    public double getSmartPureWeight() {
        return SmartPureWeight;
    }

    public void setSmartPureWeight(double smartPureWeight) {
        SmartPureWeight = smartPureWeight;
    }

    public double getOrdinaryPureWeight() {
        return OrdinaryPureWeight;
    }

    public void setOrdinaryPureWeight(double ordinaryPureWeight) {
        OrdinaryPureWeight = ordinaryPureWeight;
    }

    public double getOtherPureWeight() {
        return OtherPureWeight;
    }

    public void setOtherPureWeight(double otherPureWeight) {
        OtherPureWeight = otherPureWeight;
    }

    public double getTotalPureWeight() {
        return TotalPureWeight;
    }

    public void setTotalPureWeight(double totalPureWeight) {
        TotalPureWeight = totalPureWeight;
    }
}
