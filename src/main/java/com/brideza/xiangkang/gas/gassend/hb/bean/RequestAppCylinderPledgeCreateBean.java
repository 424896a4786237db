/*
 * Carries the data for creating a cylinder pledge: who it belongs to, the customer and operator,
 * bill and receipt numbers, money fields, image links, and a list of per-spec detail lines with
 * their barcodes. It holds data only; no total is derived from the details and no field is
 * checked. Two accessor pairs read and write the one AttachmentUrls field. The per-spec count,
 * spec and deposit live in DetailsBean rather than on this class.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class RequestAppCylinderPledgeCreateBean {
    /**
     * BelongTo : dcd647f7-7281-e611-82f3-0022191e1981     业务员Id 为当前用户
     * BelongType : 1                     0：客户 1：业务员
     * BillNum : 收款单号
     * CustomerId : dcd647f7-7281-e611-82f3-0022191e1981    客户Id
     * OperatorId : dcd647f7-7281-e611-82f3-0022191e1981    创建者
     * PledgeType：气瓶押金时0，气瓶时1
     * TotalPrice : 1000.23              总金额（总押金）
     * AttachmentUrls : url               图片链接
     * CylinderCount : 1                 气瓶数量
     * DepositPrice : 100         气瓶押金
     * CylinderSpec : 20公斤              气瓶规格名称
     */


    /**
     * OperationTime : 2017-06-04 06:12:42
     * AccountFee : 0
     * AmountReceivable : 400
     * CovertingAmount : 0
     * ReceiptNums : 1
     * PledgeType : 1
     */

    private String OperationTime;
    /**
     * AccountFee, AmountReceivable and CovertingAmount are independent doubles. The sample sets
     * AmountReceivable to 400 with both others at 0, and nothing here relates them to TotalPrice.
     */
    private double AccountFee;
    private double AmountReceivable;
    private double CovertingAmount;
    /**
     * A list of strings, so several receipt numbers can go in one request even though the sample
     * shows a single value.
     */
    private List<String>ReceiptNums;
    private String BelongTo;
    private int BelongType;
    private String BillNum;
    private String CustomerId;
    private String OperatorId;
    private int PledgeType;
    /**
     * Set by the caller; it is not summed from the DepositPrice values in details.
     */
    private double TotalPrice;

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    public double getAccountFee() {
        return AccountFee;
    }

    public void setAccountFee(double accountFee) {
        AccountFee = accountFee;
    }

    public double getAmountReceivable() {
        return AmountReceivable;
    }

    public void setAmountReceivable(double amountReceivable) {
        AmountReceivable = amountReceivable;
    }

    public double getCovertingAmount() {
        return CovertingAmount;
    }

    public void setCovertingAmount(double covertingAmount) {
        CovertingAmount = covertingAmount;
    }

    public List<String> getReceiptNums() {
        return ReceiptNums;
    }

    public void setReceiptNums(List<String> receiptNums) {
        ReceiptNums = receiptNums;
    }

    public String getBelongTo() {
        return BelongTo;
    }

    public void setBelongTo(String belongTo) {
        BelongTo = belongTo;
    }

    public int getBelongType() {
        return BelongType;
    }

    public void setBelongType(int belongType) {
        BelongType = belongType;
    }

    public String getBillNum() {
        return BillNum;
    }

    public void setBillNum(String billNum) {
        BillNum = billNum;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    public int getPledgeType() {
        return PledgeType;
    }

    public void setPledgeType(int pledgeType) {
        PledgeType = pledgeType;
    }

    /**
     * Reads the same field as getAttachmentUrl below, so a value set through either setter is seen
     * through both getters.
     */
    public List<String> getAttachmentUrls() {
        return AttachmentUrls;
    }

    public void setAttachmentUrls(List<String> attachmentUrls) {
        AttachmentUrls = attachmentUrls;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    /**
     * Declared after its accessors, which Java allows; it is null until one of the two setters is
     * called.
     */
    private List<String> AttachmentUrls;


    public List<String> getAttachmentUrl() {
        return AttachmentUrls;
    }

    public void setAttachmentUrl(List<String> attachmentUrl) {
        this.AttachmentUrls = attachmentUrl;
    }

    /**
     * CylinderCount : 1
     * DepositPrice : 100.22
     * CylinderSpec : 气瓶规格名称
     */

    private List<DetailsBean> details;

    /**
     * Null until setDetails is called; the returned list is the stored object itself.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One detail line per cylinder spec; CylinderCount is not checked against the number of
     * barcodes in the list.
     */
    public static class DetailsBean {
        private int CylinderCount;
        private String CylinderSpec;
        private double DepositPrice;

        /**
         * CylinderBarcodes : 10002000
         */

        private List<String> CylinderBarcodes;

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

        public double getDepositPrice() {
            return DepositPrice;
        }

        public void setDepositPrice(double depositPrice) {
            DepositPrice = depositPrice;
        }

        /**
         * The accessor name is singular while the field is CylinderBarcodes. Tools that go by
         * accessors see a property named cylinderBarcode, and tools that go by fields see
         * CylinderBarcodes.
         */
        public List<String> getCylinderBarcode() {
            return CylinderBarcodes;
        }

        public void setCylinderBarcode(List<String> cylinderBarcode) {
            this.CylinderBarcodes = cylinderBarcode;
        }
    }
}
