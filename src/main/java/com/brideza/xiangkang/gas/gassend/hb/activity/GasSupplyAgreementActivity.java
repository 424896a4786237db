/*
 * Lets the user view, create or update a customer's gas supply agreement: a number, a start and
 * end date, and up to five photos. On start it reads intent extras. In customer-creation mode it
 * shows an agreement passed in by the caller; otherwise it asks SupplyAgreementBiz for the
 * customer's agreement with service code 1, and updateUI switches the screen into update or create
 * mode from the reply. On confirm, the photo slots in pathAll are split into server paths and
 * local paths. Local files are uploaded through UploadHelper, whose callback adds the returned
 * paths to httpPath and calls postData, and the create or update result comes back to updateUI by
 * service code. In customer-creation mode nothing is uploaded: the agreement, with local paths, is
 * broadcast and the screen closes.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.pickerview.TimePickerView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ConfirmDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.GlideImageEngine;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.OpenPhotoUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.StationCodeUtils;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GasSupplyAgreementActivity extends Activity implements View.OnClickListener {

    private ImageView iv_create;
    private EditText et_num;
    private TextView tv_date_begin;
    private ImageView iv_begin;
    private TextView tv_date_end;
    private ImageView iv_end;
    private ScrollGridView gv_photo;
    private LinearLayout ll_btn_confirm;
    private TextView tv_confirm;

    /**
     * Read from the "ISLOOK" extra. When set, the number field is disabled, the confirm button is
     * hidden, and date taps return early in onClick.
     */
    private boolean isLook;//是否查看模式

    private SupplyAgreementBiz supplyAgreementBiz;
    private PhotoAdapter photoAdapter;
    private String customerId;
    /**
     * Grid slot index saved when an add cell is tapped; onActivityResult writes the chosen photo
     * into this slot.
     */
    private int selectPosition;
    /**
     * Both lists are rebuilt by typeSelect on each confirm; httpPath later gains the paths
     * returned by an upload.
     */
    private List<String> httpPath;//服务器存储路径
    private List<String> localPath;//本地存储路径
    /**
     * The list given to PhotoAdapter. After getHttpPhoto it holds exactly uploadNum entries, and
     * an empty string marks an empty slot. It is only cleared and refilled, never reassigned.
     */
    private List<String> pathAll;
    private UploadHelper uploadHelper;
    private UploadImage uploadImage;
    private AlertView photoPickerDialog;
    /**
     * Output file for the camera, set before the camera starts and read back when it returns.
     */
    private String filePath;
    private final int CAMERA_WITH_DATA = 10000;
    private final int PHOTO_WITH_DATA = 20000;

    /**
     * Service codes passed to SupplyAgreementBiz and echoed back to updateUI; code 1 is the
     * initial fetch.
     */
    private final int CREATECUSTOMER = 30000;
    private final int UPDATECUSTOMER = 40000;


    /**
     * Server id of the loaded agreement. It is empty after create(), and postData sends it only
     * when non-empty.
     */
    private String id;
    /**
     * isUpdate becomes true after a successful fetch and makes postData call updateData instead of
     * uploadData.
     */
    private boolean isUpdate, isCreateCustomer;
    /**
     * From the "isRanBo" extra. On confirm it skips both the confirmation dialog and the
     * customer-creation broadcast.
     */
    private boolean isRanBo;

    private LinearLayout ll_photo;

    /**
     * Number of photo slots; paths beyond this count are dropped by getHttpPhoto.
     */
    private int uploadNum = 5;//上传最大数量限制

    /**
     * Hold the currently chosen start and end days at midnight. They are used as each picker's
     * initial value and by the range checks.
     */
    private Calendar beginCalendar;
    private Calendar endCalendar;

    String format = "yyyy-MM-dd";
    private boolean isSaleOrderSource;
    /**
     * Months added to today for the default end date; the count is multiplied by ten when
     * StationCodeUtils.isRanBo() is true.
     */
    private int YXQ = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gassupply_agreement);
        isLook = getIntent().getBooleanExtra("ISLOOK", false);
        isCreateCustomer = getIntent().getBooleanExtra("ISCREATE", false);
        isRanBo = getIntent().getBooleanExtra("isRanBo", false);
        isSaleOrderSource = getIntent().getBooleanExtra("isSaleOrderSource", false);
        customerId = getIntent().getStringExtra("CUSTOMERID");
        GasSupplyAgreement gasSupplyAgreement = (GasSupplyAgreement) getIntent().getSerializableExtra("INFO");
        // Both upload helpers are built with the callback fields below, which are already
        // initialized as field initializers when onCreate runs.
        uploadImage = new UploadImage(this, uploadCallBack);
        uploadHelper = new UploadHelper(this, uploadHelperCallBack);
        initView();
        // initDate writes into the text views, so it must follow initView.
        initDate();
        initListener();
        // Creates the biz object, the path lists and the adapter; it must run before getData or
        // initData(agreement), which both use them.
        initData();
        if (isCreateCustomer) {
            //隐藏创建按钮
            iv_create.setVisibility(View.GONE);
            //展示数据
            if (gasSupplyAgreement != null) {
                initData(gasSupplyAgreement);
            }
        } else {
            //获取数据
            DialogUtil.getInstance().loadingShow(GasSupplyAgreementActivity.this, "协议数据获取中，请稍后...");
            // The reply arrives in updateUI with service code 1.
            supplyAgreementBiz.getData(1, customerId);
        }
        // Applied last so read-only mode also covers data shown from the extra.
        if (isLook) {

            setNotControl();

        }
    }

    /**
     * Only the number field and the confirm button are handled here; date taps are blocked in
     * onClick, and PhotoAdapter receives isLook separately.
     */
    private void setNotControl() {
        //set点击取消，文字灰

        et_num.setEnabled(false);

        ll_btn_confirm.setVisibility(View.GONE);


    }

    /**
     * Resets the screen to a blank create form. Clearing id keeps postData from sending it,
     * isUpdate false selects uploadData, the dates return to their defaults, and five empty photo
     * slots are shown.
     */
    private void create() {
        //清空id
        id = "";
        //清空
        et_num.setText("");
        isUpdate = false;
        initDate();
        //展示照片墙
        List<String> paths = new ArrayList<>();
        getHttpPhoto(paths);
        tv_confirm.setText("签订");
        //隐藏
        iv_create.setVisibility(View.GONE);
    }


    private void initView() {
        iv_create = (ImageView) findViewById(R.id.iv_create);
        et_num = (EditText) findViewById(R.id.et_num);
        tv_date_begin = (TextView) findViewById(R.id.tv_date_begin);
        iv_begin = (ImageView) findViewById(R.id.iv_begin);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        iv_end = (ImageView) findViewById(R.id.iv_end);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
        ll_btn_confirm = (LinearLayout) findViewById(R.id.ll_btn_confirm);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }


    /**
     * Formatting with yyyy-MM-dd and parsing back drops the time of day, so range checks compare
     * whole days. With a 12-month period, a start on the 15th gives an end on the 14th, twelve
     * months later, because one day is taken off after the months are added.
     */
    private void initDate() {
        //展示默认时间
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        beginCalendar = Calendar.getInstance();
        try {
            beginCalendar.setTime(formatter.parse(formatter.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endCalendar = Calendar.getInstance();
        try {
            endCalendar.setTime(formatter.parse(formatter.format(Calendar.getInstance().getTime())));
            if (StationCodeUtils.isRanBo()) {
                endCalendar.add(Calendar.MONTH, YXQ * 10);
            } else {
                endCalendar.add(Calendar.MONTH, YXQ);
            }
            //日期减一
            endCalendar.add(Calendar.DAY_OF_MONTH, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These texts, not the calendars, are what getPostData sends.
        tv_date_begin.setText(new SimpleDateFormat(format).format(beginCalendar.getTime()));
        tv_date_end.setText(new SimpleDateFormat(format).format(endCalendar.getTime()));
    }

    private void initListener() {
        iv_create.setOnClickListener(this);
        ll_photo.setOnClickListener(this);
        tv_date_begin.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        iv_begin.setOnClickListener(this);
        iv_end.setOnClickListener(this);
        ll_btn_confirm.setOnClickListener(this);
    }

    private void initData() {
        httpPath = new ArrayList<>();
        localPath = new ArrayList<>();
        pathAll = new ArrayList<>();
        supplyAgreementBiz = new SupplyAgreementBiz(this, updateUI);
        photoAdapter = new PhotoAdapter(this, pathAll, isLook, callBack);
        gv_photo.setAdapter(photoAdapter);
    }

    /**
     * Dates replace the defaults only when non-empty. A null or empty attachment list becomes
     * empty, so getHttpPhoto shows five blank slots.
     */
    private void initData(GasSupplyAgreement gasSupplyAgreement) {
        et_num.setText(gasSupplyAgreement.getUscc());
        if (!TextUtils.isEmpty(gasSupplyAgreement.getSignDate())) {
            tv_date_begin.setText(gasSupplyAgreement.getSignDate());
        }
        if (!TextUtils.isEmpty(gasSupplyAgreement.getExpiryDate())) {
            tv_date_end.setText(gasSupplyAgreement.getExpiryDate());
        }
        List<String> attachment = gasSupplyAgreement.getAttachment();
        if (attachment == null || attachment.size() == 0) {
            attachment = new ArrayList<>();
        }
        getHttpPhoto(attachment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create:
                create();
                break;
            case R.id.tv_date_begin:
            case R.id.iv_begin:
                if (isLook)
                    return;
                // The check rebuilds the picked day at midnight in a local that shadows the field,
                // and accepts it if it is on or before the current end day; an equal day passes.
                openDateDialog(tv_date_begin, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat(format);
                        Calendar beginCalendar = Calendar.getInstance();
                        try {
                            beginCalendar.setTime(formatter.parse(formatter.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return beginCalendar.getTimeInMillis() <= endCalendar.getTimeInMillis();
                    }
                });
                break;
            case R.id.tv_date_end:
            case R.id.iv_end:
                if (isLook)
                    return;
                // Mirror of the start check: the picked end day must be on or after the current
                // start day.
                openDateDialog(tv_date_end, endCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat(format);
                        Calendar endCalendar = Calendar.getInstance();
                        try {
                            endCalendar.setTime(formatter.parse(formatter.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return endCalendar.getTimeInMillis() >= beginCalendar.getTimeInMillis();
                    }
                });
                break;
            case R.id.ll_btn_confirm:
                //判断信息是否齐全
                typeSelect();
                String info = "";
                boolean lack = false;
                if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    info = "请输入协议编号";
                    lack = true;
                }

                // When both the number and the photos are missing, the two messages are joined
                // with a comma into one toast.
                if (getUploadPicNum() < 1) {
                    if (lack) {
                        info += ",";
                    }
                    info += "请上传协议照片";
                }

                if (!TextUtils.isEmpty(info)) {
                    ToastUtil.showErr(info);
                    return;
                }


                // In this mode the data is uploaded or posted at once, without the confirmation
                // dialog.
                if (isRanBo) {

                    //合同照片
                    if (localPath.size() > 0) {
                        //调用用户照片上传方法
                        uploadHelper.uploadCustomerPic(localPath);
                    } else {
                        postData();
                    }
                } else {
                    // The agreement keeps local file paths and nothing is uploaded here. It is
                    // broadcast on the given action, and the screen finishes.
                    if (isCreateCustomer) {//增加用户
                        GasSupplyAgreement postData = getPostData(localPath);
                        Intent setgassupplyagreement = new Intent("com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity.setgassupplyagreement");
                        setgassupplyagreement.putExtra("INFO", postData);
                        sendBroadcast(setgassupplyagreement);
                        finish();
                    } else {
                        //dialog
                        ConfirmDialog confirmDialog = new ConfirmDialog(this, new SimpleCallback() {
                            @Override
                            public void onSucess() {
                                DialogUtil.getInstance().loadingShow(GasSupplyAgreementActivity.this, "提交中，请稍后...");
                                //合同照片
                                if (localPath.size() > 0) {
                                    //调用用户照片上传方法
                                    uploadHelper.uploadCustomerPic(localPath);
                                } else {
                                    postData();
                                }
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                        confirmDialog.setContent("确定更新供用气协议？");
                        confirmDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * On selection the checkBack decides. If the day passes, the label is set and the passed
     * Calendar is changed in place. Because that Calendar is the beginCalendar or endCalendar
     * field, later checks and pickers see the new day. If it fails, nothing changes and an error
     * toast shows.
     */
    private void openDateDialog(TextView tv_date, Calendar calendar, CheckBack checkBack) {
        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (checkBack.check(date)) {
                    SimpleDateFormat formatter = new SimpleDateFormat(format);
                    String dateText = formatter.format(date);
                    tv_date.setText(dateText);
                    try {
                        calendar.setTime(formatter.parse(dateText));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showErr("时间选择不合法");
                }
            }
        });
        // Only the first three picker columns, the date parts, are shown; the time columns are
        // off.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        TimePickerView pickerView = builder.build();
        // The picker opens on the calendar's current day.
        pickerView.setDate(calendar);
        pickerView.show();
    }

    /**
     * PhotoAdapter calls addListener with the tapped slot. The picker offers camera or album, and
     * its info and delete actions do nothing here.
     */
    PhotoAdapter.CallBack callBack = new PhotoAdapter.CallBack() {
        @Override
        public void addListener(final int position) {
            selectPosition = position;
            photoPickerDialog = OpenPhotoUtils.photoPicker2(GasSupplyAgreementActivity.this, new OpenPhotoUtils.CallBack() {
                @Override
                public void openCamera() {
                    // The file name is the current time to the second plus ".jpg".
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";//用当前时间给取得的图片命名
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //用这种方式就可以拍全图
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                    startActivityForResult(intent, CAMERA_WITH_DATA);
                }

                @Override
                public void openPhoto() {
                    // Opens the album without a camera option (the false flag) and a minimum file
                    // size of 500; the result is read in onActivityResult under PHOTO_WITH_DATA.
                    EasyPhotos.createAlbum(GasSupplyAgreementActivity.this, false, GlideImageEngine.getInstance())
                            .setMinFileSize(500)
                            .start(PHOTO_WITH_DATA);
                }

                @Override
                public void openInfo() {

                }

                @Override
                public void delete() {

                }
            });
            photoPickerDialog.show();
        }
    };

    /**
     * Album results return early on missing data or a missing photo list, and only the first photo
     * is used. Camera results apply only when resultCode is RESULT_OK. Either way the chosen path
     * replaces the slot saved in selectPosition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_WITH_DATA) {
            if (data == null) {
                return;
            }
            gv_photo.requestFocus();
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos == null) {
                return;
            }
            //将选择的图片放到当前位置
            pathAll.set(selectPosition, resultPhotos.get(0).path);
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == CAMERA_WITH_DATA) {
            if (resultCode == RESULT_OK) {
                gv_photo.requestFocus();
                pathAll.set(selectPosition, filePath);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches by the service code given to SupplyAgreementBiz. Loading is hidden first in every
     * case.
     */
    UpdateUI updateUI = new UpdateUI() {
        @Override
        public void onSucess(Object response, int serviceCode, long recordId) {
            DialogUtil.getInstance().loadingHide();
            // After a create, RESULT_OK is set only in isRanBo or isSaleOrderSource mode; the
            // screen finishes either way.
            if (serviceCode == CREATECUSTOMER) {
                if (isRanBo) {
                    ToastUtil.showCenterToast("上传协议成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (isSaleOrderSource) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }
                }
            } else if (serviceCode == UPDATECUSTOMER) {
                ToastUtil.showCenterToast("更新成功");
                if (isSaleOrderSource) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            } else if (serviceCode == 1) {
                iv_create.setVisibility(isLook ? View.GONE : View.VISIBLE);
                isUpdate = true;
                tv_confirm.setText("修改");

                GasSupplyAgreement gasSupplyAgreement = (GasSupplyAgreement) response;

                // TimeUtil.getTime puts the server dates into the yyyy-MM-dd format so they can be
                // parsed into the calendars used by the pickers and the range checks.
                gasSupplyAgreement.setSignDate(TimeUtil.getTime(gasSupplyAgreement.getSignDate(), format));
                gasSupplyAgreement.setExpiryDate(TimeUtil.getTime(gasSupplyAgreement.getExpiryDate(), format));

                try {
                    beginCalendar.setTime(new SimpleDateFormat(format).parse(gasSupplyAgreement.getSignDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    endCalendar.setTime(new SimpleDateFormat(format).parse(gasSupplyAgreement.getExpiryDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Keeping the id makes postData send it with the update.
                id = gasSupplyAgreement.getId();
                initData(gasSupplyAgreement);
            }
        }

        @Override
        public void onFailure(Object response, int serviceCode, long recordId) {
            DialogUtil.getInstance().loadingHide();
            if (response != null)
                ToastUtil.showErr(response.toString());
            // A failed fetch is treated as no agreement yet. The create button stays hidden and
            // five blank slots are shown, and in view-only mode an extra message says none is
            // signed.
            if (serviceCode == 1) {
                if (isLook) {
                    ToastUtil.showErr("暂未签订用气协议");
                }
                iv_create.setVisibility(View.GONE);
                List<String> paths = new ArrayList<>();
                getHttpPhoto(paths);
            }
        }
    };

    /**
     * Fresh lists are made on each call, so repeated confirms do not pile up old paths. Empty
     * slots are skipped, and ImageUtils.isHttp decides server versus local.
     */
    private void typeSelect() {
        localPath = new ArrayList<>();
        httpPath = new ArrayList<>();
        for (String s : pathAll) {
            if (!TextUtils.isEmpty(s)) {
                if (ImageUtils.isHttp(s)) {
                    httpPath.add(s);
                } else {
                    localPath.add(s);
                }
            }
        }
    }

    /**
     * Counts the non-empty slots; confirm needs at least one.
     */
    private int getUploadPicNum() {
        List<String> path = new ArrayList<>();
        for (String s : pathAll) {
            if (!TextUtils.isEmpty(s)) {
                path.add(s);
            }
        }
        return path.size();
    }

    /**
     * Fills pathAll to exactly uploadNum slots. With uploadNum 5: three paths give three entries
     * plus two blanks, seven paths keep the first five, and zero paths give five blanks.
     */
    private void getHttpPhoto(List<String> paths) {
        pathAll.clear();
        for (int i = 0; i < paths.size(); i++) {
            if (i <= uploadNum - 1)
                pathAll.add(paths.get(i));
        }
        if (uploadNum > paths.size()) {
            for (int i = 0; i < uploadNum - paths.size(); i++) {
                pathAll.add("");
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the number and both date labels as shown. The customer id and agreement id are added
     * by postData.
     */
    private GasSupplyAgreement getPostData(List<String> paths) {
        GasSupplyAgreement gasSupplyAgreement = new GasSupplyAgreement();
        gasSupplyAgreement.setUscc(et_num.getText().toString().trim());
        gasSupplyAgreement.setSignDate(tv_date_begin.getText().toString());
        gasSupplyAgreement.setExpiryDate(tv_date_end.getText().toString());
        gasSupplyAgreement.setAttachment(paths);
        return gasSupplyAgreement;
    }

    /**
     * Validates a picked date before openDateDialog applies it.
     */
    private interface CheckBack {
        boolean check(Date date);
    }

    /**
     * Moves to the UI thread, adds the uploaded paths to httpPath, then posts. On error it hides
     * loading and shows a toast, and nothing is posted.
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(final List<String> uploadImages) {
            GasSupplyAgreementActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uploadImages != null)
                        httpPath.addAll(uploadImages);
                    postData();
                }
            });
        }

        @Override
        public void onUploadError(Object o) {
            GasSupplyAgreementActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * The callback used by the uploadCustomerPic calls in onClick. Success and error are handled
     * as in uploadCallBack: work moves to the UI thread before the lists and views are touched.
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(final List<String> uploadImages) {
            GasSupplyAgreementActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uploadImages != null)
                        httpPath.addAll(uploadImages);
                    postData();
                }
            });
        }

        @Override
        public void onUploadError(Object o) {
            GasSupplyAgreementActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * An empty httpPath is sent as a null attachment. A missing customer id stops the request
     * after hiding loading. isUpdate selects updateData or uploadData, and the result comes back
     * to updateUI under UPDATECUSTOMER or CREATECUSTOMER.
     */
    private void postData() {
        GasSupplyAgreement postData = getPostData((httpPath == null || httpPath.size() == 0) ? null : httpPath);
        postData.setCustomerId(customerId);
        if (!TextUtils.isEmpty(id)) {
            postData.setId(id);
        }
        if (postData.getCustomerId() == null || postData.getCustomerId().equals("")) {
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("请重新选择用户");
            return;
        }
        if (isUpdate) {
            supplyAgreementBiz.updateData(UPDATECUSTOMER, postData);
        } else {
            supplyAgreementBiz.uploadData(CREATECUSTOMER, postData);
        }
    }
}
