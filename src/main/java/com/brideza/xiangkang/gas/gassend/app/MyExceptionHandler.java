/*
 * Records every uncaught exception as one appended entry in the crash log, then passes it to
 * whichever handler was the process default when the single instance was built. getInstance
 * creates that instance once and keeps the first caller's context, which supplies the version
 * name. The previous default is captured in the constructor, so the instance must exist before it
 * is made the default.
 */
package com.brideza.xiangkang.gas.gassend.app;

import android.content.Context;
import android.os.Build;

import com.brideza.xiangkang.gas.gassend.fun.FileUtils;
import com.brideza.xiangkang.gas.gassend.util.APKUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序异常处理: an uncaught exception is written, with the app and device versions, to
 * hjzxLog/crash.txt on the SD card (the folder "提取数据" zips); then the system's own handler
 * ends the process as usual.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Holds the first instance; later getInstance calls return it and ignore their context
     * argument.
     */
    private static MyExceptionHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private MyExceptionHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized MyExceptionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyExceptionHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            String path = FileUtils.createMkdirsAndFiles(FileUtils.getSDCardRoot() + File.separator + "hjzxLog", "crash.txt");
            // The header reads "<time> V<version> <model> Android <release> [<thread name>]",
            // followed by the full stack trace; the final true appends to the file rather than
            // overwriting it.
            FileUtils.writeTxtToFile(path, DateUtil.getCurrentTime() + " V" + APKUtil.getAppVersionName(context)
                    + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " [" + thread.getName() + "]\n" + trace, true);
        } catch (Throwable t) {
            // Any failure while logging is swallowed, so the exception still reaches the previous
            // handler below.
            t.printStackTrace();
        }
        // With no previous default handler, the method returns once the entry is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
