/*
 * Keeps one ORMLite helper for the process, created lazily on the application context by the
 * synchronized getInstance. Table creation runs through createTables, which only creates tables
 * that are missing. create, onCreate and onUpgrade can therefore each run it without touching
 * tables or rows that already exist. getDBDao hands out ORMLite DAOs keyed by Integer ids for the
 * bean tables.
 */
package com.brideza.xiangkang.gas.gassend.hb.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendBean;

import java.sql.SQLException;

/**
 * ORMLite database of the HB screens (hb.db): scanned cylinders, customers and send records. One
 * helper for the whole process, opened on the application context.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "hb.db";
    /**
     * onUpgrade only adds missing tables, so raising this version does not change the columns of
     * tables that already exist.
     */
    private static final int DB_VERSION = 1;
    private static final Class<?>[] TABLES = {GasCylinderBean.class, CustomerBean.class, SendBean.class};

    private static DBHelper instance;

    private DBHelper() {
        super(ApplicationGas.getContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    /**
     * Creates the tables that do not exist yet (called once the storage permission is granted).
     */
    public void create() {
        createTables(getConnectionSource());
    }

    public <T> Dao<T, Integer> getDBDao(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(connectionSource);
    }

    private void createTables(ConnectionSource connectionSource) {
        try {
            // Tables are created in array order. An SQLException is printed and ends the loop, so
            // tables after the failing one wait for the next call.
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
