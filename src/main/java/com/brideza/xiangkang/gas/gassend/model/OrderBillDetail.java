/*
 * Holds one line of an order as a row of the local OrderBillDetail table, mapped field by field
 * through xUtils column annotations. It has no logic of its own: the bill's orderList and the
 * local table hold these lines, and callers read the fields through the getters.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订单明细. Rows of the local OrderBillDetail table (created in DbHelper), tied to the order by number.
 */
@Table(name = "OrderBillDetail")
public class OrderBillDetail implements Serializable {

    /**
     * number is a plain column, not marked as an id, so many detail rows can share the same
     * number, one for each line of the same order.
     */
    @Column(name = "number")
    private String number;
    @Column(name = "specification")
    private String specification;
    @Column(name = "gasType")
    private String gasType;
    @Column(name = "costItem")
    private String costItem;
    /**
     * count and price are stored separately and no total is computed here; a line with count 2 and
     * price 100.0 leaves any sum of 200.0 to the caller.
     */
    @Column(name = "count")
    private int count;
    @Column(name = "price")
    private double price;
    /**
     * internalTime is a String column that this class never parses.
     */
    @Column(name = "internalTime")
    private String internalTime;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getGasType() {
        return gasType;
    }

    public void setGasType(String gasType) {
        this.gasType = gasType;
    }

    public String getCostItem() {
        return costItem;
    }

    public void setCostItem(String costItem) {
        this.costItem = costItem;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getInternalTime() {
        return internalTime;
    }

    public void setInternalTime(String internalTime) {
        this.internalTime = internalTime;
    }
}
