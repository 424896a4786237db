/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, so memory use stays
 * the same for any file size.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件摘要。
 */
public class HashUtil {

    /**
     * 文件内容的 MD5（32 位小写十六进制）；读取失败时返回 null。
     */
    public static String getMD5String(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // finally closes the stream even when a read throws. That exception then reaches
                // the outer catch, which returns null.
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // For a byte, %02x formats the unsigned value padded to two digits. For example,
                // -1 becomes "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
