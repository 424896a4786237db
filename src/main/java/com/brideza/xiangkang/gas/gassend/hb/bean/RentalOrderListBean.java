/*
 * Carries a set of rental-order summary rows together with a TotalCount, using only fields with
 * getters and setters. TotalCount is its own field and is not taken from the list, so the two can
 * disagree if only one is set. Each ListBean row repeats the order, pledge, customer, date, total
 * and status fields of a rental order, without the receipt details or spec lines kept by the
 * detail bean.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class RentalOrderListBean {

    /**
     * TotalCount : 3
     */

    private int TotalCount;
    /**
     * Named List like the interface; inside this class, List.of(...) or other static calls written
     * with the bare name would resolve to this field, so qualify them as java.util.List.
     */
    private List<ListBean> List;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Null until setList is called; the returned list is the stored object, not a copy.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean {
        /**
         * Id : 9132dd60-9547-4243-91c6-63450866f2eb
         * RentalOrderNum : NO115687285180
         * PledgeId : 8b9f31d1-aa7e-43f4-9d14-6fca04e175dc
         * PledgeOrderNum : PLO20160407111746490
         * CustomerId : 79f85d31-51dd-4724-858b-4d9539ec537a
         * CustomerType : true
         * BeginDate : 2016-04-07
         * EndDate : 2017-01-02
         * TotalAmount : 1581.0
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
         * A boolean here, where the detail bean uses an int for CustomerType. The sample shows
         * true, so a value read from one bean cannot be assigned to the other without a conversion
         * rule.
         */
        private boolean CustomerType;
        private String BeginDate;
        private String EndDate;
        /**
         * Kept as a double. The sample row has the same Id as the detail sample and shows
         * TotalAmount 1581.0, matching that detail total of 1581.
         */
        private double TotalAmount;
        private boolean HasReceived;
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
