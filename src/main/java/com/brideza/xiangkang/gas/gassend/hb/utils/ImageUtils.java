/*
 * Loads photos downscaled in two decode passes, and tests whether a path is an http(s) address.
 * The single instance holds no state.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 图片工具：按尺寸压缩读入照片，判断路径是否为网络地址。
 */
public class ImageUtils {

    /**
     * 压缩后图片的最长边（像素）
     */
    private static final int MAX_SIDE = 1280;

    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static ImageUtils getIntance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * 压缩（ys）读入：按 2 的倍数采样，使最长边不超过 1280 像素。文件不存在时抛出 FileNotFoundException。
     */
    public Bitmap ys(String path) throws FileNotFoundException {
        if (path == null || !new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // If the file cannot be decoded, outWidth and outHeight stay at -1. The loop then does not
        // run and the second decode returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        // Example: a 4000×3000 photo has side 4000. Dividing by 1 gives 4000 and by 2 gives 2000,
        // both over 1280; dividing by 4 gives 1000. So inSampleSize is 4 and the photo decodes at
        // about 1000×750.
        while (side / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Doubling from 1 keeps the sample size a power of two, which the decoder uses as given.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 是否为网络地址（http:// 或 https:// 开头）。
     */
    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
