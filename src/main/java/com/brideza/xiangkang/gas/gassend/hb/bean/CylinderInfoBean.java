/*
 * Holds one cylinder's archive data as text fields, plus three nested records for its last
 * filling, last supply and last delivery. Each nested record is a separate static class with its
 * own getters and setters. The outer object owns nothing but references to them. All dates and
 * times are plain strings, so any ordering or arithmetic on them requires parsing by the caller.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Archive and last filling/supply/delivery records of one cylinder.
 */
public class CylinderInfoBean {

    private String barcode;
    private String factoryName;
    private String factoryNumber;
    private String model;
    /**
     * The factory, next-inspection, scrapped and last-inspection dates are all text. Comparing
     * them, for example to see whether the next inspection is past, needs a parse into a date
     * first. Comparing the strings directly only orders them correctly if every value uses the
     * same fixed-width format.
     */
    private String factoryDate;
    private String nextInspectDate;
    /**
     * Stays null until set. Code that formats or parses this date must handle null.
     */
    private String scrappedDate;
    private String lastInspectDate;
    /**
     * The status is free text, not a code, so comparing it needs equals with an exact match.
     */
    private String status;
    /**
     * Null until set. Calling getLastFillingInfo().getStation() on a cylinder without a filling
     * record throws, so check for null first.
     */
    private LastFillingInfoBean lastFillingInfo;
    /**
     * Null until set, like the filling record, and checked the same way before use.
     */
    private LastSupplyInfoBean lastSupplyInfo;
    /**
     * Null until set. Each of the three nested records can be present or absent independently of
     * the others.
     */
    private LastDeliveryInfoBean lastDeliveryInfo;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFactoryDate() {
        return factoryDate;
    }

    public void setFactoryDate(String factoryDate) {
        this.factoryDate = factoryDate;
    }

    public String getNextInspectDate() {
        return nextInspectDate;
    }

    public void setNextInspectDate(String nextInspectDate) {
        this.nextInspectDate = nextInspectDate;
    }

    public String getScrappedDate() {
        return scrappedDate;
    }

    public void setScrappedDate(String scrappedDate) {
        this.scrappedDate = scrappedDate;
    }

    public String getLastInspectDate() {
        return lastInspectDate;
    }

    public void setLastInspectDate(String lastInspectDate) {
        this.lastInspectDate = lastInspectDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LastFillingInfoBean getLastFillingInfo() {
        return lastFillingInfo;
    }

    public void setLastFillingInfo(LastFillingInfoBean lastFillingInfo) {
        this.lastFillingInfo = lastFillingInfo;
    }

    public LastSupplyInfoBean getLastSupplyInfo() {
        return lastSupplyInfo;
    }

    public void setLastSupplyInfo(LastSupplyInfoBean lastSupplyInfo) {
        this.lastSupplyInfo = lastSupplyInfo;
    }

    public LastDeliveryInfoBean getLastDeliveryInfo() {
        return lastDeliveryInfo;
    }

    public void setLastDeliveryInfo(LastDeliveryInfoBean lastDeliveryInfo) {
        this.lastDeliveryInfo = lastDeliveryInfo;
    }

    /**
     * Static nested, so it can be created without a CylinderInfoBean. It records the filling
     * station together with two separate times: when the cylinder was filled and when that record
     * was uploaded.
     */
    public static class LastFillingInfoBean {
        private String station;
        private String fillTime;
        /**
         * Stored separately from the fill time. The two may differ, so code that needs the filling
         * moment must read fillTime, not this field.
         */
        private String uploadTime;

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getFillTime() {
            return fillTime;
        }

        public void setFillTime(String fillTime) {
            this.fillTime = fillTime;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }
    }

    /**
     * It has the same station and upload-time shape as the filling record, but it is a distinct
     * type. Code cannot pass one where the other is expected, and shared handling has to read each
     * field explicitly.
     */
    public static class LastSupplyInfoBean {
        private String station;
        /**
         * The out time is the supply moment itself, as text. Like the other times, it must be
         * parsed before any comparison.
         */
        private String outTime;
        private String uploadTime;

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }
    }

    /**
     * The largest nested record. It ties a receipt id to a station, a user name, the customer's
     * name and address, the send time, a mount type and an upload time. Every field is text, and
     * any of them may be null if it was never set.
     */
    public static class LastDeliveryInfoBean {
        /**
         * The receipt id is kept as text, so an id with leading zeros keeps them.
         */
        private String receiptId;
        private String station;
        private String userName;
        private String customerName;
        private String customerAddr;
        private String sendTime;
        /**
         * The mount type is free text, not a numeric code, so any test on it must match the exact
         * string.
         */
        private String mountType;
        /**
         * As in the other two records, this upload time is separate from the event time, here the
         * send time.
         */
        private String uploadTime;

        public String getReceiptId() {
            return receiptId;
        }

        public void setReceiptId(String receiptId) {
            this.receiptId = receiptId;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerAddr() {
            return customerAddr;
        }

        public void setCustomerAddr(String customerAddr) {
            this.customerAddr = customerAddr;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getMountType() {
            return mountType;
        }

        public void setMountType(String mountType) {
            this.mountType = mountType;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }
    }
}
