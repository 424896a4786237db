/*
 * Carries a customer GUID and a contract number, both as text, with plain accessors and no
 * validation.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class SubmitContractBean {

    /**
     * customerInfoGuid : eb39691e-152c-493f-d495-08d57c487a1e
     * contractNo : DCA6117483473
     */

    private String customerInfoGuid;
    /**
     * contractNo is kept as text, so its letters and digits pass through unchanged.
     */
    private String contractNo;

    public String getCustomerInfoGuid() {
        return customerInfoGuid;
    }

    public void setCustomerInfoGuid(String customerInfoGuid) {
        this.customerInfoGuid = customerInfoGuid;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
}
