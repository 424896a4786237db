/*
 * Shows the user's penalty-point record. initView wires the back button, attaches an adapter over
 * badRecordBeanList and requests the record through LoginBiz. On a reply with a positive total
 * score, onSucess writes a warning sentence with the score and the 12-point limit highlighted,
 * appends the record entries to that same list and refreshes the adapter. A failure for this
 * request shows the message as a toast.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.BadRecordsDetailsAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.BadRecordsBean;
import com.brideza.xiangkang.gas.gassend.http.biz.LoginBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.SpannableUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BadRecordsDetailsActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private BadRecordsDetailsAdapter badRecordsDetailsAdapter;
    private List<BadRecordsBean.DataDTO> badRecordBeanList = new ArrayList<>();
    private LoginBiz loginBiz;
    /**
     * Request id passed to badRecord and compared in both callbacks.
     */
    public int REQUEST_BAD_RECORD = 8890;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bad_records_details);
        initView();
    }

    private void initView() {
        loginBiz = new LoginBiz(this, this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        // The adapter holds the same list instance that onSucess appends to, which is why
        // notifyDataSetChanged alone is enough to show the new rows.
        recycler_view.setAdapter(badRecordsDetailsAdapter = new BadRecordsDetailsAdapter(this, badRecordBeanList));
        loginBiz.badRecord(REQUEST_BAD_RECORD);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSucess(Object success, int resultCode, long timeStamp) {
        if (resultCode == REQUEST_BAD_RECORD) {
            BadRecordsBean badRecordsBean = (BadRecordsBean) success;
            System.out.println(new Gson().toJson(badRecordsBean));
            // A null or zero total leaves the warning text and the list untouched, even if the
            // reply holds entries.
            if(badRecordsBean.getTotalScore() != null && badRecordsBean.getTotalScore() > 0){
                TextView contentText = findViewById(R.id.content_text);
                // With a total of 3 the sentence contains "3分" and "12分", and both are highlighted
                // in color #FFFCC035.
                String title =  "您已被记" + badRecordsBean.getTotalScore() + "分；记满12分将被关码，记入黑名单；限制送气，且两年内不得从业！";
                SpannableUtils.setTextHighLightWithClick(contentText, title,
                        badRecordsBean.getTotalScore() + "分",
                        "12分", "#FFFCC035", null, null);
                // Appends rather than replaces; badRecord is requested only once, from initView,
                // so entries are added once.
                badRecordBeanList.addAll(badRecordsBean.getData());
                badRecordsDetailsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object failureinfo, int resultCode, long timeStamp) {
        if (resultCode == REQUEST_BAD_RECORD) {
            ToastUtil.show(failureinfo.toString());
        }
    }
}
