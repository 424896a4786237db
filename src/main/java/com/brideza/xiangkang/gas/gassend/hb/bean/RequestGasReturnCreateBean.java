/*
 * Carries the data for a gas return: total refund money, owner, customer and operator references,
 * image links, and per-spec detail lines with refund money, returned weight, unit price and
 * barcodes. Only fields and accessors are present. The total is not summed from the lines, and no
 * line value is derived from another.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class RequestGasReturnCreateBean {
    /**
     * TotalReturnMoney : 线上交易总金额，元
     * AttachmentUrls : ["图片链接"]
     * BelongTo : 所属的业务员ID，如果是业务员退气，所属业务员为创建人
     * BelongType : 0：客户 1：业务员
     * CustomerId : 客户Id
     * OperatorId : 创建人Id
     * details : [{"CylinderCount":2,"CylinderSpec":"气瓶规格名称","ReturnMoney":"返还金额","ReturnWeight":"返还气量","CylinderBarcode":["气瓶足额的条码标签编号"]}]
     */

    private double TotalReturnMoney;
    /**
     * BelongTo and BelongType have independent setters; nothing checks that the type matches the
     * id given.
     */
    private String BelongTo;
    private int BelongType;
    private String CustomerId;
    private String OperatorId;
    /**
     * Null until set, so a request without images leaves it null rather than empty.
     */
    private List<String> AttachmentUrls;
    private List<DetailsBean> details;

    public double getTotalReturnMoney() {
        return TotalReturnMoney;
    }

    public void setTotalReturnMoney(double totalReturnMoney) {
        TotalReturnMoney = totalReturnMoney;
    }

    public List<String> getAttachmentUrls() {
        return AttachmentUrls;
    }

    public void setAttachmentUrls(List<String> attachmentUrls) {
        AttachmentUrls = attachmentUrls;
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

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One line per cylinder spec, holding the money, weight and price figures for that spec.
     */
    public static class DetailsBean {
        /**
         * Held as a String, unlike the int counts in the other beans, so arithmetic on it needs
         * parsing first, and a non-numeric value is not rejected here.
         */
        private String CylinderCount;
        private String CylinderSpec;
        private double ReturnMoney;
        private double ReturnWeight;
        /**
         * UnitPrice, ReturnWeight and ReturnMoney are set separately; nothing multiplies price by
         * weight, so a caller that wants ReturnMoney to match must compute it.
         */
        private double UnitPrice;
        /**
         * CylinderSpec : 气瓶规格名字
         * CylinderBarcode : 气瓶足额的
         * UnitPrice : 退气单价
         * ReturnWeight : 返还气量
         * ReturnMoney : 返还金额
         */

        private List<String> CylinderBarcode;

        public double getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            UnitPrice = unitPrice;
        }
        public String getCylinderCount() {
            return CylinderCount;
        }

        public void setCylinderCount(String cylinderCount) {
            CylinderCount = cylinderCount;
        }

        public String getCylinderSpec() {
            return CylinderSpec;
        }

        public void setCylinderSpec(String cylinderSpec) {
            CylinderSpec = cylinderSpec;
        }

        public double getReturnMoney() {
            return ReturnMoney;
        }

        public void setReturnMoney(double returnMoney) {
            ReturnMoney = returnMoney;
        }

        public double getReturnWeight() {
            return ReturnWeight;
        }

        public void setReturnWeight(double returnWeight) {
            ReturnWeight = returnWeight;
        }

        /**
         * Returns the stored barcode list itself, or null when it was never set.
         */
        public List<String> getCylinderBarcode() {
            return CylinderBarcode;
        }

        public void setCylinderBarcode(List<String> cylinderBarcode) {
            CylinderBarcode = cylinderBarcode;
        }
    }
}
