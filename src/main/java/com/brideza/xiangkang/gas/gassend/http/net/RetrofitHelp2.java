package com.brideza.xiangkang.gas.gassend.http.net;

import com.brideza.xiangkang.gas.gassend.http.retrofit.ApiServiceHB;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper2;

/**
 * Like RetrofitHelp.getSecretApi(), for the uploads: getSecretApiWithLog also sends each request's
 * first answer, tagged with the process name and the request body, to the Aliyun log.
 */
public class RetrofitHelp2 {

    public static ApiServiceHB getSecretApi() {
        return RetrofitHelper2.getServiceApiHB(HttpClosedLoopUtil.str_URL);
    }

    public static ApiServiceHB getSecretApiWithLog(String process, Object params) {
        return RetrofitHelper2.getServiceApiHBWithLog(HttpClosedLoopUtil.str_URL, process, params);
    }
}
