// Stand-in for the send callback of the Aliyun SLS Android producer SDK (not served by the registry).
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
