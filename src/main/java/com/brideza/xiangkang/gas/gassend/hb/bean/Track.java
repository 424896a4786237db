/*
 * Holds one vehicle's company, licence, permit, certificate and contract details as strings. They
 * are filled in one step from a key/value map and can be changed afterwards through plain setters.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.Map;

public class Track {
    private String companyName;
    private String vehicleLicense;
    private String transportCompany;
    private String permitNo;
    private String certificateNo;
    /**
     * End dates are kept as text rather than parsed, so any comparison or formatting is left to
     * the code that reads them.
     */
    private String certificateEndDate;
    private String contractNo;
    private String contractEndDate;

    /**
     * Reads exactly eight fixed keys and stores each value's toString form, so an Integer 42 under
     * permitNo becomes "42". A missing key or a null value makes map.get return null, and the
     * toString call then throws NullPointerException, so no object is built. Extra keys in the map
     * are ignored.
     */
    public Track(Map<String, Object> map){
        companyName = map.get("companyName").toString();
         vehicleLicense = map.get("vehicleLicense").toString();
         transportCompany = map.get("transportCompany").toString();
         permitNo = map.get("permitNo").toString();
         certificateNo = map.get("certificateNo").toString();
         certificateEndDate = map.get("certificateEndDate").toString();
         contractNo = map.get("contractNo").toString();
        contractEndDate = map.get("contractEndDate").toString();
    }
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public String getTransportCompany() {
        return transportCompany;
    }

    public void setTransportCompany(String transportCompany) {
        this.transportCompany = transportCompany;
    }

    public String getPermitNo() {
        return permitNo;
    }

    public void setPermitNo(String permitNo) {
        this.permitNo = permitNo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificateEndDate() {
        return certificateEndDate;
    }

    public void setCertificateEndDate(String certificateEndDate) {
        this.certificateEndDate = certificateEndDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }
}
