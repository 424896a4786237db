/*
 * Records a supply station's transport-vehicle send and receive batch: operate time, operator id
 * and number, station id, vehicle id, and a list of DetailsBean entries, one per cylinder barcode.
 * Each entry flags whether the cylinder is empty and whether it moves to the station, with an
 * error code. Values are only stored, and unset fields keep their defaults.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 供应站运输车收发上传
 */
public class RequestSupplyStationYSSFVehicleBean implements Serializable {
    private String operateTime;
    private String operatorId;
    private String operatorNumber;
    private String stationId;
    private String vehicleId;
    /**
     * Typed as a list of DetailsBean but named list, so its accessors are getList and setList. The
     * caller's list reference is stored directly.
     */
    private List<DetailsBean> list;

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorNumber() {
        return operatorNumber;
    }

    public void setOperatorNumber(String operatorNumber) {
        this.operatorNumber = operatorNumber;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public List<DetailsBean> getList() {
        return list;
    }

    public void setList(List<DetailsBean> list) {
        this.list = list;
    }

    public static class DetailsBean implements Serializable {
        private String barcode;
        /**
         * Named empty with accessor isEmpty, unlike the isEmpty field and isIsEmpty accessor in
         * RequestFillingStationSalesVehicle.ListBean.
         */
        private boolean empty;
        /**
         * False by default, so an entry whose direction was never set reads as not toStation.
         */
        private boolean toStation;
        private int errorCode;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public boolean isToStation() {
            return toStation;
        }

        public void setToStation(boolean toStation) {
            this.toStation = toStation;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
