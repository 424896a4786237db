/*
 * Static helpers for storage files: checking that external storage is mounted read-write, picking
 * a root path from that check, creating a directory and file, writing text by overwrite or append,
 * and deleting one file or every file under a directory tree. The methods share no state. A caller
 * would typically get a root from getSDCardRoot, build a path with createMkdirsAndFiles, then pass
 * that path to a write method.
 */
package com.brideza.xiangkang.gas.gassend.fun;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * 判断sd卡是否存在
     */
    public static boolean isSDCardMound() {
        // Only MEDIA_MOUNTED counts as true; read-only, removed or shared storage reports another
        // state string and yields false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//Environment.MEDIA_MOUNTED 当前外部存储设备已经成功安装并且可读写
            return true;
        } else
            return false;
    }

    /**
     * 获取SD卡的根路径，SD卡未挂载时返回下载缓存目录
     */
    public static String getSDCardRoot() {
        // Prints the boolean followed by the raw state to standard output, e.g. "truemounted"; the
        // mount check then runs a second time below.
        System.out.println(isSDCardMound() + Environment.getExternalStorageState());

        if (isSDCardMound()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();//获取sd卡存储路径
        } else {
            return Environment.getDownloadCacheDirectory().getAbsolutePath();
        }
    }

    /**
     * 在指定文件夹创建文件
     *
     * @param dirPath  路径
     * @param fileName 输入文件名字
     * @return 文件的绝对路径
     */
    public static String createMkdirsAndFiles(String dirPath, String fileName) {
        //判断路径是否为空
        if (dirPath.equals("")) {
            // A null dirPath never gets here: calling equals on it throws NullPointerException
            // first. Only the empty string reaches this throw.
            throw new RuntimeException("路径为空");
        }
        File dir = new File(dirPath);//创建路径
        if (!dir.exists()) {//判断文件夹是否存在，不存在就创建
            try {
                dir.mkdirs();//创建文件夹
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FileUtils", "创建文件夹不成功" + e.getMessage());
                throw new RuntimeException("创建文件夹不成功");
            }
        }
        // An existing file is not recreated or truncated; its absolute path is returned as is, so
        // repeated calls with the same arguments give the same path.
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileUtils", "创建文件夹不成功" + e.getMessage());
                throw new RuntimeException("创建文件夹不成功");
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 向文件写入文本
     *
     * @param content    写入的内容
     * @param isContinue 如果是true为不覆盖文件，false为覆盖文件
     */
    public static void writeTxtToFile1(String filePath, String content, boolean isContinue) {
        FileWriter fw = null;
        try {
            // Second argument true opens in append mode, false truncates first. Any IOException is
            // printed and swallowed, so the caller gets no failure signal.
            fw = new FileWriter(filePath, isContinue);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //在finally里关闭
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 向文件写入一行文本
     *
     * @param content    写入的内容
     * @param isContinue 如果是true为不覆盖文件，false为覆盖文件
     */
    public static void writeTxtToFile(String filePath, String content, boolean isContinue) {
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            fileWriter = new FileWriter(filePath, isContinue);
            writer = new BufferedWriter(fileWriter);//buffer with FileWriter
            writer.write(content);
            // Unlike writeTxtToFile1, each call ends the text with the platform line separator, so
            // repeated appends give one entry per line.
            writer.newLine();//换行
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //在finally里关闭
            if (writer != null) {
                try {
                    writer.flush();
                    // Closing the BufferedWriter also closes the wrapped FileWriter; if the
                    // FileWriter constructor threw, writer is still null and nothing is closed.
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        //判断路径是否为空
        if (filePath.equals("")) {
            throw new RuntimeException("路径为空");
        } else {
            File file = new File(filePath);
            if (file.exists()) {

                try {
                    return file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // A missing path returns false, the same result as a failed delete, so callers
                // cannot tell the two apart.
                return false;
            }
        }
    }

    /**
     * 递归删除文件夹下的所有文件
     * @param file
     */
    public static void deleteDirWithFile(File file){
        if (file==null || !file.exists() || !file.isDirectory())
            return;
        // Files are deleted at every depth, but no directory is removed, including the one passed
        // in, so a tree of empty folders remains.
        for (File child : file.listFiles()) {
            if (child.isFile())
                child.delete();
            else if (child.isDirectory())
                deleteDirWithFile(child);//递规的方式删除文件夹
        }
    }
}
