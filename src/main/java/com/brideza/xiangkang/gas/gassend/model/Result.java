package com.brideza.xiangkang.gas.gassend.model;

import org.xutils.ex.DbException;

import java.util.HashMap;
import java.util.Map;

/**
 * Outcome of an HttpHelper call or a local save. status is Status_Success, Status_Fail or one of
 * the ExceptionUtil codes; a new Result has status 0, which is neither. Counts and similar values
 * travel in the data map.
 */
public class Result {
    public static final int Status_Success = 1;
    public static final int Status_Fail = -1;

    private int status;
    private String statusText;
    private int errno;
    private Map<String, Object> data = new HashMap<String, Object>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A database error counts as a failure, with the exception's message as the text.
     */
    public void setStatus(DbException e) {
        this.status = Status_Fail;
        this.statusText = e.getMessage();
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * A key that was never put, or put with null, reads 0.
     */
    public int getDataInt(String key) {
        Object value = data.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }
}
