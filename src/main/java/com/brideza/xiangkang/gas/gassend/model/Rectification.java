/*
 * Holds one rectification item as an item number paired with a Boolean flag, which stays null
 * until setHas is called.
 */
package com.brideza.xiangkang.gas.gassend.model;

/**
 * 整改项目
 */
public class Rectification {
    private String itemNo;
    private Boolean has;

    public Boolean getHas() {
        return has;
    }

    public void setHas(Boolean has) {
        this.has = has;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }
}
