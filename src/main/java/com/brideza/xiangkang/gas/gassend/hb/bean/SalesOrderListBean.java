/*
 * Holds the summary fields of one sales order row: ids, status and type codes, customer name and
 * contact, dispatch times and staff, and two flags. All values are set and read unchanged; no
 * field is derived from another and none is checked, so codes default to 0, flags to false and
 * strings to null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 销售订单列表项
 */
public class SalesOrderListBean implements Serializable {
    private String id;
    private String orderNo;
    private int orderType;
    private int status;
    private String customerGuid;
    private String customerName;
    /**
     * customerType and subCategory are bare ints; 0 is both the default and a value that can be
     * set, so an unset code cannot be detected here.
     */
    private int customerType;
    private int subCategory;
    private String contact;
    private String deliveryAddress;
    private String acceptTime;
    private String dispatchingTime;
    private String dispatchBy;
    private String operatorName;
    /**
     * Defaults to false when never set.
     */
    private boolean requireInspection;
    /**
     * Unlike the other fields, its accessors use the boolean form with the is dropped, so
     * JavaBeans introspection names this property completeInspectionOrderNo while the field keeps
     * the is prefix; code matching by field name and code matching by accessor name see different
     * names.
     */
    private boolean isCompleteInspectionOrderNo;

    public boolean isCompleteInspectionOrderNo() {
        return isCompleteInspectionOrderNo;
    }

    /**
     * Assigns without this because the parameter name differs from the field name.
     */
    public void setCompleteInspectionOrderNo(boolean completeInspectionOrderNo) {
        isCompleteInspectionOrderNo = completeInspectionOrderNo;
    }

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

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        this.customerGuid = customerGuid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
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

    public boolean isRequireInspection() {
        return requireInspection;
    }

    public void setRequireInspection(boolean requireInspection) {
        this.requireInspection = requireInspection;
    }
}
