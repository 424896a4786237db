/*
 * Holds resident and non-resident cylinder amounts, a basedOnMortgage flag and a
 * promptOfBottlesInExcess count, all primitives with no logic.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CylinderCountBean {

    /**
     * Primitive fields default to false and 0, so a value that was never set looks the same as an
     * explicit false or zero.
     */
    private boolean basedOnMortgage;
    private int residentAmount;
    private int nonResidentAmount;
    private int promptOfBottlesInExcess;

    public boolean isBasedOnMortgage() {
        return basedOnMortgage;
    }

    public void setBasedOnMortgage(boolean basedOnMortgage) {
        this.basedOnMortgage = basedOnMortgage;
    }

    public int getResidentAmount() {
        return residentAmount;
    }

    public void setResidentAmount(int residentAmount) {
        this.residentAmount = residentAmount;
    }

    public int getNonResidentAmount() {
        return nonResidentAmount;
    }

    public void setNonResidentAmount(int nonResidentAmount) {
        this.nonResidentAmount = nonResidentAmount;
    }

    public int getPromptOfBottlesInExcess() {
        return promptOfBottlesInExcess;
    }

    public void setPromptOfBottlesInExcess(int promptOfBottlesInExcess) {
        this.promptOfBottlesInExcess = promptOfBottlesInExcess;
    }
}
