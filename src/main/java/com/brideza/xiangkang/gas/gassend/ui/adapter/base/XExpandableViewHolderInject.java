/*
 * Fills one expandable-list row; group rows receive a null child and child position 0.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter.base;

public abstract class XExpandableViewHolderInject<T, E> {

    public abstract void loadData(T parentData, E childData, int groupPosition, int childPosition);

}
