package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of Config/App/webApiUrl/{cityCode}/: value is the company's web API address (HB_URL).
 */
public class APPURLBean {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
