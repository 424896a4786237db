/*
 * Holds one page of delivery records for an operator, together with the total count of records.
 * Each row in the nested list holds the time, barcode, spec, customer name, usage point and
 * telephone as text. It has accessors only and no paging logic.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * One page of an operator's delivery records and the total count.
 */
public class DeliveryDetailByOperatorBean {

    /**
     * The total across all pages, not the size of this page's list. For example, a total of 45
     * with 20 rows per page gives three pages, the last holding 5 rows.
     */
    private int totalCount;
    /**
     * Stays null until set, and its size is only the number of rows on this page.
     */
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A static nested row type, so rows can be created without an outer instance. Every field is a
     * String.
     */
    public static class ListBean {
        private String operationTime;
        /**
         * Spelled barCode here, while the other beans use barcode. Code that copies values between
         * them must call getBarCode on this type.
         */
        private String barCode;
        private String spec;
        private String customerName;
        private String gasUsagePoint;
        /**
         * The phone number is kept as text, so any leading zero and formatting survive unchanged.
         */
        private String telephone;

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public String getBarCode() {
            return barCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getGasUsagePoint() {
            return gasUsagePoint;
        }

        public void setGasUsagePoint(String gasUsagePoint) {
            this.gasUsagePoint = gasUsagePoint;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
