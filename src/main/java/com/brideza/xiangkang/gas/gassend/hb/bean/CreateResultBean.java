/*
 * Result of a customer creation, holding the new id and a message text. Both stay null until their
 * setters run.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CreateResultBean {

    /**
     * Id 客户guid
     * message 消息
     */

    private String Id;
    private String message;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
