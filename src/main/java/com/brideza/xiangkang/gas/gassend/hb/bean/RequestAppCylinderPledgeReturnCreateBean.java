/*
 * Carries the data for returning pledged cylinders: the pledge, owner, customer and operator
 * references, a return bill number, a total price, and per-spec lines with cylinder barcodes. All
 * members are plain fields with accessors, so the total and the per-line counts are whatever the
 * caller sets.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class RequestAppCylinderPledgeReturnCreateBean {

    /**
     * BelongTo : 1b799b85-0093-4fc3-bd4d-ee050c63d6c7
     * BelongType : 1
     * ReturnBillNum : RBN-0001
     * CustomerId : 39e3661e-159a-40bf-98e1-4109f77e0e1f
     * OperatorId : f24fcac8-714f-4a65-a717-39a7e9a5bc39
     * TotalPrice : 125.0
     * details : [{"CylinderCount":2,"CylinderSpec":"唐钢15公斤","CylinderBarcodes":["1001000000000152","10010000000001353"]},{"CylinderCount":2,"CylinderSpec":"鞍钢5公斤","CylinderBarcodes":["10010000000001460","10010000000001560"]}]
     */

    private String PledgeId;
    /**
     * BelongTo and BelongType are set separately; nothing ties the type value to the kind of id
     * given.
     */
    private String BelongTo;
    private int BelongType;
    private String ReturnBillNum;
    private String CustomerId;
    private String OperatorId;
    /**
     * Not computed from details. The sample total of 125.0 stands beside four listed cylinders,
     * and the lines have no price field, so the total must be supplied as a whole.
     */
    private double TotalPrice;
    /**
     * CylinderCount : 2
     * CylinderSpec : 唐钢15公斤
     * CylinderBarcodes : ["1001000000000152","10010000000001353"]
     */

    private List<DetailsBean> details;

    /**
     * PledgeId is not in the sample block and stays null unless set.
     */
    public String getPledgeId() {
        return PledgeId;
    }

    public void setPledgeId(String pledgeId) {
        PledgeId = pledgeId;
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

    public String getReturnBillNum() {
        return ReturnBillNum;
    }

    public void setReturnBillNum(String returnBillNum) {
        ReturnBillNum = returnBillNum;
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

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * In the sample, each line's CylinderCount of 2 equals the two barcodes it lists, but the
     * class does not enforce that match.
     */
    public static class DetailsBean {
        private int CylinderCount;
        private String CylinderSpec;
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

        /**
         * The accessor name is singular over the plural field CylinderBarcodes; accessor-based
         * tools see cylinderBarcode, while field-based ones see CylinderBarcodes.
         */
        public List<String> getCylinderBarcode() {
            return CylinderBarcodes;
        }

        public void setCylinderBarcode(List<String> cylinderBarcode) {
            CylinderBarcodes = cylinderBarcode;
        }
    }
}
