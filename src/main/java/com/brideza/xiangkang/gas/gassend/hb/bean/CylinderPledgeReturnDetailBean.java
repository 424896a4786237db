/*
 * Holds one cylinder pledge return bill: header values plus a list of rows, one per cylinder size,
 * shaped like the sample record in the class comment. Each DetailModelBean row gives the header Id
 * back in HeaderId, along with a CylinderCount and a CylinderBarcodes list. In the sample, the 15L
 * and 5L rows each list three barcodes for a count of 3, and the 50L row has a count of 0 and an
 * empty list. The class only stores and returns what it is given. Nothing here checks that a count
 * matches its barcode list or that HeaderId equals Id.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Field names keep the capital letters of the keys in the sample record, such as Id and
 * ReturnBillNum, so they line up with that key spelling.
 */
public class CylinderPledgeReturnDetailBean {

    /**
     * Id : 1B54E04CCF424DEBB8D013C1FE3F1C40
     * ReturnBillNum : 2019072400034
     * TotalPrice : 0.0
     * OperatorName : 测试
     * OperationTime : 2019-07-24 12:42:43
     * DetailModel : [{"CylinderSpec":"15L","HeaderId":"1B54E04CCF424DEBB8D013C1FE3F1C40","CylinderCount":3,"CylinderBarcodes":["10","12","13"]},{"CylinderSpec":"5L","HeaderId":"1B54E04CCF424DEBB8D013C1FE3F1C40","CylinderCount":3,"CylinderBarcodes":["11","14","15"]},{"CylinderSpec":"50L","HeaderId":"1B54E04CCF424DEBB8D013C1FE3F1C40","CylinderCount":0,"CylinderBarcodes":[]}]
     */



    private String Id;
    /**
     * CustomerName and CustomerNumber do not appear in the sample record, so they stay null unless
     * a setter or the data source fills them.
     */
    private String CustomerName;
    private String ReturnBillNum;
    /**
     * A double total; the sample bill has 0.0 even though it lists six barcodes.
     */
    private double TotalPrice;
    private String CustomerNumber;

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

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    private String OperatorName;
    private String OperationTime;
    /**
     * getDetailModel returns this same list reference, so a caller that changes the list changes
     * the bean's rows too.
     */
    private List<DetailModelBean> DetailModel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getReturnBillNum() {
        return ReturnBillNum;
    }

    public void setReturnBillNum(String returnBillNum) {
        ReturnBillNum = returnBillNum;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }



    public List<DetailModelBean> getDetailModel() {
        return DetailModel;
    }

    public void setDetailModel(List<DetailModelBean> detailModel) {
        DetailModel = detailModel;
    }

    /**
     * Declared static, so rows can be created and held without a bill instance.
     */
    public static class DetailModelBean {
        /**
         * CylinderSpec : 15L
         * HeaderId : 1B54E04CCF424DEBB8D013C1FE3F1C40
         * CylinderCount : 3
         * CylinderBarcodes : ["10","12","13"]
         */

        private String CylinderSpec;
        private String HeaderId;
        private int CylinderCount;
        /**
         * May be empty, as in the 50L sample row. CylinderCount is a separate int, and nothing
         * here ties it to this list's size.
         */
        private List<String> CylinderBarcodes;

        public String getHeaderId() {
            return HeaderId;
        }

        public void setHeaderId(String headerId) {
            HeaderId = headerId;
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

        public List<String> getCylinderBarcodes() {
            return CylinderBarcodes;
        }

        public void setCylinderBarcodes(List<String> cylinderBarcodes) {
            CylinderBarcodes = cylinderBarcodes;
        }
    }
}
