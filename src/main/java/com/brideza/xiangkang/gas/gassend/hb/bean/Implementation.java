/*
 * Summarises one allocation order: its number, target, operation time, an int status and a list of
 * spec-and-count lines held in the nested Detail type. Fields are filled through setters only, so
 * any of them may be null or 0.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Allocation order (调拨单) of the list screens.
 */
public class Implementation {

    private String orderNo;
    private String to;
    private String operationTime;
    private int status;
    private List<Detail> details;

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

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the list itself, not a copy, and null until setDetails is called.
     */
    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * Planned quantity of one spec. It has the same fields as ImplementationDetail.Detail but is a
     * separate type, so the two cannot be assigned to each other.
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
}
