package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Count of rows per cylinder spec, used for the confirmation text.
 */
public class CountData {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
