package com.brideza.xiangkang.gas.gassend.scan;

/**
 * Receives what the serial scan module read, on the main thread.
 */
public interface ScanCallBackListener {
    void RevDataOn(String data);
}
