/*
 * Holds one item of a non-resident check as a plain bean with no logic of its own, read and
 * written only through its getters and setters.
 */
package com.brideza.xiangkang.gas.gassend.model;

/**
 * One item of a non-resident security-check category. result is null when the item was not judged.
 */
public class NonResidentDetailSubItems {

    private String itemName;
    /**
     * ordinalNo is a primitive int, so an item whose number was never set reads 0.
     */
    private int ordinalNo;
    /**
     * The boxed Boolean gives three states; unboxing a null result into a boolean throws a
     * NullPointerException.
     */
    private Boolean result;
    private String remark;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getOrdinalNo() {
        return ordinalNo;
    }

    public void setOrdinalNo(int ordinalNo) {
        this.ordinalNo = ordinalNo;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
