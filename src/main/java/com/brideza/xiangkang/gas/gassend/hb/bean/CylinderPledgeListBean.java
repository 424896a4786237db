/*
 * Holds a summary of one cylinder pledge bill: ids, bill number, customer details, operation time
 * as a String, an int pledge type and return status, a customer pledge count, and PledgeDetailBean
 * rows, one per cylinder spec. The outer class and its nested row class both implement
 * Serializable, so a whole instance, rows included, can be written with Java serialization.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping fields changes it, and forms written before the change then fail to deserialize.
 */
public class CylinderPledgeListBean implements Serializable {

    private String Id;
    private String BillNum;
    private String CustomerId;
    private String CustomerAddress;
    private String CustomerName;
    private String OperationTime;
    /**
     * PledgeType and PledgeReturnStatus are int codes with no meaning defined in this class, and
     * both default to 0.
     */
    private int PledgeType;
    private int PledgeReturnStatus;
    private int CustomerPledgeCount;
    /**
     * Java serialization writes this list and every element in it, so the list's runtime class
     * must also be Serializable (ArrayList is); a null list is written as null.
     */
    private List<PledgeDetailBean> PledgeDetail;

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBillNum() {
        return BillNum;
    }

    public void setBillNum(String billNum) {
        BillNum = billNum;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    public int getPledgeType() {
        return PledgeType;
    }

    public void setPledgeType(int pledgeType) {
        PledgeType = pledgeType;
    }

    public int getPledgeReturnStatus() {
        return PledgeReturnStatus;
    }

    public void setPledgeReturnStatus(int pledgeReturnStatus) {
        PledgeReturnStatus = pledgeReturnStatus;
    }

    public int getCustomerPledgeCount() {
        return CustomerPledgeCount;
    }

    public void setCustomerPledgeCount(int customerPledgeCount) {
        CustomerPledgeCount = customerPledgeCount;
    }

    public List<PledgeDetailBean> getPledgeDetail() {
        return PledgeDetail;
    }

    public void setPledgeDetail(List<PledgeDetailBean> pledgeDetail) {
        PledgeDetail = pledgeDetail;
    }

    /**
     * Must stay Serializable, because otherwise serializing an outer object whose PledgeDetail
     * holds any row throws NotSerializableException, while an empty or null list would still pass.
     */
    public static class PledgeDetailBean implements Serializable{

        private String CylinderSpec;
        private int CylinderCount;
        /**
         * CurrentCount and CylinderCount are independent ints, and nothing here requires one to
         * stay within the other.
         */
        private int CurrentCount;
        private double DepositPrice;

        public int getCurrentCount() {
            return CurrentCount;
        }

        public void setCurrentCount(int currentCount) {
            CurrentCount = currentCount;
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
    }
}
