/*
 * Plain serializable holder for one unit record: four text fields, an int state and a text time,
 * each reached only through its own getter and setter, with no checks or conversion.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

public class ManufacturingUnitBean implements Serializable {
    private String code;
    private String name;
    private String exName;
    private String fastKey;
    /**
     * Stays 0 until set; the class gives no meaning to particular values, so callers decide which
     * numbers are valid.
     */
    private int internalState;
    private String internalTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    public String getFastKey() {
        return fastKey;
    }

    public void setFastKey(String fastKey) {
        this.fastKey = fastKey;
    }

    public int getInternalState() {
        return internalState;
    }

    public void setInternalState(int internalState) {
        this.internalState = internalState;
    }

    public String getInternalTime() {
        return internalTime;
    }

    public void setInternalTime(String internalTime) {
        this.internalTime = internalTime;
    }
}
