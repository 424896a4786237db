/*
 * Hands out one shared DbAccess whose first creation also fills the static xUtils DbManager, then
 * reports the size in bytes of the database file found at that manager's path.
 */
package com.brideza.xiangkang.gas.gassend.db;

import android.content.Context;

import java.io.File;

import org.xutils.DbManager;

public class DbAccess {

    private static DbHelper dbHelper;
    private Context context;
    public static DbManager dbManager;
    private static DbAccess uniqueInstance;


    private DbAccess() {
    }

    /**
     * Creates the instance lazily and sets dbManager only here; since the constructor is private,
     * this call is the only way to reach getDbSize, so dbManager is set before getDbSize reads it.
     */
    public static DbAccess getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new DbAccess();
            dbHelper = DbHelper.getInstance();
            dbManager = DbHelper.getDbManager();
        }
        return uniqueInstance;
    }


    public long getDbSize() {
        String dbPath = dbManager.getDatabase().getPath();//数据库的路径
        long size = 0;
        try {
            File db = new File(dbPath);
            size = db.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
