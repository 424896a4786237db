package com.brideza.xiangkang.gas.gassend.hb.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 与 Map 互转。
 */
public class JSONUtil {

    /**
     * 把 JSON 对象文本转为 Map。JSON 的 null 取为 null；嵌套的对象和数组保留为 JSONObject/JSONArray，
     * 其 toString() 仍是 JSON 文本，可再次交给本方法解析。不是 JSON 对象时返回 null。
     */
    public static Map<String, Object> getMapFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
            return map;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * 把 Map（可嵌套 Map、List）转为 JSON 文本。
     */
    public static String toJson(Map<String, Object> map) {
        return new Gson().toJson(map);
    }
}
