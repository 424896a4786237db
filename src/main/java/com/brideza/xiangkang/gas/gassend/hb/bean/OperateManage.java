/*
 * Describes one operation item of an inspection template: a key, a display name, an int dataType,
 * a list of default values and the Options a user may choose from.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 安检模板分组中的操作管理项
 */
public class OperateManage implements Serializable {
    private String key;
    private String name;
    private int dataType;
    private List<String> defaultValue;
    /**
     * Options is Serializable too; without that, Java serialization of this item would throw
     * NotSerializableException once the list holds an element.
     */
    private List<Options> options;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<String> getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(List<String> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }
}
