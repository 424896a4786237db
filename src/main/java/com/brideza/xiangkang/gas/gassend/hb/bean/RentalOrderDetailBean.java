/*
 * Carries one rental order: order, pledge and customer references, the rental period, money
 * totals, receipt status and a list of per-cylinder-spec lines. Every member is a private field
 * with a plain getter and setter, so nothing is computed, validated or kept in step here. Field
 * names are spelled exactly as the keys in the sample block, capital first letter included. The
 * nested ListBean holds one line per spec.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * In the sample, TotalAmount matches the sum of the line Amounts: 57 + 107 + 1417 + 0 + 0 = 1581.
 * The class does not add them up, so a caller that changes the lines must also set the total
 * itself.
 */
public class RentalOrderDetailBean {

    /**
     * Id : 9132dd60-9547-4243-91c6-63450866f2eb
     * RentalOrderNum : NO115687285180
     * PledgeId : 8b9f31d1-aa7e-43f4-9d14-6fca04e175dc
     * PledgeOrderNum : PLO20160407111746490
     * CustomerId : 79f85d31-51dd-4724-858b-4d9539ec537a
     * CustomerType : 1
     * BeginDate : 2016-04-07
     * EndDate : 2017-01-02
     * TotalAmount : 1581
     * HasReceived : false
     * ReceiveAmount : 0.0
     * ReceiveTime :
     * ReturnGenerated : false
     * List : [{"CylinderCount":1,"CylinderSpec":"液气15","Amount":57,"UnitPrice":1},{"CylinderCount":1,"CylinderSpec":"液气20","Amount":107,"UnitPrice":1},{"CylinderCount":18,"CylinderSpec":"气瓶20","Amount":1417,"UnitPrice":9},{"CylinderCount":2,"CylinderSpec":"托盘","Amount":0,"UnitPrice":0},{"CylinderCount":9,"CylinderSpec":"气瓶15","Amount":0,"UnitPrice":0}]
     */
    private int RentalingTotalCount;

    private String Id;
    private String RentalOrderNum;
    private String PledgeId;
    private String PledgeOrderNum;
    private String CustomerId;
    private String CustomerName;
    private String CustomerAddress;
    /**
     * CustomerType is an int here, while the list beans in this package hold a field of the same
     * name as a boolean, so copying it between them needs an explicit mapping.
     */
    private int CustomerType;
    private String BeginDate;
    private String EndDate;
    private double TotalAmount;
    /**
     * HasReceived, ReceiveAmount and ReceiveTime are separate fields with independent setters;
     * marking an order received does not fill in the amount or the time.
     */
    private boolean HasReceived;
    private double ReceiveAmount;
    private String ReceiveTime;
    private String PledgeTime;
    private boolean ReturnGenerated;
    /**
     * Because this field is named List, an expression such as List.of(...) inside the class
     * resolves to the field rather than to java.util.List; type uses such as List<ListBean> still
     * mean the interface.
     */
    private List<ListBean> List;

    public int getRentalingTotalCount() {
        return RentalingTotalCount;
    }

    public void setRentalingTotalCount(int rentalingTotalCount) {
        RentalingTotalCount = rentalingTotalCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPledgeId() {
        return PledgeId;
    }

    public void setPledgeId(String pledgeId) {
        PledgeId = pledgeId;
    }

    public String getPledgeTime() {
        return PledgeTime;
    }

    public void setPledgeTime(String pledgeTime) {
        PledgeTime = pledgeTime;
    }

    public String getPledgeOrderNum() {
        return PledgeOrderNum;
    }

    public void setPledgeOrderNum(String pledgeOrderNum) {
        PledgeOrderNum = pledgeOrderNum;
    }

    public String getRentalOrderNum() {
        return RentalOrderNum;
    }

    public void setRentalOrderNum(String rentalOrderNum) {
        RentalOrderNum = rentalOrderNum;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public int getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(int customerType) {
        CustomerType = customerType;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public boolean isHasReceived() {
        return HasReceived;
    }

    public void setHasReceived(boolean hasReceived) {
        HasReceived = hasReceived;
    }

    public double getReceiveAmount() {
        return ReceiveAmount;
    }

    public void setReceiveAmount(double receiveAmount) {
        ReceiveAmount = receiveAmount;
    }

    public String getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        ReceiveTime = receiveTime;
    }

    public boolean isReturnGenerated() {
        return ReturnGenerated;
    }

    public void setReturnGenerated(boolean returnGenerated) {
        ReturnGenerated = returnGenerated;
    }

    /**
     * Returns the stored list object itself, or null if setList was never called, so callers
     * should check before iterating.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    /**
     * One spec line. Amount is not CylinderCount times UnitPrice in the sample: 18 × 9 is 162,
     * while the amount is 1417. A line may also carry a count with zero money, such as a count of
     * 2 at Amount 0.
     */
    public static class ListBean {
        /**
         * CylinderCount : 1
         * CylinderSpec : 液气15
         * Amount : 57
         * UnitPrice : 1
         */

        private int CylinderCount;
        private String CylinderSpec;
        private double Amount;
        private double UnitPrice;

        public int getCylinderCount() {
            return CylinderCount;
        }

        public void setCylinderCount(int cylinderCount) {
            CylinderCount = cylinderCount;
        }

        public String getCylinderSpec() {
            return CylinderSpec;
        }

        public void setCylinderSpec(String cylinderSpec) {
            CylinderSpec = cylinderSpec;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public double getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            UnitPrice = unitPrice;
        }
    }
}
