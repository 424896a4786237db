/*
 * Describes a rigid gas pipe found during inspection with three int codes for material,
 * anti-corrosion state and laying method, plus a leak flag.
 */
package com.brideza.xiangkang.gas.gassend.model;

/**
 * 硬管
 */
public class RigidTube {

    /**
     * materialType : 0
     * antiCorrisionType : 0
     * layingType : 0
     * hasleak : true
     */

    private int materialType;//材质   0-其他   1-铜管   2-铁管   3-钢管
    private int antiCorrisionType;//是否防腐  0-没有防腐 1-防腐层完整 2-有轻微防腐处理  3-防腐损坏
    private int layingType;//铺设方式0-地埋  1-架空  2-室内
    /**
     * Boxed Boolean, so it reads null until setHasLeak is called, while the int codes default to
     * 0, which is the first listed option of each.
     */
    private Boolean hasLeak;//是否有泄漏，0为没有，1为有

    public int getAntiCorrisionType() {
        return antiCorrisionType;
    }

    public void setAntiCorrisionType(int antiCorrisionType) {
        this.antiCorrisionType = antiCorrisionType;
    }

    public Boolean getHasLeak() {
        return hasLeak;
    }

    public void setHasLeak(Boolean hasleak) {
        this.hasLeak = hasleak;
    }

    public int getLayingType() {
        return layingType;
    }

    public void setLayingType(int layingType) {
        this.layingType = layingType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }
}
