/*
 * Shows the finished details of one security inspection order, read-only. onCreate inflates the
 * layout, and initView looks up every view, makes both signature images open a full-screen image
 * viewer, sets up a three-column photo grid, shows a loading dialog and requests the detail for
 * the order number taken from the launching intent. The result comes back later through onSucess,
 * which fills the text views, loads both signatures with Picasso, keeps their URLs for the click
 * handlers and attaches the photo adapter. onFailure hides the dialog and shows an error toast.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SecurityImageAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityDetailBean;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivityNew;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SecurityBJDetailFinishActivity extends FragmentActivity implements UpdateUI {

    private TextView tv_order_num, tv_name, tv_phone, tv_type, tv_time, tv_time_last, tv_card_num, tv_address, tv_anjian_type,
            tv_time_anjian, tv_result;
    /**
     * The signature URLs start empty and are set only in onSucess, so tapping a signature before
     * the detail arrives opens the viewer with an empty string.
     */
    private String order_no, img1_url = "", img2_url = "";

    private List<String> list_iv = new ArrayList<>();
    /**
     * Request code passed to getSecurityDetail and checked in onSucess, so only this request's
     * result fills the screen.
     */
    public int REQUEST_GET_DETAIL = 9000;

    private ImageView iv_photo, iv_sign1, iv_sign2;
    private Button btn_submit;
    private RecyclerView recycler_view;
    private SecurityImageAdapter2 adapter_iv;
    private SecurityBiz securityBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_bjdetail_finish);
        initView();
    }

    private void initView() {
        // The activity is passed both as context and as the UpdateUI callback, so the request's
        // outcome arrives in onSucess or onFailure below.
        securityBiz = new SecurityBiz(this, this);
        // The order number from the intent is sent with the request and is also shown as-is in
        // tv_order_num.
        order_no = getIntent().getStringExtra("order_no");
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_last = (TextView) findViewById(R.id.tv_time_last);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_anjian_type = (TextView) findViewById(R.id.tv_anjian_type);
        tv_time_anjian = (TextView) findViewById(R.id.tv_time_anjian);
        tv_result = (TextView) findViewById(R.id.tv_result);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_sign1 = (ImageView) findViewById(R.id.iv_sign1);
        iv_sign2 = (ImageView) findViewById(R.id.iv_sign2);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The URL is read from img1_url when the click happens, not when the listener is set, so
        // it reflects whatever onSucess stored.
        iv_sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityBJDetailFinishActivity.this, PhotoTouchActivityNew.class);
                intent.putExtra("image", img1_url);
                startActivity(intent);
            }
        });
        iv_sign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityBJDetailFinishActivity.this, PhotoTouchActivityNew.class);
                intent.putExtra("image", img2_url);
                startActivity(intent);
            }
        });


        // Three photos per row. Nested scrolling is turned off so the grid does not scroll on its
        // own, and the size is not fixed because the item count is known only after the detail
        // arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);

        // The dialog stays up until onSucess with the matching code or onFailure hides it.
        DialogUtil.getInstance().loadingShow(this, "正在获取，请稍后...");
        securityBiz.getSecurityDetail(REQUEST_GET_DETAIL, order_no, 3);
    }

    @Override
    public void onSucess(Object result, int REQUESTCODE, long id) {
        // A result with any other request code is ignored, and in that case the loading dialog is
        // not hidden here.
        if (REQUESTCODE == REQUEST_GET_DETAIL) {
            DialogUtil.getInstance().loadingHide();
            SecurityDetailBean detailBean = (SecurityDetailBean) result;

            tv_order_num.setText(order_no);
            tv_name.setText(detailBean.getCustomerName());
            tv_phone.setText(detailBean.getContact());

            // Only customer type 1 gets the first label; every other value, including unknown
            // codes, gets the second.
            if (detailBean.getCustomerType() == 1) {
                tv_type.setText("居民");
            } else {
                tv_type.setText("非居民");
            }
            // A null timestamp shows as empty text instead of being passed to TimeUtils. The last
            // inspection time uses getTimeFormat3, while order and inspection times use
            // getTimeFormat2.
            tv_time.setText(detailBean.getOrderTime() == null ? "" : TimeUtils.getTimeFormat2(detailBean.getOrderTime()));

            tv_time_last.setText(detailBean.getLastInspectionTime() == null ? "" : TimeUtils.getTimeFormat3(detailBean.getLastInspectionTime()));
            tv_time_anjian.setText(detailBean.getInspectionTime() == null ? "" : TimeUtils.getTimeFormat2(detailBean.getInspectionTime()));

            tv_card_num.setText(detailBean.getCustomerNum());
            tv_address.setText(detailBean.getAddress());

            // Only validity 1 shows the pass label; any other value shows the recheck label.
            if (detailBean.getValidity() == 1) {
                tv_result.setText("合格");
            } else {
                tv_result.setText("需复检");
            }

            // Only entry state 0 shows the normal-entry label; any other value shows the refused
            // label.
            if (detailBean.getHouseholdEntryState() == 0) {
                tv_anjian_type.setText("正常入户");
            } else {
                tv_anjian_type.setText("拒绝安检");
            }


            Picasso.get().load(detailBean.getInspectorSignatureImageUrl()).into(iv_sign1);
            Picasso.get().load(detailBean.getSignatureImageUrl()).into(iv_sign2);

            // Stored so that the signature click listeners pass the same URLs that Picasso just
            // loaded.
            img1_url = detailBean.getInspectorSignatureImageUrl();
            img2_url = detailBean.getSignatureImageUrl();

            // The adapter is attached only when there is at least one image; with a null or empty
            // list the grid has no adapter and stays empty.
            if (detailBean.getImages() != null && detailBean.getImages().size() > 0) {
                adapter_iv = new SecurityImageAdapter2(this, detailBean.getImages());
                recycler_view.setAdapter(adapter_iv);
            }

        }
    }

    @Override
    public void onFailure(Object result, int REQUESTCODE, long id) {
        // Runs for any request code and hides the dialog first; result.toString() is appended to
        // the error message.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("获取数据失败" + result.toString());
    }
}
