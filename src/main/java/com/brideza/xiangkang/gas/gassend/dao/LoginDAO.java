/*
 * Keeps one LoginInfo in the private "loginInfo" preferences file, stored as a single string under
 * key "model". SerializableUtil converts the object to and from that string. The constructor opens
 * the file and keeps one editor for later writes.
 */
package com.brideza.xiangkang.gas.gassend.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.brideza.xiangkang.gas.gassend.model.LoginInfo;
import com.brideza.xiangkang.gas.gassend.util.SerializableUtil;

import java.io.IOException;

import org.xutils.x;

public class LoginDAO {
    private SharedPreferences sp = null;
    private SharedPreferences.Editor editor = null;
    private String sharedPreferencesName = "loginInfo";

    public LoginDAO() {
        sp = x.app().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void save(LoginInfo info) throws IOException {
        String str = SerializableUtil.obj2Str(info);
        editor.putString("model", str);
        // commit() writes synchronously on the calling thread and replaces any earlier saved info.
        editor.commit();
    }

    public void clear() {
        // Clears every key in the "loginInfo" file, not only "model".
        editor.clear();
        editor.commit();
    }

    public LoginInfo query() throws IOException {
        String str = sp.getString("model", "");
        return (LoginInfo) SerializableUtil.str2Obj(str);
    }
}
