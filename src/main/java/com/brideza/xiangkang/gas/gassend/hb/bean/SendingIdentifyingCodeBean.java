/*
 * Wraps one identifying code string.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

// 配送员标识码
public class SendingIdentifyingCodeBean {
    /**
     * Starts empty rather than null, so the getter returns non-null until a null is set.
     */
    private String IdentifyingCode="";

    public String getIdentifyingCode() {
        return IdentifyingCode;
    }

    public void setIdentifyingCode(String identifyingCode) {
        IdentifyingCode = identifyingCode;
    }
}
