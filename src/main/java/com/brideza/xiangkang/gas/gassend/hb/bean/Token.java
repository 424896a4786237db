/*
 * Keeps the token string and company id exactly as set; nothing here checks expiry or emptiness,
 * and both start null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 登录得到的 token 与公司编号
 */
public class Token implements Serializable {
    private String token;
    private String companyId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
