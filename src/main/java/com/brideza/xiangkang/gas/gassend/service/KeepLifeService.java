package com.brideza.xiangkang.gas.gassend.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * 进程保活：应用进程未运行时拉起后台服务
 **/
public class KeepLifeService extends Service {
    private static final String TAG = KeepLifeService.class.getSimpleName();

    private String mPackName;
    private ActivityManager mActivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        getProcessName();
        mPackName = getPackageName();
        // Workers start only when no running process has exactly the package name. If one is
        // found, this service starts nothing.
        boolean isAppRunning = isRunningProcess(mActivityManager, mPackName);
        if (!isAppRunning) {
            /*触发保活Service的执行*/
            startService(new Intent(ApplicationGas.getContext(), LoadDataService.class));
            startService(new Intent(ApplicationGas.getContext(), GuardService.class));
            // JobWakeUpService is started only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startService(new Intent(ApplicationGas.getContext(), JobWakeUpService.class));
            }
        }
    }

    /**
     * trim() also strips the NUL separators in cmdline, since they fall below space. Any read
     * failure, including an empty file, returns null.
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid()
                    + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(
                    new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 告知服务当前app是否在运行着
     */
    public static boolean isRunningProcess(ActivityManager mActivityManager, String packageName) {
        if (mActivityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        // A null process list counts as not running, the same as a null manager.
        if (mList != null) {
            for (ActivityManager.RunningAppProcessInfo info : mList) {
                if (TextUtils.equals(info.processName, packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
