/*
 * Shows the login screen, fills it from values saved by earlier logins, and signs the user in
 * against the server. After input checks, doLogin runs HttpHelper.doLogin on a background thread
 * and posts the result back to the UI thread. On success it clears local orders and notices if the
 * user changed, and writes the server's LoginInfo into the shared AppPreferences and
 * SharedPreferencesUtil. It then starts the background services and replaces itself with Act_Main.
 * onResume saves whatever domain HttpHelper holds, and queryForced fetches and stores a "forced"
 * flag when HttpHelper.needLoop is set.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.smartdevicesdk.device.DeviceInfo;
import com.smartdevicesdk.device.DeviceManage;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.db.DbHelper;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Forced;
import com.brideza.xiangkang.gas.gassend.model.LoginInfo;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.service.GuardService;
import com.brideza.xiangkang.gas.gassend.service.JobWakeUpService;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录界面
 */
@ContentView(R.layout.act_login)
public class Act_Login extends ActivityBase {

    public Act_Login() {
    }

    //PDA设备信息
    public static DeviceInfo devInfo = DeviceManage.getDevInfo("PDA3501");

    /**
     * Application object cast to ApplicationGas in onCreate.
     */
    private ApplicationGas app;
    /**
     * 用户名，密码，企业
     */
    @ViewInject(R.id.et_account)
    private EditText et_account;//用户名

    @ViewInject(R.id.et_password)
    private EditText et_password;//密码

    @ViewInject(R.id.et_company)
    private EditText et_company;//企业

    /**
     * 记住密码，登录
     */
    @ViewInject(R.id.chk_agreePwd)
    private CheckBox chk_agreePwd;

    @ViewInject(R.id.btn_login)
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate so the @ContentView layout exists and the @ViewInject
        // fields are bound; load() below reads those fields and would fail on null views if this
        // were skipped or moved later.
        x.view().inject(this);

        app = (ApplicationGas) getApplication();

