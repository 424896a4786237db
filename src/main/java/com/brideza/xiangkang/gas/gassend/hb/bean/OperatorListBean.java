/*
 * Holds one operator as three strings: an id, a separate operator code and the display name.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 送气工/操作员列表项，选择后以 "data" 放入 Intent 返回
 */
public class OperatorListBean implements Serializable {
    /**
     * operatorId and operatorCode are separate fields; setting one never fills the other, so
     * callers must pick the one their request expects.
     */
    private String operatorId;
    private String operatorCode;
    private String operatorName;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
