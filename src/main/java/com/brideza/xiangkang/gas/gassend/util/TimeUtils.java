/*
 * Converts between date strings and epoch milliseconds, and reshapes date-time strings that use a
 * 'T' separator into shorter display forms. The stringFormat methods first call getTimeFormat2 and
 * then parse and re-format the result with SimpleDateFormat.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getTimeFormat(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }
    
    /**
     * A parse failure returns -1, while dateToStamp returns 0 on failure, so callers must check
     * the sentinel that matches the method they call.
     */
    public static long date2TimeStamp(String date_str,String format){
    	try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.parse(date_str).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return -1;
    }
    
    public static long timeStamp(){
        return System.currentTimeMillis();
    }

    /**
     * 将字符串转为时间戳
     */
    public static long dateToStamp(String user_time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(user_time);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getTimeFormat2(String timestr) {
        if (timestr == null) {
            return "";
        }
        return timestr.contains("T") ? timestr.replace("T", " ") : timestr;
    }

    public static String getTimeFormat3(String timestr) {
        if (timestr == null) {
            return "";
        }
        if (timestr.contains("T")) {
            timestr = timestr.replace("T", " ");
        }
        // Keeps the first 10 characters, which is the date part of a "yyyy-MM-dd HH:mm:ss" string.
        return timestr.length() > 10 ? timestr.substring(0, 10) : timestr;
    }

    public static String getTimeFormat4(String timestr) {
        if (timestr == null) {
            return "";
        }
        if (timestr.contains("T")) {
            timestr = timestr.replace("T", " ");
        }
        // Keeps the first 7 characters, which is the year-month part.
        return timestr.length() > 7 ? timestr.substring(0, 7) : timestr;
    }

    /**
     * 按指定格式（默认 yyyy-MM-dd）解析并重新格式化日期字符串，解析失败时返回空串
     */
    public static String stringFormat(String strDate,String strFormat){
        if (TextUtils.isEmpty(strDate)){
            return "";
        }
        if (TextUtils.isEmpty(strFormat)){
            strFormat = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        Date date = null;
        String result = "";
        try {
            // parse(String) only needs a matching prefix, so trailing text such as seconds is
            // ignored. The reformatting then zero-pads fields, for example a single-digit month.
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null){
            result = format.format(date);
        }
        return result;
    }

    public static String getTimeFormat5(String timestr) {
        // The input must include at least hours and minutes after the 'T' or space. A date-only
        // string fails to parse and gives "".
        return stringFormat(getTimeFormat2(timestr), "yyyy-MM-dd HH:mm");
    }

    public static String getTimeFormat6(String timestr, String modle) {
        return stringFormat(getTimeFormat2(timestr), modle);
    }

}
