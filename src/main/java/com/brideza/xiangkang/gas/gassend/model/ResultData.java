package com.brideza.xiangkang.gas.gassend.model;

/**
 * A Result that also carries the parsed answer. data stays null when the server had nothing
 * (204) or the call failed.
 */
public class ResultData<T> extends Result {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
