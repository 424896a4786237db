/*
 * Describes one security-check item: its key and name, risk and data type codes, corrective type
 * and action, a memo flag, the selectable options, the default values and a free-text value. It
 * has accessors only. It is serializable, so a whole item, with its option and default lists, can
 * be moved through Java serialization.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One check item of a security-check group. dataType picks the control (1/2 text, 4 radio, 5 check boxes, 3 date, -1 list), riskLevel the colour.
 */
public class CheckItems implements Serializable {

    private String key;
    private String name;
    /**
     * This is a primitive int, so an item whose level was never set reads as 0.
     */
    private int riskLevel;
    /**
     * A new instance holds 0, and 0 is not one of the control codes listed above. Code that
     * switches on this value needs a default branch.
     */
    private int dataType;
    private int correctiveType;
    private String correctiveAction;
    /**
     * This is a primitive boolean, so an item reads false, meaning no memo, until the setter is
     * called.
     */
    private boolean hasMemo;
    /**
     * Serializing a CheckItems also serializes each element of this list. Options must therefore
     * be serializable too, or serialization throws NotSerializableException.
     */
    private List<Options> options;
    /**
     * This is a list of strings, so one item can carry several default values. It stays null until
     * it is set.
     */
    private List<String> defaultValue;
    /**
     * A single string, separate from the default-value list, with nothing here linking the two.
     */
    private String operateManageValue;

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

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getCorrectiveType() {
        return correctiveType;
    }

    public void setCorrectiveType(int correctiveType) {
        this.correctiveType = correctiveType;
    }

    public String getCorrectiveAction() {
        return correctiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        this.correctiveAction = correctiveAction;
    }

    public boolean isHasMemo() {
        return hasMemo;
    }

    public void setHasMemo(boolean hasMemo) {
        this.hasMemo = hasMemo;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public List<String> getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(List<String> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getOperateManageValue() {
        return operateManageValue;
    }

    public void setOperateManageValue(String operateManageValue) {
        this.operateManageValue = operateManageValue;
    }
}
