/*
 * Extends CustomerUpdateModel_Base with a list of business license photo URL strings, which stays
 * null until its setter is called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class CustomerUpdateModel_Zhizhao extends  CustomerUpdateModel_Base {

    private List<String> businessLicensePhotoUrl;

    public CustomerUpdateModel_Zhizhao(String id, String belongTo, String operator,int belongToType) {
        Id = id;
        this.belongTo = belongTo;
        this.Operator = operator;
        this.belongToType=belongToType;
    }

    public List<String> getBusinessLicensePhotoUrl() {
        return businessLicensePhotoUrl;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getBusinessLicensePhotoUrl.
     */
    public void setBusinessLicensePhotoUrl(List<String> businessLicensePhotoUrl) {
        this.businessLicensePhotoUrl = businessLicensePhotoUrl;
    }
}
