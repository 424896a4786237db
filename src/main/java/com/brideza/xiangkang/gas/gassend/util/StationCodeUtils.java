/*
 * Tests company or region codes against fixed prefixes or exact values to pick out particular
 * regions or stations. isAllowNJ checks the code it is given. Every other method reads the code
 * from SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID) on each call, and nothing is
 * cached here.
 */
package com.brideza.xiangkang.gas.gassend.util;

import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;

public class StationCodeUtils {
    public static boolean isAllowNJ(String region_code) {
        // A null region_code throws NullPointerException; this is a plain prefix test, so "3201"
        // on its own also matches.
        return region_code.startsWith("3201");// 南京地区
    }

    /**
     * 苏州地区
     *
     * @return
     */
    public static boolean isSuZhou() {
        String stationCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);// companyCode

        return stationCode.startsWith("3205"); // 苏州地区
    }

    /**
     * 判断是否常熟市
     *
     * @return
     */
    public static boolean isChangeShu() {
        String stationCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);// companyCode
        // A code starting with "320581" also starts with "3205", so whenever isChangeShu is true,
        // isSuZhou is true as well.
        return stationCode.startsWith("320581");
    }

    public static boolean isCommonSecurity() {
        String stationCode = SPForHBUtil.getInstance().getString(
                SPForHBUtil.HB_COMPANYID);// companyCode
        return stationCode.startsWith("4301")
                || stationCode.startsWith("4406")
                || stationCode.startsWith("4413")
                || stationCode.startsWith("3302");
    }

    public static boolean isChangYe() {
        String stationCode = SPForHBUtil.getInstance().getString(
                SPForHBUtil.HB_COMPANYID);
        // Exact matches only: a code with extra characters or surrounding spaces does not count,
        // unlike the prefix tests above.
        return stationCode.equals("32040401023") ||
                stationCode.equals("32040201002") ||
                stationCode.equals("32040201013") ||
                stationCode.equals("32040401018") ||
                stationCode.equals("32041101009") ||
                stationCode.equals("32041101036") ||
                stationCode.equals("32041201014") ||
                stationCode.equals("32041201049") ||
                stationCode.equals("32041201050") ||
                stationCode.equals("32049601001") ||
                stationCode.equals("32049601011");

    }

    /**
     * 指定气站的权限判断
     *
     * @return
     */
    public static boolean isRanBo() {
        String stationCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);// companyCode

        return stationCode.equals("32011301202") ||
                stationCode.equals("32011101604") ||
                stationCode.equals("32011501308") ||
                stationCode.equals("32011501316") ||
                stationCode.equals("32012501409") ||
                stationCode.equals("32013001703");
    }
}
