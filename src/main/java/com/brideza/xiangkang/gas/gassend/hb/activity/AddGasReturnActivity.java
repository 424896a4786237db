/*
 * Records a gas return as cylinder rows, a chosen customer and optional photos, then sends them to
 * the server as one request. Each row in listall is filled in through dialogs or the barcode
 * scanner, which write into the row and refresh that row's adapter item, while changePrice keeps
 * the total label in step with the entered amounts. Saving checks the customer and rows, shows a
 * summary, and on confirmation uploads any photos through UploadHelper before uploadData builds
 * the request. Server results come back to onSucess or onFailure, told apart by the request code
 * passed to YPBiz.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.AddGasReturnSizeAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddGasReturnBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountData;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgePriceBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestGasReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.CalcUtils;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as the click listener for its views and as the UpdateUI receiver for YPBiz, so view
 * clicks are dispatched by view id and network results by request code.
 */
public class AddGasReturnActivity extends FragmentActivity implements View.OnClickListener,UpdateUI{
    private TextView tv_customer_info, tv_add,tv_price,tv_save;
    /**
     * The request codes below are matched in onActivityResult or in onSucess and onFailure, and
     * all of them have different values, so no two results can be mistaken for each other.
     */
    private int CHOOSE_CUSTOMER = 1000;
    private CustomerListBean customerBean;
    private RecyclerView recyclerView,recyclerView_iv;
    /**
     * One entry per return row; an index into this list is the position used by the adapter and by
     * every dialog callback, and rows are only ever appended, never removed or reordered.
     */
    private List<AddGasReturnBean> listall = new ArrayList<>();
    private AddGasReturnSizeAdapter adapter;
    public int SCAN = 2000;
    public int CAMERA = 3000;
    public int REQUEST_CYLINDER_TYPE = 4000;
    public int REQUEST_UPLOAD = 5000;
    public int REQUEST_IMAGE_UPLOAD = 6000;
    /**
     * Row that the next scanner result belongs to, stored before the scanner starts because the
     * result only carries the code.
     */
    private int scan_pos = 0;
    private YPBiz ypBiz;
    /**
     * Spec labels for the size picker; stays null until a spec request succeeds, and chooseSize
     * does nothing while it is null or empty.
     */
    public String items_size[];
    public int REQUEST_CYLINDER_TYPE_PRICE = 9000;//获取押金钢瓶类型
    private List<CylinderPledgePriceBean> priceBeanList=new ArrayList<>();
    /**
     * Keys of uploaded photos, sent as attachment URLs; cleared when the create request fails so a
     * second attempt does not send the same keys twice.
     */
    private List<String> img_list=new ArrayList<>();
    private ImageView iv_camera;
    /**
     * Local file paths of the photos taken, shown in the grid and uploaded on save.
     */
    private List<String> list_iv=new ArrayList<>();
    private ImageAdapter adapter_iv;
    /**
     * Sum of the row amounts as last computed by changePrice; it is the figure shown in the
     * confirmation message.
     */
    private double total_price;

