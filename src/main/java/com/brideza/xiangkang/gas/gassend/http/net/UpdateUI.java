/*
 * Callback pair for reporting a request's result, tagged with a request code and flags.
 */
package com.brideza.xiangkang.gas.gassend.http.net;

/**
 * UI回调
 */

public interface UpdateUI {

    void onSucess(Object obj, int requestCode, long flags);

    void onFailure(Object obj, int requestCode, long flags);
}
