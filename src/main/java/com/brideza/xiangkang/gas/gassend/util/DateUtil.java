package com.brideza.xiangkang.gas.gassend.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Times are written and read as "yyyy-MM-dd HH:mm:ss" unless a pattern is given; a
 * server time with a "T" between date and time ("2024-05-01T08:30:00") reads the same.
 */
public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return getCurrentTime(DEFAULT_PATTERN);
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The current time of day with milliseconds, e.g. "083015123", for unique file names. */
    public static String getCurrentTimeHMSF() {
        return getCurrentTime("HHmmssSSS");
    }

    /** A picked date as "yyyy-MM-dd". */
    public static String getYearMonthDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN).format(date);
    }

    public static String format(Calendar calendar) {
        return format(calendar.getTime());
    }

    /**
     * Re-formats a stored or received time with pattern, e.g. "2024-05-01 08:30:00" with
     * "MM月dd日 HH:mm" gives "05月01日 08:30". Text that does not read as a time is returned as it is.
     */
    public static String format(String time, String pattern) {
        Date date = parseString2Date(time);
        return date == null ? time : new SimpleDateFormat(pattern).format(date);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss"; null when the text is not such a time. */
    public static Date parseString2Date(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN).parse(time.replace("T", " "));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Reads time with pattern into a Calendar (for the date pickers); now when it does not read. */
    public static Calendar parseDateString(String time, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it does not read. */
    public static long date2Long(String time) {
        Date date = parseString2Date(time);
        return date == null ? 0 : date.getTime();
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date addHour(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }
}
