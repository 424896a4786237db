/*
 * Logging callback taking a level, tag and message; DEFAULT forwards to OkHttp's platform logger.
 */
package com.brideza.xiangkang.gas.gassend.http.net;

import okhttp3.internal.platform.Platform;

public interface Logger {

    static Logger DEFAULT = new Logger() {
        @Override
        public void log(int logLevel, String tag, String message) {
            // The tag is dropped; only the level and message reach the platform.
            Platform.get().log(logLevel, message, null);
        }
    };


    void log(int logLevel, String tag, String machineLog);
}
