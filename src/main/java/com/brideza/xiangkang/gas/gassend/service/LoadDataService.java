package com.brideza.xiangkang.gas.gassend.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.event.OrderNumber;
import com.brideza.xiangkang.gas.gassend.event.OrderRefresh;
import com.brideza.xiangkang.gas.gassend.hb.utils.BadgeUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.NetWorkUtil;
import com.brideza.xiangkang.gas.gassend.util.NotificationUtil;
import com.brideza.xiangkang.gas.gassend.util.NotificationUtil2;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/** 后台下载订单轮询任务
 */
public class LoadDataService extends Service {
    private SimpleDateFormat dateFormat= new SimpleDateFormat("HH:mm:ss");

    public void setPostDataListener(PostDataListener postDataListener) {
        this.postDataListener = postDataListener;
    }
    private PostDataListener postDataListener;
    ServiceConnection mServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {}
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // When GuardService's connection drops, it is started and bound again with the same
            // connection object.
            startService(new Intent(LoadDataService.this, GuardService.class));
            bindService(new Intent(LoadDataService.this, GuardService.class), mServiceConnect, BIND_IMPORTANT);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new LoadDataBinder();
    }


    /**
     * A bound client gets this instance through the binder and can register a PostDataListener.
     */
    public class LoadDataBinder extends Binder {
        public LoadDataService getService() {
            return LoadDataService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Static, so the static saveLog can use it. Each onCreate replaces it.
        service = new FileService(LoadDataService.this);
    }

    private static FileService service;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Below API 18 this only goes foreground with an empty Notification. From 18 on,
        // GrayInnerService is started first with the same id.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
        // Drop any pending poll first, so repeated start commands leave one queued poll instead of
        // stacking several 15 s loops.
        x.task().removeCallbacks(runnable);
        x.task().postDelayed(runnable, 15000);
        // START_STICKY makes the system recreate the service after it is killed. The intent may
        // then be null, and onStartCommand runs again and re-arms the poll.
        return Service.START_STICKY;
    }

    private static final int GRAY_SERVICE_ID = 1002;

    //灰色保活
    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Goes foreground with the same GRAY_SERVICE_ID as LoadDataService, then removes that
            // notification and stops itself.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * 已登录且有网络时每15秒轮询下载一次订单
     */
    Runnable runnable = new Runnable() {
        public void run() {
            x.task().run(new Runnable() {//开启子线程进行下载动作
                @Override
                public void run() {
                    boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_IS_LOGIN);
                    // While logged out or offline this run is skipped and the next poll is queued
                    // 15 s later.
                    if (!isLogin) {
                        x.task().postDelayed(runnable, 15000);
                        return;
                    }
                    if (!NetWorkUtil.isNetworkConnected(LoadDataService.this)) {
                        x.task().postDelayed(runnable, 15000);
                        return;
                    }
                    downLoadOrderBill();
                    // The next poll is queued only after downLoadOrderBill returns, so polls never
                    // overlap. The real interval is 15 s plus the download time.
                    x.task().postDelayed(runnable, 15000);
                }
            });
        }
    };

    //1.新建日志写入流
    private static void NewWrite() {
        try {
            String path = service.GetPath();
            if (path.equals("")) {
                return;
            }
            service.newOutputStreamWriter(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //2.写入日志
    public static void saveLog(String saveText) {
        // With no FileService yet, one is created, the writer is opened and the call is retried
        // once. The retry sees a non-null service, so recursion stops at depth one. IOExceptions
        // are only printed.
        try {
            if (service != null) {
                service.saveOutputStreamWriter(saveText + "\r\n");
            } else {
                service = new FileService();
                //重置检测日志文件
                NewWrite();
                saveLog(saveText);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //下载订单逻辑
    private void downLoadOrderBill() {
        // Listener codes: 1 carries status text ("加载中" at start, HH:mm:ss of the start time at the
        // end), 2 means bills were saved, 3 carries true on a network failure and false otherwise.
        long begintime = System.currentTimeMillis();
        if (postDataListener != null) {
            postDataListener.postData(1, "加载中");
        }
        int orderAddCount = 0;
        int orderUpdateCount = 0;
        int repairAddCount = 0;
        int repairUpdateCount = 0;
        ResultData<List<OrderBill>> orderResult = null;
        ResultData<List<OrderBill>> repairResult = null;
        try {
            saveLog("=========downdata start============");
            // 1.查询内部最后一次入库的订单时间
            String lastOrderTime = OrderBillDAO.getInstance().queryLastInternalTime(0);
            saveLog("订单请求时间戳:" + lastOrderTime);
            // Each section has its own try, so a failure in orders still lets repairs,
            // cancellations and notices run. Exceptions inside do not stop the later sections.
            try {
                // 2.请求外部网要数据
                List<OrderBill> orderBills = null;
                orderResult = HttpHelper.getInstance().queryOrderBill(lastOrderTime, 1000);
                if (Result.Status_Success == orderResult.getStatus()) {
                    orderBills = orderResult.getData();
                    if (orderBills != null && orderBills.size() > 0) {
                        // 3.保存至内部数据库(在服务层处理)
                        Result result = OrderBillDAO.getInstance().saveOrderBill(orderBills, 0);
                        if (Result.Status_Success == result.getStatus()) {
                            // Counts grow only when the save succeeds. They decide the refresh and
                            // notification step at the end.
                            orderAddCount = orderAddCount + result.getDataInt("addCount");
                            orderUpdateCount = orderUpdateCount + result.getDataInt("updateCount");
                        }
                        if (postDataListener != null) {
                            postDataListener.postData(2, null);
                        }
                    }
                    if (postDataListener != null) {
                        postDataListener.postData(3, false);
                    }
                    printPullLog(orderBills);
                } else if (ExceptionUtil.Status_Exception_NetWork == orderResult.getStatus()) {
                    if (postDataListener != null) {
                        postDataListener.postData(3, true);
                    }
                } else {
                    // Only status -1 shows an error toast. Other non-success statuses pass
                    // silently.
                    if (Result.Status_Fail == orderResult.getStatus()) {
                        ToastUtil.showErr(orderResult.getStatusText());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LoadDataService.saveLog("订单请求结束!");

            String lastRepairTime = OrderBillDAO.getInstance().queryLastInternalTime(1);
            LoadDataService.saveLog("维修单请求时间戳:" + lastRepairTime);
            try {
                List<OrderBill> repairBills;
                repairResult = HttpHelper.getInstance().queryRepairBill(lastRepairTime, 1000);
                if (Result.Status_Success == repairResult.getStatus()) {
                    repairBills = repairResult.getData();
                    if (repairBills != null && repairBills.size() > 0) {
                        Result result = OrderBillDAO.getInstance().saveOrderBill(repairBills, 1);
                        if (Result.Status_Success == result.getStatus()) {
                            repairAddCount = repairAddCount + result.getDataInt("addCount");
                            repairUpdateCount = repairUpdateCount + result.getDataInt("updateCount");
                        }
                        if (postDataListener != null) {
                            postDataListener.postData(2, null);
                        }
                    }
                    if (postDataListener != null) {
                        postDataListener.postData(3, false);
                    }
                    printPullLog(repairBills);
                } else if (ExceptionUtil.Status_Exception_NetWork == repairResult.getStatus()) {
                    if (postDataListener != null) {
                        postDataListener.postData(3, true);
                    }
                } else {
                    if (Result.Status_Fail == repairResult.getStatus()) {
                        ToastUtil.showErr(repairResult.getStatusText());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoadDataService.saveLog("维修单请求结束!");
            LoadDataService.saveLog("撤单列表申请开始!");
            try {
                // Asks for orders since a fixed early timestamp instead of the stored last time.
                // checkAndUpdateOrderBill compares the returned list against stored bills.
                ResultData<List<OrderBill>> checkRespon = HttpHelper.getInstance().queryOrderBill("2010-01-01 00:00:00.000", 1000);
                if (Result.Status_Success == checkRespon.getStatus()) {
                    List<OrderBill> orderBills = checkRespon.getData();
                    if (orderBills != null && orderBills.size() > 0) {
                        OrderBillDAO.getInstance().checkAndUpdateOrderBill(orderBills);
                    }
                    if (postDataListener != null) {
                        postDataListener.postData(3, false);
                    }
                } else if (ExceptionUtil.Status_Exception_NetWork == checkRespon.getStatus()) {
                    if (postDataListener != null) {
                        postDataListener.postData(3, true);
                    }
                } else {
                    if (Result.Status_Fail == checkRespon.getStatus()) {
                        ToastUtil.showErr(checkRespon.getStatusText());
                    }
                }
            } catch (Exception e) {
            }
            LoadDataService.saveLog("撤单列表申请结束!");
            LoadDataService.saveLog("下载通知开始!");
            /************************ 通知 start   *************************/
            //1.获取通知最后收到的时间
            String lastNoticeTime = NoticeDAO.getInstance().queryLastInternalTime();
            // 2.请求外部网获取通知数据
            List<Notice> noticeBills;
            // This request has no inner try. An exception here jumps to the outer catch and skips
            // the finish-time update, but the counting and notifications below still run.
            ResultData<List<Notice>> queryRespon = HttpHelper.getInstance().queryNoticeList(lastNoticeTime, 1000);

            if (Result.Status_Success == queryRespon.getStatus()) {
                noticeBills = queryRespon.getData();
                if (noticeBills != null && noticeBills.size() > 0) {
                    // 3.保存至内部数据库(在服务层处理)
                    Result result = NoticeDAO.getInstance().save(noticeBills);
                    if (Result.Status_Success == result.getStatus()) {
                        result.getDataInt("addCount");
                        result.getDataInt("updateCount");
                    }
                }
                if (postDataListener != null) {
                    postDataListener.postData(3, false);
                }
            } else if (ExceptionUtil.Status_Exception_NetWork == queryRespon.getStatus()) {
                if (postDataListener != null) {
                    postDataListener.postData(3, true);
                }
            }
            LoadDataService.saveLog("下载通知结束!");
            LoadDataService.saveLog("=========downdata end============");
            /************************ 通知 end   *************************/
            if ((orderResult != null && Result.Status_Success == orderResult.getStatus())
                    || (repairResult != null && Result.Status_Success == repairResult.getStatus())) {
                if (postDataListener != null) {
                    postDataListener.postData(1, dateFormat.format(begintime).toString());
                }
            }
        } catch (Exception e) {
        }
        //统计订单数量
        int orderCount = OrderBillDAO.getInstance().queryOrderBillCount(0, 1);
        int sendingOrderCount = OrderBillDAO.getInstance().queryOrderBillCount(0, 2);
        int repairOrderCount = OrderBillDAO.getInstance().queryOrderBillCount(1, 1);
        int totalCount = orderCount + sendingOrderCount + repairOrderCount
                + OrderBillDAO.getInstance().queryOrderBillCount(1, 2);

        // A zero total leaves the badge unchanged rather than clearing it.
        if (totalCount > 0) {
            try {
                BadgeUtils.setCount(totalCount, ApplicationGas.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The broadcast, the notification and the EventBus events fire only when this run added or
        // updated bills.
        if (orderAddCount > 0 || orderUpdateCount > 0 || repairAddCount > 0 || repairUpdateCount > 0) {
            //新增、更新订单后通知列表刷新内容
            Intent intent = new Intent();
            intent.setAction("com.brideza.xiangkang.gas.gassend.broadcast.LockScreenMsgReceiver");
            sendBroadcast(intent);
            NotificationUtil.getInstance().showNotification("您的订单有更新请查看", "您的订单有更新请查看", LoadDataService.this);
            EventBus.getDefault().post(new OrderRefresh());
            EventBus.getDefault().post(new OrderNumber());
            try {
                BadgeUtils.setCount(totalCount, ApplicationGas.getContext());
                BadgeUtils.setNotificationBadge(totalCount, ApplicationGas.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This fires on every poll while such bills remain. The urgent variant is used when
        // queryOrderBillUrgentCount is nonzero.
        if (orderCount != 0 || repairOrderCount != 0) {
            //  表示有订单没有接收  ，订单未成单的通知
            long urgentOrderCount = OrderBillDAO.getInstance().queryOrderBillUrgentCount();
            if (urgentOrderCount != 0) {
                NotificationUtil2.getInstance().showNotificationUrgent("您的订单还未接收", "您的订单还未接收，请查看", LoadDataService.this);
            } else {
                NotificationUtil2.getInstance().showNotification("您的订单还未接收", "您的订单还未接收，请查看", LoadDataService.this);
            }

        }
    }

    /**
     * log输出本次成功下载的订单总数
     */
    public void printPullLog(List<OrderBill> orderBills) {
        // Null and empty lists both log a total of 0.
        if (orderBills == null || orderBills.size() == 0) {
            LoadDataService.saveLog("本次请求数据总数:0");
            return;
        }
        LoadDataService.saveLog("本次请求数据总数:" + orderBills.size());
    }


    /**
     * 处理完数据后通知listview 进行更新数据
     */
    public interface PostDataListener {
        void postData(int type, Object object);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        x.task().removeCallbacks(runnable);
        // Broadcasts the LoadDataReceiver action before teardown.
        sendBroadcast(new Intent("com.brideza.xiangkang.gas.gassend.broadcast.LoadDataReceiver").setPackage(getPackageName()));
        super.onDestroy();
        Log.e("destroy_service", "onDestroy");
    }
}
