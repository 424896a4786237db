/*
 * One selectable choice: its shown name, its stored value and whether picking it marks a problem.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 安检检查项或操作管理项的一个选项
 */
public class Options implements Serializable {
    private String name;
    private String value;
    private boolean hasProblem;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * By bean naming this getter yields a property called hasProblem, matching the field.
     */
    public boolean isHasProblem() {
        return hasProblem;
    }

    public void setHasProblem(boolean hasProblem) {
        this.hasProblem = hasProblem;
    }
}
