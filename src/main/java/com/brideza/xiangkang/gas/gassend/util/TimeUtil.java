/*
 * Runs a one-second tick timer, either to time out a server wait with a toast or just to count.
 * The Timer fires on its own background thread and passes UI work to handler, which binds to the
 * Looper of the thread that builds the TimeUtil. timer, i_timeflag and mContext are static and
 * shared by all instances, so starting a count on any instance cancels a timer that another
 * instance started.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

// 计时器utl
public class TimeUtil {
    /**
     * The first tick comes after 1000 ms and then one every 1000 ms, so the timeout message is
     * sent on tick TIMEOUTNUM; 60 gives about 60 seconds.
     */
    public static int TIMEOUTNUM = 60; // 计时时间

    private int i_count = 0;

    private static Timer timer = null;

    private static boolean i_timeflag;

    private static Context mContext;

    private ProgressDialog mpDialog; // 带选项的进度条框

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: // 超时
                    // On timeout the timer is stopped before the toast so no further ticks arrive,
                    // and the dialog passed to TimerCount is dismissed.
                    timer.cancel();
                    Toast.makeText(mContext, "服务器连接超时!", Toast.LENGTH_SHORT)
                            .show();
                    mpDialog.dismiss();
                    i_timeflag = false;
                    break;

                case 2:
                    // The cancel runs when the message is handled, so it stops whichever timer the
                    // static field holds at that moment.
                    timer.cancel();// 取消计时定时器
                    break;

                case 3:// 单次计时
                    timer.cancel();
                    Toast.makeText(mContext, "服务器连接超时!", Toast.LENGTH_SHORT)
                            .show();
                    i_timeflag = false;
                    break;

            }
        }
    };

    /**
     * 此方法会产生进度条效果
     *
     * @param mPdialog  mPdialog
     * @param mContexts c
     */
    public void TimerCount(Context mContexts, ProgressDialog mPdialog) {
        i_count = 0;
        mContext = mContexts;
        this.mpDialog = mPdialog;

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // 新建个定时器
        TimerTask task = new TimerTask() {
            // 为定时器新建个定时任务
            public void run() {
                i_count++; // 计数增加1s
                if (i_count >= TIMEOUTNUM) {
                    i_count = 0;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };

        i_timeflag = true;
        timer.schedule(task, 1000, 1000); // 每隔1秒执行一次计时函数 后台运行的
    }


    /**
     * 下面这个是后台运行的方法
     */
    public void TimerCount(Context mContexts) {
        i_count = 0;
        mContext = mContexts;

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // 新建个定时器
        TimerTask task = new TimerTask() {
            // 为定时器新建个定时任务
            public void run() {
                i_count++; // 计数增加1s
                // This variant never times out and never sets i_timeflag; it counts until
                // TimerCancel or another TimerCount replaces it.
                Log.e("time_count", i_count + "");
            }
        };


        timer.schedule(task, 1000, 1000); // 每隔1秒执行一次计时函数
    }

    /**
     * 停止计时器
     *
     * @return int
     */
    public int TimerCancel() {
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
        i_timeflag = false;

        return 2;
    }


    //按指定格式重新格式化时间，解析失败时原样返回
    public static String getTime(String time, String dateStyle) {
        try {
            SimpleDateFormat sdfDate = new SimpleDateFormat(dateStyle);
            Calendar c1 = Calendar.getInstance();
            // Parsing and formatting with the same pattern normalises the text: with "HH:mm",
            // "9:5" becomes "09:05", and the lenient parser rolls "25:00" over to "01:00". The
            // default locale and time zone are used.
            c1.setTime(sdfDate.parse(time));
            time = sdfDate.format(c1.getTime());
        } catch (Exception e) {
        }
        return time;
    }
}
