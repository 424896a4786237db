/*
 * Holds a cylinder count and a mortgage count as ints initialised to 0. An object whose setters
 * never run reports zero for both, and the setters store any int unchecked.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerCylinderCountBean {

    /**
     * CylinderCount : 3
     * MortgageCount : 1
     */
    private int CylinderCount = 0;
    private int MortgageCount = 0;

    public int getCylinderCount() {
        return CylinderCount;
    }

    public void setCylinderCount(int CylinderCount) {
        this.CylinderCount = CylinderCount;
    }

    public int getMortgageCount() {
        return MortgageCount;
    }

    public void setMortgageCount(int MortgageCount) {
        this.MortgageCount = MortgageCount;
    }
}
