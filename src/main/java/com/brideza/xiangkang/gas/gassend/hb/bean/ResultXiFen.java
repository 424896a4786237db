/*
 * Stores a name and its code as plain strings; nothing here parses the code, so a caller
 * converting it must handle non-numeric or null text.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 非居民用户细分类：key 为名称，value 为编码（十进制整数文本）
 */
public class ResultXiFen implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
