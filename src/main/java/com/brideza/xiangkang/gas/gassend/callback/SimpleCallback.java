package com.brideza.xiangkang.gas.gassend.callback;

/**
 * 通用回调
 */
public interface SimpleCallback {
	/**
	 * 成功时回调
	 */
	void onSucess();

    /**
     * 取消时回调
     */
    void onCancel();
}
