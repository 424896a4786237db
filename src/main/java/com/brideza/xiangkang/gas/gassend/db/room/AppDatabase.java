/*
 * Gives one shared Room database stored in offline.db, built lazily under double-checked locking.
 */
package com.brideza.xiangkang.gas.gassend.db.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * Uploads that failed, kept until UploadCylinderService sends them again (table offline, schema
 * version 1; AppDatabase_Impl is the generated implementation).
 */
@Database(entities = {Offline.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile lets the unsynchronized first check see only a fully built instance.
    private static volatile AppDatabase instance;

    public abstract OfflineDao offlineDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context keeps the shared database from holding on to the
                    // caller's activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "offline.db").build();
                }
            }
        }
        return instance;
    }
}
