/*
 * Shows an update prompt that cannot be cancelled. Its confirm button closes the prompt and opens
 * a DownloadDialog for the stored package URL. Only the optional case adds a dismiss button, so
 * for a forced update confirm is the sole way out.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 新版本提示：确认后打开 DownloadDialog 下载并安装新安装包。强制升级时不能取消。
 */
public class UpdateManager {

    private final Context context;
    private final String apkUrl;

    public UpdateManager(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    /**
     * The back key and taps outside never close this prompt; only its buttons do.
     */
    public void showNoticeDialog(boolean isForced) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("软件更新")
                .setMessage(isForced ? "发现新版本，需要更新后才能继续使用" : "发现新版本，是否立即更新？")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new DownloadDialog(context, apkUrl, null).show();
                    }
                });
        if (!isForced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
