/*
 * Carries the outcome of a household inspection check: whether an inspection is required, the
 * latest result code, whether delivery is allowed and the latest inspection time as text.
 * inspectionResult starts at 1, so an object that is never filled reads as passed.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CheckHouseholdInspectionBean {

    // 是否需要入户检查
    private boolean requireInspection;

    //最近一次的入户检查	是否通过，1：合格；2：不合格；
    private int inspectionResult = 1;

    public int getInspectionResult() {
        return inspectionResult;
    }

    public void setInspectionResult(int inspectionResult) {
        this.inspectionResult = inspectionResult;
    }

    /**
     * allowDelivery defaults to false and latestInspectionTime to null until their setters run.
     */
    private boolean allowDelivery;
    private String latestInspectionTime;

    public boolean isAllowDelivery() {
        return allowDelivery;
    }

    public void setAllowDelivery(boolean allowDelivery) {
        this.allowDelivery = allowDelivery;
    }

    public String getLatestInspectionTime() {
        return latestInspectionTime;
    }

    public void setLatestInspectionTime(String latestInspectionTime) {
        this.latestInspectionTime = latestInspectionTime;
    }

    public boolean isRequireInspection() {
        return requireInspection;
    }

    public void setRequireInspection(boolean requireInspection) {
        this.requireInspection = requireInspection;
    }
}
