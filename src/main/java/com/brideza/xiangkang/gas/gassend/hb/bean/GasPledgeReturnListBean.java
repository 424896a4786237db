/*
 * Describes one return record for a listing: id, operation time, customer name and number, a total
 * amount, an item count, and detail rows of cylinder spec, barcode, count, weight and amount. All
 * members are plain storage with no computation. Neither class here implements Serializable, so
 * unlike GasReturnDetailBean it cannot go through Java object serialization as it stands.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class GasPledgeReturnListBean {

    /**
     * Most fields start with a capital letter while their accessors use the usual getX form, so
     * the JavaBeans property is customerName while the field is CustomerName. A mapper that reads
     * fields and one that reads accessors therefore see different keys; totalItemCount is the one
     * field whose spelling matches in both.
     */
    private String Id;
    private String OperationTime;
    private String CustomerName;
    private String CustomerNumber;
    /**
     * TotalMoney and totalItemCount are stored as given; nothing here sums them from HeaderDetail,
     * so they can differ from the rows.
     */
    private double TotalMoney;
    private int totalItemCount;
    private List<HeaderDetailBean> HeaderDetail;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String CustomerNumber) {
        this.CustomerNumber = CustomerNumber;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public List<HeaderDetailBean> getHeaderDetail() {
        return HeaderDetail;
    }

    public void setHeaderDetail(List<HeaderDetailBean> HeaderDetail) {
        this.HeaderDetail = HeaderDetail;
    }

    public static class HeaderDetailBean {
        private double ReturnMoney;
        private double ReturnWeight;
        private String CylinderSpec;
        private String CylinderBarcode;
        private int CylinderCount;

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

        public void setReturnWeight(double Weight) {
            this.ReturnWeight = Weight;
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
