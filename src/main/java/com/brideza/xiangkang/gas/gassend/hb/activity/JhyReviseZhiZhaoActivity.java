/*
 * Edits a customer's business-licence photo list and submits it. The list starts from the
 * "user_info" extra and backs the photo grid. The add control takes a picture with the camera into
 * a timestamped file. On RESULT_OK that file is uploaded through UploadImage, and its callback
 * appends the returned URLs on the UI thread. Grid callbacks delete entries or open a photo full
 * screen. Submitting needs ApplicationGas.HJZX_TOKEN; getToken fills it from saved credentials
 * when missing. UpdateUserBiz answers through onSucess or onFailure, and success returns result
 * code 34 and finishes.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Zhizhao;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.biz.UpdateUserBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * @Description:修改营业执照
 */
public class JhyReviseZhiZhaoActivity extends Activity implements View.OnClickListener, UpdateUI{
    private Context mContext = this;
    private  JhyEmployee mEmployee;
    private  TextView btn_zhizhao;
    private Button btnok;
    private String HB_URL;
    private  ScrollGridView gv_photo;
    private  PhotoAdapter2 photoAdapter;
    /**
     * Single list shared by the adapter, the upload callback and the submit model, so the grid
     * order is the order sent.
     */
    private List<String> uploadPictures;
    /**
     * Written just before the camera starts and read back in onActivityResult, so it always names
     * the most recent capture target.
     */
    private String picturePath;//营业执照图片路径
    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    private static final int CAMERA_WITH_DATA = 1000;// 定义拍照返回码
    private UpdateUserBiz updateUserBiz;
    private UploadImage uploadZhiZhaoImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback field is an instance initializer that has already run by now, so a non-null
        // callback is passed here.
        uploadZhiZhaoImage=new UploadImage(this,uploadZhiZhaoCallBack);
        // Must run before setContentView, which the framework enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_revise_user_zhizhao);
        updateUserBiz=new UpdateUserBiz(this,this);
        // initView creates the list and adapter before initData adds to them, and getToken comes
        // last so its loading dialog shows over the built layout.
        initView();
        initData();
        getToken();
    }

    /**
     * @Function : 控件初始化
     */
    private void initView() {
        btn_zhizhao=findViewById(R.id.btn_zhizhao);
        gv_photo=findViewById(R.id.gv_photo);
        btnok=findViewById(R.id.btn_ok);
        btn_zhizhao.setOnClickListener(this);
        btnok.setOnClickListener(this);
        uploadPictures = new ArrayList<>();
        photoAdapter = new PhotoAdapter2(this, uploadPictures,photoCallBack);
        gv_photo.setAdapter(photoAdapter);
    }

    /**
     * @Function : 数据初始化
     */
    private void initData() {
        // Without this extra the grid starts empty; with it, the stored URLs are appended and the
        // grid is refreshed.
        mEmployee = (JhyEmployee) this.getIntent().getSerializableExtra("user_info");
        if (mEmployee!=null){
            uploadPictures.addAll(mEmployee.getBusinessLicensePhotoUrl());
            photoAdapter.notifyDataSetChanged();
        }
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }

    @Override
    public void onClick(View v) {
        // Drops a repeat tap on the same view id that ButtonUtils reports as too fast.
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.btn_ok:
                //提交
                if (ApplicationGas.HJZX_TOKEN == null) {
                    // Starts a login and returns without submitting, so the user must tap again
                    // once the token has arrived.
                    getToken();
                    return;
                }
                // Hidden again in onSucess or onFailure.
                DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
                String operatorName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                // Combines the customer id, the token's belongTo and belongToType, and the
                // operator name saved in preferences.
                CustomerUpdateModel_Zhizhao model = new CustomerUpdateModel_Zhizhao(mEmployee.getCustomerId(),
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(), operatorName,
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                model.setBusinessLicensePhotoUrl(uploadPictures);
                // Request code 1 is passed, but onSucess and onFailure ignore the code.
                updateUserBiz.uploadZhizhao(1,model);
                break;
            case R.id.btn_zhizhao:
                // The check runs before each capture: with 2 URLs the camera opens, with 3 or more
                // a toast shows and nothing starts.
                if (uploadPictures != null && uploadPictures.size()>=3){
                    ToastUtil.showErr("营业执照已达上限");
                    return;
                }
                // External storage root plus a yyyyMMddHHmmss timestamp and ".jpg".
                picturePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                // 启动相机程序
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full image to this file, so onActivityResult uses
                // picturePath and ignores the returned intent data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                startActivityForResult(intent, CAMERA_WITH_DATA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                // A cancelled capture leaves the list unchanged and shows no dialog.
                if (resultCode==RESULT_OK){
                    //拍照完成
                    DialogUtil.getInstance().loadingShow(this, "营业执照上传中，请稍后...");
                    // Wrapped in a one-element list because upload takes a list.
                    List<String> list = new ArrayList<>();
                    list.add(picturePath);
                    uploadZhiZhaoImage.upload(list);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击除EditText意外区域隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are checked, and the event is always passed on to super, so views
        // still receive it.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (v != null && (v instanceof EditText)) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                // Raw screen coordinates are compared with the focused field's global visible
                // rectangle, so only a touch outside that field hides the keyboard.
                if (!r.contains(rawX, rawY)) {
                    //对于可获焦的控件，若自动获取焦点，设置不可获取
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method manager exists and reports
                    // itself active.
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each result is posted with runOnUiThread, so the shared list, the adapter and the dialog are
     * only touched on the main thread.
     */
    UploadImage.CallBack uploadZhiZhaoCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(final List<String> imgUrls) {
            //多线程处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    // Returned URLs are appended after the existing ones, in the order the
                    // uploader gives them.
                    uploadPictures.addAll(imgUrls);
                    photoAdapter.notifyDataSetChanged();
                }
            });
        }
        @Override
        public void onUploadError(Object o) {
            //多线程处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On error the list is unchanged and the user can take the picture again.
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    PhotoAdapter2.CallBack photoCallBack = new PhotoAdapter2.CallBack() {

        @Override
        public void delete(int position) {
            // remove(int) removes by index, so the position must match the adapter's current list.
            uploadPictures.remove(position);
            photoAdapter.notifyDataSetChanged();
        }

        @Override
        public void info(String url) {
            // Opens the full-screen viewer, passing the URL as the "image" extra.
            Intent intent = new Intent(JhyReviseZhiZhaoActivity.this, PhotoTouchActivity.class);
            intent.putExtra("image", url);
            startActivity(intent);
        }
    };

    /**
     * @Function : 修改营业执照接口回调
     */
    @Override
    public void onSucess(Object t, int requestCode, long l) {
        // Any success, whatever its request code, closes the screen.
        DialogUtil.getInstance().loadingHide();
        // Result code 34 is set before finish so the calling activity receives it.
        this.setResult(34);
        ToastUtil.showErr("修改成功");
        finish();
    }

    @Override
    public void onFailure(Object o, int requestCode, long l) {
        // The screen stays open with its list intact, so the user can submit again.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("操作失败");
    }

    /**
     * @Function : 获取登录信息
     */
    private void getToken() {
        // Logs in only when there is no token or its access token is empty; otherwise it shows no
        // dialog and makes no request.
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            // defer builds the login call when it is subscribed to, so each subscription sends a
            // fresh request with the saved company id, worker code and password.
            Observable
                    .defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                        @Override
                        public ObservableSource<Response<LoginInfoBean>> call()
                                throws Exception {
                            return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                                    .loginGY(new LoginPostBean(comcode, workcode, pwd));
                        }
                    })
                    .compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {

                        @Override
                        public void onSuccess(LoginInfoBean t) {
                            DialogUtil.getInstance().loadingHide();
                            // Stores the login result globally, where the submit branch of onClick
                            // reads it.
                            ApplicationGas.HJZX_TOKEN = t;
                        }

                        @Override
                        public void onFailure(Object obj) {
                            DialogUtil.getInstance().loadingHide();
                            // A failure whose text contains "204" is reported as user not found;
                            // any other shows the throwable's message.
                            if (obj.toString().contains("204"))
                                ToastUtil.showErr("未查询到用户");
                            else
                                ToastUtil.showErr("查询失败：" + ((Throwable) obj).getMessage());
                        }
                    });
        }
    }
}
