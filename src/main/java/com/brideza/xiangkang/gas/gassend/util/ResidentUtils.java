package com.brideza.xiangkang.gas.gassend.util;

public class ResidentUtils {

    /** Customer types 1 and 4 are residents; the others are non-residents. */
    public static boolean isResident(int customerType) {
        return customerType == 1 || customerType == 4;
    }
}
