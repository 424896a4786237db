/*
 * Maps one scanned cylinder to a row of the ORMLite table gas_cylinder, each field bound to the
 * column named in its annotation. The two upload flags start at 0 through their column defaults,
 * so a freshly stored scan reads as not uploaded and never failed until code sets them. Every
 * other member is a plain get or set with no checks, and null strings are stored as given.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 钢瓶扫码记录
 */
@DatabaseTable(tableName = "gas_cylinder")
public class GasCylinderBean {

    /**
     * The database assigns this key on insert.
     */
    @DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
    private int id;
    /**
     * 钢瓶条码
     */
    @DatabaseField(columnName = "barcode", dataType = DataType.STRING)
    private String barcode;
    /**
     * 客户ID
     */
    @DatabaseField(columnName = "customerId", dataType = DataType.STRING)
    private String customerId;
    /**
     * 意向客户编号
     */
    @DatabaseField(columnName = "intentCustomerId", dataType = DataType.STRING)
    private String intentCustomerId;
    /**
     * 气瓶状态，1 发给客户，其他为回收
     */
    @DatabaseField(columnName = "gasType", dataType = DataType.INTEGER)
    private int gasType;
    /**
     * 气瓶规格
     */
    @DatabaseField(columnName = "type", dataType = DataType.INTEGER)
    private int type;
    /**
     * 重量
     */
    @DatabaseField(columnName = "weight", dataType = DataType.STRING)
    private String weight;
    /**
     * 操作时间 yyyy-MM-dd HH:mm:ss
     */
    @DatabaseField(columnName = "optDate", dataType = DataType.STRING)
    private String optDate;
    /**
     * 是否上传，0 未上传，1 已上传
     */
    @DatabaseField(columnName = "isUpload", dataType = DataType.INTEGER, defaultValue = "0")
    private int isUpload;
    /**
     * 是否上传失败过，1 失败过
     */
    @DatabaseField(columnName = "uploadFailed", dataType = DataType.INTEGER, defaultValue = "0")
    private int uploadFailed;

    /**
     * Reads 0 until ORMLite inserts the object; creating it through a DAO writes the
     * database-generated key back into this field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getIntentCustomerId() {
        return intentCustomerId;
    }

    public void setIntentCustomerId(String intentCustomerId) {
        this.intentCustomerId = intentCustomerId;
    }

    /**
     * Only the value 1 means handed to the customer; the default 0 and every other number count as
     * recovered.
     */
    public int getGasType() {
        return gasType;
    }

    public void setGasType(int gasType) {
        this.gasType = gasType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The pattern is fixed-width and zero-padded, so comparing two of these strings as text orders
     * them by time.
     */
    public String getOptDate() {
        return optDate;
    }

    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Kept apart from isUpload: neither setter touches the other flag, so both can read 1 at once.
     */
    public int getUploadFailed() {
        return uploadFailed;
    }

    public void setUploadFailed(int uploadFailed) {
        this.uploadFailed = uploadFailed;
    }
}
