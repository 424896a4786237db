/*
 * Holds login details and switches as plain fields, with no loading, saving or checks of its own.
 * One shared instance lives for the whole process, and callers read or flip the fields directly
 * and persist them elsewhere.
 */
package com.brideza.xiangkang.gas.gassend.model.sys;

/**
 * Settings and login details of the order module, kept in memory for the whole process
 * (ApplicationGas.appPreferences); the screens copy each change into SharedPreferencesUtil.
 */
public class AppPreferences {
    private String userName;
    /**
     * userPwd and remembPwd are separate fields, and nothing here clears the password when
     * remembPwd is false; callers decide that.
     */
    private String userPwd;
    private boolean remembPwd;
    private String companyCode;
    private String companyName;
    /**
     * loginDate and user have setters but no getters in this class, so values set on them cannot
     * be read back through it.
     */
    private String loginDate;
    private String user;
    /**
     * Sound and vibration default to true, while needPrint, needCheckUser and remembPwd default to
     * false, so a fresh instance has notifications on and every other switch off.
     */
    private boolean notificationSound = true;
    private boolean notificationVibrate = true;
    private boolean needPrint;
    private boolean needCheckUser;
    /**
     * lastRefreshTime is a long that starts at 0 until a caller sets it.
     */
    private long lastRefreshTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public boolean isRemembPwd() {
        return remembPwd;
    }

    public void setRemembPwd(boolean remembPwd) {
        this.remembPwd = remembPwd;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }


    public void setUser(String user) {
        this.user = user;
    }

    public boolean isNotificationSound() {
        return notificationSound;
    }

    public void setNotificationSound(boolean notificationSound) {
        this.notificationSound = notificationSound;
    }

    public boolean isNotificationVibrate() {
        return notificationVibrate;
    }

    public void setNotificationVibrate(boolean notificationVibrate) {
        this.notificationVibrate = notificationVibrate;
    }

    public boolean isNeedPrint() {
        return needPrint;
    }

    public void setNeedPrint(boolean needPrint) {
        this.needPrint = needPrint;
    }

    public boolean isNeedCheckUser() {
        return needCheckUser;
    }

    public void setNeedCheckUser(boolean needCheckUser) {
        this.needCheckUser = needCheckUser;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }
}
