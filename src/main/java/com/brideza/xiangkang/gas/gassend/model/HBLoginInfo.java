/*
 * Data holder for the login answer, with one getter and one setter per field and no logic of its
 * own. No field is checked or defaulted. A value that is absent or never set stays null for the
 * strings and the list, and 0 for the two ints.
 */
package com.brideza.xiangkang.gas.gassend.model;

import java.util.List;

/**
 * Answer of qpps/passport: session token and the worker's company, station and posts.
 */
public class HBLoginInfo {

    /**
     * The session token is only stored here; this class does nothing about its expiry.
     */
    private String token;
    /**
     * Company, area and station each come as an id plus a display name. The class does not check
     * that the two parts of a pair belong together.
     */
    private String companyId;
    private String companyName;
    private String areaId;
    private String areaName;
    private String stationId;
    private String stationName;
    private String userId;
    private String userName;
    private String inspectorId;
    private String operatorInfoGuid;
    private String belongTo;
    /**
     * Both ints read 0 when never set, so a real 0 cannot be told apart from a missing value.
     */
    private int belongToType;
    private int position;
    /**
     * May be null when never set. The getter returns the stored list itself, so changes made
     * through it change this object.
     */
    private List<Integer> posts;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getOperatorInfoGuid() {
        return operatorInfoGuid;
    }

    public void setOperatorInfoGuid(String operatorInfoGuid) {
        this.operatorInfoGuid = operatorInfoGuid;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public int getBelongToType() {
        return belongToType;
    }

    public void setBelongToType(int belongToType) {
        this.belongToType = belongToType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Integer> getPosts() {
        return posts;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public void setPosts(List<Integer> posts) {
        this.posts = posts;
    }
}
