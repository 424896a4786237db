/*
 * Serializable holder that pairs a numeric account code with a display name. The code starts at 0
 * and the name at null until the setters run.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

public class AssignOperator implements Serializable {

    private long accountCode;
    private String realName;

    public long getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(long accountCode) {
        this.accountCode = accountCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
