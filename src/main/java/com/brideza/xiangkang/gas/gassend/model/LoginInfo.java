/*
 * Data holder for the call-center login, with one getter and one setter per field and no logic.
 * Any field that the answer lacks, or that is never set, keeps the Java default: null for strings,
 * 0 for ints and false for workCheck. Because nothing here validates values, callers must allow
 * for those defaults. In particular, a zero from the int fields may simply mean no value arrived.
 */
package com.brideza.xiangkang.gas.gassend.model;

/**
 * Answer of qpgl/passport (the call-center login), read with fastjson. statusCode, userCode, companyCode and userPass are filled in by HttpHelper.doLogin.
 */
public class LoginInfo {

    /**
     * Kept as given, with no parsing or expiry handling in this class.
     */
    private String token;
    /**
     * A string, not a parsed time; this class does not interpret its format.
     */
    private String loginTime;
    private int keepAlive;
    /**
     * The getter is named isWorkCheck. Bean-style mappers such as fastjson pair it with
     * setWorkCheck under the property name workCheck.
     */
    private boolean workCheck;
    private String customer;
    private String user;
    private String operatorInfoGuid;
    private String newStationCode;
    private String supplyStationGuid;
    /**
     * These five ints are stored without any range check, and an absent value reads as 0.
     */
    private int clickOrder;
    private int orderR;
    private int orderF;
    private int repairR;
    private int repairF;
    /**
     * Kept as text; this class does not convert it to a flag.
     */
    private String storeFlag;
    /**
     * A plain int that starts at 0, so a caller that reads it before setting it gets 0.
     */
    private int statusCode;
    private String userCode;
    private String companyCode;
    /**
     * Stored and returned as the same String, with no transformation in either accessor.
     */
    private String userPass;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isWorkCheck() {
        return workCheck;
    }

    public void setWorkCheck(boolean workCheck) {
        this.workCheck = workCheck;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getOperatorInfoGuid() {
        return operatorInfoGuid;
    }

    public void setOperatorInfoGuid(String operatorInfoGuid) {
        this.operatorInfoGuid = operatorInfoGuid;
    }

    public String getNewStationCode() {
        return newStationCode;
    }

    public void setNewStationCode(String newStationCode) {
        this.newStationCode = newStationCode;
    }

    public String getSupplyStationGuid() {
        return supplyStationGuid;
    }

    public void setSupplyStationGuid(String supplyStationGuid) {
        this.supplyStationGuid = supplyStationGuid;
    }

    public int getClickOrder() {
        return clickOrder;
    }

    public void setClickOrder(int clickOrder) {
        this.clickOrder = clickOrder;
    }

    public int getOrderR() {
        return orderR;
    }

    public void setOrderR(int orderR) {
        this.orderR = orderR;
    }

    public int getOrderF() {
        return orderF;
    }

    public void setOrderF(int orderF) {
        this.orderF = orderF;
    }

    public int getRepairR() {
        return repairR;
    }

    public void setRepairR(int repairR) {
        this.repairR = repairR;
    }

    public int getRepairF() {
        return repairF;
    }

    public void setRepairF(int repairF) {
        this.repairF = repairF;
    }

    public String getStoreFlag() {
        return storeFlag;
    }

    public void setStoreFlag(String storeFlag) {
        this.storeFlag = storeFlag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }
}
