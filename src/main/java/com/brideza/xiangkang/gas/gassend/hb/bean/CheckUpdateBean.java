/*
 * Holds the version-check answer: the server version, a download path and a forced-upgrade flag,
 * with plain accessors.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of Config/Versions/GetVersion. versionNumber is the server's version code as text.
 */
public class CheckUpdateBean {

    /**
     * The version is kept as text, so comparing it with the installed version code needs a numeric
     * parse, which can fail on empty or non-numeric text. Comparing the values as strings would
     * put "10" before "9".
     */
    private String versionNumber;
    private String mobileApkPath;
    /**
     * This is a primitive boolean, so a new instance reads false, meaning not forced, until it is
     * set.
     */
    private boolean isForcedUpgrade;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getMobileApkPath() {
        return mobileApkPath;
    }

    public void setMobileApkPath(String mobileApkPath) {
        this.mobileApkPath = mobileApkPath;
    }

    public boolean isIsForcedUpgrade() {
        return isForcedUpgrade;
    }

    public void setIsForcedUpgrade(boolean isForcedUpgrade) {
        this.isForcedUpgrade = isForcedUpgrade;
    }
}
