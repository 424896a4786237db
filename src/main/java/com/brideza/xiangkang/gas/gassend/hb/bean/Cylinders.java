/*
 * Builds a cylinder record from a key-value map. It copies twelve top-level entries as strings and
 * turns three nested entries into inner objects for the last delivery, filling and supply. For
 * each plain key the constructor calls get(...).toString(). For a nested key it passes that string
 * form to JSONUtil.getMapFromJson and hands the returned map to the inner class constructor, which
 * reads its own keys the same way. The inner classes are non-static, so each instance is bound to
 * the Cylinders object that created it. After construction, getters and setters only read and
 * replace fields.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import com.brideza.xiangkang.gas.gassend.hb.utils.JSONUtil;

import java.util.Map;

public class Cylinders {

    /**
     * stationId : 1
     * cylinderId : 1
     * barcode : 130204005980001236
     * model : GB 13-15 (13 kg)
     * factoryNumber : 00159872089
     * factoryDate : 1566374400
     * owner : 用户
     * lastInspectDate : 1566374400
     * nextInspectDate : 1566374400
     * scrappedDate : 1566374400
     * status : 空瓶
     * lastDeliveryInfo : {"receiptId":"123456","station":"东莞站","userName":"张三","sendTime":"1566374400","mountType":"灌装","uploadTime":"1566374400","customerName":"测试","customerAddr":"东莞虎门"}
     * lastFillingInfo : {"station":"东莞站","fillTime":"1566374400","uploadTime":"1566374400"}
     * lastSupplyInfo : {"station":"东莞站","outTime":"1566374400","uploadTime":"1566374400"}
     */

    private String stationId;
    private String cylinderId;
    private String barcode;
    private String model;
    /**
     * Not in the sample record, but the constructor reads it anyway, so the map must contain a
     * factoryName entry.
     */
    private String factoryName;
    private String factoryNumber;
    /**
     * The four date fields keep the map value's string form; nothing parses them or checks their
     * format.
     */
    private String factoryDate;
    private String owner;
    private String lastInspectDate;
    private String nextInspectDate;
    private String scrappedDate;
    private String status;
    /**
     * Filled only by the constructor or a setter. A setter can replace the inner object with one
     * built by another Cylinders instance.
     */
    private lastDeliveryInfo lastdelive;
    private lastFillingInfo lastfill;
    private lastSupplyInfo lastsupp;

    /**
     * Precondition: every key read here must be present with a non-null value. A missing key makes
     * get return null, the toString call then throws NullPointerException, and no object is
     * produced. Non-string values are stored in their toString form, so an Integer 1 under
     * stationId becomes "1".
     */
    public Cylinders(Map<String, Object> json_data) {
        this.stationId = json_data.get("stationId").toString();
        this.cylinderId = json_data.get("cylinderId").toString();
        this.barcode = json_data.get("barcode").toString();
        this.model = json_data.get("model").toString();
        this.factoryName = json_data.get("factoryName").toString();
        this.factoryNumber = json_data.get("factoryNumber").toString();
        this.factoryDate = json_data.get("factoryDate").toString();
        // Owner, scrappedDate and status go through setters instead of direct assignment. Since
        // those setters only assign, the stored result is the same.
        this.setOwner(json_data.get("owner").toString());
        this.lastInspectDate = json_data.get("lastInspectDate").toString();
        this.nextInspectDate = json_data.get("nextInspectDate").toString();
        this.setScrappedDate(json_data.get("scrappedDate").toString());
        this.setStatus(json_data.get("status").toString());
        // The nested objects are built only after all plain fields are set. The nested value's
        // toString output is exactly what JSONUtil.getMapFromJson receives, so that output must be
        // text the helper can turn into a map. A failure in any of these three steps, or a key
        // missing inside a nested map, aborts the whole construction.
        this.setLastdelive(new lastDeliveryInfo(JSONUtil.getMapFromJson(json_data.get("lastDeliveryInfo").toString())));
        this.setLastfill(new lastFillingInfo(JSONUtil.getMapFromJson(json_data.get("lastFillingInfo").toString())));
        this.setLastsupp(new lastSupplyInfo(JSONUtil.getMapFromJson(json_data.get("lastSupplyInfo").toString())));
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public lastDeliveryInfo getLastdelive() {
        return lastdelive;
    }

    public void setLastdelive(lastDeliveryInfo lastdelive) {
        this.lastdelive = lastdelive;
    }

    public lastFillingInfo getLastfill() {
        return lastfill;
    }

    public void setLastfill(lastFillingInfo lastfill) {
        this.lastfill = lastfill;
    }

    public lastSupplyInfo getLastsupp() {
        return lastsupp;
    }

    public void setLastsupp(lastSupplyInfo lastsupp) {
        this.lastsupp = lastsupp;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getCylinderId() {
        return cylinderId;
    }

    public void setCylinderId(String cylinderId) {
        this.cylinderId = cylinderId;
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

    public String getFactoryDate() {
        return factoryDate;
    }

    public void setFactoryDate(String factoryDate) {
        this.factoryDate = factoryDate;
    }

    public String getLastInspectDate() {
        return lastInspectDate;
    }

    public void setLastInspectDate(String lastInspectDate) {
        this.lastInspectDate = lastInspectDate;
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

    /**
     * An inner (non-static) class, so creating one needs an enclosing Cylinders instance. The
     * outer constructor supplies itself implicitly when it calls new lastDeliveryInfo(...).
     */
    public class lastDeliveryInfo {
        /**
         * receiptId : 123456
         * station : 东莞站
         * userName : 张三
         * sendTime : 1566374400
         * mountType : 灌装
         * uploadTime : 1566374400
         * customerName : 测试
         * customerAddr : 东莞虎门
         */

        private String receiptId;
        private String station;
        private String userName;
        private String sendTime;
        private String mountType;
        private String uploadTime;
        private String customerName;

        /**
         * Reads eight keys and needs every one to be non-null. customerAddr is assigned here even
         * though its field is declared further down; Java allows this because a constructor can
         * assign any field of the class regardless of declaration order.
         */
        public lastDeliveryInfo(Map<String, Object> json_data) {
            this.receiptId = json_data.get("receiptId").toString();
            this.station = json_data.get("station").toString();
            this.userName = json_data.get("userName").toString();
            this.sendTime = json_data.get("sendTime").toString();
            this.mountType = json_data.get("mountType").toString();
            this.uploadTime = json_data.get("uploadTime").toString();
            this.customerName = json_data.get("customerName").toString();
            this.customerAddr = json_data.get("customerAddr").toString();
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        private String customerAddr;

        public String getCustomerAddr() {
            return customerAddr;
        }

        public void setCustomerAddr(String customerAddr) {
            this.customerAddr = customerAddr;
        }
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

    /**
     * Inner class for the last supply entry. It needs station, outTime and uploadTime in its map,
     * with the same null rule as the outer constructor.
     */
    public class lastSupplyInfo {
        private String station;
        private String outTime;
        private String uploadTime;

        public lastSupplyInfo(Map<String, Object> json_data) {
            this.station = json_data.get("station").toString();
            this.outTime = json_data.get("outTime").toString();
            this.uploadTime = json_data.get("uploadTime").toString();
        }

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

    public class lastFillingInfo {
        private String station;
        private String uploadTime;
        private String fillTime;

        /**
         * Assigns fillTime before uploadTime, unlike the field declaration order; the order has no
         * effect because the assignments are independent.
         */
        public lastFillingInfo(Map<String, Object> json_data) {
            this.station = json_data.get("station").toString();
            this.fillTime = json_data.get("fillTime").toString();
            this.uploadTime = json_data.get("uploadTime").toString();
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getFillTime() {
            return fillTime;
        }

        public void setFillTime(String fillTime) {
            this.fillTime = fillTime;
        }
    }
}
