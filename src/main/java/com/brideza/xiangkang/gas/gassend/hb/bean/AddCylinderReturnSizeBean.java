/*
 * Holds one spec row of a cylinder return form as a mutable value object with paired getters and
 * setters and no logic of its own. The spec is kept both as text and as an int position. The
 * pledged count is an int, while the entered count is text. Barcodes are kept both as a single
 * string and as a list.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * One row of the pledge-return (退瓶) form. has_quantity is the customer's pledged count for the spec.
 */
public class AddCylinderReturnSizeBean {

    private String size;
    private int size_position;
    /**
     * The price is a boxed Double, so a row whose price was never set returns null instead of 0.
     * Unboxing it into a double without a null check throws.
     */
    private Double price;
    private int has_quantity;
    /**
     * The entered count is text, unlike the int pledged count. Comparing the two needs a parse,
     * which fails on empty or non-numeric input.
     */
    private String quantity;
    private String barcode;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getHas_quantity() {
        return has_quantity;
    }

    public void setHas_quantity(int has_quantity) {
        this.has_quantity = has_quantity;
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
