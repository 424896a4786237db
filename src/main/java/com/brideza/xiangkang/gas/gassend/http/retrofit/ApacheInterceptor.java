/*
 * Apache HttpClient request interceptor that sends the URI of each outgoing request to the
 * AliYunLogUtil singleton as a "request_uri" log entry.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import com.aliyun.sls.android.producer.Log;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

public class ApacheInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        // Requests without a request line or URI pass through unlogged. The request itself is
        // never modified.
        if (request != null && request.getRequestLine() != null && request.getRequestLine().getUri() != null) {
            String url = request.getRequestLine().getUri();
            Log log = new Log();
            log.putContent("request_uri",url);
            AliYunLogUtil.getSingleton().send(log);
        }
    }
}
