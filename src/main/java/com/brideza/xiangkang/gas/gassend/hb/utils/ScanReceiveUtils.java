/*
 * Reports whether a scanned barcode already appears in a list of received-bottle details, so a
 * duplicate scan can be refused.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;

import java.util.List;

public class ScanReceiveUtils {
    /**
     * 判断扫描的条码是否有重复
     */
    public static boolean isBarcodeRepeat(List<ScanReceiveBottleBean.DetailsBean> list, String barcode) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (ScanReceiveBottleBean.DetailsBean detailsBean : list) {
            // The match is exact and case-sensitive, and it stops at the first equal entry.
            if (detailsBean.getBarcode().equals(barcode)) {
                return true;
            }
        }
        return false;
    }
}
