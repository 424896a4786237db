/*
 * Holds one spec row of a gas return form as a mutable value object with getters and setters only.
 * The spec is stored as text and as an int position. Every money, weight and count value is a
 * String. The barcodes are kept as one string and as a list, and the class does nothing to keep
 * the two consistent.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * One row of the gas-return (退气) form. The rows are kept as JSON in preferences between screens.
 */
public class AddGasReturnBean {

    private String size;
    /**
     * This is a primitive int, so a row whose position was never set reads as 0, which cannot be
     * told apart from the first position.
     */
    private int size_position;
    /**
     * The price, unit price and weight are all text. Any arithmetic on them needs a parse by the
     * caller, which can fail on empty or non-numeric values.
     */
    private String price;
    private String unitPrice;
    private String weight;
    private String quantity;
    private String barcode;
    /**
     * Stays null until the setter is called, so callers must check for null before iterating it.
     */
    private List<String> barcode_list;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getSize_position() {
        return size_position;
    }

    public void setSize_position(int size_position) {
        this.size_position = size_position;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public List<String> getBarcode_list() {
        return barcode_list;
    }

    public void setBarcode_list(List<String> barcode_list) {
        this.barcode_list = barcode_list;
    }
}
