package com.brideza.xiangkang.gas.gassend.hb.scan.basescan;

import com.brideza.xiangkang.gas.gassend.hb.activity.ScanNewActivity;

/**
 * 摄像头扫码页面：与 ScanNewActivity 相同，扫到的文字以 "result" 随 RESULT_OK 返回。
 * getstore 从扫到的条码中取客户编号。
 */
public class BaseScanActivity extends ScanNewActivity {

    /**
     * 取客户编号：不超过 10 位或正好 12 位时原样返回，16 位时取前 8 位，其余取后 10 位。
     */
    public static String getstore(String barcode) {
        if (barcode.length() <= 10) {
            return barcode;
        } else if (barcode.length() == 12) {
            return barcode;
        } else if (barcode.length() == 16) {
            return barcode.substring(0, 8);
        } else {
            return barcode.substring(barcode.length() - 10);
        }
    }
}
