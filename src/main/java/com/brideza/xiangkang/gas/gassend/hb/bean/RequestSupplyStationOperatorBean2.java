/*
 * Carries a handover between a supply-station operator and a delivery person, with a timestamp and
 * the list of cylinders scanned, each with receive, full and error flags. Fields are plain with
 * accessors only. Field names keep the case of the sample keys: lower-case for the station and
 * operator fields, capitalised for the delivery fields.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * 交接班
 */

public class RequestSupplyStationOperatorBean2 {

    /**
     * supplyStationId : supplyStationId
     * operatorId : operatorId
     * operatorCode : operatorCode
     * DeliveryManId : DeliveryManId
     * DeliveryManCode : DeliveryManCode
     * operationTime : 2017-02-10 12:23:23
     * cylinders : [{"barcode":"barcode","receive":false,"isFull":false,"errorCode":0}]
     */

    private String supplyStationId;
    private String operatorId;
    private String operatorCode;
    /**
     * Capitalised, unlike the neighbouring fields. The setter parameter shares the field name, so
     * the this. prefix is what makes the assignment reach the field.
     */
    private String DeliveryManId;
    private String DeliveryManCode;
    private String operationTime;
    /**
     * Null until set; each entry describes one cylinder by its barcode.
     */
    private List<CylindersBean> cylinders;

    public String getSupplyStationId() {
        return supplyStationId;
    }

    public void setSupplyStationId(String supplyStationId) {
        this.supplyStationId = supplyStationId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getDeliveryManId() {
        return DeliveryManId;
    }

    public void setDeliveryManId(String DeliveryManId) {
        this.DeliveryManId = DeliveryManId;
    }

    public String getDeliveryManCode() {
        return DeliveryManCode;
    }

    public void setDeliveryManCode(String DeliveryManCode) {
        this.DeliveryManCode = DeliveryManCode;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public List<CylindersBean> getCylinders() {
        return cylinders;
    }

    public void setCylinders(List<CylindersBean> cylinders) {
        this.cylinders = cylinders;
    }

    public static class CylindersBean {
        /**
         * barcode : barcode
         * receive : false
         * isFull : false
         * errorCode : 0
         */

        private String barcode;
        private boolean receive;
        /**
         * The getter is isIsFull, so bean introspection names the property isFull, the same as the
         * field. Renaming either side can make accessor-based and field-based tools disagree.
         */
        private boolean isFull;
        /**
         * Defaults to 0, the sample value; no other codes are defined in this class.
         */
        private int errorCode;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public boolean isIsFull() {
            return isFull;
        }

        public void setIsFull(boolean isFull) {
            this.isFull = isFull;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
