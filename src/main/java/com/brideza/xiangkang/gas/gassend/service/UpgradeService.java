/*
 * Downloads an update package over HTTP and hands it to the package installer. onStartCommand
 * builds the target file from the extras, then a worker thread streams the download into it. On
 * success the install step is posted through x.task(); on any exception the partial file is
 * deleted and a failure toast is posted the same way. A null intent stops the service at once, and
 * every other start stops itself by its own startId when the thread ends.
 */
package com.brideza.xiangkang.gas.gassend.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK named by the extra "url_down" into the app's files as "app_name".apk, then
 * opens the system installer on it and stops.
 */
public class UpgradeService extends Service {
    private static final String TAG = "UpgradeService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String urlDown = intent.getStringExtra("url_down");
        // If "app_name" is missing, string concatenation turns the null extra into the text null,
        // giving "null.apk".
        final File apk = new File(getExternalFilesDir(null), intent.getStringExtra("app_name") + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(urlDown, apk);
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "download " + urlDown + ": " + e);
                    apk.delete();
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "升级包下载失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // stopSelf(startId) rather than stopSelf() keeps the service alive when a newer
                // start arrived while this download ran.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String urlDown, File apk) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlDown).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Both streams close before finally disconnects the connection; an error response makes
        // getInputStream throw, which reaches the caller's catch.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void install(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the installer is started from a Service context, not from
        // an Activity.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.brideza.xiangkang.gas.fileprovider", apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The package-archive MIME type is what routes this view intent to the system installer.
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
}
