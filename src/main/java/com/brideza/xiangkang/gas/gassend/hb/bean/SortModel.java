/*
 * Holds a name, a code, a time string and a sort-letter string; no sorting or letter extraction
 * happens here, so sortLetters holds only what a caller set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 按拼音首字母排序的公司项
 */
public class SortModel implements Serializable {
    private String name;
    private String code;
    private String time;
    /**
     * Stored as set; it is not recomputed when name changes.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
