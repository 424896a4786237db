/*
 * Pairs a stock type with its count; both ints start at 0, so a bean whose type was never set
 * reads as the empty-cylinder type.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 操作员库存统计：type 0 空瓶，1 满瓶
 */
public class OperatorStockStatisticsBean implements Serializable {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
