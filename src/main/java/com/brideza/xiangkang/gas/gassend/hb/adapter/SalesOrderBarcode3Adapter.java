/*
 * Connects BarcodeBJListAdapter to SalesOrderBarcodeList3Activity, giving the base class that
 * activity's changeQuantity as its callback.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeList3Activity;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;

import java.util.List;

/**
 * SalesOrderBarcodeList3Activity 的条码列表：删除条码后刷新该页的条码数量
 */
public class SalesOrderBarcode3Adapter extends BarcodeBJListAdapter {
    public SalesOrderBarcode3Adapter(SalesOrderBarcodeList3Activity mContext, List<BarCode_BJ> dataList) {
        super(mContext, dataList, mContext::changeQuantity);
    }
}
