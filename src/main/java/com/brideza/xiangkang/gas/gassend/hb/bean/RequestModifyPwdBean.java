/*
 * Holds an Id and a Password string with plain accessors; being Serializable, both non-transient
 * fields are written when the object is serialized.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

public class RequestModifyPwdBean implements Serializable {
    private String Id;
    private String Password;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
