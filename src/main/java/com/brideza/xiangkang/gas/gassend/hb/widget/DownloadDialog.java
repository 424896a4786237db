/*
 * Downloads one file from a given URL on a background thread, shows percent progress, and on
 * success opens the saved file with the system package installer. The worker thread never touches
 * views: it posts DOWNLOAD, FINISH or ERROR messages to updateHandler, which applies them on the
 * handler's thread. The volatile isDownload flag links the two sides. setDownloading sets it from
 * the buttons, and the copy loop checks it after each read, so stop ends the transfer and skips
 * the install. An optional MessageDialog holds extra text that opens when tv_info is tapped.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadDialog extends AlertDialog implements View.OnClickListener {

    private final int DOWNLOAD = 0;
    private final int FINISH = 1;
    private final int ERROR = -1;

    private TextView tv_info;
    private TextView tv_progress;
    private ProgressBar progressbar;
    private Button btn_download, btn_cancel, btn_stop;
    private MessageDialog messageDialog;
    private String downloadURL;
    /**
     * Written on the UI thread and read by the download thread; volatile so the worker sees a stop
     * without extra locking.
     */
    private volatile boolean isDownload = false;
    private File updateFile;
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;// 超时
    private Context context;


    /**
     * Back presses and outside touches are blocked, so the dialog closes only through its buttons
     * or a finished download.
     */
    public DownloadDialog(Context context, String downloadURL, MessageDialog messageDialog) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.downloadURL = downloadURL;
        this.messageDialog = messageDialog;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        tv_info = findViewById(R.id.tv_info);
        tv_progress = findViewById(R.id.tv_progress);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);


        btn_download = findViewById(R.id.btn_download);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_stop = findViewById(R.id.btn_stop);
        btn_download.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        // The info link is hidden only when a MessageDialog exists but its message is blank. With
        // a null MessageDialog the link stays visible, and tapping it does nothing.
        if (null != messageDialog) {
            if (PathUtils.isTrimEmpty(messageDialog.getMessage())) {
                tv_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the dialog, so view updates run there
     * rather than on the worker. Returning false also lets Handler.handleMessage run, which does
     * nothing by default.
     */
    Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    setDownloading(false);
                    tv_progress.setText(context.getResources().getString(R.string.txt_downloading_error));
                    break;
                case FINISH:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri =
                                FileProvider.getUriForFile(context, "com.brideza.xiangkang.gas.fileprovider", updateFile);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        context.startActivity(install);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    if (null != messageDialog && messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                    setDownloading(false);
                    dismiss();
                    break;
                case DOWNLOAD:
                    progressbar.setProgress(msg.arg1);
                    tv_progress.setText(msg.arg1 + "%");

                    break;
            }
            return false;
        }
    });

    /**
     * 创建文件
     */
    private String createFile(String url) {

        // The name is everything after the last slash, so a URL ending in "/files/app.apk" gives
        // "app.apk".
        String filename = url.substring(url.lastIndexOf("/") + 1);
        String firstPath = PathUtils.firstFilePath + File.separator + PathUtils.apk;
        String path = PathUtils.getFilePath(context, firstPath);
        File dir = new File(path);
        // The name is appended with no separator added, so the directory path must already end
        // with one. updateFile keeps the result for the install URI built in the FINISH handler.
        path = path + filename;
        updateFile = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!updateFile.exists()) {
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * 下载更新
     *
     * @throws Exception
     */
    public void downloadFile(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Returns -1 when the server sends no length; in that case no progress messages are
        // posted.
        int maxLength = conn.getContentLength();

        int responCode = conn.getResponseCode();
        // Only 404 becomes an explicit failure here. For other error codes, getInputStream itself
        // throws an IOException.
        if (responCode == 404) {
            throw new Exception("fail!");
        } else {
            InputStream is = conn.getInputStream();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(createFile(url), false);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // isDownload is tested after each read, so a stop press ends the loop once the
                // current read returns, and that last chunk is not written.
                while ((len = is.read(buffer)) != -1 && isDownload) {
                    fos.write(buffer, 0, len);
                    total += len;


                    if (updateHandler != null && maxLength > 0) {
                        Message msg = updateHandler.obtainMessage();
                        // Computed in double to avoid int overflow and truncation, e.g. 512000 of
                        // 1024000 bytes gives 50.
                        msg.arg1 = (int) ((double) total / (double) maxLength * 100);
                        sendHandler(msg, DOWNLOAD);
                    }

                }
                if (updateHandler != null && isDownload) {
                    sendHandler(FINISH);
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }

                // The nested finally still closes the file stream if closing the network stream
                // throws.
                try {
                    is.close();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // A blank URL does nothing. Otherwise isDownload is set before the thread starts,
                // so the loop sees true on its first check; any exception from downloadFile
                // becomes an ERROR message.
                if (!PathUtils.isTrimEmpty(downloadURL)) {
                    tv_progress.setText(context.getResources().getString(R.string.txt_downloading));
                    setDownloading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                downloadFile(downloadURL);
                            } catch (Exception e) {
                                e.printStackTrace();

                                if (updateHandler != null) {
                                    sendHandler(ERROR);
                                }
                            }
                        }
                    }).start();
                }

                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_info:
                if (messageDialog != null && !messageDialog.isShowing()) {
                    messageDialog.show();
                }
                break;
            // Clearing isDownload makes the worker leave its loop and skip FINISH; the dialog
            // closes without waiting for it.
            case R.id.btn_stop:
                setDownloading(false);
                dismiss();
                break;
        }
    }

    private void setDownloadEnable(boolean enable) {
        btn_download.setEnabled(enable);
        btn_cancel.setEnabled(enable);
    }

    /**
     * true hides download and cancel and shows stop; false does the reverse. It also sets
     * isDownload, so it is the single switch for the transfer state.
     */
    private void setDownloading(boolean enable) {
        isDownload = enable;
        setDownloadEnable(!enable);
        btn_download.setVisibility(enable ? View.GONE : View.VISIBLE);
        btn_cancel.setVisibility(enable ? View.GONE : View.VISIBLE);
        btn_stop.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void sendHandler(Message msg, int what) {
        msg.what = what;
        updateHandler.sendMessage(msg);
    }

    private void sendHandler(int what) {
        Message msg = updateHandler.obtainMessage();
        msg.what = what;
        updateHandler.sendMessage(msg);
    }
}
