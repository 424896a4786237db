/*
 * Pairs a cylinder spec string with its pledge price as a double, with no validation; Price
 * defaults to 0.0 when never set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CylinderPledgePriceBean {

    private String CylinderSpec;
    private double Price;

    public String getCylinderSpec() {
        return CylinderSpec;
    }

    public void setCylinderSpec(String cylinderSpec) {
        CylinderSpec = cylinderSpec;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
