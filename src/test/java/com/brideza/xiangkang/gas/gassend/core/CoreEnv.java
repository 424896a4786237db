package com.brideza.xiangkang.gas.gassend.core;

import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.db.DbHelper;
import com.brideza.xiangkang.gas.gassend.db.room.AppDatabase;
import com.brideza.xiangkang.gas.gassend.hb.db.DBHelper;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.j256.ormlite.dao.DaoManager;

import org.robolectric.RuntimeEnvironment;
import org.xutils.db.DbManagerImpl;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test a new application but keeps static fields: points xUtils at the new
 * application (x.Ext.init keeps the first one) and drops the singletons holding the previous test's
 * preferences, databases and toast, as a new process would.
 */
final class CoreEnv {
    private CoreEnv() {
    }

    static void freshProcess() {
        try {
            set(x.Ext.class, "app", RuntimeEnvironment.getApplication());
            set(DbHelper.class, "ourInstance", null);
            set(DbHelper.class, "dbManager", null);
            set(OrderBillDAO.class, "uniqueInstance", null);
            set(OrderBillDAO.class, "dbManager", null);
            set(NoticeDAO.class, "uniqueInstance", null);
            set(NoticeDAO.class, "dbManager", null);
            set(SPForHBUtil.class, "uniqueInstance", null);
            set(SharedPreferencesUtil.class, "uniqueInstance", null);
            set(ToastUtil.class, "mToast", null);
            set(AppDatabase.class, "instance", null);
            set(DBHelper.class, "instance", null);
            Field daos = DbManagerImpl.class.getDeclaredField("DAO_MAP");
            daos.setAccessible(true);
            ((Map<?, ?>) daos.get(null)).clear();
            DaoManager.clearCache();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
