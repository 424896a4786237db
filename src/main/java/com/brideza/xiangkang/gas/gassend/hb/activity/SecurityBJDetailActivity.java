/*
 * Records a household gas safety inspection: order and customer details arrive as Intent extras
 * and are shown, then the user adds site photos, two signatures, an entry type and a verdict, and
 * submits them as one EnterSecurity record. Camera photos go through UploadImage, whose callback
 * appends the returned URLs to list_iv, the list behind the photo grid. Signatures come back from
 * CustomerSignActivity as file paths, are compressed and sent through SecurityBiz, which reports
 * to onSucess or onFailure with the request code it was given. Submit needs at least one photo URL
 * and both signature URLs; success posts an EventBus event and closes the screen. The worker's
 * signature URL is cached under a per-day key and reloaded in onCreate.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SecurityImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 安检信息录入
 */
public class SecurityBJDetailActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    /**
     * Request codes handed to SecurityBiz and echoed back to onSucess, which uses them to tell
     * apart the submit, worker-signature and customer-signature calls.
     */
    public static final int REQUEST_INFO_UPLOAD = 8000;

    public static final int REQUEST_SING2_UPLOAD = 7000;

    public static final int REQUEST_SING1_UPLOAD = 6000;

    private TextView tv_order_num,tv_name,tv_phone,tv_type,tv_time;

    private TextView tv_time_last,tv_card_num,tv_address,tv_anjian_type,tv_result;

    private ImageView iv_photo,iv_sign1,iv_sign2;

    private RecyclerView recycler_view;

    private Button btn_submit;

    private List<String> list_iv=new ArrayList<>();
    private SecurityImageAdapter adapter_iv;

    private SecurityBiz securityBiz;
    private UploadImage uploadImage;


    /**
     * Static key for the cached worker signature, rebuilt in every onCreate; it is both read there
     * and written in onSucess.
     */
    public static String fileName;
    /**
     * Camera request code; 3000 differs from the signature codes (0x1002 = 4098, 0x1003 = 4099),
     * so onActivityResult can tell the results apart.
     */
    public int CAMERA=3000;
    /**
     * Camera output path, kept in a field because it is chosen before the camera starts and read
     * later in onActivityResult.
     */
    String filePath="";

    /**
     * Both signature codes open the same CustomerSignActivity; only the request code says whose
     * signature comes back.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 0x1002;
    private final int USER_SIGN_ACTIVITY_TAG = 0x1003;
    /**
     * These hold server URLs returned by the upload, not local paths; an empty string means that
     * signature is still missing and blocks submit.
     */
    private String imagePath2="";
    private String imagePath1="";

    /**
     * Dialog labels; the chosen index is kept in pos1 and pos2, whose default 0 matches the first
     * item pre-checked in each dialog.
     */
    public String[] items1 ={"正常入户","拒绝安检"};
    public String[] items2 ={"合格","需复检"};
    private int pos1 = 0;
    private int pos2 = 0;
    /**
     * customer_type 1 shows the resident label; any other value shows the non-resident label.
     */
    private int status, validity=1,customer_type=1;
    private String order_no, customer_id, customer_name, customer_phone,order_time,last_time;
    private String card_num,customer_address;


    /**
     * 0x2328 is 9000 in decimal; onSucess appends the URLs from a call with this code to img_list.
     */
    public int REQUEST_IMAGE_UPLOAD=0x2328;

    /**
     * Sent as the record's image list, separate from list_iv, which holds the camera photo URLs.
     */
    private List<String> img_list=new ArrayList<>();//上传的图片信息

    private SoftDecodingAPIUtils softDecodingAPIUtils;
    /**
     * Device model string; on model "U1" the camera launch is delayed and the barcode receiver is
     * opened and closed with the activity.
     */
    protected String mtype = Build.MODEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Key is company code + worker code + day in yyyyMMdd, e.g. "C1" + "W9" + the eight-digit
        // date, so a cached signature is found again only on the same day.
        fileName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE) + SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE) + format.format(Calendar.getInstance().getTime());
        imagePath1 = SPForHBUtil.getInstance().getSignData(fileName);
        // uploadCallBack is set by a field initializer, so it is already non-null here.
        uploadImage=new UploadImage(this,uploadCallBack);
        setContentView(R.layout.activity_security_bjdetail);
        initView();
    }

    private void initView() {
        // Missing string extras give null; the int extras default to 1.
        order_no = getIntent().getStringExtra("order_no");
        customer_id = getIntent().getStringExtra("customer_id");
        customer_name = getIntent().getStringExtra("customer_name");
        customer_phone = getIntent().getStringExtra("customer_phone");
        customer_type = getIntent().getIntExtra("customer_type",1);
        order_time = getIntent().getStringExtra("order_time");
        last_time = getIntent().getStringExtra("last_time");
        card_num = getIntent().getStringExtra("card_num");
        customer_address = getIntent().getStringExtra("customer_address");
        status = getIntent().getIntExtra("status", 1);

        // Passing this as UpdateUI routes every SecurityBiz result to onSucess or onFailure.
        securityBiz=new SecurityBiz(this,this);

        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_last = (TextView) findViewById(R.id.tv_time_last);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_anjian_type = (TextView) findViewById(R.id.tv_anjian_type);
        tv_result = (TextView) findViewById(R.id.tv_result);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_sign1 = (ImageView) findViewById(R.id.iv_sign1);
        iv_sign2 = (ImageView) findViewById(R.id.iv_sign2);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        tv_anjian_type.setOnClickListener(this);
        tv_result.setOnClickListener(this);

        iv_photo.setOnClickListener(this);
        iv_sign1.setOnClickListener(this);
        iv_sign2.setOnClickListener(this);

        btn_submit.setOnClickListener(this);


        // Three-column photo grid; fixed size is off because the grid grows as photos are added.
        GridLayoutManager manager=new GridLayoutManager(this,3);
        recycler_view.setLayoutManager(manager);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);
        // The adapter keeps this same list_iv instance, which the upload callback fills in place
        // before notifying, so the field must not be reassigned.
        adapter_iv=new SecurityImageAdapter(this,list_iv);
        recycler_view.setAdapter(adapter_iv);

        tv_order_num.setText(order_no);
        tv_name.setText(customer_name);
        tv_phone.setText(customer_phone);
        if(customer_type==1){
            tv_type.setText("居民");
        }else{
            tv_type.setText("非居民");
        }
        // TimeUtils formats the order time and the last inspection time in different formats.
        tv_time.setText(TimeUtils.getTimeFormat2(order_time));
        tv_time_last.setText(TimeUtils.getTimeFormat3(last_time));
        tv_card_num.setText(card_num);
        tv_address.setText(customer_address);

        // Created here before onResume runs, which uses it on model "U1".
        softDecodingAPIUtils = new SoftDecodingAPIUtils(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Drops a second tap that comes too soon, so the record is not sent twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // Checks run in order: photos, worker signature, customer signature; the first
                // missing one shows a toast and stops the submit.
                if(list_iv==null||list_iv.size()==0){
                    ToastUtil.show("请拍摄现场照片");
                    return;
                }
                if(imagePath1.equals("")){
                    ToastUtil.show("请操作工签名");
                    return;
                }
                if(imagePath2.equals("")){
                    ToastUtil.show("请燃气用户签名");
                    return;
                }
                //安检信息
                EnterSecurity enterSecurity=new EnterSecurity();
                enterSecurity.setImages(img_list);//图片列表
                enterSecurity.setInspectorSignatureImageUrl(imagePath1);
                enterSecurity.setInspectionImageUrls(list_iv);//上传的图片url
                enterSecurity.setSignatureImageUrl(imagePath2);
                // Verdict index 0 ("合格") sends validity 1 and index 1 sends 0; entry index 0 sends
                // state 0 and index 1 ("拒绝安检") sends 2.
                enterSecurity.setValidity(pos2==0?1:0); //安检是否合格
                enterSecurity.setHouseholdEntryState(pos1==0?0:2);


                // Inspection time is taken at the moment of submit, not when the screen opened.
                enterSecurity.setInspectionTime(TimeUtils.getTimeFormat());

                enterSecurity.setOrderNo(order_no);
                enterSecurity.setCustomerId(customer_id);
                enterSecurity.setInspectorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));

                // Hidden again in onSucess for REQUEST_INFO_UPLOAD or in onFailure.
                DialogUtil.getInstance().loadingShow(this, "正在上传，请稍后...");
                securityBiz.uploadHouseholdInspectionRecord(REQUEST_INFO_UPLOAD,enterSecurity);

                break;
            case R.id.iv_photo:
                // On model "U1" the camera starts 1000 ms later through a Handler on the main
                // thread; otherwise it starts at once with the same steps.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void run() {
                            // Path is named by timestamp to the second under the external storage
                            // root and assigned inside the runnable, just before the camera
                            // starts.
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full image to filePath,
                            // which is why onActivityResult uploads that path instead of reading
                            // the returned Intent.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((new File(filePath))));
                            startActivityForResult(cameraIntent, CAMERA);
                        }
                    }, 1000);
                } else {
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((new File(filePath))));
                    startActivityForResult(cameraIntent, CAMERA);

                }
                break;
            case R.id.iv_sign1:
                // iv_sign1 collects the worker's signature and iv_sign2 the gas customer's.
                startActivityForResult(new Intent(this, CustomerSignActivity.class), USER_SIGN_ACTIVITY_TAG);
                break;
            case R.id.iv_sign2:
                startActivityForResult(new Intent(this, CustomerSignActivity.class), CUSTOMER_SIGN_ACTIVITY_TAG);
                break;
            case R.id.tv_anjian_type:
                chooseType();
                break;
            case R.id.tv_result:
                chooseResult();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK uploads; a cancelled capture changes nothing. The single path is wrapped
        // in a list because UploadImage takes a list.
        if (requestCode==CAMERA&&resultCode==RESULT_OK){ //拍照
            DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
            List<String> upImgList = new ArrayList<>();
            upImgList.add(filePath);
            uploadImage.upload(upImgList);
        }else if(requestCode == USER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) { //操作工签名
            if(data != null){
                String signImagePath = data.getStringExtra("sign_file_path");
                File file = new File(signImagePath);
                // A missing signature file ends the flow silently, before any loading dialog is
                // shown.
                if (file.exists()) {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    try {
                        // Re-encodes the signature as JPEG at quality 80 into the public Pictures
                        // directory; the compressed file is uploaded under the original file's
                        // name.
                        File newFile = new Compressor(this)
                                .setQuality(80)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                .compressToFile(file);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
                        builder.addFormDataPart("data", file.getName(), requestBody);

                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showErr("签名图片处理失败");
                        return;
                    }

                    // Builds the form only to pull out its parts, which is the form uploadImgs
                    // takes.
                    List<MultipartBody.Part> parts = builder.build().parts();

                    DialogUtil.getInstance().loadingShow(this, "操作工签名提交中，请稍后...");
                    securityBiz.uploadImgs(REQUEST_SING1_UPLOAD, parts);

                }
            }
        } else if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE){ //燃气用户签名
            // Same steps as the worker branch, but with REQUEST_SING2_UPLOAD, and the resulting
            // URL is not cached.
            if(data != null) {
                String signImagePath = data.getStringExtra("sign_file_path");
                File file = new File(signImagePath);
                if (file.exists()) {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    try {
                        File newFile = new Compressor(this)
                                .setQuality(80)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                .compressToFile(file);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
                        builder.addFormDataPart("data", file.getName(), requestBody);

                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showErr("签名图片处理失败");
                        return;
                    }

                    List<MultipartBody.Part> parts = builder.build().parts();

                    DialogUtil.getInstance().loadingShow(this, "燃气用户工签名提交中，请稍后...");
                    securityBiz.uploadImgs(REQUEST_SING2_UPLOAD, parts);

                }
            }
        }
    }

    /**
     * UploadImage may call back off the main thread, so both methods switch to the UI thread
     * before touching dialogs or the adapter.
     */
    private UploadImage.CallBack uploadCallBack=new UploadImage.CallBack() {
        @Override
        public void onUploaded(final List<String> upImgUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    // A null URL list only hides the dialog and leaves the photo grid unchanged.
                    if(upImgUrl!=null){
                        ToastUtil.showErr("上传图片成功");
                        // These URLs both show in the grid and are sent on submit as the
                        // inspection image URLs.
                        list_iv.addAll(upImgUrl);
                        adapter_iv.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object o) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * 入户类型
     */
    private void chooseType() {
        // The current pos1 is pre-checked; picking an item stores its index, updates the label and
        // closes the dialog. The "取消" button has no listener and leaves pos1 as it was.
        new AlertDialog.Builder(this,R.style.MyDialog)
                .setTitle("请选择入户类型")
                .setSingleChoiceItems(items1, pos1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pos1 = which;
                        tv_anjian_type.setText(items1[which]);
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消", null).create().show();
    }


    /**
     * 安检结论
     */
    private void chooseResult(){
        // Works like chooseType, but for the verdict, stored in pos2 and shown in tv_result.
        new AlertDialog.Builder(this,R.style.MyDialog)
                .setTitle("请选择安检结论")
                .setSingleChoiceItems(items2, pos2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pos2 = which;
                        tv_result.setText(items2[which]);
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消", null).create().show();
    }

    @Override
    public void onSucess(Object object, int requestCode, long millis) {
        // Branches on the request code given to SecurityBiz; codes not listed are ignored.
        if(requestCode == REQUEST_SING1_UPLOAD){
            DialogUtil.getInstance().loadingHide();
            // Expects at least one URL and keeps only the first.
            List<String> imgsUrl = (List)object;
            imagePath1 = imgsUrl.get(0);
            // Caches the worker signature URL under today's key so the next onCreate on the same
            // day finds it already filled in.
            Map<String, String> signMap = new HashMap();
            signMap.put(fileName ,imagePath1);
            SPForHBUtil.getInstance().putSignData(signMap);
        }else if(requestCode == REQUEST_SING2_UPLOAD){
            DialogUtil.getInstance().loadingHide();
            List<String> imgsUrl = (List)object;
            // The customer signature is not cached, so it must be given on every inspection.
            imagePath2 = imgsUrl.get(0);

        }
        else if(requestCode == REQUEST_IMAGE_UPLOAD) {
            // This branch adds to img_list and does not hide any loading dialog.
            List<String> tempList = (List) object;
            img_list.addAll(tempList);

        }
        else if(requestCode == REQUEST_INFO_UPLOAD) {
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("安检成功");
            // Posts "security_complete" to EventBus subscribers before the screen closes.
            EventBus.getDefault().post(new MessageEvent("security_complete"));
            finish();

        }
    }

    @Override
    public void onFailure(Object object, int requestCode, long millis) {
        // Any failure, whatever its request code, hides the dialog and shows the error text;
        // entered data stays, so the user can retry.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("获取数据失败" + object.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened on resume and closed on pause, so on model "U1" the barcode receiver is active
        // only while this screen is in the foreground.
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }
}
