/*
 * Writes timestamped log text into the app's external "log" directory, using a file name per day
 * from GetPath. There are two ways to write. newOutputStreamWriter opens a long-lived appending
 * writer held in the instance, which saveOutputStreamWriter then writes to and flushes. save2
 * opens a file, appends one CRLF-terminated line and closes it on each call. The writer field is
 * the only shared state, so saveOutputStreamWriter needs newOutputStreamWriter called first on the
 * same instance.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 操作日志文件：每天一个文件（log/yyyy-MM-dd.txt，在应用的外部文件目录下），追加写入。
 */
public class FileService {

    private final Context context;
    private OutputStreamWriter writer;

    public FileService() {
        this(null);
    }

    public FileService(Context context) {
        this.context = context;
    }

    /**
     * 当天日志文件的路径；取不到存储目录时返回 ""。
     */
    public String GetPath() {
        // Falls back to the application context from ApplicationGas when the instance was built
        // without a context.
        Context ctx = context != null ? context : ApplicationGas.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable, which leads to the
        // empty-path return.
        File dir = ctx.getExternalFilesDir("log");
        if (dir == null) {
            return "";
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The date is taken at call time. A writer opened before midnight keeps writing to the
        // earlier day's file until it is reopened with a new path.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".txt";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 打开（追加方式）写日志的流，之后用 saveOutputStreamWriter 写入。
     */
    public void newOutputStreamWriter(String path) throws IOException {
        // The previous writer is closed before opening a new one, so reopening never leaves two
        // streams open.
        if (writer != null) {
            writer.close();
        }
        writer = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
    }

    /**
     * 在当前日志流中写一段文字，前面加上时间。
     */
    public void saveOutputStreamWriter(String content) throws IOException {
        if (writer == null) {
            throw new IOException("log writer not opened");
        }
        // Unlike save2, no line break is added here, so the content must carry its own.
        writer.write(now() + " " + content);
        writer.flush();
    }

    /**
     * 向指定文件追加一行（带时间）。
     */
    public void save2(String path, String content) throws IOException {
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
        try {
            out.write(now() + " " + content + "\r\n");
            out.flush();
        } finally {
            out.close();
        }
    }

    private static String now() {
        // A new formatter is built on every call because SimpleDateFormat instances are not
        // thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
