package com.brideza.xiangkang.gas.gassend.support;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.upgrade.UpgradeUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.DaoManager;
import com.smartdevice.aidl.ZKCServiceDevice;

import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support (shared by all the tests): starts the backend stand-in server with a seed, points every
 * server address the app reads at it, and plays the device's part (permissions granted, PDA service
 * bound). Call start() at the beginning of a Robolectric test (the application exists by then) and
 * server.stop() at its end.
 */
public final class StandIn {
    private static int port;

    private StandIn() {
    }

    /** Starts the stand-in with stubs/server/seed.json (or -Dstandin.seed). */
    public static StandInServer start() {
        return start(StandInServer.defaultSeed());
    }

    /** Starts the stand-in with that seed, resets what an earlier test left, points the app at it, grants permissions. */
    public static StandInServer start(String seedJson) {
        freshProcess();
        // one port for the whole run: classes that keep an address in a static final field (the
        // upload helpers) read it once per process, as on the device
        StandInServer server = new StandInServer(seedJson).start(port);
        try { // a failed start must not keep the port from the next tests
            port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
            pointAt(server.baseUrl());
            // the OSS keys an earlier login stored: the upload helpers read them once per process too
            for (JsonElement c : StandInServer.parse(seedJson).getAsJsonArray("companies")) {
                JsonObject oss = c.getAsJsonObject().getAsJsonObject("ossConfig");
                if (oss == null) continue;
                SPForHBUtil.getInstance().save(SPForHBUtil.ACCESS_KEY_ID, oss.get("accessKeyId").getAsString());
                SPForHBUtil.getInstance().save(SPForHBUtil.ACCESS_KEY_SECRET, oss.get("accessKeySecret").getAsString());
                break;
            }
            host();
        } catch (RuntimeException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    /** That seed with the features added to the role of that post (position) in each company's feature switch. */
    public static String withFeatures(String seedJson, int position, String... features) {
        JsonObject seed = StandInServer.parse(seedJson);
        for (JsonElement c : seed.getAsJsonArray("companies")) {
            for (JsonElement role : c.getAsJsonObject().getAsJsonObject("featureSwitch").getAsJsonArray("roles")) {
                if (role.getAsJsonObject().get("position").getAsInt() != position) continue;
                for (String f : features) role.getAsJsonObject().getAsJsonArray("features").add(f);
            }
        }
        return seed.toString();
    }

    /** Every address setting of the app: the config server's fields, the call-center domain, the street service, the saved URLs, the ID-card recognition service. */
    public static void pointAt(String base) {
        HttpClosedLoopUtil.str_URL = base;
        HttpClosedLoopUtil.bad_record_URL = base;
        HttpClosedLoopUtil.str_URL_FILE_PATH = base;
        HttpClosedLoopUtil.str_URL_DISTRICT = base;
        HttpClosedLoopUtil.str_URL_LIMIT = base;
        HttpClosedLoopUtil.urls = new String[]{base, base, base};
        String noSlash = base.substring(0, base.length() - 1); // HttpHelper appends paths that start with "/"
        HttpHelper.url_domain = noSlash;
        HttpHelper.url_location = noSlash;
        HttpHelper.url_rhaj = noSlash;
        HttpHelper.url_street = noSlash;
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_URL, base);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILE_SERVICE_URL, base);
        SPForHBUtil.getInstance().save(SPForHBUtil.PUBLIC_ENDPOINT, base + "oss");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_BASE_URL, noSlash);
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UrlDomain, noSlash);
        UpgradeUtil.url_ver = base + "qpps/upgrade/"; // taken from HB_URL when the class loads
        RetrofitHelp.idCardUrl = base; // the ID-card recognition service
    }

    /** The device's part: every permission of the manifest granted, the PDA service (stand-in) bindable. */
    public static void host() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (perms != null) shadowOf(app).grantPermissions(perms);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "ZKCService"), ZKCServiceDevice.get());
    }

    /**
     * Robolectric gives each test a new application but keeps static fields: points xUtils at the new
     * application and drops the singletons that hold the previous test's preferences, databases (and
     * the database handles xUtils and OrmLite keep), dialog or toast, the last tap time of
     * ButtonUtils and CalendarUtils, and the scanners the ScanDecode stand-in keeps started, as a new
     * process would.
     */
    public static void freshProcess() {
        try { // xUtils keeps the first application it was given (x.app(), behind SPForHBUtil and others)
            Field app = org.xutils.x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String p = "com.brideza.xiangkang.gas.gassend.";
        try { // the double-tap guards would otherwise hold the previous test's last tap
            Field last = Class.forName(p + "util.ButtonUtils").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            last = Class.forName(p + "util.CalendarUtils").getDeclaredField("lastTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String c : new String[]{"hb.utils.SPForHBUtil", "util.SharedPreferencesUtil", "util.DialogUtil", "db.DbHelper",
                "util.ToastUtil", "http.HttpHelper", "hb.db.DBHelper", "db.room.AppDatabase", "db.DbAccess",
                "dao.NoticeDAO", "dao.OrderBillDAO", "util.NaviDebug", "util.AppUtil"}) {
            try {
                Class<?> k = Class.forName(p + c);
                // the instance last: a background thread of the previous test that asks for it
                // meanwhile gets the old one, not a new one whose editor or helper is dropped after
                for (boolean instance : new boolean[]{false, true}) {
                    for (Field f : k.getDeclaredFields()) {
                        Class<?> t = f.getType();
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && (t == k) == instance
                                && (t == k || SharedPreferences.class.isAssignableFrom(t) || SharedPreferences.Editor.class.isAssignableFrom(t)
                                || Toast.class.isAssignableFrom(t) || Dialog.class.isAssignableFrom(t)
                                || SQLiteOpenHelper.class.isAssignableFrom(t) || DbManager.class.isAssignableFrom(t))) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try { // the database handles xUtils keeps by configuration
            Field daos = DbManagerImpl.class.getDeclaredField("DAO_MAP");
            daos.setAccessible(true);
            ((Map<?, ?>) daos.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DaoManager.clearCache();
        try { // the scan head (ScanDecode stand-in) would otherwise still deliver to the previous test's screens
            Field started = com.scandecode.ScanDecode.class.getDeclaredField("STARTED");
            started.setAccessible(true);
            ((java.util.List<?>) started.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try { // a background thread may be building SPForHBUtil right now: its editor comes a moment after its instance
            Field editor = SPForHBUtil.class.getDeclaredField("editor");
            editor.setAccessible(true);
            SPForHBUtil.getInstance();
            for (long end = System.currentTimeMillis() + 5000; editor.get(null) == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // the application's statics, as a new process has them
        ApplicationGas.appPreferences = new AppPreferences();
        ApplicationGas.HJZX_TOKEN = null;
    }
}
