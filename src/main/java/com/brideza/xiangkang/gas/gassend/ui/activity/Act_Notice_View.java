/*
 * Displays one notice. onCreate reads the int extra "id" that the notice list sets, loads that
 * Notice through NoticeDAO and fills the title, time, content and sender views. If the DAO returns
 * null, the views keep their layout contents. Both back controls finish the screen.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_notice_view)
public class Act_Notice_View extends ActivityBase {

    @ViewInject(R.id.btn_back)
    private Button btn_back;
    @ViewInject(R.id.tv_head_back)
    private TextView tv_head_back;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.tv_internalTime)
    public TextView tv_internalTime;
    @ViewInject(R.id.tv_content)
    public TextView tv_content;
    @ViewInject(R.id.tv_sender)
    public TextView tv_sender;
    @ViewInject(R.id.tv_head_title)
    private TextView tv_head_title;
    private Context mContext;
    private List<String> sendList = new ArrayList<String>();
    private List<String> receiveList = new ArrayList<String>();
    private AppPreferences mPref = null;
    private ApplicationGas app = null;

    private Notice mInfo = null;
    private int orderType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(Act_Notice_View.this);
        mContext = this;
        app = (ApplicationGas) getApplication();
        mPref = ApplicationGas.appPreferences;
        // The screen must be started with extras containing "id", because the bundle is read
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        int id = bundle.getInt("id");
        mInfo = NoticeDAO.getInstance().queryNotice(id);
        if (mInfo != null) {
            tv_title.setText(mInfo.getTitle());
            // Formats the internal time as month and day followed by 24-hour hours and minutes.
            tv_internalTime.setText(DateUtil.format(mInfo.getInternalTime(),
                    "MM月dd日 HH:mm"));
            // A leading tab indents the first line of the content.
            tv_content.setText("\t" + mInfo.getContent());
            tv_sender.setText("发送人：" + mInfo.getSender());
        }
    }

    /**
     * One handler serves both the back button and the header back text.
     */
    @Event(value = {R.id.btn_back, R.id.tv_head_back}, type = View.OnClickListener.class)
    private void btnBack_onClick(View v) {
        finish();
    }

}
