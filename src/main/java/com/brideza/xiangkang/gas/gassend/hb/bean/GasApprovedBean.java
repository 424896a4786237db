/*
 * Holds a customer's approval request: a customer guid, a business area as a double, attachment
 * strings and a list of spec-and-count pairs. Values pass through the setters and getters
 * unchanged, and both classes are Serializable.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

public class GasApprovedBean implements Serializable {

    private String customerInfoGuid;
    private double businessArea;
    private List<String> businessAreaAttachments;
    /**
     * Each entry pairs a spec string with a count; the same spec may appear more than once, since
     * nothing merges or checks entries.
     */
    private List<GasApproved> gasApproved;

    public String getCustomerInfoGuid() {
        return customerInfoGuid;
    }

    public void setCustomerInfoGuid(String customerInfoGuid) {
        this.customerInfoGuid = customerInfoGuid;
    }

    public double getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(double businessArea) {
        this.businessArea = businessArea;
    }

    public List<GasApproved> getGasApproved() {
        return gasApproved;
    }

    public void setGasApproved(List<GasApproved> gasApproved) {
        this.gasApproved = gasApproved;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<String> getBusinessAreaAttachments() {
        return businessAreaAttachments;
    }

    public void setBusinessAreaAttachments(List<String> businessAreaAttachments) {
        this.businessAreaAttachments = businessAreaAttachments;
    }

    public static class GasApproved implements Serializable {
        private String spec;
        private int count;

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
