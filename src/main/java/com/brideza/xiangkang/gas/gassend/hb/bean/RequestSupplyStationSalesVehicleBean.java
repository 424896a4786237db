/*
 * Holds a supply station's direct-sales vehicle upload: operate time, operator id and name, supply
 * station id, vehicle-operator id and name, vehicle id and plate number, and a list of DetailsBean
 * entries. Its fields match RequestOperatorSalesVehicleBean plus supplyStationId, and its
 * DetailsBean has the same four fields. The two nested classes are still distinct types, so
 * entries from one cannot go into the other's list without copying. Nothing is validated or
 * derived.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 供应站直销车上传
 */
public class RequestSupplyStationSalesVehicleBean implements Serializable {
    /**
     * A String; its format is not checked.
     */
    private String operateTime;
    private String operatorId;
    private String operatorName;
    /**
     * The only field beyond those of the operator sales upload; it is null until set.
     */
    private String supplyStationId;
    private String vehicleOperatorId;
    private String vehicleOperatorName;
    private String vehicleId;
    private String vehiclePlateNumber;
    /**
     * Null until setDetails runs. The setter keeps the caller's list rather than a copy.
     */
    private List<DetailsBean> details;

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

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSupplyStationId() {
        return supplyStationId;
    }

    public void setSupplyStationId(String supplyStationId) {
        this.supplyStationId = supplyStationId;
    }

    public String getVehicleOperatorId() {
        return vehicleOperatorId;
    }

    public void setVehicleOperatorId(String vehicleOperatorId) {
        this.vehicleOperatorId = vehicleOperatorId;
    }

    public String getVehicleOperatorName() {
        return vehicleOperatorName;
    }

    public void setVehicleOperatorName(String vehicleOperatorName) {
        this.vehicleOperatorName = vehicleOperatorName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehiclePlateNumber() {
        return vehiclePlateNumber;
    }

    public void setVehiclePlateNumber(String vehiclePlateNumber) {
        this.vehiclePlateNumber = vehiclePlateNumber;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public static class DetailsBean implements Serializable {
        private String barcode;
        /**
         * isFull and isReceive use isIsFull and isIsReceive getters, so derived bean property
         * names keep the is prefix.
         */
        private boolean isFull;
        private boolean isReceive;
        /**
         * Defaults to 0; the class gives no meaning to any code.
         */
        private int errorCode;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public boolean isIsFull() {
            return isFull;
        }

        public void setIsFull(boolean isFull) {
            this.isFull = isFull;
        }

        public boolean isIsReceive() {
            return isReceive;
        }

        public void setIsReceive(boolean isReceive) {
            this.isReceive = isReceive;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
