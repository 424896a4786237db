/*
 * Callback whose single method receives the int position of an item to delete.
 */
package com.brideza.xiangkang.gas.gassend.callback;

public interface DeleteCallback {

	/**
	 * 删除回调
	 */
	void delete(int location);
}
