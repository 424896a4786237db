/*
 * Collects one scan upload: the kind of object and which one it is, a car type code, and the list
 * of scanned cylinders. The nested DetailsBean also implements Serializable, which Java
 * serialization requires because the outer bean reaches those objects through its list field; the
 * list starts null, not empty.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码收瓶上传：对象类型/编号与气瓶明细
 */
public class ScanReceiveBottleBean implements Serializable {
    /**
     * objectType and carType are plain int codes that read 0 when unset; nothing here ties
     * objectType to the format of objectId.
     */
    private int objectType;
    private String objectId;
    private int carType;
    private List<DetailsBean> details;

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * 一个扫到的气瓶，整列表以 "data" 放入 Intent 传递
     */
    public static class DetailsBean implements Serializable {
        private String barcode;
        private boolean isEmpty;
        private String operationTime;
        /**
         * Stored as set; nothing here compares operationTime with any limit, so timeout is only
         * what the setter was given.
         */
        private boolean timeout;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        /**
         * isIsEmpty and setIsEmpty expose the bean property isEmpty, matching the field name.
         */
        public boolean isIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public boolean isTimeout() {
            return timeout;
        }

        public void setTimeout(boolean timeout) {
            this.timeout = timeout;
        }
    }
}
