/*
 * Stores one item key with two int codes; the bean does no comparison itself, so turning
 * resultCode and chooseCode into a conclusion happens in callers.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 自动推导安检结论时，记录每个检查项的结论码
 */
public class SecurityReportBean implements Serializable {
    private String key;
    private int resultCode;
    /**
     * Both ints default to 0 when unset.
     */
    private int chooseCode;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getChooseCode() {
        return chooseCode;
    }

    public void setChooseCode(int chooseCode) {
        this.chooseCode = chooseCode;
    }
}
