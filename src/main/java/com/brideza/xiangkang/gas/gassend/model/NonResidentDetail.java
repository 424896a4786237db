/*
 * One category of a non-resident inspection: its name, its position number and its list of
 * NonResidentDetailSubItems.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.util.ArrayList;

public class NonResidentDetail {

    private String categoryName;//信息分类名称
    private int ordinalNo;//顺序号
    /**
     * Null until set. The getter returns the list itself, not a copy.
     */
    private ArrayList<NonResidentDetailSubItems> subItems;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getOrdinalNo() {
        return ordinalNo;
    }

    public void setOrdinalNo(int ordinalNo) {
        this.ordinalNo = ordinalNo;
    }

    public ArrayList<NonResidentDetailSubItems> getSubItems() {
        return subItems;
    }

    public void setSubItems(ArrayList<NonResidentDetailSubItems> subItems) {
        this.subItems = subItems;
    }
}
