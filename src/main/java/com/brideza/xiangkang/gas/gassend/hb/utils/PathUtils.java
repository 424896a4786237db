/*
 * Builds the app's storage directory paths and turns a local image file into a Base64 string.
 * getFilePath uses external storage when it is mounted and otherwise the app's internal files
 * directory, in both cases under XSJ_HB_GAS. It returns only a string and creates no directory.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class PathUtils {
    public static String firstFilePath = "XSJ_HB_GAS";
    public static String picturePath = "picture";
    public static String apk = "apk";

    /**
     * Example: secondPath "picture" gives <root>/XSJ_HB_GAS/picture/ with a trailing separator. An
     * empty secondPath gives <root>/XSJ_HB_GAS/.
     */
    public static String getFilePath(Context context, String secondPath) {
        String directoryPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断外部存储是否可用
            directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + firstFilePath + File.separator + secondPath + (isTrimEmpty(secondPath) ? "" : File.separator);
        } else {//没外部存储就使用内部存储
            directoryPath = context.getFilesDir().getAbsolutePath()
                    + File.separator + firstFilePath + File.separator + secondPath + (isTrimEmpty(secondPath) ? "" : File.separator);
        }
        return directoryPath;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * An empty path returns null, and a path starting with http is returned unchanged as a remote
     * address. A local file is read whole and Base64-encoded, and any IOException returns an empty
     * string.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http")) {
            return path;
        }
        try {
            File file = new File(path);
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
            path = new String(Base64.encodeBase64(buffer));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return path;
    }

}
