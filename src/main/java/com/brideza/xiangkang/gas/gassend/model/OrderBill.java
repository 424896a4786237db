/*
 * Carries one order or repair bill as a flat bean that serves both as a row of the local OrderBill
 * table and as the target of the server's JSON. Every field except orderList maps to the column
 * its annotation names, so saving a bill stores only the header. The two text getters turn the
 * numeric status and payment codes into the labels shown on screen. The remaining methods only
 * read or write one field each.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.io.Serializable;
import java.util.List;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订单 (orderType 0) or 维修单 (orderType 1). Rows of the local OrderBill table (created in DbHelper); the server's JSON is read with fastjson.
 * status: 1 待接单, 2 配送中, 3 and 5 已完成, 4 已撤销. payMethod: 0 货到付款, 1 微信已支付, 2 积分兑换, 3 月结.
 */
@Table(name = "OrderBill")
public class OrderBill implements Serializable {

    /**
     * autoGen is true, so this id is the local row key that the database assigns on insert; it is
     * separate from the bill's number and orderNumber strings.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "number")
    private String number;
    @Column(name = "orderTime")
    private String orderTime;
    @Column(name = "customerNumber")
    private String customerNumber;
    @Column(name = "customerName")
    private String customerName;
    @Column(name = "customerAddress")
    private String customerAddress;
    @Column(name = "customerPhone")
    private String customerPhone;
    @Column(name = "operator")
    private String operator;
    /**
     * money is a boxed Double and may be null, while payedMoney, deliveryCost and floorNumberCost
     * are primitive doubles that read 0.0 when never set.
     */
    @Column(name = "money")
    private Double money;
    /**
     * payMethod holds the code that getPayMethodTxt turns into a label; a bill that never had it
     * set reads 0, which shows as 货到付款.
     */
    @Column(name = "payMethod")
    private int payMethod;
    @Column(name = "send")
    private String send;
    @Column(name = "receive")
    private String receive;
    @Column(name = "payedMoney")
    private double payedMoney;
    /**
     * status holds the code that getStatusTxt turns into a label; an unset status reads 0 and
     * shows as an empty label.
     */
    @Column(name = "status")
    private int status;
    @Column(name = "remark")
    private String remark;
    @Column(name = "internalState")
    private int internalState;
    @Column(name = "internalTime")
    private String internalTime;
    @Column(name = "orderType")
    private int orderType;
    @Column(name = "orderNumber")
    private String orderNumber;
    /**
     * The column names MonthEnd and Sign differ in case from the fields. The annotation, not the
     * field name, decides the stored column, so renaming a field leaves the table as it is.
     */
    @Column(name = "MonthEnd")
    private String monthend;
    @Column(name = "Sign")
    private String sign;
    /**
     * Dates and times in this class are plain Strings that it never parses or compares, so their
     * format is whatever the server or the caller put in.
     */
    @Column(name = "signdate")
    private String signdate;
    @Column(name = "informdate")
    private String informdate;
    @Column(name = "registerType")
    private String registerType;
    @Column(name = "inspection")
    private String inspection;
    @Column(name = "customerId")
    private String customerId;
    @Column(name = "customerType")
    private String customerType;
    @Column(name = "batchNo")
    private String batchNo;
    @Column(name = "deliveryImgUrl")
    private String deliveryImgUrl;
    @Column(name = "signatureImgUrl")
    private String signatureImgUrl;
    @Column(name = "orderReceiveStartDate")
    private String orderReceiveStartDate;
    @Column(name = "orderReceiveEndDate")
    private String orderReceiveEndDate;
    /**
     * payedMoneyModify is an int column with no logic here; it reads 0 until set.
     */
    @Column(name = "payedMoneyModify")
    private int payedMoneyModify;
    @Column(name = "cylinderWeight")
    private String cylinderWeight;
    @Column(name = "salesMan")
    private String salesMan;
    @Column(name = "deliveryCost")
    private double deliveryCost;
    @Column(name = "floorNumberCost")
    private double floorNumberCost;
    @Column(name = "subCategory")
    private int subCategory;
    private List<OrderBillDetail> orderList;

