/*
 * Builds the "my" settings tab. After xUtils injects the views and click handlers from the tab_my
 * layout, load() fills in the signed-in name, the login time, four toggle states, the app version
 * and the local database size. Each toggle handler flips a flag on the shared AppPreferences
 * object, sets its ToggleButton from that flag and saves the new value through
 * SharedPreferencesUtil, so the memory and stored values stay equal. Cache clearing is a chain of
 * dialogs that fills isNeedDelete and whichTimeChose before the DAOs are called, and both are
 * reset afterwards. Other rows open printer setup, start the upgrade check, log out by ending the
 * process, or export all order bills to a zipped folder on a worker thread.
 */
package com.brideza.xiangkang.gas.gassend.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.db.DbAccess;
import com.brideza.xiangkang.gas.gassend.fun.FileUtils;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.util.APKUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.ZipUtils;
import com.brideza.xiangkang.gas.gassend.util.upgrade.UpgradeUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * onAttach must run before onCreateView, because load() reads pref, which is set there.
 */
public class TabFmMy extends Fragment {

    private LocalBroadcastManager broadcastManager = null;

    private ApplicationGas application = null;
    /**
     * The static preferences object itself: the toggle handlers change it in place, so the changes
     * also show through ApplicationGas.appPreferences.
     */
    private AppPreferences pref = null;
    private Context mContext = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @ViewInject(R.id.ll_upgrade)
    private LinearLayout ll_upgrade;
    @ViewInject(R.id.ll_version)
    private TextView ll_version;
    @ViewInject(R.id.ll_exit)
    private LinearLayout ll_exit;
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_logindate)
    private TextView tv_logindate;
    @ViewInject(R.id.tv_cachesize)
    private TextView tv_cachesize;

    @ViewInject(R.id.ll_notification_sound)
    private LinearLayout ll_notification_sound;
    @ViewInject(R.id.ll_notification_vibrate)
    private LinearLayout ll_notification_vibrate;
    @ViewInject(R.id.tbtn_orderBill_checkUser)
    private ToggleButton tbtn_orderBill_checkUser;
    @ViewInject(R.id.tbtn_orderBill_print)
    private ToggleButton tbtn_orderBill_print;

    @ViewInject(R.id.tbtn_notification_sound)
    private ToggleButton tbtn_notification_sound;
    @ViewInject(R.id.tbtn_notification_vibrate)
    private ToggleButton tbtn_notification_vibrate;
    @ViewInject(R.id.ll_orderBill_checkUser)
    private LinearLayout ll_orderBill_checkUser;
    @ViewInject(R.id.ll_orderBill_print)
    private LinearLayout ll_orderBill_print;

    @ViewInject(R.id.ll_localcache)
    private LinearLayout ll_localcache;
    @ViewInject(R.id.ll_print)
    private LinearLayout ll_print;
    @ViewInject(R.id.ll_tiqu)
    private LinearLayout ll_tiqu;

    /**
     * Labels for the first clean-up dialog. Index 0 is completed orders and index 1 is cancelled
     * orders, matching the slots of isNeedDelete.
     */
    private final CharSequence[] items = { "已完成订单", "已撤销订单" };
    /**
     * Which order kinds to clear. The multi-choice listener writes it and clearSomeOrder reads it.
     * It is reset to both true before each dialog and after each clean-up.
     */
    private boolean[] isNeedDelete = new boolean[] { true, true };

    /**
     * Selected index in the time dialog: 0 is four days back, 1 is seven days back and 2 is
     * everything. It starts at 1 to match the preselected item.
     */
    private int whichTimeChose = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity's Application must be ApplicationGas, or this cast throws
        // ClassCastException.
        this.application = (ApplicationGas) activity.getApplication();
        this.pref = ApplicationGas.appPreferences;
        this.mContext = activity;

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_my, container, false);
        // Injection must come before load(), which writes into the injected views. It also binds
        // the @Event methods below.
        x.view().inject(this, view);
        load();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recomputed on every start, so the size shows deletions or new data since the view was
        // built.
        getDbSize();
    }

    private void load() {

        try {
            String userName = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserName);
            String user = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_User);
            // On the url_zh domain, the stored K_User string is shown as it is. Otherwise the user
            // name is shown with the company in brackets, unless the company is null, empty or the
            // test-station name. When no name was stored, it falls back to K_User. Example: name
            // u1 and company c1 give u1[c1].
            if (HttpHelper.url_domain.equals(HttpHelper.url_zh)) {
                tv_username.setText(user);
            } else {
                if (userName != null) {
                    if (pref.getCompanyName() == null || pref.getCompanyName().equals("") || pref.getCompanyName().equals("测试气站")) {
                        tv_username.setText(userName);
                    } else {
                        tv_username.setText(userName + "[" + pref.getCompanyName() + "]");
                    }
                } else {
                    tv_username.setText(user);
                }
            }

            String loginDate = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_LOGIN_DATE);
            // The label is left unchanged when no login date was saved.
            if (loginDate != null && !loginDate.equals("")) {
                tv_logindate.setText(DateUtil.format(loginDate, "MM-dd HH:mm") + "登录");
            }

            tbtn_notification_sound.setChecked(pref.isNotificationSound());
            tbtn_notification_vibrate.setChecked(pref.isNotificationVibrate());

            tbtn_orderBill_print.setChecked(pref.isNeedPrint());
            tbtn_orderBill_checkUser.setChecked(pref.isNeedCheckUser());

        } catch (Exception e) {

        }

        // This runs even when the block above threw, so the version label and cache size are still
        // filled.
        String version = APKUtil.getAppVersionName(getActivity());
        if (version != null && !version.equals("")) {
            ll_version.setText("检测版本  V" + version);
        }

        getDbSize();
    }

    /**
     * Groups thousands with commas and prints no decimals.
     */
    private DecimalFormat format = new DecimalFormat("###,###,###,###");

    private void getDbSize() {
        try {
            long length = DbAccess.getInstance().getDbSize();
            // length / 1024 is long division, so the fraction is dropped before the value becomes
            // a double. For example, 5,000,000 bytes gives 4882, shown as 4,882K, and anything
            // under 1024 bytes shows 0K.
            double size = length / 1024;
            String dbSize = this.format.format(size);
            tv_cachesize.setText(dbSize + "K");
        } catch (Exception e) {

        }
    }

    @Event(value = { R.id.ll_notification_sound, R.id.tbtn_notification_sound }, type = View.OnClickListener.class)
    private void llNotificationSound_onClick(View v) {
        // A click on the ToggleButton toggles it on its own first. setChecked then sets it from
        // the flipped preference, so row clicks and button clicks both leave the button matching
        // the flag.
        pref.setNotificationSound(!pref.isNotificationSound());
        tbtn_notification_sound.setChecked(pref.isNotificationSound());
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_Notification_Sound, pref.isNotificationSound());
    }

    @Event(value = { R.id.ll_notification_vibrate, R.id.tbtn_notification_vibrate }, type = View.OnClickListener.class)
    private void llNotificationVibrate_onClick(View v) {
        // Same flip, sync and save order as the sound handler.
        pref.setNotificationVibrate(!pref.isNotificationVibrate());
        tbtn_notification_vibrate.setChecked(pref.isNotificationVibrate());
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_Notification_Vibrate, pref.isNotificationVibrate());
    }

    @Event(value = { R.id.ll_orderBill_print, R.id.tbtn_orderBill_print }, type = View.OnClickListener.class)
    private void onOrderBillNeedPrint(View v) {
        pref.setNeedPrint(!pref.isNeedPrint());
        tbtn_orderBill_print.setChecked(pref.isNeedPrint());
        // Saves the button state, which equals pref.isNeedPrint() after the setChecked call above.
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_PRINT, tbtn_orderBill_print.isChecked());
    }

    @Event(value = { R.id.ll_orderBill_checkUser, R.id.tbtn_orderBill_checkUser }, type = View.OnClickListener.class)
    private void onOrderBillNeedCheckUser(View v) {
        pref.setNeedCheckUser(!pref.isNeedCheckUser());
        tbtn_orderBill_checkUser.setChecked(pref.isNeedCheckUser());
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_CHECK_USER, pref.isNeedCheckUser());
    }

    @Event(value = R.id.btn_clearCache, type = View.OnClickListener.class)
    private void btnClearCache_onClick(View v) {
        /***
         * 将订单清空的时候也要将对应的通知清空
         */
        isNeedDelete = new boolean[] { true, true };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("请选择清理对象");
        builder.setCancelable(false);
        // Both order kinds start checked, matching isNeedDelete. The listener writes each change
        // into that array by item index.
        builder.setMultiChoiceItems(items, new boolean[] { true, true, true, true }, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                isNeedDelete[which] = isChecked;
            }
        });

        // Cancelling leaves only isNeedDelete changed, and the next open resets it.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Nothing is deleted yet. This only moves on to the time dialog, which reads isNeedDelete.
        builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                choseDeleteTimeDialog();
            }
        });

        builder.show();
    }

    /**
     * 选定哪个时间段的数据删除
     */
    private void choseDeleteTimeDialog() {
        // Reset so the value matches the preselected item 1, even if an earlier run left another
        // index.
        whichTimeChose = 1;
        AlertDialog.Builder timeBuilder = new AlertDialog.Builder(getActivity()).setTitle("选择清理时间时间段");

        timeBuilder.setCancelable(false);

        timeBuilder.setSingleChoiceItems(new CharSequence[] { "4天之前", "7天之前", "全部" }, 1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                whichTimeChose = which;
            }
        });

        timeBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        timeBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Choosing everything needs a second confirmation. That path calls clearAll on
                // both DAOs, so the order kinds picked in the first dialog are not applied.
                if(whichTimeChose == 2) {
                    AlertDialog.Builder timeBuilder = new AlertDialog.Builder(getActivity()).setTitle("警告");
                    timeBuilder.setMessage("该操作会尝试将所有数据删除，已扫条码但未上传的订单将会丢失条码！！\n是否继续？");
                    // In this dialog the positive slot is labelled cancel and does nothing. The
                    // negative slot, labelled continue, performs the deletion.
                    timeBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    timeBuilder.setNegativeButton("继续", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderBillDAO.getInstance().clearAll();
                            NoticeDAO.getInstance().clearAll();
                            // Refreshed here because the getDbSize call after this dialog is shown
                            // runs before the user answers.
                            getDbSize();
                        }
                    });

                    timeBuilder.show();
                }else{
                    // The time index itself, not a day count, is passed to both DAOs. Notices are
                    // cleared by time only, with no order-kind filter.
                    OrderBillDAO.getInstance().clearSomeOrder(isNeedDelete, whichTimeChose);
                    NoticeDAO.getInstance().clearSomeNotice(whichTimeChose);
                }

                // In the everything case this runs right after the warning is shown, so the reset
                // does not wait for the user's answer.
                isNeedDelete = new boolean[] { true, true};
                whichTimeChose = 1;

                getDbSize();
            }
        });

        timeBuilder.show();
    }

    @Event(value = R.id.ll_print, type = View.OnClickListener.class)
    private void llPrint_onClick(View v) {
        Intent mIt = new Intent(getActivity(), Act_PrintConfig.class);
        startActivity(mIt);
    }

    @Event(value = R.id.ll_upgrade)
    private void llUpgrade_onClick(View v) {
        // 自更新
        UpgradeUtil.mContext = mContext;
        // Called only after the static context field is set on the line above, since this call
        // takes no context argument.
        UpgradeUtil.updateVerDialog();
    }

    @Event(value = R.id.ll_exit)
    private void llExit_onClick(View v) {

        // Both logout values are saved before killProcess, because no code in this process runs
        // after that call.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN,"");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Event(value = R.id.ll_tiqu)
    private void llTiQU_onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("该操作将耗费一定的时间，执行期间请不要有其他的操作，是否继续");
        // As in the clean-up warning, the positive slot cancels, and the negative slot labelled
        // continue starts the export.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDataBase();
            }
        });

        builder.show();
    }

    /**
     * Names of the exported order text file and of the archive written next to the hjzxLog folder.
     */
    private static final String FILE_DATABASE_TXT = "hjzx_dateBase.txt";
    private static final String FILE_LOG_ZIP = "hjzxLog.zip";

    /**
     * SD card root, assigned by the export thread just before it is used.
     */
    private static String DIRPATH;
    private static final String FILEPATH = "hjzxLog";

    /**
     * Timestamps of the current, first and previous tap on the login date, used with tapCount
     * below.
     */
    private long nowClickTime = 0;
    private long firstClickTime = 0;
    private long clickTime = 0;
    private int tapCount = 0;

    // Five quick taps within three seconds show the current server domain
    @Event(R.id.tv_logindate)
    private void tv_logindate_onClick(View v) {
        // tapCount counts taps so far. A gap of 1000 ms or more resets the count, and that tap is not
        // counted as a new first tap. The fifth tap shows the domain only if it falls within 3000
        // ms of the first. Example: taps at 0, 600, 1200, 1800 and 2400 ms show it. A 1100 ms gap
        // anywhere starts the sequence over.
        nowClickTime = System.currentTimeMillis();
        if (tapCount == 0) {
            firstClickTime = System.currentTimeMillis();
            tapCount++;
        } else if (tapCount < 4) {
            if (nowClickTime - clickTime >= 1000) {
                tapCount = 0;
            } else {
                tapCount++;
            }
        } else if (tapCount == 4) {
            if (nowClickTime - firstClickTime <= 3000) {
                Toast.makeText(getActivity(), HttpHelper.url_domain, Toast.LENGTH_LONG).show();
            }
            // The count resets after the fifth tap whether or not the toast showed. Taps at 0,
            // 900, 1800, 2700 and 3600 ms keep every gap under 1000, but the fifth ends 3600 ms
            // after the first, so nothing is shown.
            tapCount = 0;
        }
        // Stored on every tap, including resets, so the next gap is measured from this one.
        clickTime = System.currentTimeMillis();
    }

    private void getDataBase() {
        // Shown on the calling thread before the worker starts. The worker hides it when it
        // finishes.
        DialogUtil.getInstance().loadingShow(getActivity(), "提取中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long takeTime = System.currentTimeMillis();
                // Serialises every order bill through fastjson into one JSON string.
                String orderBills = JSON.toJSON(OrderBillDAO.getInstance().findAll()).toString();
                DIRPATH = FileUtils.getSDCardRoot();
                String dirPath = DIRPATH + File.separator + FILEPATH;
                // An empty returned path skips writing, zipping and the toast, but the loading
                // dialog is still hidden at the end.
                String filePath = FileUtils.createMkdirsAndFiles(dirPath, FILE_DATABASE_TXT);
                if (!filePath.equals("")) {
                    // Each export writes the current time, two spaces, then the JSON.
                    String content = DateUtil.getCurrentTime() + "  " + orderBills;
                    FileUtils.writeTxtToFile(filePath, content, true);
                        try {
                            // Zips the hjzxLog folder into hjzxLog.zip at the SD card root, beside
                            // the folder rather than inside it.
                            ZipUtils.zipFolder(dirPath, DIRPATH + File.separator + FILE_LOG_ZIP);
                        } catch (Exception e) {
                            // A zip failure is only logged, and the completion toast below still
                            // shows.
                            Log.e("YaSuo", e.getMessage());
                            LogUtils.e("压缩文件", e.getMessage());
                        }
                    ToastUtil.showErr("提取打包完成");
                    // Logs the milliseconds elapsed since takeTime.
                    Log.e("TiQu Time", "完成时间" + (System.currentTimeMillis() - takeTime));
                }
                DialogUtil.getInstance().loadingHide();

            }
        }).start();
    }
}
