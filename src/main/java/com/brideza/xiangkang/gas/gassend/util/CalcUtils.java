/*
 * Runs each operation on BigDecimals built from Double.toString, then converts the result back to
 * double.
 */
package com.brideza.xiangkang.gas.gassend.util;

import java.math.BigDecimal;

/**
 * Money sums in decimal, so 0.1 + 0.2 gives 0.3.
 */
public class CalcUtils {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        // For example, multiply(1.1, 3) computes 1.1 × 3.0 = 3.30 and returns 3.3, while 1.1 * 3
        // in double gives 3.3000000000000003.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
