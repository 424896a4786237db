/*
 * Two static factories copy fields into a new instance: the CheckItems one fills all six fields,
 * the OperateManage one fills four and leaves correctiveAction null and correctiveType 0. Lists
 * are assigned from the source getters with no copy made here, so an item and its source may share
 * the same list objects.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * SecurityTools 建输入控件用的统一视图，由检查项或操作管理项转换而来
 */
public class SecurityItem implements Serializable {
    private String key;
    private int dataType;
    private List<String> defaultValue;
    private List<Options> options;
    private String correctiveAction;
    private int correctiveType;

    /**
     * A null argument throws NullPointerException at the first getter call; no field is checked or
     * defaulted.
     */
    public static SecurityItem getSecurityItem(CheckItems checkItems) {
        SecurityItem item = new SecurityItem();
        item.setKey(checkItems.getKey());
        item.setDataType(checkItems.getDataType());
        item.setDefaultValue(checkItems.getDefaultValue());
        item.setOptions(checkItems.getOptions());
        item.setCorrectiveAction(checkItems.getCorrectiveAction());
        item.setCorrectiveType(checkItems.getCorrectiveType());
        return item;
    }

    /**
     * An item built here cannot be told from a CheckItems item that has no corrective data, since
     * both show null and 0.
     */
    public static SecurityItem getOperateManage(OperateManage operateManage) {
        SecurityItem item = new SecurityItem();
        item.setKey(operateManage.getKey());
        item.setDataType(operateManage.getDataType());
        item.setDefaultValue(operateManage.getDefaultValue());
        item.setOptions(operateManage.getOptions());
        return item;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getCorrectiveAction() {
        return correctiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        this.correctiveAction = correctiveAction;
    }

    public int getCorrectiveType() {
        return correctiveType;
    }

    public void setCorrectiveType(int correctiveType) {
        this.correctiveType = correctiveType;
    }
}
