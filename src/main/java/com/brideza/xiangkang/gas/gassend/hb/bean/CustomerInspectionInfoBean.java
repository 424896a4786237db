/*
 * Holds the latest inspection time as text and whether an inspection is required. These are the
 * same two values as in CheckHouseholdInspectionBean, without the result code or delivery flag.
 * The defaults are null and false.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerInspectionInfoBean {


    private String latestInspectionTime;
    private boolean requireInspection;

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
