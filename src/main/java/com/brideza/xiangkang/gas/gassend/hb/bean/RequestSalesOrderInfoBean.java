/*
 * Carries the completion data for one sales order: id and order number, a delivery latitude,
 * longitude and position text, an operation time, a remark, and a cylinders list with one
 * CylindersBean per barcode. Each cylinder entry states whether it is empty and whether it goes to
 * the customer, plus an error code. The caller sets every value, and nothing is computed here.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 销售订单完成上传
 */
public class RequestSalesOrderInfoBean implements Serializable {
    private String id;
    private String orderNo;
    /**
     * Primitive doubles, so coordinates that were never set read as 0.0, 0.0 rather than null. No
     * range check is made.
     */
    private double latitude;
    private double longitude;
    /**
     * Free text kept apart from the coordinates; the two are not reconciled.
     */
    private String deliveryPosition;
    private String operationTime;
    private String remark;
    /**
     * The setter stores the passed list reference itself; the field is null until set.
     */
    private List<CylindersBean> cylinders;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDeliveryPosition() {
        return deliveryPosition;
    }

    public void setDeliveryPosition(String deliveryPosition) {
        this.deliveryPosition = deliveryPosition;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
         * The field is isEmpty with accessors isIsEmpty and setIsEmpty, unlike the empty field of
         * RequestCustomerSFBean.
         */
        private boolean isEmpty;
        private boolean toCustomer;
        private int errorCode;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public boolean isIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public boolean isToCustomer() {
            return toCustomer;
        }

        public void setToCustomer(boolean toCustomer) {
            this.toCustomer = toCustomer;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
