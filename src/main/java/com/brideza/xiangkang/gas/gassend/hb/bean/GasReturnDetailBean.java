/*
 * Holds the full detail of one return record. The header part has the id, time, customer and
 * operator names, phone, address, a total amount and attachment URLs. Each detail row carries its
 * own id, a header id, and the cylinder spec, barcode, weight, amount and count. The outer class
 * and its row type both implement Serializable, so the record can travel as one serialized graph
 * provided the List objects set into it are serializable. No method computes or validates
 * anything; values stay as set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

public class GasReturnDetailBean implements Serializable {

    /**
     * Fields are capitalized while accessors use getX, so the JavaBeans property for CustomerPhone
     * is customerPhone; field-based and accessor-based mapping produce different key spellings.
     */
    private String Id;
    private String OperationTime;
    private String CustomerName;
    private String OperatorName;
    private String CustomerPhone;
    private String CustomerAddress;
    /**
     * Stored as given; no code here relates it to the ReturnMoney values of the rows.
     */
    private double TotalMoney;
    private List<String> AttachmentUrls;
    private List<DetailModelBean> DetailModel;

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String CustomerPhone) {
        this.CustomerPhone = CustomerPhone;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String CustomerAddress) {
        this.CustomerAddress = CustomerAddress;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public List<String> getAttachmentUrls() {
        return AttachmentUrls;
    }

    public void setAttachmentUrls(List<String> AttachmentUrls) {
        this.AttachmentUrls = AttachmentUrls;
    }

    /**
     * Returns the stored list reference, so edits made by a caller change this record.
     */
    public List<DetailModelBean> getDetailModel() {
        return DetailModel;
    }

    public void setDetailModel(List<DetailModelBean> DetailModel) {
        this.DetailModel = DetailModel;
    }

    public static class DetailModelBean implements Serializable{
        private String Id;
        /**
         * Nothing in this class sets HeaderId or checks it against the outer Id; any link between
         * rows and their header depends on whoever fills them.
         */
        private String HeaderId;
        private String CylinderSpec;
        private String CylinderBarcode;
        private double ReturnWeight;
        private double ReturnMoney;
        /**
         * A primitive that stays 0 until set, just as ReturnWeight and ReturnMoney stay 0.0.
         */
        private int CylinderCount;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getHeaderId() {
            return HeaderId;
        }

        public void setHeaderId(String HeaderId) {
            this.HeaderId = HeaderId;
        }

        public String getCylinderSpec() {
            return CylinderSpec;
        }

        public void setCylinderSpec(String CylinderSpec) {
            this.CylinderSpec = CylinderSpec;
        }

        public String getCylinderBarcode() {
            return CylinderBarcode;
        }

        public void setCylinderBarcode(String CylinderBarcode) {
            this.CylinderBarcode = CylinderBarcode;
        }

        public double getReturnWeight() {
            return ReturnWeight;
        }

        public void setReturnWeight(double ReturnWeight) {
            this.ReturnWeight = ReturnWeight;
        }

        public double getReturnMoney() {
            return ReturnMoney;
        }

        public void setReturnMoney(double ReturnMoney) {
            this.ReturnMoney = ReturnMoney;
        }

        public int getCylinderCount() {
            return CylinderCount;
        }

        public void setCylinderCount(int CylinderCount) {
            this.CylinderCount = CylinderCount;
        }
    }
}
