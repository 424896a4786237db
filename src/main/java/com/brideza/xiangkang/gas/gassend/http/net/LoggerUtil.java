/*
 * Non-instantiable helper that maps Android log levels onto java.util.logging.
 */
package com.brideza.xiangkang.gas.gassend.http.net;

import android.util.Log;

class LoggerUtil {
    protected LoggerUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Only Log.INFO maps to INFO. Every other level, including DEBUG and ERROR, is written as
     * WARNING to a logger named by the tag.
     */
    static void log(int logLevel, String TAG, String message) {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(TAG);
        switch (logLevel) {
            case Log.INFO:
                logger.log(java.util.logging.Level.INFO, message);
                break;

            default:
                logger.log(java.util.logging.Level.WARNING, message);
                break;
        }
    }
}