    private UploadHelper uploadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gas_return);
        init();
    }

    private void init() {
        // Passing this activity as the callback routes every YPBiz result to onSucess or
        // onFailure.
        ypBiz = new YPBiz(this, this);
        tv_customer_info = (TextView) findViewById(R.id.tv_customer_info);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_save= (TextView) findViewById(R.id.tv_save);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView_iv= (RecyclerView) findViewById(R.id.recyclerView_iv);
        iv_camera= (ImageView) findViewById(R.id.iv_camera);
        tv_customer_info.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Photos are laid out three per grid row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        recyclerView_iv.setLayoutManager(gridLayoutManager);

        // Both lists have nested scrolling off and are not fixed-size, so their height follows the
        // rows and photos added at run time.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        recyclerView_iv.setNestedScrollingEnabled(false);
        recyclerView_iv.setHasFixedSize(false);

        uploadHelper = new UploadHelper(AddGasReturnActivity.this, uploadHelperCallBack);

        // Fills listall before the adapter wraps it, so the screen opens with one row already in
        // place.
        initData();
        adapter = new AddGasReturnSizeAdapter(this, listall);
        recyclerView.setAdapter(adapter);

        adapter_iv=new ImageAdapter(this,list_iv);
        recyclerView_iv.setAdapter(adapter_iv);

        // Loads the spec list for the stored belong-to id; onSucess then fills priceBeanList and
        // items_size from the result.
        ypBiz.getCylinderPledgePrice(REQUEST_CYLINDER_TYPE_PRICE, SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                // The photo path is named after the current time to the second and kept in
                // filePath, because the camera writes there and the result only reports success,
                // not the path.
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date()) + ".jpg";
                Intent intent_photo = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(intent_photo, CAMERA);
                break;
            case R.id.tv_add:
                // New rows start with quantity "1", like the first row from initData.
                AddGasReturnBean bean = new AddGasReturnBean();
                bean.setQuantity("1");
                listall.add(bean);
                // The row was appended, so only its last-index item is inserted rather than the
                // whole list being redrawn.
                adapter.notifyItemInserted(listall.size() - 1);
                break;
            case R.id.tv_customer_info:
                startActivityForResult(new Intent(this, ChooserCustomerActivity.class), CHOOSE_CUSTOMER);
                break;
            case R.id.tv_save:
                // The customer has to be chosen first, because uploadData reads its customer id.
                if (customerBean==null){
                    ToastUtil.show("请选择退气用户");
                    return;
                }
                // Missing values and an empty amount are checked for here; the customer check comes first, so an incomplete
                // row is reported only after a customer is chosen.
                for (AddGasReturnBean bean1:listall){
                    if (bean1.getQuantity() == null || TextUtils.isEmpty(bean1.getPrice())
                            || bean1.getSize() == null || bean1.getWeight() == null){
                        ToastUtil.show("请完善退气信息");
                        return;
                    }
                }
                // number adds up the quantities, while list_count counts rows per spec, not
                // cylinders per spec.
                int number=0;
                List<CountData> list_count=new ArrayList<>();
                // For rows 15KG×1, 15KG×2 and 50KG×1 this gives list_count [15KG:2, 50KG:1] and
                // number 4.
                for (AddGasReturnBean bean1:listall){
                    if (list_count.size()!=0){
                        boolean add_judge=true;
                        // Every entry is checked, but a name can only match once, because a new
                        // entry is added only when no existing entry matched.
                        for (CountData countData:list_count){
                            if (countData.getName().equals(bean1.getSize())){
                                add_judge=false;
                                countData.setCount(countData.getCount()+1);
                            }
                        }
                        if (add_judge){
                            CountData countData=new CountData();
                            countData.setCount(1);
                            countData.setName(bean1.getSize());
                            list_count.add(countData);
                        }
                    }else {
                        CountData countData=new CountData();
                        countData.setCount(1);
                        countData.setName(bean1.getSize());
                        list_count.add(countData);
                    }
                    // Quantities come only from numeric input or the default "1", so parseInt gets
                    // a digit string.
                    number=number+Integer.parseInt(bean1.getQuantity());
                }
                String desc="";
                for (CountData countData:list_count){
                    // Each entry is put in front of the text built so far, so the order is
                    // reversed: [15KG:2, 50KG:1] becomes "50KG气瓶1个，15KG气瓶2个，".
                    desc=countData.getName()+"气瓶"+countData.getCount()+"个，"+desc;
                }
                // total_price is whatever the last changePrice call left, not a fresh sum.
                showDialog("本次共押瓶："+desc+"\n合计退气"+number+"个，退气总额"+total_price+"元\n请确认是否提交？");
                break;

        }
    }

    private void initData() {
        for (int i = 0; i < 1; i++) {
            AddGasReturnBean bean = new AddGasReturnBean();
            bean.setQuantity("1");
            listall.add(bean);
        }
    }


    /**
     * 气瓶规格选单
     */
    public void chooseSize(final int postion, int pos) {
        // Without a loaded spec list the picker simply does not open.
        if (items_size == null || items_size.length == 0) {
            return;
        }
        // pos preselects the row's earlier choice, taken from its stored size position.
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择退气气瓶规格").setSingleChoiceItems(items_size, pos,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listall.get(postion).setSize(items_size[which]);
                        // Changing the spec wipes the amount, so it has to be entered again; the
                        // save check rejects the empty price.
                        listall.get(postion).setPrice("");
                        // The index is kept so the next picker for this row opens on the same
                        // choice.
                        listall.get(postion).setSize_position(which);
                        adapter.notifyItemChanged(postion);
                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create().show();
    }

    /**
     * 输入条码框
     */
    public void showInputBarcode(final int postion, String barcode_str) {
        // The barcode is typed into a numeric-only field, as the alternative to scanning.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (barcode_str == null) {
            barcode_str = "";
        }
        editText.setText(barcode_str);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入气瓶条码").setView(editText).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the length check fails the dialog still closes, because the positive
                        // button always dismisses it, and the row is left unchanged.
                        if (!DataCheckUtil.isBarCodeLengthValid(editText.getText().toString().trim())) {
                            return;
                        }
                        // A single-element list, the same shape the scanner path stores, since the
                        // request sends barcodes as a list.
                        List<String> barcode_list = new ArrayList<>();
                        barcode_list.add(editText.getText().toString().trim());
                        listall.get(postion).setBarcode(editText.getText().toString().trim());
                        listall.get(postion).setBarcode_list(barcode_list);
                        adapter.notifyItemChanged(postion);
                    }
                }).create().show();
    }

    /**
     * 显示输入应退金额框
     */
    public void showInputPrice(final int postion, String price_str) {
        final EditText editText = new EditText(this);
        // Decimal amounts are allowed here, unlike the integer-only quantity.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (price_str == null) {
            price_str = "";
        }
        editText.setText(price_str);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入应退金额").setView(editText).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is rejected with a toast; the row keeps its old amount.
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(AddGasReturnActivity.this, "请输入应退金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setPrice(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        // The total is recomputed right after the amount is stored so the label
                        // and total_price follow the edit.
                        changePrice();
                        try {
                            InputMethodManager imm = (InputMethodManager) AddGasReturnActivity.this.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput with HIDE_NOT_ALWAYS is used to close the keyboard
                            // that the dialog's field opened.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        } catch (Exception e) {
                            // Any failure while closing the keyboard is ignored, and the value has
                            // already been saved by then.
                            e.getStackTrace();
                        }
                    }
                }).create().show();
    }

    /**
     * 显示输入残液气重量框
     */
    public void showInputWeight(final int postion, String weight_str) {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (weight_str == null) {
            weight_str = "";
        }
        editText.setText(weight_str);
        // Weight is stored only when non-empty, so a row's weight is either null or text that
        // uploadData parses as a double.
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入余气净重").setView(editText).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(AddGasReturnActivity.this, "请输入余气净重", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setWeight(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        try {
                            InputMethodManager imm = (InputMethodManager) AddGasReturnActivity.this.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }).create().show();
    }


    /**
     * 显示输入气瓶数量框
     */
    public void showInputQuantity(final int postion, String quantity) {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Rows always carry a quantity, so this field needs no null default, unlike the other
        // input dialogs.
        editText.setText(quantity);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入气瓶数量").setView(editText).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(AddGasReturnActivity.this, "请输入气瓶数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only a non-empty digit string reaches the row, which keeps the parseInt
                        // in the save summary working.
                        listall.get(postion).setQuantity(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        try {
                            InputMethodManager imm = (InputMethodManager) AddGasReturnActivity.this.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }).create().show();
    }


    /**
     * 弹出扫码
     */
    public void gotoScan(int pos) {
        // The row index is remembered here and read back in onActivityResult.
        scan_pos = pos;
        Intent i = new Intent(this, MyCaptureActivity.class);
        startActivityForResult(i, SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == RESULT_OK) {

            // A scanned code containing "/" keeps only its last segment, so "a/b/12345" becomes
            // "12345".
            String code = data.getExtras().getString("result");
            if (code.contains("/")) {
                String[] code_les;
                code_les = code.split("/");
                if (code_les.length > 0) {
                    code = code_les[code_les.length - 1];
                }
            }
            // Anything but a non-blank run of digits is rejected before the length check.
            if (code == null || code.trim().equals("") || !TextUtils.isDigitsOnly(code.trim())) {
                Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!DataCheckUtil.isBarCodeLengthValid(code)) {
                return;
            }
            List<String> barcode_list = new ArrayList<>();
            barcode_list.add(code);

            // The scanned code replaces both the barcode text and the barcode list of the
            // remembered row.
            listall.get(scan_pos).setBarcode_list(barcode_list);
            listall.get(scan_pos).setBarcode(code);
            adapter.notifyItemChanged(scan_pos);
        } else if (requestCode == CHOOSE_CUSTOMER && resultCode == RESULT_OK) {
            // The chosen customer arrives as a Serializable extra under "VALUE".
            customerBean = (CustomerListBean) data.getExtras().getSerializable("VALUE");
            tv_customer_info.setText(customerBean.getName());
        }else if (requestCode == CAMERA && resultCode == RESULT_OK){
            // filePath is the path set by the most recent camera tap, which the capture intent
            // wrote to.
            list_iv.add(filePath);
            adapter_iv.notifyDataSetChanged();
        }
    }



    @Override
    public void onSucess(Object result, int request_code, long trans_time) {
        // The loading dialog is hidden first, for every request code.
        DialogUtil.getInstance().loadingHide();
        if (request_code==REQUEST_CYLINDER_TYPE){
            List<CylinderSepcificationListBean> specList=(List<CylinderSepcificationListBean>)result;
            items_size=new String[specList.size()];
            for (int i=0;i<specList.size();i++){
                // This spec source labels each entry as its kg value followed by "KG".
                items_size[i]=specList.get(i).getKg()+"KG";
            }
        }else if (request_code==REQUEST_UPLOAD){
            CreateResultBean createResultBean=(CreateResultBean)result;
            ToastUtil.show(createResultBean.getMessage());
            // After a successful create, a MessageEvent tagged "tui_qi" is posted before the
            // screen closes.
            EventBus.getDefault().post(new MessageEvent("tui_qi"));
            finish();
        }else if (request_code==REQUEST_CYLINDER_TYPE_PRICE){
            List<CylinderPledgePriceBean> priceList=(List<CylinderPledgePriceBean>)result;
            // Keeps the price list and replaces the picker labels with each entry's spec string.
            priceBeanList=priceList;
            items_size=new String[priceList.size()];
            for (int i=0;i<priceList.size();i++){
                items_size[i]=priceList.get(i).getCylinderSpec();
            }
        }else if (request_code==REQUEST_IMAGE_UPLOAD){
            List<String> list=(List<String>)result;
            // Image keys returned through YPBiz are appended before the request is built, the same
            // path the UploadHelper callback takes.
            img_list.addAll(list);
            uploadData();
        }
    }

    @Override
    public void onFailure(Object result, int request_code, long trans_time) {
        DialogUtil.getInstance().loadingHide();
        // The failure result is shown as text whatever the request code.
        Toast.makeText(AddGasReturnActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
        if (request_code==REQUEST_UPLOAD){
            img_list.clear();
        }
    }

    public void changePrice() {
        // Adds the row amounts in list order; for amounts "10" and "5.5" total_price becomes 15.5
        // and the label reads "15.5元". A row with no quantity or amount ends the loop early and
        // the label keeps its earlier text.
        total_price=0;
        for (AddGasReturnBean bean:listall){
            if (bean.getQuantity() == null || bean.getQuantity().equals("") || bean.getPrice() == null
                    || bean.getPrice().equals("")) {
                return;
            }else {
                total_price=CalcUtils.add(total_price,Double.parseDouble(bean.getPrice()));
            }
        }
        tv_price.setText(total_price+"元");
    }

    /**
     * Only the confirm button goes on to uploadTotal; cancelling leaves every row and photo as it
     * was.
     */
    private void showDialog(String msg){
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                uploadTotal();
                dialogInterface.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> qiniuKeys) {
            // Both callbacks switch to the UI thread before they touch img_list, the dialogs or
            // the views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keys are appended and then the create request is sent straight away, with no
                    // further step needed.
                    img_list.addAll(qiniuKeys);
                    uploadData();
                }
            });
        }

        @Override
        public void onUploadError(Object message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On an upload error the loading dialog closes and nothing is sent, so the
                    // user can save again.
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * Relies on the save checks: customerBean is set, and each row has a non-empty amount and a
     * weight for parseDouble.
     */
    private void uploadData(){
        RequestGasReturnCreateBean requestGasReturnCreateBean=new RequestGasReturnCreateBean();
        // Belong-to id, type and operator id are read from SPForHBUtil rather than from this
        // screen.
        requestGasReturnCreateBean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
        requestGasReturnCreateBean.setBelongType(SPForHBUtil.getInstance().getInt(SPForHBUtil.BELONG_TO_TYPE));
        requestGasReturnCreateBean.setCustomerId(customerBean.getCustomerId());
        requestGasReturnCreateBean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        requestGasReturnCreateBean.setAttachmentUrls(img_list);

        List<RequestGasReturnCreateBean.DetailsBean> list=new ArrayList<>();
        for (AddGasReturnBean bean:listall){
            RequestGasReturnCreateBean.DetailsBean detailsBean=new RequestGasReturnCreateBean.DetailsBean();
            // Rows that were never scanned or typed pass on whatever barcode list the row holds.
            detailsBean.setCylinderBarcode(bean.getBarcode_list());
            detailsBean.setReturnMoney(Double.parseDouble(bean.getPrice()));
            detailsBean.setReturnWeight(Double.parseDouble(bean.getWeight()));
            detailsBean.setCylinderSpec(bean.getSize());
            detailsBean.setCylinderCount(bean.getQuantity());
            list.add(detailsBean);
        }
        requestGasReturnCreateBean.setDetails(list);

        // The loading dialog stays up until onSucess or onFailure hides it.
        DialogUtil.getInstance().loadingShow(AddGasReturnActivity.this, "正在加载，请稍后...");
        ypBiz.AppGasReturnCreate(REQUEST_UPLOAD, requestGasReturnCreateBean);
    }

    private void uploadTotal(){
        // Without photos the image upload is skipped and the request is sent directly; otherwise
        // onUploaded carries on to uploadData.
        if (list_iv==null||list_iv.size()==0){
            uploadData();
        }else {
            DialogUtil.getInstance().loadingShow(AddGasReturnActivity.this, "正在加载，请稍后...");
            uploadHelper.uploadCylinderPic(list_iv);
        }
    }

    /**
     * Path of the most recent camera capture; each camera tap overwrites it.
     */
    String filePath="";
}
