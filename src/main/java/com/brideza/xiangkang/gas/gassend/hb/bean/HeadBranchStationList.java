/*
 * Holds the code, guid, name and head-station flag of a single station as plain storage, with no
 * logic.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class HeadBranchStationList {
    private String stationCode;
    private String fillingStationGuid;
    private String stationName;
    private boolean isHeadStation;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getFillingStationGuid() {
        return fillingStationGuid;
    }

    public void setFillingStationGuid(String fillingStationGuid) {
        this.fillingStationGuid = fillingStationGuid;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * JavaBeans naming turns isIsHeadStation and setIsHeadStation into a property called
     * isHeadStation; the flag is false until set.
     */
    public boolean isIsHeadStation() {
        return isHeadStation;
    }

    public void setIsHeadStation(boolean isHeadStation) {
        this.isHeadStation = isHeadStation;
    }
}
