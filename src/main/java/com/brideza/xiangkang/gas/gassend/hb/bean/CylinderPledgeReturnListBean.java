/*
 * Holds one entry in a list of pledge return bills. It has the bill id and number, customer id,
 * name and address, a total price, an operation time, a PledgeType int, and rows of cylinder
 * counts by size. Unlike the detail bean, each PledgeReturnDetailBean row carries only
 * CylinderSpec and CylinderCount, with no barcodes and no header id. Nothing is computed: every
 * getter returns the value last set, or null, 0 or 0.0 if none was set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class CylinderPledgeReturnListBean {

    /**
     * Id : E65B3BC2EC9E4ABCA4D935D27A6FB737
     * ReturnBillNum : 2019072400003
     * CustomerId : 74D1FCDE8DAA4D58AA006AE8AC839043
     * TotalPrice : 5.0
     * OperationTime : 2019-07-24 10:24:13
     * PledgeType : 0
     * PledgeReturnDetail : [{"CylinderSpec":"15L","CylinderCount":5}]
     */

    private String Id;
    private String ReturnBillNum;
    private String CustomerId;
    /**
     * In the sample, a total of 5.0 sits next to a single 15L row with count 5. The bean does not
     * derive one value from the other, and any such relation comes from the data source.
     */
    private double TotalPrice;
    private String OperationTime;
    /**
     * CustomerName and CustomerAddress are not in the sample record, so they stay null unless a
     * setter or the data source provides them.
     */
    private String CustomerName;
    private String CustomerAddress;
    /**
     * A plain int that is 0 in the sample. The class gives its values no meaning and does not
     * restrict them.
     */
    private int PledgeType;
    private List<PledgeReturnDetailBean> PledgeReturnDetail;

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public int getPledgeType() {
        return PledgeType;
    }

    public void setPledgeType(int pledgeType) {
        PledgeType = pledgeType;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getReturnBillNum() {
        return ReturnBillNum;
    }

    public void setReturnBillNum(String returnBillNum) {
        ReturnBillNum = returnBillNum;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public List<PledgeReturnDetailBean> getPledgeReturnDetail() {
        return PledgeReturnDetail;
    }

    public void setPledgeReturnDetail(List<PledgeReturnDetailBean> pledgeReturnDetail) {
        PledgeReturnDetail = pledgeReturnDetail;
    }

    /**
     * Static nested row type. The sample row is a 15L spec with a count of 5.
     */
    public static class PledgeReturnDetailBean {
        /**
         * CylinderSpec : 15L
         * CylinderCount : 5
         */

        private String CylinderSpec;
        private int CylinderCount;

        public String getCylinderSpec() {
            return CylinderSpec;
        }

        public void setCylinderSpec(String cylinderSpec) {
            CylinderSpec = cylinderSpec;
        }

        public int getCylinderCount() {
            return CylinderCount;
        }

        public void setCylinderCount(int cylinderCount) {
            CylinderCount = cylinderCount;
        }
    }
}
