/*
 * Wraps one app-wide SharedPreferences file named "cztl" behind a lazily created singleton and
 * names the keys the app stores under. getInstance opens the file through the xUtils application
 * context and keeps one Editor. Every save, remove and clear writes through that Editor and calls
 * commit at once, so each change is written before the call returns. The getters read straight
 * from the preferences, with defaults of "", 0 and false unless a default is passed.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.xutils.x;

/**
 * 在Shardpreference中存取数据
 *
 */
public class SharedPreferencesUtil {

    /**
     * The stored key is the string value, not the field name, and some values differ from their
     * names (K_BASE_URL is stored as "HJZX_BASE_URL", K_STATION_CODE as "stationCode"). Changing a
     * value leaves data saved under the old key unreachable.
     */
    public static String K_USER_CODE = "K_USER_CODE";

    public static String K_BASE_URL = "HJZX_BASE_URL";

    public static String K_NEED_CHECK_USER = "K_NEED_CHECK_USER";

    public static String K_STATION_CODE = "stationCode";

    public static String K_LastRefreshTime = "K_LastRefreshTime"; // 刷新时间

    public static String K_OrderBillRefreshTime = "K_OrderBillRefreshTime";
    // 先前账单刷新时间

    public static String K_IMG1 = "img1";// 图片1

    public static String K_IMG2 = "img2";

    public static String K_IMG3 = "img3";

    public static String K_IMG4 = "img4";

    public static String K_IMG5 = "img5";

    public static String K_IMG6 = "img6";

    public static String K_IMG7 = "img7";

    public static String K_IMG1_URL = "img1_url";// 图片1 URL

    public static String K_IMG2_URL = "img2_url";

    public static String K_IMG3_URL = "img3_url";

    public static String K_IMG4_URL = "img4_url";

    public static String K_IMG5_URL = "img5_url";

    public static String K_IMG6_URL = "img6_url";

    public static String K_IMG7_URL = "img7_url";

    public static String K_ORDER_RECEIVE = "K_ORDER_RECEIVE";

    public static String K_PROVINCE_ID = "K_PROVINCE_ID"; // 省Id

    public static String K_CITY_ID = "K_CITY_ID"; // 市Id

    public static String K_PROVINCE = "K_PROVINCE"; // 省

    public static String K_CITY = "k_CITY"; // 市

    public static String K_DISTRICT = "K_DISTRICT"; // 区

    public static String K_ORDER_FINISH = "K_ORDER_FINISH";

    public static String K_REPAIR_RECEIVE = "K_REPAIR_RECEIVE";

    public static String K_REPAIR_FINISH = "K_REPAIR_FINISH";

    public static String K_Notification_Sound = "K_Notification_Sound";// 声音

    public static String K_Notification_Vibrate = "K_Notification_Vibrate";

    public static String K_NEED_PRINT = "K_NEED_PRINT";

    public static String K_WorkCheck = "K_WorkCheck";

    public static String K_IS_LOGIN = "K_IS_LOGIN";// 是否已经登录（非APP打开判断）

    public static String K_NEED_HJZX = "K_NEED_HJZX";

    public static String K_IS_SHOWING = "HJZX_IS_SHOWING";

    public static String K_Token = "K_Token";

    public static String K_CompanyCode = "K_CompanyCode";

    public static String K_AreaName = "K_AreaName";

    public static String K_IS_WORK_CHECK = "K_is_Work_Check";

    public static String K_UrlDomain = "K_UrlDomain";

    public static String K_KeepAlive = "K_KeepAlive";

    public static String K_User = "K_User";

    public static String K_CLICKORDER = "K_CLICK_ORDER";

    public static String K_UserName = "K_UserName";

    public static String K_UserPwd = "K_UserPwd";

    public static String K_RemembPwd = "K_RemembPwd";

    public static String PREFERENCESDATE = "preferences_date";

    public static String K_JHY_STORE_FLAG = "K_JHY_STORE_FLAG";

    //今日登录日期
    public static String K_LOGIN_DATE = "K_LOGIN_DATE";

    public static String K_STATION_SUPPLY = "supplyStationGuid";

    public static String K_OPERATOR_INFO_GUID = "operatorInfoGuid";


    private static SharedPreferencesUtil uniqueInstance = null;

    /**
     * sp is public but stays null until getInstance has run once; the instance methods rely on
     * that call, which is the only way to get an instance because the constructor is private.
     */
    public static SharedPreferences sp = null;

    private static SharedPreferences.Editor editor = null;


    private SharedPreferencesUtil() {

    }

    public static SharedPreferencesUtil getInstance() {
        // The preferences and the single Editor are created only on the first call; later calls
        // return the same instance and the same objects.
        if (uniqueInstance == null) {
            uniqueInstance = new SharedPreferencesUtil();
            sp = x.app().getSharedPreferences("cztl",
                    Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        return uniqueInstance;
    }

    /**
     * 获取已保存的所有Shardpreference数据
     *
     * @return
     */
    public Map<String, Object> getAll() {
        // The cast has no runtime effect; values come back as stored, which through the save
        // overloads here are String, Long, Integer or Boolean.
        return (Map<String, Object>) sp.getAll();
    }

    /**
     * 删除指定标签数据
     *
     * @param key
     */
    public void remove(String key) {
        // remove and removeByKey do the same thing; removing a key that is absent still commits
        // and leaves the stored data unchanged.
        editor.remove(key);
        editor.commit();
    }

    public void removeByKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * 保存一条String数据
     *
     * @param key
     * @param data
     */
    public synchronized void save(String key, String data) {
        // The save overloads are synchronized on the singleton, so two save calls cannot
        // interleave their put and commit on the shared Editor. A null data value removes the key,
        // as putString treats null like remove.
        editor.putString(key, data);
        editor.commit();

    }

    public synchronized void save(String key, long data) {
        // A value saved as long must be read with getLong: reading it with getInt or getString
        // throws ClassCastException, and the same holds between any two of the stored types.
        editor.putLong(key, data);
        editor.commit();

    }

    public synchronized void save(String key, int data) {
        editor.putInt(key, data);
        editor.commit();

    }

    public synchronized void save(String key, boolean data) {
        editor.putBoolean(key, data);
        editor.commit();

    }

    /**
     * 清除所有在Shardpreference中的数据
     */
    public void clear() {
        // clear removes every key in the "cztl" file, not only the keys named in this class.
        editor.clear();
        editor.commit();
    }

    public String getString(String key) {
        // A missing key gives "", so an absent value and a saved empty string look the same; pass
        // a default to tell them apart.
        return sp.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
