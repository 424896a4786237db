/*
 * Shows the signed-in worker's area, company, station and user ids and names, read from
 * SPForHBUtil, and offers ways back out or to the password screen. onCreate removes the title bar,
 * locks portrait, inflates the layout, then runs init to bind views and listeners before setValue
 * fills them. setValue depends on that order because it writes to fields that init assigns.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;

public class WorkerInfoActivity extends Activity {
    private TextView tv_back;
    private Button wortker_bt_return;
    private Button btn_modify_pwd;
    private TextView worker_areaId;
    private TextView worker_areaName;
    private TextView worker_companyId;
    private TextView worker_companyName;
    private TextView worker_stationId;
    private TextView worker_stationName;
    private TextView worker_userId;
    private TextView worker_userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_workerinfo);
        init();
        setValue();

    }
    private void init() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        String companyID = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // The null check covers a missing preference; for example, an id of "330302" swaps in
        // personal_center, while "3301" or null keeps the layout's own title.
        if (companyID != null && companyID.startsWith("3303")) {
            // companies whose id starts with 3303 show a different title
            title.setText(getString(R.string.personal_center));
        }
        worker_areaId = (TextView)findViewById(R.id.worker_areaId);
        worker_areaName = (TextView)findViewById(R.id.worker_areaName);
        worker_companyId = (TextView)findViewById(R.id.worker_companyId);
        worker_companyName = (TextView)findViewById(R.id.worker_companyName);
        worker_stationId = (TextView)findViewById(R.id.worker_stationId);
        worker_stationName = (TextView)findViewById(R.id.worker_stationName);
        worker_userId = (TextView)findViewById(R.id.worker_userId);
        worker_userName = (TextView)findViewById(R.id.worker_userName);
        tv_back = (TextView)findViewById(R.id.tv_back);
        wortker_bt_return = (Button)findViewById(R.id.wortker_bt_return);
        // Both this button and tv_back only call finish, which returns to whatever started this
        // screen.
        wortker_bt_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_modify_pwd = (Button)findViewById(R.id.btn_modify_pwd);
        // This screen is not finished here, so leaving the password screen returns to it; its
        // values are not re-read, since setValue runs only from onCreate.
        btn_modify_pwd.setOnClickListener(view -> {
            startActivity(new Intent(WorkerInfoActivity.this, ModifyPwdActivity.class));
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置界面里信息
     */
    private void setValue() {
        // Each value is read once per onCreate, and missing entries pass through GetText so they
        // show as empty text.
        String areadID = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_AREADID);//区域id
        String areaName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_AREANAME);//区域名称
        String companyID=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);//公司id
        String companyName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYNAME);//公司名称
        String stationID=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONID);//站点id
        String stationName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONNAME);//站点名称
        String userID=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERID);//用户id
        String userName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);//用户名称
        worker_areaId.setText(GetText(areadID));
        worker_areaName.setText(GetText(areaName));
        worker_companyId.setText(GetText(companyID));
        worker_companyName.setText(GetText(companyName));
        worker_stationId.setText(GetText(stationID));
        worker_stationName.setText(GetText(stationName));
        worker_userId.setText(GetText(userID));
        worker_userName.setText(GetText(userName));
    }

    /**
     * 判断非空工具方法
     */
    private String GetText(String text){
        // Only null is replaced; an empty string is returned unchanged, and no trimming is done.
        if (text==null){
            return "";
        }
        return text;
    }
}
