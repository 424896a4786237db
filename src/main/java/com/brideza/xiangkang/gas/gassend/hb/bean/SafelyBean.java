/*
 * Holds one selectable conclusion option; the constructor is the only one, so every instance
 * starts with a name, an int value and a checked flag.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 安检结论选项：名称、结论值、是否选中
 */
public class SafelyBean implements Serializable {
    private String name;
    private int value;
    private boolean checked;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so any code creating an
     * instance must pass all three values.
     */
    public SafelyBean(String name, int value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
