/*
 * Maps one row of the ORMLite table opt_send: a generated id, a customer id, receive and send
 * text, an operation date string and two int flags. The field annotations fix each column name and
 * type, so renaming a Java field does not rename its column. The class relies on the implicit
 * no-argument constructor that ORMLite needs to build rows.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "opt_send")
public class SendBean implements Serializable {
    /**
     * ORMLite fills in this id when a row is created, so leave it 0 on new objects.
     */
    @DatabaseField(generatedId = true, dataType = DataType.INTEGER, columnName = "_id")
    private int id;

    @DatabaseField(dataType = DataType.STRING, columnName = "customerId")
    private String customerId;

    @DatabaseField(dataType = DataType.STRING, columnName = "receive")
    private String receive;

    @DatabaseField(dataType = DataType.STRING, columnName = "send")
    private String send;

    /**
     * The column name keeps the field's underscore and capitals: Opt_Date.
     */
    @DatabaseField(dataType = DataType.STRING, columnName = "Opt_Date")
    private String Opt_Date;

    /**
     * defaultValue sets the column default to 0. The Java int also starts at 0, so a new bean
     * writes 0 unless it is set.
     */
    @DatabaseField(dataType = DataType.INTEGER, columnName = "isUpload", defaultValue = "0")
    private int isUpload;

    @DatabaseField(dataType = DataType.INTEGER, columnName = "type", defaultValue = "0")
    private int type;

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

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getOpt_Date() {
        return Opt_Date;
    }

    public void setOpt_Date(String opt_Date) {
        Opt_Date = opt_Date;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
