/*
 * Holds a CustomerInfoGuid and a PkId. It is Serializable without a declared serialVersionUID, so
 * adding or renaming fields changes the computed version id.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

public class RequestCustomerBindPkId implements Serializable {
    private String CustomerInfoGuid;
    private String PkId;

    public String getCustomerInfoGuid() {
        return CustomerInfoGuid;
    }

    public void setCustomerInfoGuid(String customerInfoGuid) {
        CustomerInfoGuid = customerInfoGuid;
    }

    public String getPkId() {
        return PkId;
    }

    public void setPkId(String pkId) {
        PkId = pkId;
    }
}
