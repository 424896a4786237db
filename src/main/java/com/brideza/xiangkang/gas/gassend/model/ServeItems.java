/*
 * Holds one service or goods item chosen for an order: where it is stocked, which item and gas
 * cylinder it refers to, its fee and how many are bought. It only stores values through getters
 * and setters and is Serializable so it can be written out and read back whole.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;

public class ServeItems implements Serializable {


    /**
     * StoreCode : 主键
     * StoreName : 库存名称
     * ItemCode : 商品编码
     * ItemName : 商品名称
     * GasBottleCode : 气瓶编码
     * GasBottleSpecs : 气瓶规格
     * ItemPrice : 上门费
     * GasTypeName : 气瓶类型
     * GasTypeCode : 气瓶编码
     * Numbers : 购买数量
     */

    private long id;
    /**
     * Codes are longs and read 0 until set; storeCode alone is an int.
     */
    private long costItemCode;
    private int storeCode;
    /**
     * Names are plain display strings stored beside their codes; setting a code does not update
     * its name.
     */
    private String storeName;
    private long itemCode;
    private String costItemName;
    private long gasBottleCode;
    private String gasBottleSpecs;
    /**
     * The fee is kept as a String, so callers must parse it before doing arithmetic; it is null
     * until set.
     */
    private String costItemPrice;
    private String gasTypeName;
    private long gasTypeCode;
    /**
     * Quantity bought; it defaults to 0, and nothing here rejects negative values.
     */
    private int numbers;

    /**
     * id is a separate long from itemCode and costItemCode; nothing here links them.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCostItemCode() {
        return costItemCode;
    }

    public void setCostItemCode(long costItemCode) {
        this.costItemCode = costItemCode;
    }

    public int getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(int storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getItemCode() {
        return itemCode;
    }

    public void setItemCode(long itemCode) {
        this.itemCode = itemCode;
    }

    public String getCostItemName() {
        return costItemName;
    }

    public void setCostItemName(String costItemName) {
        this.costItemName = costItemName;
    }

    public long getGasBottleCode() {
        return gasBottleCode;
    }

    public void setGasBottleCode(long gasBottleCode) {
        this.gasBottleCode = gasBottleCode;
    }

    public String getGasBottleSpecs() {
        return gasBottleSpecs;
    }

    public void setGasBottleSpecs(String gasBottleSpecs) {
        this.gasBottleSpecs = gasBottleSpecs;
    }

    public String getCostItemPrice() {
        return costItemPrice;
    }

    public void setCostItemPrice(String costItemPrice) {
        this.costItemPrice = costItemPrice;
    }

    public String getGasTypeName() {
        return gasTypeName;
    }

    public void setGasTypeName(String gasTypeName) {
        this.gasTypeName = gasTypeName;
    }

    public long getGasTypeCode() {
        return gasTypeCode;
    }

    public void setGasTypeCode(long gasTypeCode) {
        this.gasTypeCode = gasTypeCode;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
