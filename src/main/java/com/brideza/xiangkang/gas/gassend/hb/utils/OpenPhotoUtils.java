/*
 * Builds action-sheet AlertView menus for choosing a photo source and maps the tapped position to
 * a CallBack method. Each builder sets the same title and cancel text, and places the menu entries
 * in the destructive list. Each also installs a listener whose switch must follow the order of
 * that list. photoPicker varies its entries with hasOthers and hasInfo, and remaps positions so
 * each case number keeps one meaning. photoPicker2 always offers camera and album, while
 * photoPicker3 adds album only when hasOthers is set.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class OpenPhotoUtils {
    public static AlertView photoPicker(Context context, boolean hasInfo, boolean hasOthers, CallBack callBack) {
        AlertView.Builder builder = new AlertView.Builder().setContext(context);
        builder.setStyle(AlertView.Style.ActionSheet)
                .setTitle("选择操作")
                .setMessage(null)
                .setCancelText("取消")
                .setOthers(null);
        // With hasOthers the positions are 0 camera, 1 album, 2 info, 3 delete. Without it they
        // are 0 camera, 1 info, 2 delete. Without hasInfo the info entry is left out and the
        // later positions move up by one.
        if (hasOthers) {
            builder.setOnItemClickListener((o, position) -> {
                // Example: with hasOthers true and hasInfo false, the entries are 拍照, 相册, 删除.
                // Tapping position 2 becomes case 3, which calls delete.
                switch (!hasInfo && position >= 2 ? position + 1 : position) {
                    case 0:
                        callBack.openCamera();
                        break;
                    case 1:
                        callBack.openPhoto();
                        break;
                    case 2:
                        callBack.openInfo();
                        break;
                    case 3:
                        callBack.delete();
                        break;
                }
            }).setDestructive(hasInfo ? new String[]{"拍照", "相册", "详情", "删除"} : new String[]{"拍照", "相册", "删除"});
        } else {
            builder.setOnItemClickListener((o, position) -> {
                // Example: with hasInfo false, the entries are 拍照, 删除. Tapping position 1 becomes
                // case 2, which calls delete.
                switch (!hasInfo && position >= 1 ? position + 1 : position) {
                    case 0:
                        callBack.openCamera();
                        break;
                    case 1:
                        callBack.openInfo();
                        break;
                    case 2:
                        callBack.delete();
                        break;
                }
            }).setDestructive(hasInfo ? new String[]{"拍照", "详情", "删除"} : new String[]{"拍照", "删除"});
        }
        return builder.build();
    }

    public static AlertView photoPicker2(Context context, CallBack callBack) {
        AlertView.Builder builder = new AlertView.Builder().setContext(context);
        builder.setStyle(AlertView.Style.ActionSheet)
                .setTitle("选择操作")
                .setMessage(null)
                .setCancelText("取消")
                .setOthers(null)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only positions 0 and 1 reach the callback; any other position does
                        // nothing.
                        switch (position) {
                            case 0:
                                callBack.openCamera();
                                break;
                            case 1:
                                callBack.openPhoto();
                                break;
                        }
                    }
                });

        builder.setDestructive("拍照", "相册");
        return builder.build();
    }

    public static AlertView photoPicker3(Context context, boolean hasOthers, CallBack callBack) {
        AlertView.Builder builder = new AlertView.Builder().setContext(context);
        builder.setStyle(AlertView.Style.ActionSheet)
                .setTitle("选择操作")
                .setMessage(null)
                .setCancelText("取消")
                .setOthers(null);
        if (hasOthers) {
            builder.setOnItemClickListener((o, position) -> {
                switch (position) {
                    case 0:
                        callBack.openCamera();
                        break;
                    case 1:
                        callBack.openPhoto();
                        break;
                }
            }).setDestructive("拍照", "相册");
        } else {
            // Without hasOthers there is a single entry, so only position 0 is handled.
            builder.setOnItemClickListener((o, position) -> {
                switch (position) {
                    case 0:
                        callBack.openCamera();
                        break;
                }
            }).setDestructive("拍照");
        }
        return builder.build();
    }

    /**
     * Implementers must provide all four methods, even though photoPicker2 and photoPicker3 only
     * call openCamera and openPhoto.
     */
    public interface CallBack {
        void openCamera();

        void openPhoto();

        void openInfo();

        void delete();
    }
}
