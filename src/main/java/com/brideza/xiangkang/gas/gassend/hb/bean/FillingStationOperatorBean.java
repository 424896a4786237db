/*
 * Carries one station-side cylinder operation as plain data: the station and two operator ids, a
 * position given both as integer coordinates and as text, a time string, and a list of
 * per-cylinder entries. No method computes or checks anything, so values stay exactly as set. The
 * outer class and its entry type both implement Serializable, so the whole graph can go through
 * Java serialization as long as the List set into it is serializable too.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

public class FillingStationOperatorBean implements Serializable {
    private String fillingStationId;

    private String warehouseOperatorId;

    private String deliveryOperatorId;

    /**
     * Held as int, so only whole-number coordinates fit here; gpsPosition is stored separately and
     * nothing keeps the two consistent.
     */
    private int longitude;

    private int latitude;

    private String gpsPosition;

    private String operationTime;

    /**
     * Returned and replaced by reference with no copy, so a caller that edits the list from
     * getList edits this object's state; it is null until setList is called.
     */
    private List<ListBean> list;

    public String getFillingStationId() {
        return fillingStationId;
    }

    public void setFillingStationId(String fillingStationId) {
        this.fillingStationId = fillingStationId;
    }

    public String getWarehouseOperatorId() {
        return warehouseOperatorId;
    }

    public void setWarehouseOperatorId(String warehouseOperatorId) {
        this.warehouseOperatorId = warehouseOperatorId;
    }

    public String getDeliveryOperatorId() {
        return deliveryOperatorId;
    }

    public void setDeliveryOperatorId(String deliveryOperatorId) {
        this.deliveryOperatorId = deliveryOperatorId;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public String getGpsPosition() {
        return gpsPosition;
    }

    public void setGpsPosition(String gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One cylinder's entry; its operationTime is independent of the outer one, and nothing fills
     * either from the other.
     */
    public static class ListBean implements Serializable {
        private String cylinderBarcode;
        private boolean toStation;
        private String operationTime;

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        /**
         * Like toStation, these primitives default to false and 0, so an entry never given them
         * reads as not empty with error code 0.
         */
        private boolean isEmpty;
        private int errorCode;

        public String getCylinderBarcode() {
            return cylinderBarcode;
        }

        public void setCylinderBarcode(String cylinderBarcode) {
            this.cylinderBarcode = cylinderBarcode;
        }

        public boolean isToStation() {
            return toStation;
        }

        public void setToStation(boolean toStation) {
            this.toStation = toStation;
        }

        /**
         * Under JavaBeans naming, this is-getter with setIsEmpty defines a property called
         * isEmpty, matching the field name.
         */
        public boolean isIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
