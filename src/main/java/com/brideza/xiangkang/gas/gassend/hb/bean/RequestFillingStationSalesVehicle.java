/*
 * Describes one direct-sales vehicle session at a filling station: operator ids and number,
 * vehicle, station, time, and a list of ListBean entries, one per cylinder barcode. Each entry
 * records whether the cylinder is empty and whether it moves toward the station, plus an error
 * code. The class only stores these values, and unset fields keep their Java defaults.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充装站直销车上传
 */
public class RequestFillingStationSalesVehicle implements Serializable {
    /**
     * This field is named operateTime, not operationTime as in RequestAddFillingVehicle, so code
     * that copies between the two must map the name.
     */
    private String operateTime;
    private String operatorId;
    private String operatorNumber;
    private String vehicleOperatorId;
    private String vehicleId;
    private String stationId;
    /**
     * Null until setList runs. The setter keeps the caller's list reference rather than a copy.
     */
    private List<ListBean> list;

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

    public String getVehicleOperatorId() {
        return vehicleOperatorId;
    }

    public void setVehicleOperatorId(String vehicleOperatorId) {
        this.vehicleOperatorId = vehicleOperatorId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * The field is barCode with a capital C, unlike barcode in the other request entries.
         */
        private String barCode;
        /**
         * The accessors isIsEmpty and setIsEmpty yield the bean property name isEmpty.
         */
        private boolean isEmpty;
        private boolean toStation;
        private int errorCode;

        public String getBarCode() {
            return barCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public boolean isIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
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
