/*
 * Records a return of pledged gas cylinders against the pledge record passed in the intent extra
 * "data". Each row of the form is an AddCylinderReturnSizeBean in listall, shown by the adapter.
 * The public methods gotoScan, chooseSize and showInputQuantity each take a row position, fill in
 * that row's spec, price, held count, barcodes or quantity, and then recompute the total. Save
 * validates the rows, checks their sum against the customer's pledged count and asks for
 * confirmation. uploadData then posts the request through YPBiz, and the reply comes back through
 * the UpdateUI callbacks onSucess or onFailure.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.AddCylinderReturnSizeAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddCylinderReturnSizeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.CalcUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCylinderReturnActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private TextView tv_customer_info, tv_quantity, tv_total_price, tv_add, tv_save, tv_bill_num;
    private RecyclerView recyclerView;
    private RelativeLayout rl_total_price, rl_bill_num;
    private View view1, view2;
    private LinearLayout ll_info;

    private AddCylinderReturnSizeAdapter adapter;
    /**
     * The adapter holds this same list, so every change to a row must be followed by a notify call
     * at that position. It starts with one empty row added by initData.
     */
    private List<AddCylinderReturnSizeBean> listall = new ArrayList<>();
    private int CHOOSE_CUSTOMER = 1000;

    public int SCAN = 2000;
    /**
     * Records which row the pending barcode scan belongs to. gotoScan sets it and onActivityResult
     * reads it back, so the result always goes to the row of the most recent scan request.
     */
    private int scan_pos = 0;

    private YPBiz ypBiz;

    public int REQUEST_CYLINDER_TYPE = 4000;
    public int REQUEST_UPLOAD = 5000;

    //抵押最大数量，价格
    private int quantity = 0;
    /**
     * Holds the sum over rows of quantity times deposit price, recomputed by changePrice. It is
     * shown in the confirmation and sent on upload, except when PledgeType is 3.
     */
    private double total_price = 0;
    private CylinderPledgeListBean dataBean;
    /**
     * These are parallel arrays indexed by pledge detail position. Index i holds the spec name,
     * deposit price and currently held count of the same detail entry, so chooseSize can copy all
     * three using one chosen index.
     */
    public String[] items_size;
    public Double[] items_price;
    public int[] items_quantity;
    /**
     * Copied from the pledge record. The value 3 hides the bill and price widgets and leaves the
     * price out of both the confirmation text and the request.
     */
    public int PledgeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cylinder_return);
        init();
    }

    private void init() {

        // The extra must be present, because the rest of init reads from dataBean directly.
        dataBean = (CylinderPledgeListBean) getIntent().getSerializableExtra("data");
        ypBiz = new YPBiz(this, this);

        tv_customer_info = findViewById(R.id.tv_customer_info);
        rl_bill_num = findViewById(R.id.rl_bill_num);
        tv_add = findViewById(R.id.tv_add);
        tv_save = findViewById(R.id.tv_save);
        tv_bill_num = findViewById(R.id.tv_bill_num);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_total_price = findViewById(R.id.tv_total_price);
        recyclerView = findViewById(R.id.recyclerView);
        ll_info = findViewById(R.id.ll_info);
        rl_total_price = findViewById(R.id.rl_total_price);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        tv_customer_info.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_save.setOnClickListener(this);


       PledgeType = dataBean.getPledgeType();
        if(dataBean.getPledgeType()==3){
            rl_bill_num.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            rl_total_price.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);

        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        // Seeds the list before the adapter is built, so the form opens with one row ready to
        // fill.
        initData();
        adapter = new AddCylinderReturnSizeAdapter(this, listall);
        recyclerView.setAdapter(adapter);
        tv_customer_info.setText(dataBean.getCustomerName());
        tv_bill_num.setText(dataBean.getBillNum());

        // Built from the pledge detail list so that the spec picker offers only the specs on this
        // pledge.
        items_size = new String[dataBean.getPledgeDetail().size()];
        items_price = new Double[dataBean.getPledgeDetail().size()];
        items_quantity =  new int[dataBean.getPledgeDetail().size()];
        for (int i = 0; i < dataBean.getPledgeDetail().size(); i++) {
            items_size[i] = dataBean.getPledgeDetail().get(i).getCylinderSpec();
            items_price[i] = dataBean.getPledgeDetail().get(i).getDepositPrice();
            items_quantity[i] = dataBean.getPledgeDetail().get(i).getCurrentCount();
        }
        // The customer's pledged count is the upper bound for the total returned across all rows.
        quantity = dataBean.getCustomerPledgeCount();
        tv_quantity.setText(quantity + "个");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                AddCylinderReturnSizeBean sizeBean = new AddCylinderReturnSizeBean();
                listall.add(sizeBean);
                adapter.notifyItemInserted(listall.size() - 1);
                break;
            case R.id.tv_save:

                // When the barcode-required setting is on, and it defaults to on when unset, each
                // row needs a spec, a quantity and at least one barcode. When it is off, each row
                // needs a spec and non-empty quantity text.
                if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.BARCODE_REQUIRED, true)) {
                    for (AddCylinderReturnSizeBean bean : listall) {
                        if (bean.getQuantity() == null || bean.getSize() == null || bean.getBarcode_list() == null || bean.getBarcode_list().size() == 0) {
                            ToastUtil.show("请完善退瓶信息");
                            return;
                        }
                    }
                } else {
                    for (AddCylinderReturnSizeBean bean : listall) {
                        if (bean.getQuantity() == null || bean.getQuantity().isEmpty() || bean.getSize() == null) {
                            ToastUtil.show("请完善退瓶信息");
                            return;
                        }
                    }
                }
                int total = 0;
                String desc = "";
                // desc is built by prepending, so rows appear in reverse order. For example, a row
                // of 2 followed by a row of 3 gives the 3-cylinder text first, then the 2-cylinder
                // text, each ending with a Chinese comma.
                for (AddCylinderReturnSizeBean bean : listall) {
                    desc = bean.getSize() + "气瓶" + bean.getQuantity() + "个，" + desc;
                    total += Integer.parseInt(bean.getQuantity());
                }
                // For example, a pledged count of 5 with rows of 2 and 4 gives a total of 6, so
                // the tip dialog is shown and nothing is submitted.
                if (total>quantity){
                    showTipDialog("退瓶数量不能超过押瓶数量，请重新输入！");
                    return;
                }
                // This check sits after validation, so an incomplete or over-limit form still
                // reports its problem on every tap.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_save)) {
                    return;
                }
                if(PledgeType == 3) {
                    showDialog("本次共退瓶：" + desc + "\n合计退瓶" + total + "个\n请确认是否提交？");
                }else{
                    showDialog("本次共退瓶：" + desc + "\n合计退瓶" + total + "个，退瓶总额" + total_price +"元\n请确认是否提交？");
                }
                break;
        }
    }

    private void initData() {
        // The loop runs exactly once and adds one empty row.
        for (int i = 0; i < 1; i++) {
            AddCylinderReturnSizeBean sizeBean = new AddCylinderReturnSizeBean();
            listall.add(sizeBean);
        }
    }

    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The confirm button is checked again here, separately from the save button,
                    // before the upload starts.
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    uploadData();
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void showTipDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * Passes the row's current barcode string so BarcodeListActivity opens with the existing
     * codes. Its result arrives in onActivityResult under the SCAN request code.
     */
    public void gotoScan(int pos, String barcode) {
        scan_pos = pos;
        startActivityForResult(new Intent(this, BarcodeListActivity.class)
                .putExtra("data", barcode)
                .putExtra("title", "气瓶条码号")
                .putExtra("isCanScan", true), SCAN);
    }

    /**
     * size_position preselects the row's current spec in the picker. A spec already used by any
     * row is rejected, including this row's own, so picking the same spec again only shows the
     * toast and leaves the row unchanged.
     */
    public void chooseSize(final int postion, int size_position) {

        if (items_size == null || items_size.length == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("请选择退瓶规格")
                .setSingleChoiceItems(items_size, size_position, (dialog, which) -> {
                    boolean chongfu = false;
                    if (listall != null && listall.size() > 0) {
                        for (AddCylinderReturnSizeBean bean : listall) {
                            if (bean.getSize() != null && bean.getSize().equals(items_size[which])) {
                                chongfu = true;
                                Toast.makeText(AddCylinderReturnActivity.this, "您已经选择了该规格的气瓶", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }

                    if (chongfu) {
                        dialog.cancel();
                    } else {
                        // Copies spec, price, picker index and held count from the same index so
                        // the row stays consistent with one pledge detail entry.
                        listall.get(postion).setSize(items_size[which]);
                        listall.get(postion).setPrice(items_price[which]);
                        listall.get(postion).setSize_position(which);
                        listall.get(postion).setHas_quantity(items_quantity[which]);
                        adapter.notifyItemChanged(postion);
                        changePrice();

                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create().show();
    }

    /**
     * Accepts digits only. An empty value or one above the row's held count for its chosen spec
     * shows a toast and changes nothing. The button still closes the dialog, so the user must
     * reopen it to try again.
     */
    public void showInputQuantity(final int postion, String quantity) {


        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(quantity == null ? "" : quantity);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("请输入退瓶数量")
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (editText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "请输入退瓶数量", Toast.LENGTH_SHORT).show();
                    }else if (Integer.parseInt(editText.getText().toString().trim()) > (listall.get(postion).getHas_quantity())) {
                        Toast.makeText(this, "该规格气瓶退瓶数量已超过在押数量", Toast.LENGTH_SHORT).show();
                    }  else {
                        listall.get(postion).setQuantity(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        changePrice();

                        // Hides the soft keyboard after a valid entry. Any failure here is caught
                        // and ignored, so it cannot undo the update already made to the row.
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result carries the codes as one comma-separated string under VALUE. For example,
        // "A1,B2" gives two list entries and a quantity of "2", while an empty or null value gives
        // an empty list and quantity "". Scanned counts are not checked against the held count
        // here, only against the pledged total on save.
        if (requestCode == SCAN && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String barcode = bundle.getString("VALUE");
            List<String> barcode_list = new ArrayList<>();
            if (barcode != null && !barcode.equals("")) {
                String[] barcodes = barcode.split(",");
                for (int i = 0; i < barcodes.length; i++) {
                    barcode_list.add(barcodes[i]);
                }
            }
            listall.get(scan_pos).setBarcode_list(barcode_list);
            listall.get(scan_pos).setBarcode(barcode);
            listall.get(scan_pos).setQuantity(barcode_list.size() == 0 ? "" : String.valueOf(barcode_list.size()));

            adapter.notifyItemChanged(scan_pos);
            changePrice();
        }
    }

    @Override
    public void onSucess(Object response, int request, long l) {
        // The loading dialog shown by uploadData is hidden on every reply, whichever request it
        // belongs to.
        DialogUtil.getInstance().loadingHide();
        if (request == REQUEST_CYLINDER_TYPE) {
            List<CylinderSepcificationListBean> data = (List<CylinderSepcificationListBean>) response;
            items_size = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                items_size[i] = data.get(i).getYsp();
            }
        } else if (request == REQUEST_UPLOAD) {
            ToastUtil.show(((CreateResultBean) response).getMessage());
            EventBus.getDefault().post(new MessageEvent("tui_pin"));
            if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_HAS_RENTAL)) {
                showRentalTip("该客户还有租金尚未收取，是否前去收取？");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object o, int i, long l) {
        // Shows the failure object's text as a toast. The form stays open with its rows intact, so
        // the user can submit again.
        DialogUtil.getInstance().loadingHide();
        Toast.makeText(AddCylinderReturnActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the request from the stored belong-to, belong-type and operator values plus the
     * pledge record's customer, id and bill number, which is reused as the return bill number.
     * Each row becomes one detail entry with its barcodes, count and spec. The count is parsed
     * from the row's quantity, which the save checks have already filled.
     */
    private void uploadData() {
        RequestAppCylinderPledgeReturnCreateBean uploadBean = new RequestAppCylinderPledgeReturnCreateBean();
        uploadBean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
        uploadBean.setBelongType(SPForHBUtil.getInstance().getInt(SPForHBUtil.BELONG_TO_TYPE));
        uploadBean.setCustomerId(dataBean.getCustomerId());
        uploadBean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        uploadBean.setPledgeId(dataBean.getId());
        uploadBean.setReturnBillNum(dataBean.getBillNum());
        if(PledgeType!=3) {
            uploadBean.setTotalPrice(total_price);
        }
        List<RequestAppCylinderPledgeReturnCreateBean.DetailsBean> detailsBeans = new ArrayList<>();
        for (AddCylinderReturnSizeBean bean : listall) {
            RequestAppCylinderPledgeReturnCreateBean.DetailsBean detailsBean = new RequestAppCylinderPledgeReturnCreateBean.DetailsBean();
            detailsBean.setCylinderBarcode(bean.getBarcode_list());
            detailsBean.setCylinderCount(Integer.parseInt(bean.getQuantity()));
            detailsBean.setCylinderSpec(bean.getSize());
            detailsBeans.add(detailsBean);
        }
        uploadBean.setDetails(detailsBeans);
        // Loading is shown before the call and hidden in onSucess or onFailure.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        ypBiz.appCylinderPledgeReturnCreate(REQUEST_UPLOAD, uploadBean);
    }

    /**
     * Resets the total, then adds quantity times price for each row using CalcUtils.multiply. For
     * example, 2 at 50.0 and 3 at 30.0 gives 190.0. If any row has no quantity yet, the method
     * returns before the label is set, so the label keeps its previous text until every row has a
     * quantity.
     */
    private void changePrice() {
        total_price = 0;
        for (AddCylinderReturnSizeBean bean : listall) {
            if (bean.getQuantity() == null || bean.getQuantity().equals("")) {
                return;
            } else {
                total_price += CalcUtils.multiply(Double.parseDouble(bean.getQuantity()), bean.getPrice());
            }
        }
        tv_total_price.setText(total_price + "元");
    }

    /**
     * Both buttons close this screen. The confirm button first opens the rental screen with the
     * pledge id and customer name.
     */
    private void showRentalTip(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("数据提交成功！")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    startActivity(new Intent(AddCylinderReturnActivity.this, CylinderRentalByPledgeActivity.class)
                            .putExtra("id", dataBean.getId())
                            .putExtra("customer_name", dataBean.getCustomerName()));
                    finish();
                }).setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }).create().show();
    }
}
