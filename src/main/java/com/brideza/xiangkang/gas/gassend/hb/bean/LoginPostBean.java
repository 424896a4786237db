/*
 * Builds the login body in one constructor call from three strings, with setters to change any
 * part later.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Body of connect/token/client/operator: company code, work number and password.
 */
public class LoginPostBean {

    private String companyCode;
    private String workerCode;
    private String password;

    /**
     * Parameter order is company code, work number, password; as all are strings, swapping two
     * still compiles and sends the wrong values.
     */
    public LoginPostBean(String companyCode, String workerCode, String password) {
        this.companyCode = companyCode;
        this.workerCode = workerCode;
        this.password = password;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
