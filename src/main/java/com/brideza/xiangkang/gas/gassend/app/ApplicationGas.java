/*
 * Runs once when the app process starts, initialising the xUtils, crash-reporting, push and
 * logging libraries and publishing static handles for this instance, its context, device info,
 * version details and a token. During onCreate, load() copies values from SharedPreferencesUtil
 * into the shared static appPreferences, which other code reads. The static fields stay at their
 * defaults (null, empty or zero) until onCreate has run, except devInfo, which is set when the
 * class loads.
 */
package com.brideza.xiangkang.gas.gassend.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.smartdevicesdk.device.DeviceInfo;
import com.smartdevicesdk.device.DeviceManage;
import com.tencent.bugly.crashreport.CrashReport;
import com.brideza.xiangkang.gas.BuildConfig;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.util.APKUtil;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.PreferencesUtils;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import java.util.Date;
import java.util.Map;

import org.xutils.x;

public class ApplicationGas extends MultiDexApplication {
    /**
     * Shared settings object filled by load() during onCreate; code that reads it earlier sees
     * only the AppPreferences defaults.
     */
    public static AppPreferences appPreferences = new AppPreferences();
    public static LoginInfoBean HJZX_TOKEN;
    private static ApplicationGas applicationGas;
    private static Context context;
    public static boolean isOpenLocationService;
    /**
     * Evaluated when the class is loaded, so it is set before onCreate runs.
     */
    public static DeviceInfo devInfo = DeviceManage.getDevInfo("PDA3501");
    public static Context mContext;
    public static String HB_Token = "";
    public BaiduLocation mBaiduLocation;

    /**
     * Returns null until onCreate has assigned applicationGas.
     */
    public static ApplicationGas getInstance() {
        return applicationGas;
    }

    //获取上下文
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ApplicationGas.context = context;
    }

    public static int versionCode = 0;
    public static String versionName = "";
    public static String systemVersion = "";
    public static String systemModel = "";
    public static String deviceBrand = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // LoginDAO's constructor calls x.app(), which depends on this init having run first.
        x.Ext.init(this);// 初始化xutils
        x.Ext.setDebug(true);
        // 程序异常处理
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler.getInstance(getApplicationContext()));

        // Bugly 崩溃上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);
        CrashReport.setAppChannel(getApplicationContext(), BuildConfig.FLAVOR);

        // These handles are set before load() and the helpers below run, so anything those steps
        // reach through getInstance() or getContext() already sees this instance.
        applicationGas = this;
        setContext(this);
        ResUtils.init(this);
        load();

        mContext = this;
        // 获取App版本信息
        versionCode = APKUtil.getAppVersionCode(getApplicationContext());
        versionName = APKUtil.getAppVersionName(getApplicationContext());
        systemVersion = APKUtil.getSystemVersion();
        systemModel = APKUtil.getSystemModel();
        deviceBrand = APKUtil.getDeviceBrand();
        // 注册一个监听Activity的生命周期的回调
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity != null) {
                    Log.d("MyApplication", activity.getClass().getSimpleName());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }
        });


        mBaiduLocation = new BaiduLocation(getApplicationContext());
        // Replaces the empty default with the stored token, read after the location helper is
        // created.
        HB_Token = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_TOKEN);

        //极光推送
        JPushInterface.setDebugMode(HttpClosedLoopUtil.isApkInDebug(mContext));
        JPushInterface.init(this);
        String rid = JPushInterface.getRegistrationID(this);
        // A null registration id is stored as an empty string, so "RID" always ends up holding a
        // non-null value.
        PreferencesUtils.putString(mContext, "RID", rid == null ? "" : rid);

        //阿里云日志
        AliYunLogUtil.getSingleton().init();
    }

    /**
     * Each key is parsed in its own try block, so one missing or malformed value does not stop the
     * others from loading. A missing key makes map.get return null and the toString call throw,
     * and the empty catch then leaves that setting at its previous value.
     */
    private void load() {
        Map<String, ?> map = SharedPreferencesUtil.getInstance().getAll();
        if (map != null && map.size() > 0) {
            try {
                appPreferences.setUserName(map.get(SharedPreferencesUtil.K_UserName).toString());
            } catch (Exception ex) {
            }
            try {
                appPreferences.setUserPwd(map.get(SharedPreferencesUtil.K_UserPwd).toString());
            } catch (Exception ex) {
            }
            try {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // stored text gives false.
                appPreferences.setNotificationSound(Boolean.parseBoolean(map.get(SharedPreferencesUtil.K_Notification_Sound)
                        .toString()));
            } catch (Exception ex) {
            }
            try {
                appPreferences.setNotificationVibrate(Boolean.parseBoolean(map.get(SharedPreferencesUtil.K_Notification_Vibrate)
                        .toString()));
            } catch (Exception ex) {
            }

            try {
                appPreferences.setLastRefreshTime(Long.parseLong(map.get(SharedPreferencesUtil.K_LastRefreshTime)
                        .toString()));
            } catch (Exception ex) {
            }

            // Trace: a stored "true" gives needPrint true, a stored "yes" gives false, and an
            // absent or empty value also gives false.
            try {
                if (map.get(SharedPreferencesUtil.K_NEED_PRINT) == null
                        || map.get(SharedPreferencesUtil.K_NEED_PRINT).equals("")) {
                    appPreferences.setNeedPrint(false);
                } else {
                    Log.e("App", "" + map.get(SharedPreferencesUtil.K_NEED_PRINT));
                    appPreferences.setNeedPrint(Boolean.parseBoolean(map.get(SharedPreferencesUtil.K_NEED_PRINT)
                            .toString
                                    ()));
                }
            } catch (Exception ex) {
            }
        } else {
            // With no stored values at all, only needPrint is set explicitly; the other fields
            // keep their defaults.
            appPreferences.setNeedPrint(false);
        }

        // The check-user flag is loaded only when HttpHelper.needConfirmUser is set.
        if (HttpHelper.needConfirmUser) {
            try {
                // When the key is absent, the default of true is also written back, so the next
                // launch reads the stored value.
                if (map == null || map.get(SharedPreferencesUtil.K_NEED_CHECK_USER) == null) {
                    appPreferences
                            .setNeedCheckUser(true);
                    SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil
                            .K_NEED_CHECK_USER,
                            true);
                } else {
                    appPreferences
                            .setNeedCheckUser(Boolean.parseBoolean(map.get(SharedPreferencesUtil.K_NEED_CHECK_USER)
                                    .toString
                                            ()));

                }
            } catch (Exception ex) {
            }
        }

        // A zero refresh time, meaning nothing was stored or it failed to parse, becomes the
        // current time minus seven days.
        if (appPreferences.getLastRefreshTime() == 0) {
            try {
                Date date = DateUtil.addDay(new Date(), -7);
                appPreferences.setLastRefreshTime(date
                        .getTime());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static Context getAppContext() {
        return mContext;
    }
}
