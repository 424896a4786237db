/*
 * Row of the local customer table, mapped through ORMLite annotations. It stores a customer guid,
 * an upload flag, a name, a tab key, an upload time and an operator id. customerId and isUpload
 * are declared not-null. isUpload is a primitive int, so it can never be null, but inserting a row
 * whose customerId is null is rejected by the database. The row is also Serializable.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 客户
 */
@DatabaseTable(tableName = "customer")
public class CustomerBean implements Serializable {

    /**
     * id is a generated key. ORMLite assigns the created value back to this field after an insert,
     * so a new object reads 0 until then.
     */
    @DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
    private int id;

    /**
     * 客户guid
     */
    @DatabaseField(columnName = "customerId", dataType = DataType.STRING, canBeNull = false)
    private String customerId;
    /**
     * 是否上传
     */
    @DatabaseField(columnName = "isUpload", dataType = DataType.INTEGER, canBeNull = false, defaultValue = "0")
    private int isUpload;
    /**
     * 名称
     */
    @DatabaseField(columnName = "name", dataType = DataType.STRING, defaultValue = "")
    private String name;
    /**
     * 标签按键
     */
    @DatabaseField(columnName = "chooseKey", dataType = DataType.STRING, defaultValue = "delivery")
    private String chooseKey;
    /**
     * 上传时间
     */
    @DatabaseField(columnName = "optDate", dataType = DataType.STRING)
    private String optDate;
    /**
     * 操作人id
     */
    @DatabaseField(columnName = "operatorId", dataType = DataType.STRING)
    private String operatorId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(String chooseKey) {
        this.chooseKey = chooseKey;
    }

    /**
     * optDate is kept as text in a STRING column. Ordering or comparing rows by it depends on the
     * string format callers write.
     */
    public String getOptDate() {
        return optDate;
    }

    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

}
