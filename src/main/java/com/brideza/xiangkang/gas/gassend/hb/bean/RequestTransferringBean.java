/*
 * Describes one handover of an execution order: the order number, an operation time, an integer
 * status and a details list of Detail entries. Each Detail stores a barcode with empty and receive
 * flags. Unlike the entries in the other requests, it has no error code.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 执行单交接请求：每个条码一条明细
 */
public class RequestTransferringBean implements Serializable {
    private String orderNo;
    private String operationTime;
    /**
     * A bare int with no named constants here; it reads 0 when never set.
     */
    private int status;
    private List<Detail> details;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * Detail is an inner, non-static class. Each instance therefore holds a reference to an
     * enclosing RequestTransferringBean and must be created as outer.new Detail().
     */
    public class Detail implements Serializable {
        private String barcode;
        private boolean empty;
        private boolean receive;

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

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }
    }
}
