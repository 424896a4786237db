/*
 * Holds three settings for a closed-loop rule: whether it is enabled, whether it is mandatory, and
 * its type code. The defaults are false, false and 0 until the setters run, and no value is
 * checked.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CloseLoop {

    // 是否允许使用闭环
    private boolean enableCloseLoop;
    // 是否必须使用闭环
    private boolean force;
    // 闭环类型
    private int AlgType ;

    public boolean isEnableCloseLoop() {
        return enableCloseLoop;
    }

    public void setEnableCloseLoop(boolean enableCloseLoop) {
        this.enableCloseLoop = enableCloseLoop;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getAlgType() {
        return AlgType;
    }

    public void setAlgType(int algType) {
        AlgType = algType;
    }
}