        this.mContext = this;
        // The shared preferences object from ApplicationGas; doLogin writes the logged-in user
        // into it, and later steps read values back from it.
        this.mPref = ApplicationGas.appPreferences;
        load();//加载上次的记录
        DbHelper.getInstance();//创建数据库
        // The forced flag is only queried when HttpHelper.needLoop is true; otherwise the stored
        // "forced" value is left as it was.
        if (HttpHelper.needLoop) {
            queryForced();
        }
    }




    /**
     * 判断域名是否存在
     */

    private void checkUrl() {
        // A non-empty stored domain becomes the active HttpHelper domain; null or empty sends the
        // user to ChooseServerActivity marked "first".
        String urlDomain = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UrlDomain);
        if (urlDomain != null && urlDomain.length() > 0) {
            HttpHelper.url_domain = urlDomain;

            showServer();
        } else {
            Intent intent = new Intent(this, ChooseServerActivity.class);
            intent.putExtra("key", "first");
            startActivity(intent);
        }
    }

    private void showServer() {
        // The label text is fixed and does not depend on the value of HttpHelper.url_domain.
        showserver.setText("当前地区:内网");
    }

    /**
     * 设定域名，用于重新设定域名后保存
     */

    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from ChooseServerActivity, so a non-empty
        // domain held in HttpHelper at that moment is saved under K_UrlDomain and the label is
        // refreshed; an empty domain skips both.
        if (!HttpHelper.url_domain.equals("")) {
            //保存域名
            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UrlDomain, HttpHelper.url_domain);
            showServer();
        }
    }

    /**
     * Both fields are assigned in onCreate before load() and before any click can reach doLogin.
     */
    private AppPreferences mPref = null;
    private Context mContext = null;

    /**
     * 加载登录数据
     */

    private void load() {
        //不是第一次登录(记住上次登录的结果)
        String username = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserName);
        // A missing or empty saved name leaves the field with its layout text.
        if (username != null && username.length() > 0) {
            et_account.setText(username);
        }

        String bm = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_CompanyCode);
        if (bm != null && bm.length() > 0) {
            et_company.setText(bm);
        }

        // The checkbox is set from the saved flag first, so the isChecked test below restores the
        // saved password only when "remember password" was on at the last successful login.
        boolean agreepwd = SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_RemembPwd);
        chk_agreePwd.setChecked(agreepwd);
        if (chk_agreePwd.isChecked()) {
            et_password.setText(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserPwd));
        }
    }

    @ViewInject(R.id.chooseserver)
    private Button chooseserver;

    /**
     * Dialog id passed to showDialog when the area-choice view is tapped.
     */
    public static final int REGION_SELECT = 1;

    @ViewInject(R.id.showserver)
    private TextView showserver;


    /**
     * xUtils routes clicks on these three view ids to this one method, and the switch picks the
     * action by id.
     */
    @Event(value = {R.id.btn_login, R.id.tv_area_choose, R.id.chooseserver}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            // 选择地区
            case R.id.tv_area_choose:
                showDialog(REGION_SELECT);
                break;
            case R.id.chooseserver:
                Intent intent = new Intent(this, ChooseServerActivity.class);
                // "other" marks a server choice started by the user, as opposed to "first" sent by
                // checkUrl.
                intent.putExtra("key", "other");
                startActivity(intent);
                break;
        }
    }

    /**
     * 开始登录
     */
    private void doLogin() {
        // Kept final so the background and UI runnables below can read them; the company code is
        // sent to the server as typed, while the checks below use trimmed copies.
        final String username = et_account.getText().toString();
        final String password = et_password.getText().toString();
        final String comCode = et_company.getText().toString();

        //企业代码为空
        if (comCode.trim().length() == 0) {
            Toast.makeText(x.app(), "请输入公司编号", Toast.LENGTH_LONG).show();
            return;
        }
        //企业代码不是11位
        if (comCode.trim().length() != 11) {
            Toast.makeText(x.app(), "公司编码的长度必须11位", Toast.LENGTH_LONG).show();
            return;
        }
        //用户名为空
        if (username.trim().length() == 0) {
            Toast.makeText(x.app(), "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }
        //密码为空
        if (password.trim().length() == 0) {
            Toast.makeText(x.app(), "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }

        // The loading dialog is hidden in the posted UI runnable, which runs after the call
        // returns with any status.
        DialogUtil.getInstance().loadingShow(mContext, "登录中...");
        // The login request runs on an xUtils background thread so the network call stays off the
        // main thread; x.task().post then switches back to the UI thread for dialogs, toasts and
        // view reads.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                //联网判断用户名和密码的正确性
                final ResultData resultDate = HttpHelper.getInstance().doLogin(comCode, username, password);

                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("test", resultDate.getStatus() + "-----" + resultDate.getData());

                        if (Result.Status_Success == resultDate.getStatus()) {
                            //		如果登录的用户名与上次不同，清空数据库
                            if (mPref != null) {
                                if (mPref.getUserName() != null) {
                                    if (!mPref.getUserName().equals(username)) {
                                        OrderBillDAO.getInstance().clearAll();
                                        NoticeDAO.getInstance().clearAll();
                                    }
                                }
                            }
                            // On success the result data is cast to LoginInfo; the company code
                            // and name saved below come from the server, not from the typed field.
                            LoginInfo loginInfo = (LoginInfo) resultDate.getData();
                            // mPref is filled before the saves below because several of them read
                            // their values back from mPref.
                            mPref.setRemembPwd(chk_agreePwd.isChecked());
                            mPref.setUserName(username);
                            mPref.setUserPwd(password);
                            mPref.setCompanyCode(loginInfo.getCompanyCode());
                            mPref.setCompanyName(loginInfo.getCustomer());
                            mPref.setLoginDate(loginInfo.getLoginTime());
                            mPref.setUser(loginInfo.getUser());


                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_CompanyCode, mPref.getCompanyCode());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_RemembPwd, mPref.isRemembPwd());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UserName, mPref.getUserName());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_USER_CODE, loginInfo.getUserCode());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_User, loginInfo.getUser());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_LOGIN_DATE, loginInfo.getLoginTime());
                            // K_IS_LOGIN is set true here and set false by each failure branch
                            // below.
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, true);// 记录数据

                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_OPERATOR_INFO_GUID, loginInfo.getOperatorInfoGuid());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_STATION_CODE, loginInfo.getNewStationCode());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_CLICKORDER, loginInfo.getClickOrder());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_ORDER_RECEIVE, loginInfo.getOrderR());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_ORDER_FINISH, loginInfo.getOrderF());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_REPAIR_RECEIVE, loginInfo.getRepairR());
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_REPAIR_FINISH, loginInfo.getRepairF());

                            // The password is kept only when the box is checked; otherwise it is
                            // removed so load() will not restore it next time.
                            if (chk_agreePwd.isChecked()) {
                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UserPwd, mPref.getUserPwd());
                            } else {
                                SharedPreferencesUtil.getInstance().remove(SharedPreferencesUtil.K_UserPwd);
                            }

                            //启动公共基础资料数据加载服务
                            Intent loadService = new Intent(Act_Login.this, LoadDataService.class);
                            // Data loading and guard services start here; JobWakeUpService is
                            // started only on API 21 (Android 5.0) and later.
                            startService(loadService);
                            //启动守护服务
                            startService(new Intent(Act_Login.this, GuardService.class));
                            //如果android 5.0 启动JobWakeUpService
                            if (Build.VERSION.SDK_INT >= 21) {
                                startService(new Intent(Act_Login.this, JobWakeUpService.class));
                            }

                            startActivity(new Intent(Act_Login.this, Act_Main.class));
                            // Finishing removes the login screen from the back stack, so Back from
                            // the main screen does not return here.
                            finish();
                        }
                        // Runs for every status, including after finish() on success.
                        DialogUtil.getInstance().loadingHide();

                        // Network exception, general exception and server failure each show their
                        // own toast and reset K_IS_LOGIN; a status matching none of the three only
                        // hides the dialog.
                        if (ExceptionUtil.Status_Exception_NetWork == resultDate.getStatus()) {
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);

                        } else if (ExceptionUtil.Status_Exception == resultDate.getStatus()) {
                            ToastUtil.show("登录失败:" + resultDate.getStatusText(), Toast.LENGTH_LONG);
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
                        } else if (Result.Status_Fail == resultDate.getStatus()) {
                            ToastUtil.show("登录异常:" + resultDate.getStatusText(), Toast.LENGTH_LONG);
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
                        }

                    }
                });
            }
        });

    }

    /**
     * 查询是否是强制修改的标记
     */

    private void queryForced() {

        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread; the boolean is stored under "forced" only when the
                // status is success and the data is non-null, otherwise nothing is written.
                final ResultData resultData = HttpHelper.getInstance().queryForced();

                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultData.getStatus() == Result.Status_Success) {
                            if (resultData.getData() != null) {
                                SharedPreferencesUtil.getInstance().save("forced", ((Forced) resultData.getData()).isForced());
                            }
                        }
                    }
                });
            }
        });
    }
}
