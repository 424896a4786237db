/*
 * Small static helpers for text conversion, URL encoding, flattening org.json data into lists of
 * maps, number rounding, character filtering and digit extraction. Every method is stateless.
 * dressingJsontoList builds on jsonToListMap, which turns each value into a String through
 * trimString(Object).
 */
package com.brideza.xiangkang.gas.gassend.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static String toUnicode(String string) {
        int i;
        char c;
        String str;
        if (string == null) {
            string = "";
        }
        StringBuffer out = new StringBuffer(1000);
        out.setLength(0);
        for (i = 0; i < string.length(); ++i) {

            c = string.charAt(i);
            out.append("\\u");
            str = Integer.toHexString(c >>> 8); // 取出高8位
            if (str.length() == 1) {
                out.append('0');
            }

            out.append(str);
            str = Integer.toHexString(c & 0xFF); // 取出低8位

            if (str.length() == 1) {
                out.append('0');
            }
            out.append(str);
        }
        return new String(out);
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes them straight back. If either step throws, the
     * stack trace is printed and "" is returned.
     */
    public static String unicodeToUTF8(String str) {
        String ret = "";
        try {
            byte[] b = str.getBytes("utf-8");
            ret = new String(b, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Null, the literal text "null" and "" all return "". Any other text is URL-encoded twice, so
     * a space becomes "+" and then "%2B", and "%" becomes "%25" and then "%2525".
     */
    public static String encodeString(String target) throws UnsupportedEncodingException{
        if(target == null||"null".equals(target)){
            return "";
        }
        if(target.length()>0) {
            return URLEncoder.encode(URLEncoder.encode(target, "UTF-8"), "utf-8");
        }else {
            return "";
        }
    }


    /**
     * Each element must be a JSONObject. If one is not, the exception is printed, that element is
     * left out, and the loop goes on with the next index. Every value is stored as its
     * String.valueOf text, so nested objects or arrays appear as their JSON text.
     */
    public static List<Map<String, Object>> jsonToListMap(JSONArray jsonarr) {
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < jsonarr.length(); i++) {
            try {
                JSONObject obj = jsonarr.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                Iterator<?> it = obj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object objValue = obj.get(key);
                    map.put(key, StringUtil.trimString(objValue));
                }
                listMap.add(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listMap;
    }

    /**
     * 装扮JsonTolist
     * list<Object>列表反序
     */
    public static List<Object> dressingJsontoList(JSONObject json) {
        List<Object> listAllTasks = new ArrayList<Object>();
        Map<String, List<Map<String, Object>>> allTasks = new TreeMap<String, List<Map<String, Object>>>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        }); // 按键排序，由高到低
        try {
            Iterator<?> iterator = json.keys();
            for (; iterator.hasNext(); ) {
                String key = String.valueOf(iterator.next());
                // Every value must be a JSONArray. When one is not, the JSONException ends the
                // whole loop, so only the keys already read are kept.
                JSONArray texture = json.getJSONArray(key);
                allTasks.put(key, StringUtil.jsonToListMap(texture));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The TreeMap's reversed comparator orders the keys from high to low. For keys "a" and "b"
        // the result is ["b", maps of b..., "a", maps of a...], so callers must tell group headers
        // (String) from rows (Map).
        for (String key : allTasks.keySet()) {
            listAllTasks.add(key);
            List<Map<String, Object>> items = allTasks.get(key);
            for (int i = 0; i < items.size(); i++) {
                listAllTasks.add(items.get(i));
            }
        }
        return listAllTasks;
    }

    /**
     * Joins the current epoch milliseconds, then deskcode, then userid, with no separator between
     * them. A null argument adds the text "null".
     */
    public static String getGuidenumber(String deskcode, String userid) {
        String guidenumber = System.currentTimeMillis() + "";
        guidenumber = guidenumber + deskcode + userid;
        return guidenumber;
    }

    public static String trimString(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }else{
            str = str.trim();		//消除首尾的空格
        }
        return str;
    }
    /**
     * Does not trim; it returns String.valueOf(object) unchanged, or "" for null or empty text.
     */
    public static String trimString(Object object){
        if (object == null || "".equals(String.valueOf(object))) {
            return "";
        }
        return String.valueOf(object);
    }

    public static class GuideSortDetailTabIndex {
        public static final int TAB_PERFORMANCE=0;
        public static final int TAB_MEDAL=1;
        public static final int TAB_KNOWLEDGE=2;
    }

    /**
     * These values start at 1, while GuideSortDetailTabIndex starts at 0.
     */
    public static class TabIndex {
        public static final int TAB_CAMERA = 1;
        public static final int TAB_VIPSHOPHISTORY = 2;
        public static final int TAB_SCHEME=3;
        public static final int TAB_DRESSINGROM = 4;
    }

    /**
     * Returns "" for null, otherwise toString().
     */
    public static String checkData(Object object) {
        String data = "";
        if (object == null) {
            data = "";
        } else {
            data = object.toString();
        }
        return data;
    }

    /**
     * Rounds by formatting to two decimals in the default locale and parsing the text back, so
     * 3.14159 gives 3.14. NaN gives 0. If the formatted text cannot be parsed, the catch returns
     * the initial 0.
     */
    public static double double2Two(double d) {
        double result=0;
        try {
            if(Double.isNaN(d)) {
                return 0;
            } else {
                result=Double.parseDouble(String.format("%.2f", d));
            }
        } catch(RuntimeException e) {
            return result;
        }
        return result;
    }

    /**
     * Gives two decimals, for example 1.5 becomes "1.50". NaN and any formatting exception return
     * "0.0", which has only one decimal.
     */
    public static String doubleRtTwo(double d){
        String result="0.0";
        try {
            if(Double.isNaN(d)) {
                return "0.0";
            } else {
                result=String.format("%.2f", d);
            }
        } catch(RuntimeException e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    /**
     * 检查非法字符
     */
    public static String checkIllegalChar(String str) {
        // Removes each & = ' " , ~ ! % ^ < > ? and each newline, carriage return and tab, so
        // "a<b>&c" gives "abc".
        String regEx = "[&='\",\\n\\r\\t~!%^<>?]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 获取字符串中第一段连续数字
     */
    public static String getNumberOnly(String courierNumer) {
        String regex = "\\d+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(courierNumer);
        // The result of find() is not checked, so the input must contain at least one digit.
        // Otherwise group() throws IllegalStateException. For "ab12cd34" the result is "12".
        m.find();
        return m.group();
    }

}
