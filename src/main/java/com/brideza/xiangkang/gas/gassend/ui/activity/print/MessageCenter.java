package com.brideza.xiangkang.gas.gassend.ui.activity.print;

import android.os.Handler;

/**
 * Holds the handler of the scan screen that is in front on the msm8909 PDA, so messages for the
 * current screen reach it.
 */
public class MessageCenter {
    private static MessageCenter instance;
    private Handler handler;

    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /**
     * The newest screen replaces the previous one.
     */
    public void addHandler(Handler handler) {
        this.handler = handler;
    }
}
