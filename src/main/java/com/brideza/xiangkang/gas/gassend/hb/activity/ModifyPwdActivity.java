/*
 * Changes the logged-in operator's password and then logs out. The form checks, in order: a stored
 * password exists, the old password is entered and equals it, the new password is entered, and the
 * confirmation is entered and equals the new one. Two requests are chained through onSucess and
 * told apart by request code. A successful change saves the password and starts logout. A
 * successful logout clears stored login state and the badge, then returns to GasManagerActivity.
 * Either request's failure hides the dialog and shows the error text.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.utils.BadgeUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.LoginBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

public class ModifyPwdActivity extends AppCompatActivity implements UpdateUI {
    /**
     * Request codes that onSucess uses to tell the password change from the logout that follows
     * it.
     */
    public int REQUEST_MODIFY = 1000;
    public int REQUEST_LOGOUT = 8889;
    @BindView(R.id.et_old)
    EditText etOld;
    @BindView(R.id.et_new)
    EditText etNew;
    @BindView(R.id.et_sure)
    EditText etSure;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Password saved in preferences; the entered old password must equal it exactly.
     */
    private String checkOldPwd;
    private String operatorId;
    /**
     * Holds the new password until the server confirms the change, so it is only saved after
     * success.
     */
    private String pendingPwd;

    private LoginBiz loginBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        loginBiz = new LoginBiz(this, this);
        checkOldPwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
        operatorId = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
    }

    @OnClick({R.id.btn_sure, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                if (ButtonUtils.isFastDoubleClick())
                    return;
                // 核查旧密码
                if (checkOldPwd == null) {
                    ToastUtil.show("当前登录信息有误");
                    return;
                }
                // Entries are trimmed before checking, so " abc " is compared as "abc".
                String oldPwd = etOld.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.show("请输入原密码");
                    return;
                }
                if (!(oldPwd.equals(checkOldPwd))) {
                    ToastUtil.show("原密码不符");
                    return;
                }
                String newPwd = etNew.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtil.show("请输入新密码");
                    return;
                }
                String checkNewPwd = etSure.getText().toString().trim();
                if (TextUtils.isEmpty(checkNewPwd)) {
                    ToastUtil.show("请再次输入新密码");
                    return;
                }
                if (!newPwd.equals(checkNewPwd)) {
                    ToastUtil.show("两次输入新密码不一致");
                    return;
                }
                DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
                // Set before the request so onSucess can save the exact value that was sent.
                pendingPwd = newPwd;
                loginBiz.modifyPwd(REQUEST_MODIFY, operatorId, newPwd);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onSucess(Object o, int i, long l) {
        if (i == REQUEST_MODIFY) {
            ToastUtil.show("重置成功，请重新登录");
            checkOldPwd = pendingPwd;
            // The new password is saved here, then replaced by an empty string when the logout
            // succeeds.
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_PASSWORD, pendingPwd);
            // 请求退出登录
            loginBiz.logout(REQUEST_LOGOUT);
        } else if (i == REQUEST_LOGOUT) {
            DialogUtil.getInstance().loadingHide();
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_PASSWORD, "");
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISCHECKED, 0);
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN, "");
            SPForHBUtil.getInstance().save(SPForHBUtil.NEW_TOKEN, "");
            SPForHBUtil.getInstance().save(SPForHBUtil.HAS_LOGIN, false);
            // 移除角标
            try {
                // Failures here are caught so the rest of the cleanup still runs.
                BadgeUtils.setCount(0, ApplicationGas.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 关闭登录状态
            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
            finish();
            Intent intent = new Intent(this, GasManagerActivity.class);
            // CLEAR_TOP closes any activities above an existing GasManagerActivity instead of
            // stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(Object o, int i, long l) {
        DialogUtil.getInstance().loadingHide();
        // Shows the failure object's text whichever request failed, leaving the form open for
        // another try.
        ToastUtil.show(o.toString());
    }
}
