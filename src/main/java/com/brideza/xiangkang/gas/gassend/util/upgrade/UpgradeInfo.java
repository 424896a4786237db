/*
 * Holds the upgrade answer: the offered version number, the download address, the change notes one
 * per string, and a time string, all filled through the setters.
 */
package com.brideza.xiangkang.gas.gassend.util.upgrade;

/**
 * The version answer of qpps/upgrade/, read by UpgradeUtil with fastjson.
 */
public class UpgradeInfo {
    private int version;
    private String downUrl;
    /**
     * Stays null when the answer carries no notes.
     */
    private String[] upgradeLog;
    private String datetime;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String[] getUpgradeLog() {
        return upgradeLog;
    }

    public void setUpgradeLog(String[] upgradeLog) {
        this.upgradeLog = upgradeLog;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
