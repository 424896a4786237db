package com.brideza.xiangkang.gas.gassend.model;

/**
 * leakPoint is free text. hasLeak is null until set.
 */
public class LeakInspection {
    private Boolean hasLeak;
    private String leakPoint;

    public Boolean getHasLeak() {
        return hasLeak;
    }

    public void setHasLeak(Boolean hasLeak) {
        this.hasLeak = hasLeak;
    }

    public String getLeakPoint() {
        return leakPoint;
    }

    public void setLeakPoint(String leakPoint) {
        this.leakPoint = leakPoint;
    }
}
