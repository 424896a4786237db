/*
 * Holds eight int counters split into a supplyStation group and a cylinder group. Each group
 * counts sends and receives of full and empty units, so 2 × 2 × 2 = 8 fields. Every member is a
 * plain getter or setter, and no total or difference is computed here.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class StoreStatisticsBean {

    /**
     * supplyStationSendFullCount : 1
     * supplyStationSendEmptyCount : 2
     * supplyStationReceiveFullCount : 3
     * supplyStationReceiveEmptyCount : 4
     * cylinderSendFullCount : 5
     * cylinderSendEmptyCount : 6
     * cylinderReceiveFullCount : 7
     * cylinderReceiveEmptyCount : 8
     */

    private int supplyStationSendFullCount;
    /**
     * Each counter defaults to 0 when unset, so a missing value and a real zero look the same.
     */
    private int supplyStationSendEmptyCount;
    private int supplyStationReceiveFullCount;
    private int supplyStationReceiveEmptyCount;
    /**
     * The cylinder group mirrors the supplyStation group field for field. A caller that wants a
     * combined figure, such as full sends from both groups, must add supplyStationSendFullCount
     * and cylinderSendFullCount itself; with the sample values that gives 1 + 5 = 6.
     */
    private int cylinderSendFullCount;
    private int cylinderSendEmptyCount;
    private int cylinderReceiveFullCount;
    private int cylinderReceiveEmptyCount;

    /**
     * The getters and setters follow the field order, one pair per counter.
     */
    public int getSupplyStationSendFullCount() {
        return supplyStationSendFullCount;
    }

    public void setSupplyStationSendFullCount(int supplyStationSendFullCount) {
        this.supplyStationSendFullCount = supplyStationSendFullCount;
    }

    public int getSupplyStationSendEmptyCount() {
        return supplyStationSendEmptyCount;
    }

    public void setSupplyStationSendEmptyCount(int supplyStationSendEmptyCount) {
        this.supplyStationSendEmptyCount = supplyStationSendEmptyCount;
    }

    public int getSupplyStationReceiveFullCount() {
        return supplyStationReceiveFullCount;
    }

    public void setSupplyStationReceiveFullCount(int supplyStationReceiveFullCount) {
        this.supplyStationReceiveFullCount = supplyStationReceiveFullCount;
    }

    public int getSupplyStationReceiveEmptyCount() {
        return supplyStationReceiveEmptyCount;
    }

    public void setSupplyStationReceiveEmptyCount(int supplyStationReceiveEmptyCount) {
        this.supplyStationReceiveEmptyCount = supplyStationReceiveEmptyCount;
    }

    public int getCylinderSendFullCount() {
        return cylinderSendFullCount;
    }

    public void setCylinderSendFullCount(int cylinderSendFullCount) {
        this.cylinderSendFullCount = cylinderSendFullCount;
    }

    public int getCylinderSendEmptyCount() {
        return cylinderSendEmptyCount;
    }

    public void setCylinderSendEmptyCount(int cylinderSendEmptyCount) {
        this.cylinderSendEmptyCount = cylinderSendEmptyCount;
    }

    public int getCylinderReceiveFullCount() {
        return cylinderReceiveFullCount;
    }

    public void setCylinderReceiveFullCount(int cylinderReceiveFullCount) {
        this.cylinderReceiveFullCount = cylinderReceiveFullCount;
    }

    public int getCylinderReceiveEmptyCount() {
        return cylinderReceiveEmptyCount;
    }

    public void setCylinderReceiveEmptyCount(int cylinderReceiveEmptyCount) {
        this.cylinderReceiveEmptyCount = cylinderReceiveEmptyCount;
    }
}
