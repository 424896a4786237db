/*
 * Holds one vehicle movement record at a filling station: vehicle, station and operator
 * identifiers, an operation time, and a list of CylindersBean entries, one per scanned cylinder.
 * The caller fills it through the setters. Each cylinder entry carries its own barcode, full flag,
 * receive flag and error code. Nothing is validated or derived, and every field stays null, false
 * or 0 until it is set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充装站运输车出入站上传
 */
public class RequestAddFillingVehicle implements Serializable {
    /**
     * Kept as a String; no format is parsed or checked here.
     */
    private String operationTime;
    private String vehicleCode;
    private String vehicleId;
    private String stationId;
    private String stationCode;
    private String operatorId;
    /**
     * Null until setCylinders runs. The setter stores the caller's list itself, so later changes
     * to that list show in this request.
     */
    private List<CylindersBean> cylinders;

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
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

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public List<CylindersBean> getCylinders() {
        return cylinders;
    }

    public void setCylinders(List<CylindersBean> cylinders) {
        this.cylinders = cylinders;
    }

    public static class CylindersBean implements Serializable {
        private String barcode;
        /**
         * The accessors are named isIsFull and setIsFull, so a JavaBeans property name derived
         * from them comes out as isFull, matching the field.
         */
        private boolean isFull;
        private boolean receive;
        /**
         * Defaults to 0 when never set.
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

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
