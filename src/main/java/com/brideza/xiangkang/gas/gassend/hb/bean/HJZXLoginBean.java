package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Call-center account of the worker: user id and password for the qpgl passport login.
 */
public class HJZXLoginBean {

    private String userId;
    private String pwd;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
