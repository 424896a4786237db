package com.brideza.xiangkang.gas.gassend.util.upgrade;

import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

/**
 * Barcode check for the companies whose codes may hold letters (code 3202...): such a code must be
 * letters and digits only (after the last "/" of a QR link).
 */
public class BarcodeUtil {

    /**
     * True when the code is malformed: the error is shown and the caller drops the code.
     */
    public static boolean getFormatCode(String code) {
        String tail = code == null ? "" : code.substring(code.lastIndexOf('/') + 1).trim();
        if (!tail.matches("[A-Za-z0-9]+")) {
            ToastUtil.showErr("条码格式错误");
            return true;
        }
        return false;
    }
}
