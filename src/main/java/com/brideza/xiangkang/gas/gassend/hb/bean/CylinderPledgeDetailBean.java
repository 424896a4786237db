/*
 * Describes one cylinder pledge bill: its bill number, money amounts, customer and operator,
 * pledge type, attachment URLs, receipt numbers, and a list of DetailModelBean rows, each giving a
 * cylinder spec, counts, a deposit price and barcodes. Every value is stored and returned as is,
 * and no total is computed here, so TotalPrice, AmountReceivable and the row prices are never
 * checked against each other. The lists stay null until their setters run, so readers must handle
 * null as well as empty.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class CylinderPledgeDetailBean {

    /**
     * id is the only field with a lower-case name; the rest start with a capital letter, which
     * matters to any mapping that uses field names verbatim.
     */
    private String id;
    private String BillNum;
    /**
     * The money fields are doubles and default to 0.0 when never set.
     */
    private double CovertingAmount;
    private double AmountReceivable;
    private double AccountFee;
    private double TotalPrice;
    private String CustomerNumber;
    private String OperatorName;
    private String CustomerName;
    /**
     * PledgeType is a String here, while CylinderPledgeListBean keeps PledgeType as an int, so
     * moving the value between the two needs a conversion.
     */
    private String PledgeType;
    /**
     * Each list setter keeps the caller's list reference rather than a copy, so later changes to
     * that list show through the getter.
     */
    private List<String> AttachmentUrls;
    private List<DetailModelBean> DetailModel;
    private List<String> ReceiptNums;

    public List<String> getReceiptNums() {
        return ReceiptNums;
    }

    public void setReceiptNums(List<String> receiptNums) {
        ReceiptNums = receiptNums;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCovertingAmount() {
        return CovertingAmount;
    }

    public void setCovertingAmount(double covertingAmount) {
        CovertingAmount = covertingAmount;
    }

    public double getAmountReceivable() {
        return AmountReceivable;
    }

    public void setAmountReceivable(double amountReceivable) {
        AmountReceivable = amountReceivable;
    }

    public double getAccountFee() {
        return AccountFee;
    }

    public void setAccountFee(double accountFee) {
        AccountFee = accountFee;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getPledgeType() {
        return PledgeType;
    }

    public void setPledgeType(String pledgeType) {
        PledgeType = pledgeType;
    }

    public String getBillNum() {
        return BillNum;
    }

    public void setBillNum(String billNum) {
        BillNum = billNum;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public List<String> getAttachmentUrls() {
        return AttachmentUrls;
    }

    public void setAttachmentUrls(List<String> attachmentUrls) {
        AttachmentUrls = attachmentUrls;
    }

    public List<DetailModelBean> getDetailModel() {
        return DetailModel;
    }

    public void setDetailModel(List<DetailModelBean> detailModel) {
        DetailModel = detailModel;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    /**
     * Being a static nested class, it can be created without an instance of the outer class; each
     * instance is one row of DetailModel.
     */
    public static class DetailModelBean {

        private String PledgeId;
        private String CylinderSpec;
        /**
         * CylinderCount and CurrentCount are separate ints, and no code here keeps them in step
         * with each other or with the size of CylinderBarcodes.
         */
        private int CylinderCount;
        private double DepositPrice;
        private List<String> CylinderBarcodes;
        private int CurrentCount;

        public int getCurrentCount() {
            return CurrentCount;
        }

        public void setCurrentCount(int currentCount) {
            CurrentCount = currentCount;
        }

        public String getPledgeId() {
            return PledgeId;
        }

        public void setPledgeId(String pledgeId) {
            PledgeId = pledgeId;
        }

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

        public double getDepositPrice() {
            return DepositPrice;
        }

        public void setDepositPrice(double depositPrice) {
            DepositPrice = depositPrice;
        }

        public List<String> getCylinderBarcodes() {
            return CylinderBarcodes;
        }

        public void setCylinderBarcodes(List<String> cylinderBarcodes) {
            CylinderBarcodes = cylinderBarcodes;
        }
    }
}
