/*
 * Fills a single-list row from one item and its position.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter.base;

public abstract class XViewHolderInject<T> {

    public abstract void loadData(T Data, int position);

}