    /**
     * Maps the status code to its label. For example, status 5 falls through to the same branch as
     * 3 and gives 已完成, and any code outside 1 to 5 gives an empty string rather than an error.
     */
    public String getStatusTxt() {
        switch (status) {
            case 1:
                return "待接单";
            case 2:
                return "配送中";
            case 3:
            // The empty case 3 falls through on purpose, so both 3 and 5 return the same text.
            case 5:
                return "已完成";
            case 4:
                return "已撤销";
            // Unknown or unset codes, such as 0, get an empty label, so callers can show the
            // result without a null check.
            default:
                return "";
        }
    }

    /**
     * Maps the payment code to its label. For example, payMethod 3 gives 月结, and a code outside 0
     * to 3 gives an empty string.
     */
    public String getPayMethodTxt() {
        switch (payMethod) {
            case 0:
                return "货到付款";
            case 1:
                return "微信已支付";
            case 2:
                return "积分兑换";
            case 3:
                return "月结";
            default:
                return "";
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it into a double must handle null.
     */
    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    /**
     * A primitive, so an unpaid bill and a bill whose amount was never set both read 0.0.
     */
    public double getPayedMoney() {
        return payedMoney;
    }

    public void setPayedMoney(double payedMoney) {
        this.payedMoney = payedMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getInternalState() {
        return internalState;
    }

    public void setInternalState(int internalState) {
        this.internalState = internalState;
    }

    public String getInternalTime() {
        return internalTime;
    }

    public void setInternalTime(String internalTime) {
        this.internalTime = internalTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getMonthend() {
        return monthend;
    }

    public void setMonthend(String monthend) {
        this.monthend = monthend;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSigndate() {
        return signdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }

    public String getInformdate() {
        return informdate;
    }

    public void setInformdate(String informdate) {
        this.informdate = informdate;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getInspection() {
        return inspection;
    }

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getDeliveryImgUrl() {
        return deliveryImgUrl;
    }

    public void setDeliveryImgUrl(String deliveryImgUrl) {
        this.deliveryImgUrl = deliveryImgUrl;
    }

    public String getSignatureImgUrl() {
        return signatureImgUrl;
    }

    public void setSignatureImgUrl(String signatureImgUrl) {
        this.signatureImgUrl = signatureImgUrl;
    }

    public String getOrderReceiveStartDate() {
        return orderReceiveStartDate;
    }

    public void setOrderReceiveStartDate(String orderReceiveStartDate) {
        this.orderReceiveStartDate = orderReceiveStartDate;
    }

    public String getOrderReceiveEndDate() {
        return orderReceiveEndDate;
    }

    public void setOrderReceiveEndDate(String orderReceiveEndDate) {
        this.orderReceiveEndDate = orderReceiveEndDate;
    }

    public int getPayedMoneyModify() {
        return payedMoneyModify;
    }

    public void setPayedMoneyModify(int payedMoneyModify) {
        this.payedMoneyModify = payedMoneyModify;
    }

    public String getCylinderWeight() {
        return cylinderWeight;
    }

    public void setCylinderWeight(String cylinderWeight) {
        this.cylinderWeight = cylinderWeight;
    }

    public String getSalesMan() {
        return salesMan;
    }

    public void setSalesMan(String salesMan) {
        this.salesMan = salesMan;
    }

    public double getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public double getFloorNumberCost() {
        return floorNumberCost;
    }

    public void setFloorNumberCost(double floorNumberCost) {
        this.floorNumberCost = floorNumberCost;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * Returns the held list itself with no copy, so a caller that changes it changes this bill; it
     * is null until setOrderList is called.
     */
    public List<OrderBillDetail> getOrderList() {
        return orderList;
    }

    /**
     * Stores the given reference as it is; null is accepted.
     */
    public void setOrderList(List<OrderBillDetail> orderList) {
        this.orderList = orderList;
    }
}
