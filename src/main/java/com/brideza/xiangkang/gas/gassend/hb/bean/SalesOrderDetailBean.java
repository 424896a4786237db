/*
 * Holds one sales order's detail: order status, time strings, station and staff fields, three
 * fees, and two nested lists, one of cylinders and one of priced lines. The nested classes
 * implement Serializable themselves, which Java serialization requires because the outer object
 * reaches them through its fields. No value is derived or checked here; totalFee is not computed
 * from the other fees or lines, so it keeps whatever value was set. Strings start null, ints 0,
 * booleans false and both lists null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 销售订单详情
 */
public class SalesOrderDetailBean implements Serializable {
    private String orderNo;
    /**
     * A bare int with no enum or range check; an unset status reads 0, which cannot be told apart
     * from a 0 that was set.
     */
    private int status;
    private String stationId;
    /**
     * Also a bare int code that defaults to 0.
     */
    private int stationType;
    private String customerGuid;
    private CustomerBean customer;
    private String remark;
    /**
     * The time fields are kept as strings exactly as set; nothing parses them or handles time
     * zones, so ordering them depends on their text format.
     */
    private String acceptTime;
    private String dispatchingTime;
    private String dispatchBy;
    private String operatorName;
    private String finishTime;
    private String cancelBy;
    private String cancelTime;
    private String inspectionOrderNo;
    /**
     * The accessor pair isIsCompleteInspectionOrderNo and setIsCompleteInspectionOrderNo gives
     * JavaBeans introspection the property name isCompleteInspectionOrderNo, matching this field;
     * renaming either side changes the name such tools see.
     */
    private boolean isCompleteInspectionOrderNo;
    /**
     * Fees are doubles, so decimal amounts are binary approximations: 0.1 + 0.2 gives
     * 0.30000000000000004, so round before display or equality checks.
     */
    private double floorFee;
    private double deliveryFee;
    /**
     * Stored as given; no sum is calculated here.
     */
    private double totalFee;
    /**
     * Both lists start null, not empty, so loops over them must handle null; the getters return
     * the stored list itself, so edits made through it change this bean.
     */
    private List<CylindersBean> cylinders;
    private List<DetailBean> detail;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        this.customerGuid = customerGuid;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getDispatchingTime() {
        return dispatchingTime;
    }

    public void setDispatchingTime(String dispatchingTime) {
        this.dispatchingTime = dispatchingTime;
    }

    public String getDispatchBy() {
        return dispatchBy;
    }

    public void setDispatchBy(String dispatchBy) {
        this.dispatchBy = dispatchBy;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getCancelBy() {
        return cancelBy;
    }

    public void setCancelBy(String cancelBy) {
        this.cancelBy = cancelBy;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getInspectionOrderNo() {
        return inspectionOrderNo;
    }

    public void setInspectionOrderNo(String inspectionOrderNo) {
        this.inspectionOrderNo = inspectionOrderNo;
    }

    public boolean isIsCompleteInspectionOrderNo() {
        return isCompleteInspectionOrderNo;
    }

    public void setIsCompleteInspectionOrderNo(boolean isCompleteInspectionOrderNo) {
        this.isCompleteInspectionOrderNo = isCompleteInspectionOrderNo;
    }

    public double getFloorFee() {
        return floorFee;
    }

    public void setFloorFee(double floorFee) {
        this.floorFee = floorFee;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public List<CylindersBean> getCylinders() {
        return cylinders;
    }

    public void setCylinders(List<CylindersBean> cylinders) {
        this.cylinders = cylinders;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * type：0 非居民，1 居民
     */
    public static class CustomerBean implements Serializable {
        private String name;
        private String contact;
        /**
         * An int defaulting to 0, so a customer whose type was never set reads as the code 0.
         */
        private int type;
        private String number;
        private String identityNum;
        private String deliveryAddress;
        private String lastInspectionTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getIdentityNum() {
            return identityNum;
        }

        public void setIdentityNum(String identityNum) {
            this.identityNum = identityNum;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getLastInspectionTime() {
            return lastInspectionTime;
        }

        public void setLastInspectionTime(String lastInspectionTime) {
            this.lastInspectionTime = lastInspectionTime;
        }
    }

    /**
     * One cylinder entry: a barcode plus two flags, both false until set.
     */
    public static class CylindersBean implements Serializable {
        private String barcode;
        /**
         * The accessors isIsEmpty and setIsEmpty expose the bean property name isEmpty, the same
         * as this field.
         */
        private boolean isEmpty;
        private boolean toCustomer;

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
    }

    /**
     * One priced line of spec text, count and unit price; no line amount is computed here, so a
     * figure such as count 2 at 65.5 giving 131.0 is left to callers.
     */
    public static class DetailBean implements Serializable {
        private String spec;
        /**
         * A plain int, so no fractions, and negative values are not rejected.
         */
        private int count;
        private double unitPrice;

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

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
    }
}
