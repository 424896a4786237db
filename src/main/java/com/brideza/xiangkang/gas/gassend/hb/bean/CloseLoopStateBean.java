/*
 * Mutable state for a closed-loop check: a lock flag, a process type, an area-code flag, a control
 * method and a text of prerequisite types. One constructor fills sentinel defaults, the other sets
 * all five fields as given. Setters replace single values afterwards without checks.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CloseLoopStateBean {

    /**
     * 锁定该类型
     */
    private boolean flag;
    private int procsBeansType;
    private boolean isAreaCode;
    private int controlMethod;
    private String preProcTypes;

    /**
     * Both int codes default to -1 so an unset state can be told apart from code 0. preProcTypes
     * defaults to an empty string, so a freshly built default object returns no null.
     */
    public CloseLoopStateBean(){
        this.flag = false;
        this.procsBeansType = -1;
        this.isAreaCode = false;
        this.controlMethod = -1;
        this.preProcTypes = "";
    }

    /**
     * All five values are stored as passed, so a null preProcTypes here does reach the getter.
     */
    public CloseLoopStateBean(boolean flag, int procsBeansType, boolean isAreaCode, int controlMethod, String preProcTypes) {
        this.flag = flag;
        this.procsBeansType = procsBeansType;
        this.isAreaCode = isAreaCode;
        this.controlMethod = controlMethod;
        this.preProcTypes = preProcTypes;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getProcsBeansType() {
        return procsBeansType;
    }

    public void setProcsBeansType(int procsBeansType) {
        this.procsBeansType = procsBeansType;
    }

    public boolean isAreaCode() {
        return isAreaCode;
    }

    public void setAreaCode(boolean areaCode) {
        isAreaCode = areaCode;
    }

    public int getControlMethod() {
        return controlMethod;
    }

    public void setControlMethod(int controlMethod) {
        this.controlMethod = controlMethod;
    }

    public String getPreProcTypes() {
        return preProcTypes;
    }

    public void setPreProcTypes(String preProcTypes) {
        this.preProcTypes = preProcTypes;
    }
}
