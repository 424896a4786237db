/*
 * Stores the spec text together with the index of the chosen spec, and keeps price and quantity as
 * strings. It holds a single barcode field and also a barcode list. Only getters and setters are
 * provided, with no validation or conversion.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * One row of the pledge (押瓶) form: spec, deposit price and count as typed, plus the scanned barcodes.
 */
public class AddCylinderMortgageBean {

    private String size;
    /**
     * Like any unset int field, this starts at 0 until it is set.
     */
    private int size_position;
    /**
     * Price and quantity stay as text, so callers must parse them before doing arithmetic.
     */
    private String price;
    private String quantity;
    private String barcode;
    /**
     * Null until set, so callers should check it before iterating.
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
