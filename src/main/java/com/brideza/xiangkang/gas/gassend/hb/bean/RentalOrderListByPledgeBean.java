/*
 * Carries the rental orders tied to one pledge as summary rows, plus a count and an amount at the
 * top level, all as plain fields with getters and setters. RentalingTotalCount and TotalAmount are
 * stored values, not computed from the rows. ListBean has the same fields as the row type of the
 * general order list but is a separate class, so the two row types cannot be assigned to each
 * other.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class RentalOrderListByPledgeBean {

    /**
     * RentalingTotalCount : 1
     * TotalAmount : 0.008
     */

    private int RentalingTotalCount;
    /**
     * Not a sum of the rows: the sample pairs a top-level 0.008 with a single row of 12.005, so
     * treat it as whatever value the sender put there.
     */
    private double TotalAmount;
    /**
     * Named List like the interface, so the bare name List in an expression inside this class
     * means this field; static calls on java.util.List must be qualified.
     */
    private List<ListBean> List;

    public int getRentalingTotalCount() {
        return RentalingTotalCount;
    }

    public void setRentalingTotalCount(int rentalingTotalCount) {
        RentalingTotalCount = rentalingTotalCount;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public List<ListBean> getList() {
        // Returns the stored list itself, or null if it was never set.
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean {
        /**
         * Id : 4b8d76ea-322c-4eb7-abd3-b1db6596b059
         * RentalOrderNum : NO115687903985
         * PledgeId : def46eff-dba8-4447-94b0-216e0e0c9f50
         * PledgeOrderNum : PLO20160402145229088
         * CustomerId : 1026365a-1cdd-4c02-97cf-23c2be48cd71
         * CustomerType : true
         * BeginDate : 2016-04-02
         * EndDate : 2016-04-02
         * TotalAmount : 12.005
         * HasReceived : false
         * ReturnGenerated : false
         */

        private String Id;
        private String RentalOrderNum;
        private String PledgeId;
        private String PledgeOrderNum;
        private String CustomerId;
        private String CustomerName;
        private String CustomerAddress;
        /**
         * Boolean, unlike the int CustomerType of the detail bean, so converting between them
         * needs an explicit rule.
         */
        private boolean CustomerType;
        private String BeginDate;
        private String EndDate;
        /**
         * Amounts with three decimals, such as 12.005, have no exact double form, so rounding them
         * for display or comparing them for equality can give unexpected results.
         */
        private double TotalAmount;
        private boolean HasReceived;
        /**
         * HasReceived and ReturnGenerated default to false when never set, the same as the sample
         * values.
         */
        private boolean ReturnGenerated;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getRentalOrderNum() {
            return RentalOrderNum;
        }

        public void setRentalOrderNum(String rentalOrderNum) {
            RentalOrderNum = rentalOrderNum;
        }

        public String getPledgeId() {
            return PledgeId;
        }

        public void setPledgeId(String pledgeId) {
            PledgeId = pledgeId;
        }

        public String getPledgeOrderNum() {
            return PledgeOrderNum;
        }

        public void setPledgeOrderNum(String pledgeOrderNum) {
            PledgeOrderNum = pledgeOrderNum;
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

        public boolean isCustomerType() {
            return CustomerType;
        }

        public void setCustomerType(boolean customerType) {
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

        public boolean isReturnGenerated() {
            return ReturnGenerated;
        }

        public void setReturnGenerated(boolean returnGenerated) {
            ReturnGenerated = returnGenerated;
        }
    }
}
