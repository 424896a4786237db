/*
 * Wraps one log producer client from the Aliyun Log Service Android SDK in a holder-class
 * singleton. init builds a LogProducerConfig with a fixed topic, device and user tags, batching
 * limits and on-disk persistence, then creates the client. send adds the current station code and
 * hands a log to that client. The static helpers sendAliYunLog and sendAliYunLogByJson fill a Log
 * with operator and device fields and route it through send. init must run first: until it
 * succeeds, send only shows a toast and drops the log.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;

/**
 * 阿里云Log工具类
 */


public class AliYunLogUtil {

    /**
     * Both fields stay null until init succeeds, and send checks client to tell whether init has
     * run.
     */
    LogProducerConfig config;
    LogProducerClient client;
    String endpoint = "http://cn-hangzhou.log.aliyuncs.com";
    String project = "xkkj-enterprise";
    String logstore = "app-android";
    String accesskeyid = "YOUR_ACCESS_KEY_ID";
    String accesskeysecret = "YOUR_ACCESS_KEY_SECRET";

    private AliYunLogUtil() {
    }

    /**
     * The holder class is loaded on the first getSingleton call, and the JVM runs its static
     * initializer once, so every caller shares one instance.
     */
    private static class Inner {
        private static final AliYunLogUtil instance = new AliYunLogUtil();
    }

    public static AliYunLogUtil getSingleton() {
        return Inner.instance;
    }


    /**
     * A LogProducerException from the config or client constructor is only printed, which leaves
     * client null so later sends fall into the not-initialized toast. Each call builds a fresh
     * config and client and replaces both fields.
     */
    public void init()  {

        try{
            config = new LogProducerConfig(endpoint, project, logstore, accesskeyid, accesskeysecret);

            createClient();
        }catch (LogProducerException e){
            e.printStackTrace();
        }
    }

    void createClient() throws LogProducerException {

        // Operator name and username are read once here and fixed into the tags, so a later login
        // change shows up only after init runs again; missing values become empty strings.
        String operatorName = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME, "");
        String username = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME, "");

        config.setTopic("瓶安到家PADJ_NJ");

        // 通过addTag添加的参数会自动添加到每条日志里面，可以在控制台中使用，比如可以加上APP版本，手机类型等等…
        config.addTag("版本", HttpClosedLoopUtil.isApkInDebug(ApplicationGas.getContext()) ? "测试" : "正式");
        // This tag is empty when the package lookup fails, since getAppVersionName then returns
        // its empty default.
        config.addTag("版本号", getAppVersionName());
        config.addTag("系统版本号", APKUtil.getSystemVersion());
        config.addTag("手机型号", APKUtil.getSystemModel());
        config.addTag("operatorName", operatorName);
        config.addTag("username", username);

        config.setPacketLogBytes(1024 * 1024); // 打包的日志大小
        config.setPacketLogCount(1024); // 打包日志的最大条数
        config.setPacketTimeout(3000); // 打包的超时时间，即超过这个时间，不论包大小，立马打包【设置为3s】

        config.setMaxBufferLimit(64 * 1024 * 1024); // 缓存的日志的总大小
        config.setSendThreadCount(1); // 发送线程的数量

        // 开启本地日志功能，日志库会将日志存储在本地，并在网络恢复时进行发送
        config.setPersistent(1); // 是否开启本地存储
        config.setPersistentFilePath(ApplicationGas.getAppContext().getFilesDir() + "/log_hjzx.dat"); // 本地文件路径
        config.setPersistentForceFlush(1); // 是否每次写入都flush
        config.setPersistentMaxFileCount(10); // 本地最大存储多少文件
        config.setPersistentMaxFileSize(1024 * 1024); // 每个文件的最大大小
        config.setPersistentMaxLogCount(65536); // 本地最大存储多少日志

        // The callback prints the result code name, request id, error message and raw and
        // compressed byte counts to standard output.
        client = new LogProducerClient(config, (int resultCode,
                                                String reqId,
                                                String errorMessage,
                                                int logBytes,
                                                int compressedBytes) -> {
            System.out.printf("%s %s %s %s %s%n", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes);
        });
    }

    public void send(Log log){

        if(null == client){
            ToastUtil.show("尚未初始化阿里云Log");
            return;
        }

        // 添加当前站点的Tag
        String stationCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE, "");
        // The station code is read on every send, so it follows the current login; an empty code
        // adds no field.
        if(!TextUtils.isEmpty(stationCode)){
            log.putContent("气站", stationCode);
        }

        client.addLog(log,0);
    }


    /**
     * 获取版本号
     * @return 版本名
     */
    public static String getAppVersionName() {
        // versionName stays "" if the package lookup throws, so callers get an empty string rather
        // than null in that case.
        String versionName = "";
        try {
            PackageManager pm = ApplicationGas.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ApplicationGas.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * 上传操作失败日志
     * @param process 操作事件
     * @param failreason 操作失败原因
     */
    public static void sendAliYunLog(String process,String failreason){
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        //操作事件（装瓶、扫码对瓶关联、扫码对瓶解除关联、扫码充装）
        log.putContent("process",process);
        //操作失败原因（如：条码非法、扫码失败、设备连接失败、 扫码连接断开、扫码对瓶解除关联、扫码充装 等）
        log.putContent("fail_reason",failreason);
        log.putContent("operatorId",SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        log.putContent("DeviceManufacture",ApplicationGas.deviceBrand);
        log.putContent("DeviceModel",ApplicationGas.systemModel);
        log.putContent("OSVersion",ApplicationGas.systemVersion);
        log.putContent("SoftwareVersion",ApplicationGas.versionName);
        // Going through send means nothing is sent before init, and the station field is added
        // here as it is for any other log.
        AliYunLogUtil.getSingleton().send(log);
    }


    /**
     * 上传阿里云日志      参数：运营商Id，站点编号，操作员编号，设备厂商，设备型号，OS版本号 软件版本号
     */
    public static void sendAliYunLogByJson(String process,String params,String reason){
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        log.putContent("operatorId",SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        log.putContent("stationCode",SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE));
        log.putContent("operatorCode",SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE));
        log.putContent("reason",reason);
        //操作事件（装瓶、扫码对瓶关联、扫码对瓶解除关联、扫码充装）
        log.putContent("process",process);
        // params is stored as the given string, without parsing.
        log.putContent("params",params);
        log.putContent("DeviceManufacture", ApplicationGas.deviceBrand);
        log.putContent("DeviceModel", ApplicationGas.systemModel);
        log.putContent("OSVersion",ApplicationGas.systemVersion);
        log.putContent("SoftwareVersion",ApplicationGas.versionName);
        AliYunLogUtil.getSingleton().send(log);
    }
}
