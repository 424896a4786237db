/*
 * Collects a gas-return record for one customer and order: a list of rows (cylinder spec, barcode,
 * quantity, unit price, remaining weight) plus photo file paths. Rows are edited through dialogs
 * and through scan, camera and customer-picker results, each of which writes into listall or
 * list_iv and notifies the matching RecyclerView adapter; changePrice recomputes the total after
 * price, weight or quantity edits. Saving asks for confirmation, then stores listall, list_iv and
 * total_price in SharedPreferences under keys prefixed by orderNumber and finishes with RESULT_OK,
 * and init reads the same keys back, so reopening an order restores its draft. YPBiz requests
 * report back through onSucess and onFailure, told apart by the REQUEST_* flag passed with each
 * request, and uploadTotal and uploadData chain a photo upload into the creation request.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CallCenterAddGasReturnSizeAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddGasReturnBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountData;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgePriceBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestGasReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.MoneyInputFilter;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CallCenterAddGasReturnActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    /**
     * Request code for the customer picker; onActivityResult matches it to replace customerBean.
     */
    private int CHOOSE_CUSTOMER = 1000;
    private TextView tv_customer_info, tv_add, tv_price, tv_save;
    private CustomerListBean customerBean;
    /**
     * Backing list of the row adapter. The adapter keeps this reference, so after init it must be
     * changed in place, not reassigned.
     */
    private List<AddGasReturnBean> listall = new ArrayList<>();
    private RecyclerView recyclerView, recyclerView_iv;
    private CallCenterAddGasReturnSizeAdapter adapter;
    /**
     * SCAN and CAMERA are startActivityForResult codes; the REQUEST_* values below are flags
     * handed to YPBiz and echoed back to onSucess and onFailure.
     */
    public int SCAN = 2000;
    public int  CAMERA = 3000;
    public int REQUEST_CYLINDER_TYPE = 4000;
    public int REQUEST_UPLOAD = 5000;
    public int REQUEST_IMAGE_UPLOAD = 6000;
    /**
     * Row index remembered by gotoScan, because the scanner result arrives later in
     * onActivityResult with no row attached.
     */
    private int  scan_pos = 0;
    public int REQUEST_CYLINDER_TYPE_PRICE = 9000;
    private List<CylinderPledgePriceBean> priceBeanList = new ArrayList<>();
    private YPBiz ypBiz;
    private UploadHelper uploadHelper;
    /**
     * Sum of unit price times weight over all rows, rounded to cents by changePrice and shown in
     * tv_price.
     */
    private double total_price;
    private String orderNumber;
    /**
     * Remote attachment URLs collected from the photo upload and sent with the creation request;
     * cleared after a failed creation so a retry does not send them twice.
     */
    private List<String> img_list = new ArrayList<>();
    private ImageView iv_camera;
    private ImageAdapter adapter_iv;
    /**
     * Local photo file paths shown in the image grid and persisted with the draft; the image
     * adapter holds this reference.
     */
    private List<String> list_iv = new ArrayList<>();
    /**
     * Path chosen when the camera is launched; onActivityResult adds it to list_iv only when the
     * camera reports RESULT_OK.
     */
    String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callcenter_add_gas_return);
        init();
    }

    /**
     * The order matters here: ypBiz and the views are set up first, the saved draft replaces
     * listall and list_iv before initData and before the adapters are built, so the adapters are
     * bound to the restored lists. Customer id and name come from the launching intent, not from
     * the draft.
     */
    private void init() {
        ypBiz = new YPBiz(this, this);
        tv_customer_info = findViewById(R.id.tv_customer_info);
        tv_add = findViewById(R.id.tv_add);
        tv_price = findViewById(R.id.tv_price);
        tv_save = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_iv = findViewById(R.id.recyclerView_iv);
        iv_camera = findViewById(R.id.iv_camera);
        tv_add.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        customerBean = new CustomerListBean();
        orderNumber = getIntent().getStringExtra("orderNumber");
        customerBean.setCustomerId(getIntent().getStringExtra("customerId"));
        customerBean.setName(getIntent().getStringExtra("customerName"));
        tv_customer_info.setText(customerBean.getName());
        // Saved values are keyed by orderNumber plus a suffix; the defaults "0.0" and "[]" give a
        // zero total and empty lists for an order with no saved draft.
        total_price = Double.parseDouble(SharedPreferencesUtil.getInstance().getString(orderNumber + "total_price", "0.0"));
        list_iv = new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(orderNumber + "list_iv", "[]"), new TypeToken<List<String>>() {
        }.getType());
        listall = new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(orderNumber + "listall", "[]"), new TypeToken<List<AddGasReturnBean>>() {
        }.getType());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView_iv.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView_iv.setNestedScrollingEnabled(false);
        recyclerView_iv.setHasFixedSize(false);
        uploadHelper = new UploadHelper(this, uploadHelperCallBack);
        // Adds the default row only when no draft rows were restored, and must run before the
        // adapter is created so the adapter sees that row.
        initData();
        adapter = new CallCenterAddGasReturnSizeAdapter(this, listall);
        recyclerView.setAdapter(adapter);
        adapter_iv = new ImageAdapter(this, list_iv);
        recyclerView_iv.setAdapter(adapter_iv);
        // Fetches the spec list for this belong-to value; its reply fills items_size, which
        // chooseSize needs before it can show anything.
        ypBiz.getCylinderPledgePrice(REQUEST_CYLINDER_TYPE_PRICE, SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
        // Recomputes the total from the restored rows and, when every row is complete, shows it in
        // tv_price.
        changePrice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                // The file name is the current time down to the second, for example
                // 20240101120000.jpg, so photos taken in different seconds do not overwrite each
                // other.
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(in, CAMERA);
                break;
            case R.id.tv_add:
                // New rows start with quantity "1" and no size, price, weight or barcode; they are
                // appended and only the new position is notified.
                AddGasReturnBean bean = new AddGasReturnBean();
                bean.setQuantity("1");
                listall.add(bean);
                adapter.notifyItemInserted(listall.size() - 1);
                break;
            case R.id.tv_customer_info:
                startActivityForResult(new Intent(CallCenterAddGasReturnActivity.this, ChooserCustomerActivity.class), CHOOSE_CUSTOMER);
                break;
            case R.id.tv_save:
                if (null == customerBean) {
                    ToastUtil.show("\u8bf7\u9009\u62e9\u9000\u6c14\u7528\u6237");
                    return;
                }
                // Save is refused if any row lacks quantity, unit price, size or weight; barcode
                // is not checked.
                for (AddGasReturnBean info : listall) {
                    if (null == info.getQuantity() || null == info.getUnitPrice()
                            || null == info.getSize() || null == info.getWeight()) {
                        ToastUtil.show("\u8bf7\u5b8c\u5584\u9000\u6c14\u4fe1\u606f");
                        return;
                    }
                }
                // Builds one CountData per distinct size, counting rows (not quantities) per size,
                // while count sums the quantities. For rows of size A qty 1, A qty 2 and B qty 1
                // this gives A:2, B:1 and count 4.
                List<CountData> list = new ArrayList<>();
                int count = 0;
                for (AddGasReturnBean info : listall) {
                    if (list.size() != 0) {
                        boolean isNewSize = true;
                        for (CountData countData : list) {
                            if (countData.getName().equals(info.getSize())) {
                                countData.setCount(countData.getCount() + 1);
                                isNewSize = false;
                                break;
                            }
                        }
                        if (isNewSize) {
                            CountData countData = new CountData();
                            countData.setCount(1);
                            countData.setName(info.getSize());
                            list.add(countData);
                        }
                    } else {
                        CountData countData = new CountData();
                        countData.setCount(1);
                        countData.setName(info.getSize());
                        list.add(countData);
                    }
                    count = count + Integer.parseInt(info.getQuantity());
                }
                String desc = "";
                for (CountData countData : list) {
                    // Each entry is prepended, so the last size found appears first in the summary
                    // text.
                    desc = countData.getName() + "\u6c14\u74f6" + countData.getCount() + "\u4e2a\uff0c" + desc;
                }
                // The confirmation dialog only saves the draft locally; nothing is sent to the
                // server from this path.
                showDialog("\u672c\u6b21\u5171\u62bc\u74f6\uff1a"+desc+ "\n\u5408\u8ba1\u9000\u6c14" + count + "\u4e2a\uff0c\u9000\u6c14\u603b\u989d" + total_price + "\u5143\n\u8bf7\u786e\u8ba4\u662f\u5426\u4fdd\u5b58\uff1f");
                break;
            default:
                break;
        }
    }

    /**
     * Fills in a single default row with quantity "1" when the list is empty, so the form never
     * opens with no rows.
     */
    private void initData() {
        if (listall.isEmpty()) {
            for (int i = 0; i < 1; i++) {
                AddGasReturnBean bean = new AddGasReturnBean();
                bean.setQuantity("1");
                listall.add(bean);
            }
        }
    }

    /**
     * Shows the spec list with size_position preselected. It does nothing until the spec reply has
     * filled items_size. Picking a spec stores both the text and its index, clears the row's price
     * and redraws only that row.
     */
    public void chooseSize(final int postion, int size_position) {
        if (null == items_size || items_size.length == 0) {
            return;
        }
        new AlertDialog.Builder(CallCenterAddGasReturnActivity.this, R.style.MyDialog)
                .setTitle("\u8bf7\u9009\u62e9\u9000\u6c14\u6c14\u74f6\u89c4\u683c")//标题
                .setSingleChoiceItems(items_size, size_position, new DialogInterface.OnClickListener() { //设置单选列表框
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listall.get(postion).setSize(items_size[which]);
                        listall.get(postion).setPrice("");
                        listall.get(postion).setSize_position(which);
                        adapter.notifyItemChanged(postion);
                        dialog.cancel();
                    }
                })
                .setPositiveButton("\u53d6\u6d88",null)
                .create()
                .show();
    }

    /**
     * Prefills the current barcode and accepts digits only. Input that fails DataCheckUtil's
     * length check is dropped and the row keeps its old barcode; the dialog still closes, since
     * AlertDialog buttons dismiss after their listener runs.
     */
    public void showInputBarcode(final int postion,String old_barcode) {
        final EditText editText = new EditText(CallCenterAddGasReturnActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(old_barcode==null?"":old_barcode);
        new AlertDialog.Builder(CallCenterAddGasReturnActivity.this, R.style.MyDialog)
                .setTitle("\u8bf7\u8f93\u5165\u6c14\u74f6\u6761\u7801")//标题
                .setView(editText)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!DataCheckUtil.isBarCodeLengthValid(editText.getText().toString().trim())){
                            return;
                        }
                        // The row keeps the barcode both as a string and as a one-element list;
                        // uploadData sends the list form.
                        List<String> list = new ArrayList<>();
                        list.add(editText.getText().toString().trim());
                        listall.get(postion).setBarcode(editText.getText().toString().trim());
                        listall.get(postion).setBarcode_list(list);
                        adapter.notifyItemChanged(postion);
                    }
                })
                .create()
                .show();
    }

    /**
     * Prefills the current unit price and filters typing through MoneyInputFilter. An empty entry
     * shows a toast and leaves the row unchanged; otherwise the trimmed text is stored and the
     * total recomputed.
     */
    public void showInputPrice(final int postion,String old_price) {
        final EditText editText = new EditText(CallCenterAddGasReturnActivity.this);
        InputFilter[] filters = {new MoneyInputFilter()};
        editText.setFilters(filters);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setText(old_price==null?"":old_price);
        new AlertDialog.Builder(CallCenterAddGasReturnActivity.this, R.style.MyDialog)
                .setTitle("\u8bf7\u8f93\u5165\u5355\u4ef7")//标题
                .setView(editText)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(CallCenterAddGasReturnActivity.this, "\u8bf7\u8f93\u5165\u5355\u4ef7", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setUnitPrice(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        changePrice();
                        // Hides the soft keyboard after the dialog; any failure here is swallowed
                        // so it cannot undo the edit already made.
                        InputMethodManager imm = null;
                        try {
                            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Same flow as showInputPrice but for the remaining-gas weight, which together with unit price
     * sets the row's amount in changePrice and uploadData.
     */
    public void showInputWeight(final int postion,String weight) {
        final EditText editText = new EditText(CallCenterAddGasReturnActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setText(weight==null?"":weight);
        new AlertDialog.Builder(CallCenterAddGasReturnActivity.this, R.style.MyDialog)
                .setTitle("\u8bf7\u8f93\u5165\u4f59\u6c14\u51c0\u91cd")//标题
                .setView(editText)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(CallCenterAddGasReturnActivity.this, "\u8bf7\u8f93\u5165\u4f59\u6c14\u51c0\u91cd", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setWeight(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        changePrice();
                        InputMethodManager imm = null;
                        try {
                            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Stores the trimmed quantity text; quantity is counted in the save summary and sent as
     * cylinder count, but changePrice does not multiply by it.
     */
    public void showInputQuantity(final int postion,String old_quantity) {
        final EditText editText = new EditText(CallCenterAddGasReturnActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(old_quantity);
        new AlertDialog.Builder(CallCenterAddGasReturnActivity.this, R.style.MyDialog)
                .setTitle("\u8bf7\u8f93\u5165\u6c14\u74f6\u6570\u91cf")//标题
                .setView(editText)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(CallCenterAddGasReturnActivity.this, "\u8bf7\u8f93\u5165\u6c14\u74f6\u6570\u91cf", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setQuantity(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);

                        changePrice();
                        InputMethodManager imm = null;
                        try {
                            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Records the row before launching the scanner so the result can be written to it.
     */
    public void gotoScan(int postion){
        scan_pos = postion;
        startActivityForResult(new Intent(CallCenterAddGasReturnActivity.this, MyCaptureActivity.class), SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == Activity.RESULT_OK) {
            // When the scanned text contains "/", only the part after the last slash is kept, so
            // "abc/123456" becomes "123456".
            String code = data.getExtras().getString("result");// 扫码结果
            if (code.contains("/")) {
                String[] easyCodeStr = code.split("/");
                if (easyCodeStr.length > 0) {
                    code = easyCodeStr[easyCodeStr.length - 1];// 取最后一段作为条码
                }
            }
            // The barcode must be non-blank and all digits, then pass the length check, before it
            // replaces the row's barcode.
            if (code == null || code.trim().equals("") || !TextUtils.isDigitsOnly(code.trim())) {
                Toast.makeText(this, "\u6761\u7801\u6709\u8bef", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!DataCheckUtil.isBarCodeLengthValid(code)){
                return;
            }
            List<String> list = new ArrayList<>();
            list.add(code);
            listall.get(scan_pos).setBarcode_list(list);
            listall.get(scan_pos).setBarcode(code);
            adapter.notifyItemChanged(scan_pos);
        }else if (requestCode == CHOOSE_CUSTOMER && resultCode == RESULT_OK) {
            // The picker returns the chosen customer as a Serializable under "VALUE", replacing
            // the one built from the intent.
            customerBean = (CustomerListBean) data.getExtras().getSerializable("VALUE");
            tv_customer_info.setText(customerBean.getName());
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            list_iv.add(filePath);
            adapter_iv.notifyDataSetChanged();
        }
    }

    /**
     * Both callbacks move their work onto the UI thread, so list updates, toasts and the next
     * request run on the main thread whatever thread the helper calls back on. A successful upload
     * appends the returned URLs and goes straight on to create the return.
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(final List<String> list) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    img_list.addAll(list);
                    uploadData();
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
                }
            });
        }
    };


    /**
     * Spec labels for chooseSize, filled by whichever spec reply arrived last; null until then.
     */
    public String[] items_size;

    @Override
    public void onSucess(Object data, int flag, long animated) {
        // The loading dialog is hidden on every reply, including those that never showed it.
        DialogUtil.getInstance().loadingHide();
        if (flag == REQUEST_CYLINDER_TYPE) {
            List<CylinderSepcificationListBean> list = (List<CylinderSepcificationListBean>) data;
            items_size = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // This branch labels each spec by its kg value with a "KG" suffix, for example 15
                // becomes "15KG".
                items_size[i] = list.get(i).getKg() + "KG";
            }
        } else if (flag == REQUEST_UPLOAD) {
            // A created return shows the server message, posts a "tui_qi" MessageEvent on the
            // default EventBus and closes the screen.
            CreateResultBean resultBean = (CreateResultBean) data;
            ToastUtil.show(resultBean.getMessage());
            EventBus.getDefault().post(new MessageEvent("tui_qi"));
            CallCenterAddGasReturnActivity.this.finish();
        } else if (flag == REQUEST_CYLINDER_TYPE_PRICE) {
            // The spec names from the price list become the chooser labels, in the same order as
            // priceBeanList.
            priceBeanList = (List<CylinderPledgePriceBean>) data;
            items_size = new String[priceBeanList.size()];
            for (int i = 0; i < priceBeanList.size(); i++) {
                items_size[i] = priceBeanList.get(i).getCylinderSpec();
            }
        } else if (flag == REQUEST_IMAGE_UPLOAD) {
            img_list.addAll((List<String>) data);
            uploadData();
        }
    }

    @Override
    public void onFailure(Object obj, int flag, long animated) {
        DialogUtil.getInstance().loadingHide();
        Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
        if (flag == REQUEST_UPLOAD) {
            img_list.clear();
        }
    }

    /**
     * Rebuilds the total from zero, rounding to cents after each row. Unit price 3.5 and weight
     * 12.3 add 43.05. It stops at the first row with a missing or empty quantity, unit price or
     * weight, so tv_price keeps its previous text and total_price holds only the rows summed
     * before it.
     */
    public void changePrice() {
        total_price = 0;
        for (AddGasReturnBean info : listall) {
            if (null == info.getQuantity() || info.getQuantity().equals("") ||null == info.getUnitPrice() || info.getUnitPrice().equals("")
                    ||  null == info.getWeight() || info.getWeight().isEmpty()) {
                return;
            }
            total_price = total_price + (Double.parseDouble(info.getUnitPrice()) * Double.parseDouble(info.getWeight()));
            total_price = ((double) Math.round(total_price * 100)) / 100;
        }
        tv_price.setText(total_price + "\u5143");
    }

    /**
     * Confirming writes the rows, photo paths and total to SharedPreferences under the orderNumber
     * keys that init reads, then finishes with RESULT_OK; cancelling only closes the dialog.
     */
    private void showDialog(String data) {
        new AlertDialog.Builder(CallCenterAddGasReturnActivity.this, R.style.MyDialog)
                .setTitle("\u63d0\u793a")//标题
                .setMessage(data)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtil.getInstance().save(orderNumber + "list_iv", new Gson().toJson(list_iv));
                        SharedPreferencesUtil.getInstance().save(orderNumber + "listall", new Gson().toJson(listall));
                        SharedPreferencesUtil.getInstance().save(orderNumber + "total_price", String.valueOf(total_price));
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        CallCenterAddGasReturnActivity.this.finish();
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds the creation request from stored account values, the current customer and every row.
     * Each detail's return money is unit price times weight without rounding, so it can differ
     * slightly from the rounded total_price. The loading dialog stays up until onSucess or
     * onFailure hides it.
     */
    private void uploadData(){
        RequestGasReturnCreateBean createBean = new RequestGasReturnCreateBean();
        createBean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
        createBean.setBelongType(SPForHBUtil.getInstance().getInt(SPForHBUtil.BELONG_TO_TYPE));
        createBean.setCustomerId(customerBean.getCustomerId());
        createBean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        createBean.setAttachmentUrls(img_list);
        List<RequestGasReturnCreateBean.DetailsBean> list = new ArrayList<>();
        for (AddGasReturnBean info : listall) {
            RequestGasReturnCreateBean.DetailsBean bean = new RequestGasReturnCreateBean.DetailsBean();
            bean.setCylinderBarcode(info.getBarcode_list());
            bean.setUnitPrice(Double.parseDouble(info.getUnitPrice()));
            bean.setReturnMoney(Double.parseDouble(info.getUnitPrice()) * Double.parseDouble(info.getWeight()));
            bean.setReturnWeight(Double.parseDouble(info.getWeight()));
            bean.setCylinderSpec(info.getSize());
            bean.setCylinderCount(info.getQuantity());
            list.add(bean);
        }
        createBean.setDetails(list);
        DialogUtil.getInstance().loadingShow(this, "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...");
        ypBiz.AppGasReturnCreate(REQUEST_UPLOAD, createBean);
    }

    /**
     * Without local photos it creates the return directly; otherwise it uploads the photos first
     * and the upload callback calls uploadData with the returned URLs.
     */
    private void uploadTotal() {
        if (null == list_iv || list_iv.size() == 0) {
            uploadData();
        } else {
            DialogUtil.getInstance().loadingShow(this, "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...");
            uploadHelper.uploadCylinderPic(list_iv);
        }
    }
}
