/*
 * Carries eight int flags from a safety checklist. The constructor sets all eight at once, and
 * getters and setters then read or change them one at a time. No method checks the values or links
 * one field to another.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class Safety {
    /**
     * The fields hold raw int codes. This class gives no meaning to any value and accepts zero and
     * negatives alike.
     */
    private int packageIntact;
    private int checkCylinderNo;
    private int installCylinder;
    private int checkLeakResult;
    private int firingDebugged;
    private int explainComplete;
    private int surveyContentment;
    private int employeeSignature;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * pass all eight values. Because all eight parameters are int, swapping two arguments still
     * compiles. Keep each call in parameter order, packageIntact first and employeeSignature last.
     */
    public Safety(int packageIntact, int checkCylinderNo, int installCylinder, int checkLeakResult, int firingDebugged,
                  int explainComplete, int surveyContentment, int employeeSignature) {
        this.packageIntact = packageIntact;
        this.checkCylinderNo = checkCylinderNo;
        this.installCylinder = installCylinder;
        this.checkLeakResult = checkLeakResult;
        this.firingDebugged = firingDebugged;
        this.explainComplete = explainComplete;
        this.surveyContentment = surveyContentment;
        this.employeeSignature = employeeSignature;
    }

    /**
     * The accessors are listed in a different order from the fields, and that order has no effect.
     */
    public int getEmployeeSignature() {
        return employeeSignature;
    }

    public void setEmployeeSignature(int employeeSignature) {
        this.employeeSignature = employeeSignature;
    }

    public int getPackageIntact() {
        return packageIntact;
    }

    public void setPackageIntact(int packageIntact) {
        this.packageIntact = packageIntact;
    }

    public int getCheckCylinderNo() {
        return checkCylinderNo;
    }

    public void setCheckCylinderNo(int checkCylinderNo) {
        this.checkCylinderNo = checkCylinderNo;
    }

    public int getInstallCylinder() {
        return installCylinder;
    }

    public void setInstallCylinder(int installCylinder) {
        this.installCylinder = installCylinder;
    }

    public int getCheckLeakResult() {
        return checkLeakResult;
    }

    public void setCheckLeakResult(int checkLeakResult) {
        this.checkLeakResult = checkLeakResult;
    }

    public int getFiringDebugged() {
        return firingDebugged;
    }

    public void setFiringDebugged(int firingDebugged) {
        this.firingDebugged = firingDebugged;
    }

    public int getExplainComplete() {
        return explainComplete;
    }

    public void setExplainComplete(int explainComplete) {
        this.explainComplete = explainComplete;
    }

    public int getSurveyContentment() {
        return surveyContentment;
    }

    public void setSurveyContentment(int surveyContentment) {
        this.surveyContentment = surveyContentment;
    }
}
