/*
 * Holds one inspection answer as a key, an untyped value and two optional texts; it stores only
 * what callers set, with no checks, and every field starts null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 安检结果的一项，按 key 放在 postData 中；value 多为 List<String>，分组开关为 List<Object>
 */
public class ResultItem implements Serializable {
    private String key;
    /**
     * Declared as Object, so readers must check the runtime type before casting; a null is
     * returned unchanged.
     */
    private Object value;
    private String memo;
    private String correctiveAction;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCorrectiveAction() {
        return correctiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        this.correctiveAction = correctiveAction;
    }
}
