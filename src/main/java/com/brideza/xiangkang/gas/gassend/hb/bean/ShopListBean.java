/*
 * Holds one supply station's GUID and name, matching the sample keys above, with plain accessors.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class ShopListBean {


    /**
     * supplyStationGuid : 93e7174b-60d5-4763-9925-4709cefa4126
     * supplyStationName : H-106门店
     */

    private String supplyStationGuid;
    /**
     * Both fields stay null until set, and the name is not checked against the GUID.
     */
    private String supplyStationName;

    public String getSupplyStationGuid() {
        return supplyStationGuid;
    }

    public void setSupplyStationGuid(String supplyStationGuid) {
        this.supplyStationGuid = supplyStationGuid;
    }

    public String getSupplyStationName() {
        return supplyStationName;
    }

    public void setSupplyStationName(String supplyStationName) {
        this.supplyStationName = supplyStationName;
    }
}
