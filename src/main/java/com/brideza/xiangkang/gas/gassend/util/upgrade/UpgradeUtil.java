/*
 * Checks a server for a newer app version and, when one exists, offers it in a dialog whose
 * confirm button starts UpgradeService with the download URL. checkVersion does a blocking HTTP
 * GET on url_ver, parses the JSON body into the shared static upgradeInfo, and compares its
 * version with the installed versionCode. Both dialog methods run checkVersion on an xUtils
 * background task and post back to the main thread to build the UI. updateVerDialog also lists the
 * upgrade log and shows a toast when there is nothing to offer, while updateVerDialogSilent stays
 * quiet unless a newer version exists. mContext must be set before any call, since the check, the
 * dialogs and the service start all use it.
 */
package com.brideza.xiangkang.gas.gassend.util.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.service.UpgradeService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xutils.x;

public class UpgradeUtil {

    /**
     * Computed once, when the class is first loaded, from the stored HB_URL with newlines stripped
     * plus the path suffix, so later changes to that stored value are not seen here.
     */
    public static String url_ver = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL).replace("\n","")+"qpps/upgrade/";

    /**
     * Shared by every method; it must be able to host a dialog (an Activity) because the dialogs
     * are built on it.
     */
    public static Context mContext;
    /**
     * Written by each checkVersion call and read later by the dialogs and click handlers, so they
     * always see the result of the most recent check.
     */
    private static UpgradeInfo upgradeInfo;

    /**
     * Returns true only when a response was parsed and its version is strictly greater than the
     * installed one, e.g. server 12 vs installed 11 gives true, while 11 vs 11 gives false. It
     * blocks on the network, so callers run it on a background task.
     */
    public static boolean checkVersion() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Without an answer upgradeInfo stays null, so updateVerDialog can tell a failed check.
        upgradeInfo = null;
        try {
            HttpGet httpGet = new HttpGet(url_ver);

            // 发送请求，得到响应
            HttpResponse response = httpClient.execute(httpGet);
            // 取得json数据
            String responseStr = "";
            // Any status other than 200 leaves upgradeInfo null, so it is handled the same as a
            // network failure.
            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                responseStr = EntityUtils.toString(entity);
                upgradeInfo = JSONObject.parseObject(responseStr,UpgradeInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, releasing the client's connections after each
            // check.
            httpClient.getConnectionManager().shutdown();
        }

        // If the package lookup fails the installed version stays 0, so any server version above 0
        // counts as newer.
        int version = 0;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (upgradeInfo != null && upgradeInfo.getVersion() > version) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike updateVerDialog, nothing is shown on failure or when up to date, and the dialog has
     * an empty message.
     */
    public static void updateVerDialogSilent() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                if (checkVersion()) {
                    // Dialogs must be created on the main thread, so the UI work is posted back
                    // there.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                            builder
                                    .setTitle("发现新版本")
                                    .setMessage("")
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reads upgradeInfo at click time, so the URL comes
                                            // from whatever check ran last.
                                            Intent intent = new Intent(mContext, UpgradeService.class);
                                            intent.putExtra("app_name", mContext.getResources().getString(R.string.app_name));
                                            intent.putExtra("url_down", upgradeInfo.getDownUrl());

                                            mContext.startService(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                }
            }
        });

    }

    public static void updateVerDialog() {
        // The check waits for the network, so it runs off the main thread, as in updateVerDialogSilent.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Captured in a final local so the posted runnable can read the result on the main
                // thread.
                final boolean hasNewVersion = checkVersion();
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNewVersion) {
                            String upgradeLog = "";
                            // Each log entry is followed by a newline, e.g. ["a","b"] becomes
                            // "a\nb\n".
                            for (int i = 0; i < upgradeInfo.getUpgradeLog().length; i++) {
                                upgradeLog += upgradeInfo.getUpgradeLog()[i] + "\n";
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                            builder
                                    .setTitle("发现新版本 [" + upgradeInfo.getDatetime() + "]")
                                    .setMessage(upgradeLog)
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(mContext, UpgradeService.class);
                                            intent.putExtra("app_name", mContext.getResources().getString(R.string.app_name));
                                            intent.putExtra("url_down", upgradeInfo.getDownUrl());

                                            mContext.startService(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            // A null upgradeInfo means the check got no usable answer, giving the
                            // failure text; otherwise the server answered but its version was not
                            // newer.
                            Toast.makeText(mContext, upgradeInfo == null ? "检测版本失败" : "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
