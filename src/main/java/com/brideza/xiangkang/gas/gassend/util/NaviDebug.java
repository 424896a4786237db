package com.brideza.xiangkang.gas.gassend.util;

import com.brideza.xiangkang.gas.gassend.fun.FileUtils;

import java.io.File;

/**
 * Debug trail of the login requests: each line, with its time, is appended to hjzxLog/naviDebug.txt
 * on the SD card, the folder that "提取数据" zips.
 */
public class NaviDebug {

    private static NaviDebug instance;

    public static synchronized NaviDebug getInstance() {
        if (instance == null) {
            instance = new NaviDebug();
        }
        return instance;
    }

    public synchronized void saveLog(String log) {
        try {
            String path = FileUtils.createMkdirsAndFiles(FileUtils.getSDCardRoot() + File.separator + "hjzxLog", "naviDebug.txt");
            FileUtils.writeTxtToFile(path, DateUtil.getCurrentTime() + "  " + log, true);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
