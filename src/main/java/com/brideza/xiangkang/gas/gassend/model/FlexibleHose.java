package com.brideza.xiangkang.gas.gassend.model;

/**
 * The Boolean checks are null until set. lengthType and type read 0 when unset.
 */
public class FlexibleHose {
    private Boolean ageing;
    private Boolean hasJointMiddle;
    private Boolean hasPipeStrap;
    private Boolean jointHasLeak;
    private int lengthType;
    private Boolean pipeStrapFixed;
    /**
     * Text, not a number, so any unit or format is left to whoever fills it.
     */
    private String serviceCycle;
    private int type;

    public Boolean getAgeing() {
        return ageing;
    }

    public void setAgeing(Boolean ageing) {
        this.ageing = ageing;
    }

    public Boolean getHasJointMiddle() {
        return hasJointMiddle;
    }

    public void setHasJointMiddle(Boolean hasJointMiddle) {
        this.hasJointMiddle = hasJointMiddle;
    }

    public Boolean getHasPipeStrap() {
        return hasPipeStrap;
    }

    public void setHasPipeStrap(Boolean hasPipeStrap) {
        this.hasPipeStrap = hasPipeStrap;
    }

    public Boolean getJointHasLeak() {
        return jointHasLeak;
    }

    public void setJointHasLeak(Boolean jointHasLeak) {
        this.jointHasLeak = jointHasLeak;
    }

    public int getLengthType() {
        return lengthType;
    }

    public void setLengthType(int lengthType) {
        this.lengthType = lengthType;
    }

    public Boolean getPipeStrapFixed() {
        return pipeStrapFixed;
    }

    public void setPipeStrapFixed(Boolean pipeStrapFixed) {
        this.pipeStrapFixed = pipeStrapFixed;
    }

    public String getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(String serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
