package com.brideza.xiangkang.gas.gassend.scan;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serial-port scan module of the PDA. openPower opens the module's port (the device file named by
 * the device info) and starts a reader; each code the module sends, ended by CR or LF, reaches the
 * listener on the main thread. scan() and closeScan() switch the trigger: codes are passed on only
 * while it is on. close() stops the reader and closes the port.
 */
public class BaseScan {
    private static final String TAG = "BaseScan";

    private final String serialPort;
    private final int baudrate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScanCallBackListener back;
    private volatile boolean scanning;
    private volatile boolean running;
    private volatile Thread reader;
    private volatile InputStream input;

    public BaseScan(String serialPort, int baudrate) {
        this.serialPort = serialPort;
        this.baudrate = baudrate;
    }

    public void setBack(ScanCallBackListener back) {
        this.back = back;
    }

    public void openPower() {
        if (running || serialPort == null || !new File(serialPort).exists()) {
            return;
        }
        running = true;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, TAG);
        reader.start();
    }

    public void scan() {
        scanning = true;
    }

    public void closeScan() {
        scanning = false;
    }

    public void close() {
        scanning = false;
        running = false;
        InputStream in = input;
        input = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
    }

    /**
     * A device file blocks until the module sends; a plain file is followed like a log, waiting
     * at its end for more.
     */
    private void read() {
        Log.d(TAG, "open " + serialPort + " @" + baudrate);
        StringBuilder code = new StringBuilder();
        byte[] buffer = new byte[256];
        try (InputStream in = new FileInputStream(serialPort)) {
            input = in;
            while (running && reader == Thread.currentThread()) {
                int n = in.read(buffer);
                if (n < 0) {
                    Thread.sleep(50);
                    continue;
                }
                for (int i = 0; i < n; i++) {
                    char c = (char) (buffer[i] & 0xff);
                    if (c == '\r' || c == '\n') {
                        deliver(code.toString());
                        code.setLength(0);
                    } else {
                        code.append(c);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "serial port " + serialPort + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void deliver(final String code) {
        if (code.trim().isEmpty() || !scanning) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (back != null) {
                    back.RevDataOn(code);
                }
            }
        });
    }
}
