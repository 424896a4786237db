/*
 * Carries the full view of one allocation order: header text (number, target, driver, vehicle,
 * time), the planned lines in Detail and the handled cylinders in ActualDetail. The two lists are
 * independent; nothing here checks that the actual cylinders match the planned counts per spec.
 * Members are plain fields with setters, defaulting only to Java's null, 0 and false.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Detail of an allocation order: planned specs and counts, and the cylinders actually moved.
 */
public class ImplementationDetail {

    private String orderNo;
    private String to;
    private String driver;
    private String vehicleNum;
    private String operationTime;
    private List<Detail> details;
    /**
     * Null until set, so a caller that loops over it has to check for null first.
     */
    private List<ActualDetail> actualDetails;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public List<ActualDetail> getActualDetails() {
        return actualDetails;
    }

    public void setActualDetails(List<ActualDetail> actualDetails) {
        this.actualDetails = actualDetails;
    }

    /**
     * One planned line: how many cylinders of a spec the order calls for.
     */
    public static class Detail {
        private String spec;
        private int count;

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * One cylinder actually moved, named by its barcode. The flags empty and receive together
     * separate four cases, and both read false unless set.
     */
    public static class ActualDetail {
        private String barcode;
        private String spec;
        private boolean empty;
        private boolean receive;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        /**
         * Refers to the cylinder being empty, not to this object having no data; by bean naming
         * the property is called empty.
         */
        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }
    }
}
