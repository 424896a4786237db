/*
 * Writes a folder tree into a zip file. zipFolder opens the output and hands the folder to
 * zipFile. zipFile recurses, adding an entry for each folder and copying each file's bytes under
 * its path starting from the folder's own name.
 */
package com.brideza.xiangkang.gas.gassend.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /** Zips the folder srcPath (the folder itself and everything in it) into the file zipPath. */
    public static void zipFolder(String srcPath, String zipPath) throws Exception {
        File src = new File(srcPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            zipFile(src, src.getName(), out);
        }
    }

    private static void zipFile(File file, String name, ZipOutputStream out) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // The entry ending in "/" keeps empty folders in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles gives null when the folder cannot be read, and the folder is then stored
            // empty.
            if (children != null) {
                for (File child : children) {
                    // Names are joined with "/", so a file inside hjzxLog becomes
                    // hjzxLog/naviDebug.txt.
                    zipFile(child, name + "/" + child.getName(), out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
