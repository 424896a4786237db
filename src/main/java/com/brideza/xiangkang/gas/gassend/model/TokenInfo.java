package com.brideza.xiangkang.gas.gassend.model;

import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import java.util.Date;

public class TokenInfo {
    /**
     * Starts as "", so getToken falls back to stored preferences until setToken supplies a
     * non-empty value.
     */
    private String token = "";
    private String startDate;
    private int keepAlive;//保持有效的秒

    /**
     * 是否上班
     */
    private boolean workCheck;

    /**
     * 是否到达登录时间，减少10是考虑到时间的有效性
     */
    public boolean isVaild() {
        // True while more than 10 seconds of keepAlive remain since startDate, and always true when
        // startDate is null.
        long s = getSurplusVaildSecond();
        return s > 10;
    }

    /**
     * Returns keepAlive minus the seconds elapsed since startDate, rounded down. For example, start
     * 10:00:00, keepAlive 60 and now 10:00:25 gives 35. Without a startDate it returns Integer.MAX_VALUE.
     */
    public long getSurplusVaildSecond() {
        Date now = new Date();
        if (startDate != null) {
            Date lastTime = DateUtil.parseString2Date(startDate);
            return keepAlive - (now.getTime() - lastTime.getTime()) / 1000;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public String getToken() {
        // A null or empty in-memory token falls back to the value saved under K_Token, defaulting
        // to "".
        if (token == null || token.equals("")) {
            return SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_Token, "");
        } else {
            return token;
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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
}
