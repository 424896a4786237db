package com.brideza.xiangkang.gas.gassend.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads back a list saved in its toString form whose entries are JSON objects, e.g.
 * "[{"code":"01","name":"A"}, {"code":"02","name":"B"}]". Each entry comes back as its JSON text.
 */
public class StringMapListUtil {

    /** The entries, or null when nothing (or no such list) was saved. */
    public static List<Object> StringToList(String str) {
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(str);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i).toString());
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
