/*
 * Holds the same two counts as CustomerCylinderCountBean, but with lower-case field names. Both
 * start at 0, and the setters store any int, negatives included, without checks.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerCylinderCountBean2 {

    /**
     * CylinderCount : 3
     * MortgageCount : 1
     */
    private int cylinderCount = 0;
    private int mortgageCount = 0;

    public int getCylinderCount() {
        return cylinderCount;
    }

    public void setCylinderCount(int CylinderCount) {
        this.cylinderCount = CylinderCount;
    }

    public int getMortgageCount() {
        return mortgageCount;
    }

    public void setMortgageCount(int MortgageCount) {
        this.mortgageCount = MortgageCount;
    }
}
