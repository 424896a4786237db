/*
 * Lets the user fill seven photo slots, each an image with a progress bar and success and failure
 * icons, by taking a camera picture or picking one from the gallery. A tap on a slot records the
 * slot number in flag and its file path under the external storage root, then either opens the
 * camera straight away or shows a picker dialog built by OpenPhotoUtils. onActivityResult loads
 * the result as a Bitmap, stores it Base64-encoded in SharedPreferencesUtil, writes a quality-30
 * JPEG to that slot's file and hands the file to UploadNewHelper, whose callbacks switch the
 * slot's icons and, on success, save the returned URL. showPhoto4SD rebuilds every slot from those
 * stored preferences and files, so slot state outlives the screen. A visible progress bar marks an
 * upload in flight, and while it shows, retaps on that slot, the back key and finishA are held
 * off.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.ToastUtils;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageFilePathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.OpenPhotoUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadNewHelper;
import com.brideza.xiangkang.gas.gassend.util.Bitmap2StrByBase64;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One onClick handles the seven slot layouts and the demo text, since each is registered with this
 * activity as its listener in onCreate.
 */
public class PhotoActivity extends  Activity implements View.OnClickListener{
        /**
         * Request code for the camera intent. The camera writes its picture to filePath through
         * EXTRA_OUTPUT, so onActivityResult decodes that file instead of reading the returned
         * intent.
         */
        private static final int CAMERA_WITH_DATA = 1001;
        /**
         * Request code for the gallery pick. The picked item's path is resolved from the returned
         * intent by imageFilePathUtils.
         */
        private static final int PHOTO_PICKED_WITH_DATA = 1002;
        /**
         * External storage root with a trailing separator, computed once when the class loads.
         * Slot n always uses SDCardRoot + "imgN.jpg", e.g. slot 3 uses ".../img3.jpg", for the
         * camera output, the compressed upload copy and the file shown by showPhoto4SD.
         */
        public static String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        /**
         * Static so they outlive one instance; onDestroy clears them only when img1 still belongs
         * to the instance being destroyed.
         */
        public static ImageView img1, img2, img3, img4, img5, img6, img7;
        /**
         * Slot number 1 to 7 chosen by the last slot tap, 0 before any tap. onActivityResult, the
         * delete callback and the upload index all read it, and it is saved in onSaveInstanceState
         * because the activity may be recreated while the camera is open.
         */
        private int flag = 0;
        private ArrayList<String> filelist = new ArrayList<String>();
        /**
         * Destination file of the current result; onActivityResult uses null here to mean the
         * result failed and nothing is uploaded.
         */
        private String SaveFilepath;
        private String Filepath;
        /**
         * Path of the tapped slot's file, given to the camera as its output and to
         * PhotoTouchActivity for viewing; saved and restored with flag.
         */
        private String filePath = "";
        /**
         * Each slot n has a success icon, a failure icon, a layout and a progress bar. The code
         * keeps at most one of progress, success and failure visible per slot at a time.
         */
        @BindView(R.id.ibt_success1)
        ImageButton ibtSuccess1;
        @BindView(R.id.ibt_fail1)
        ImageButton ibtFail1;
        @BindView(R.id.ibt_success2)
        ImageButton ibtSuccess2;
        @BindView(R.id.ibt_fail2)
        ImageButton ibtFail2;
        @BindView(R.id.ibt_success3)
        ImageButton ibtSuccess3;
        @BindView(R.id.ibt_fail3)
        ImageButton ibtFail3;
        @BindView(R.id.ibt_success4)
        ImageButton ibtSuccess4;
        @BindView(R.id.ibt_fail4)
        ImageButton ibtFail4;
        @BindView(R.id.ibt_success5)
        ImageButton ibtSuccess5;
        @BindView(R.id.ibt_fail5)
        ImageButton ibtFail5;
        @BindView(R.id.ibt_success6)
        ImageButton ibtSuccess6;
        @BindView(R.id.ibt_fail6)
        ImageButton ibtFail6;
        @BindView(R.id.ibt_success7)
        ImageButton ibtSuccess7;
        @BindView(R.id.ibt_fail7)
        ImageButton ibtFail7;
        /**
         * Tap targets of the seven slots; their ids select the slot in onClick.
         */
        @BindView(R.id.rl1)
        RelativeLayout rl1;

        @BindView(R.id.rl2)
        RelativeLayout rl2;

        @BindView(R.id.rl3)
        RelativeLayout rl3;

        @BindView(R.id.rl4)
        RelativeLayout rl4;

        @BindView(R.id.rl5)
        RelativeLayout rl5;

        @BindView(R.id.rl6)
        RelativeLayout rl6;

        @BindView(R.id.rl7)
        RelativeLayout rl7;

        /**
         * Progress bar visibility doubles as the in-flight marker: onActivityResult shows it
         * before uploading, the upload callbacks hide it, and onClick, onKeyDown and finishA read
         * it.
         */
        @BindView(R.id.progressBar1)
        ProgressBar progressBar1;

        @BindView(R.id.progressBar2)
        ProgressBar progressBar2;

        @BindView(R.id.progressBar3)
        ProgressBar progressBar3;

        @BindView(R.id.progressBar4)
        ProgressBar progressBar4;

        @BindView(R.id.progressBar5)
        ProgressBar progressBar5;

        @BindView(R.id.progressBar6)
        ProgressBar progressBar6;

        @BindView(R.id.progressBar7)
        ProgressBar progressBar7;
        /**
         * Opens the demo screen instead of a picker when tapped.
         */
        @BindView(R.id.tv_demopic)
        TextView tv_demopic;

        /**
         * Uploads a slot file and reports back with the same index that was passed to uploadPic,
         * which is the slot number.
         */
        private UploadNewHelper uploadHelper;

        /**
         * Resolves a file path from the intent returned by the gallery pick.
         */
        private ImageFilePathUtils imageFilePathUtils;

        /**
         * Read from SPForHBUtil in onCreate; its first four characters decide isInCompanyId.
         */
        private String companyId;
        private String[] companyIds = {"33011001111", "33011001112", "33011001113", "33011001115", "33011001116", "33011001117", "33011001118", "33011001120"};
        /**
         * Read from the launching intent with a default of 1; only getAddPic_bj reads it.
         */
        private int isResident;
        /**
         * The dialog built by the last slot tap; null when the camera was launched directly
         * without a dialog.
         */
        private AlertView photoPickerDialog;
        /**
         * Launch extra, default false. It decides whether a slot with no photo gets a dialog or
         * the camera directly.
         */
        private boolean isSecurityCheck;
        /**
         * Can only be true when isSecurityCheck is true; then it comes from SPForHBUtil with a
         * default of true, otherwise it is forced to false.
         */
        private boolean allowToTakePhotosFromPhone;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                imageFilePathUtils = new ImageFilePathUtils(this);
                // Window features must be requested before setContentView, or the framework
                // throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);// 去title
                setContentView(R.layout.activity_photo_seven);
                // Binding must follow setContentView and come before any bound field is used
                // below.
                ButterKnife.bind(this);
                // Restoring flag and filePath lets a camera result delivered to a recreated
                // activity land in the slot that was tapped and be decoded from the right file.
                if (savedInstanceState != null) {
                        flag = savedInstanceState.getInt("flag", 0);
                        filePath = savedInstanceState.getString("filePath", "");
                }
                isResident= this.getIntent().getIntExtra("isResident", 1);
                isSecurityCheck = this.getIntent().getBooleanExtra("isSecurityCheck", false);
                if (isSecurityCheck) {
                        allowToTakePhotosFromPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, true);
                } else {
                        allowToTakePhotosFromPhone = false;
                }
                // Must be read before isInCompany, which takes a substring of it.
                companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
                // The image views are looked up by hand into the static fields rather than bound
                // like the other views.
                img1 = (ImageView) findViewById(R.id.imageView1);
                img2 = (ImageView) findViewById(R.id.imageView2);
                img3 = (ImageView) findViewById(R.id.imageView3);
                img4 = (ImageView) findViewById(R.id.imageView4);
                img5 = (ImageView) findViewById(R.id.imageView5);
                img6= (ImageView) findViewById(R.id.imageView6);
                img7= (ImageView) findViewById(R.id.imageView7);
                // Every slot layout and the demo text route to onClick, which tells them apart by
                // view id.
                rl1.setOnClickListener(this);
                rl2.setOnClickListener(this);
                rl3.setOnClickListener(this);
                rl4.setOnClickListener(this);
                rl5.setOnClickListener(this);
                rl6.setOnClickListener(this);
                rl7.setOnClickListener(this);
                tv_demopic.setOnClickListener(this);
                // Must run before the getAddPic_* calls below, since they all read isInCompanyId.
                isInCompany();
                // Placeholders first; showPhoto4SD then replaces any slot that has a stored photo
                // on storage.
                img1.setImageResource(getAddPic_p());
                img2.setImageResource(getAddPic_z());
                img3.setImageResource(getAddPic_g());
                img4.setImageResource(getAddPic_f());
                img5.setImageResource(getAddPic_bj());
                img6.setImageResource(R.drawable.addpic);
                img7.setImageResource(R.drawable.addpic);

                showPhoto4SD();

                // Callbacks are keyed by the index passed to uploadPic, which is flag at upload
                // time, and run their view changes inside runOnUiThread so the views are touched
                // on the main thread whichever thread the helper calls back on.
                uploadHelper = new UploadNewHelper(PhotoActivity.this, new UploadNewHelper.CallBack() {
                        @Override
                        public void onUploaded(String url, int index) {
                                runOnUiThread(() -> {
                                        if (index == 1) {
                                                progressBar1.setVisibility(View.GONE);
                                                ibtSuccess1.setVisibility(View.VISIBLE);
                                                ibtFail1.setVisibility(View.GONE);
                                                // Saving the URL is what later makes showPhoto4SD
                                                // show the success icon for this slot; an index
                                                // outside 1 to 7 changes nothing.
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1_URL,url);
                                        } else if (index == 2) {
                                                progressBar2.setVisibility(View.GONE);
                                                ibtSuccess2.setVisibility(View.VISIBLE);
                                                ibtFail2.setVisibility(View.GONE);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2_URL,url);
                                        } else if (index == 3) {
                                                progressBar3.setVisibility(View.GONE);
                                                ibtSuccess3.setVisibility(View.VISIBLE);
                                                ibtFail3.setVisibility(View.GONE);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3_URL,url);
                                        } else if (index == 4) {
                                                progressBar4.setVisibility(View.GONE);
                                                ibtSuccess4.setVisibility(View.VISIBLE);
                                                ibtFail4.setVisibility(View.GONE);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4_URL,url);
                                        } else if (index == 5) {
                                                progressBar5.setVisibility(View.GONE);
                                                ibtSuccess5.setVisibility(View.VISIBLE);
                                                ibtFail5.setVisibility(View.GONE);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5_URL,url);
                                        } else if(index==6){
                                                progressBar6.setVisibility(View.GONE);
                                                ibtSuccess6.setVisibility(View.VISIBLE);
                                                ibtFail6.setVisibility(View.GONE);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6_URL,url);
                                        }else if (index == 7) {
                                                progressBar7.setVisibility(View.GONE);
                                                ibtSuccess7.setVisibility(View.VISIBLE);
                                                ibtFail7.setVisibility(View.GONE);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7_URL,url);
                                        }
                                });

                        }

                        @Override
                        public void onUploadError(int index) {

                                runOnUiThread(() -> {
                                        if (index == 1) {
                                                progressBar1.setVisibility(View.GONE);
                                                ibtSuccess1.setVisibility(View.GONE);
                                                ibtFail1.setVisibility(View.VISIBLE);
                                        } else if (index == 2) {
                                                progressBar2.setVisibility(View.GONE);
                                                ibtSuccess2.setVisibility(View.GONE);
                                                ibtFail2.setVisibility(View.VISIBLE);
                                        } else if (index == 3) {
                                                progressBar3.setVisibility(View.GONE);
                                                ibtSuccess3.setVisibility(View.GONE);
                                                ibtFail3.setVisibility(View.VISIBLE);
                                        } else if (index == 4) {
                                                progressBar4.setVisibility(View.GONE);
                                                ibtSuccess4.setVisibility(View.GONE);
                                                ibtFail4.setVisibility(View.VISIBLE);
                                        } else if (index == 5) {
                                                progressBar5.setVisibility(View.GONE);
                                                ibtSuccess5.setVisibility(View.GONE);
                                                ibtFail5.setVisibility(View.VISIBLE);
                                        } else if (index == 6) {
                                                progressBar6.setVisibility(View.GONE);
                                                ibtSuccess6.setVisibility(View.GONE);
                                                ibtFail6.setVisibility(View.VISIBLE);
                                        }else if (index == 7) {
                                                progressBar7.setVisibility(View.GONE);
                                                ibtSuccess7.setVisibility(View.GONE);
                                                ibtFail7.setVisibility(View.VISIBLE);
                                        }
                                });

                        }
                });
        }
/**
 * Slot 1 placeholder: plain addpic when isInCompanyId is true, the labelled addpic_p otherwise.
 * Slots 2 to 4 follow the same rule with their own labelled images.
 */
private int getAddPic_p(){
      return   isInCompanyId?R.drawable.addpic:R.drawable.addpic_p;
}

    /**
     * Slot 2 placeholder, chosen by isInCompanyId as for slot 1.
     */
    private int getAddPic_z(){
        return   isInCompanyId?R.drawable.addpic:R.drawable.addpic_z;
    }
    /**
     * Slot 3 placeholder, chosen by isInCompanyId as for slot 1.
     */
    private int getAddPic_g(){
        return   isInCompanyId?R.drawable.addpic:R.drawable.addpic_g;
    }
    /**
     * Slot 4 placeholder, chosen by isInCompanyId as for slot 1.
     */
    private int getAddPic_f(){
        return   isInCompanyId?R.drawable.addpic:R.drawable.addpic_f;
    }
    private int getAddPic_bj(){
        // Slot 5 gets the labelled placeholder only when isInCompanyId is false and isResident is
        // anything but 1. With the default extra of 1 it always gets the plain addpic.
        return isInCompanyId==false&&isResident!=1?R.drawable.addpic_bj:R.drawable.addpic;
    }

        /**
         * Set by isInCompany in onCreate before any placeholder is chosen; the false default holds
         * only until then.
         */
        private boolean isInCompanyId = false;

        /**
         * Compares the first four characters of companyId with "3201". For example, a companyId of
         * "3201..." gives false and the labelled placeholders; any other prefix gives true and the
         * plain addpic everywhere.
         */
        private void isInCompany() {
                if (companyId.substring(0, 4).equals("3201")) {
                        isInCompanyId = false;
                } else{
                        isInCompanyId = true;
                }
        }

        private void checkPhotoData() {
        }

        /**
         * Rebuilds all seven slots. A slot shows its stored file only when both its Base64
         * preference is non-empty and imgN.jpg exists; then the icon follows whether the URL
         * preference is empty, and the progress bar is hidden. Otherwise only the image is reset
         * to the placeholder, so callers that clear a slot hide its icons themselves.
         */
        private void showPhoto4SD() {
                // decodeFile runs before the existence check; BitmapFactory returns null for a
                // file it cannot read, and the bitmap is only shown when the file exists.
                Bitmap bm1 = BitmapFactory.decodeFile(SDCardRoot + "img1.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1,""))&&new File(SDCardRoot + "img1.jpg").exists()) {
                        img1.setImageBitmap(bm1);
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL,""))){
                                ibtSuccess1.setVisibility(View.VISIBLE);
                                ibtFail1.setVisibility(View.GONE);
                        }else{
                                ibtFail1.setVisibility(View.VISIBLE);
                                ibtSuccess1.setVisibility(View.GONE);
                        }
                        progressBar1.setVisibility(View.GONE);
                } else {
                        img1.setImageResource(getAddPic_p());
                }

                Bitmap bm2 = BitmapFactory.decodeFile(SDCardRoot + "img2.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2,""))&&new File(SDCardRoot + "img2.jpg").exists()) {
                        img2.setImageBitmap(bm2);
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2_URL,""))){
                                ibtSuccess2.setVisibility(View.VISIBLE);
                                ibtFail2.setVisibility(View.GONE);
                        }else{
                                ibtFail2.setVisibility(View.VISIBLE);
                                ibtSuccess2.setVisibility(View.GONE);
                        }
                        progressBar2.setVisibility(View.GONE);
                } else {
                        img2.setImageResource(getAddPic_z());
                }

                Bitmap bm3 = BitmapFactory.decodeFile(SDCardRoot + "img3.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3,""))&&new File(SDCardRoot + "img3.jpg").exists()) {
                        img3.setImageBitmap(bm3);
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3_URL,""))){
                                ibtSuccess3.setVisibility(View.VISIBLE);
                                ibtFail3.setVisibility(View.GONE);
                        }else{
                                ibtFail3.setVisibility(View.VISIBLE);
                                ibtSuccess3.setVisibility(View.GONE);
                        }
                        progressBar3.setVisibility(View.GONE);
                } else {
                        img3.setImageResource(getAddPic_g());
                }

                Bitmap bm4 = BitmapFactory.decodeFile(SDCardRoot + "img4.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4,""))&&new File(SDCardRoot + "img4.jpg").exists()) {
                        img4.setImageBitmap(bm4);
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4_URL,""))){
                                ibtSuccess4.setVisibility(View.VISIBLE);
                                ibtFail4.setVisibility(View.GONE);
                        }else{
                                ibtFail4.setVisibility(View.VISIBLE);
                                ibtSuccess4.setVisibility(View.GONE);
                        }
                        progressBar4.setVisibility(View.GONE);
                } else {
                        img4.setImageResource(getAddPic_f());
                }

                Bitmap bm5 = BitmapFactory.decodeFile(SDCardRoot + "img5.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5,""))&&new File(SDCardRoot + "img5.jpg").exists()) {
                        img5.setImageBitmap(bm5);
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5_URL,""))){
                                ibtSuccess5.setVisibility(View.VISIBLE);
                                ibtFail5.setVisibility(View.GONE);
                        }else{
                                ibtFail5.setVisibility(View.VISIBLE);
                                ibtSuccess5.setVisibility(View.GONE);
                        }
                        progressBar5.setVisibility(View.GONE);
                } else {
                        img5.setImageResource(getAddPic_bj());
                }
                // Slot 6 sets its image after the icons rather than before, with the same end
                // state as the other slots.
                Bitmap bm6= BitmapFactory.decodeFile(SDCardRoot + "img6.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6,""))&&new File(SDCardRoot + "img6.jpg").exists()) {
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6_URL,""))){
                                ibtSuccess6.setVisibility(View.VISIBLE);
                                ibtFail6.setVisibility(View.GONE);
                        }else{
                                ibtFail6.setVisibility(View.VISIBLE);
                                ibtSuccess6.setVisibility(View.GONE);
                        }
                        progressBar6.setVisibility(View.GONE);
                     img6.setImageBitmap(bm6);

                } else {
                        img6.setImageResource(R.drawable.addpic);
                }
                Bitmap bm7= BitmapFactory.decodeFile(SDCardRoot + "img7.jpg");
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7,""))&&new File(SDCardRoot + "img7.jpg").exists()) {
                        img7.setImageBitmap(bm7);
                        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7_URL,""))){
                                ibtSuccess7.setVisibility(View.VISIBLE);
                                ibtFail7.setVisibility(View.GONE);
                        }else{
                                ibtFail7.setVisibility(View.VISIBLE);
                                ibtSuccess7.setVisibility(View.GONE);
                        }
                        progressBar7.setVisibility(View.GONE);
                } else {
                        img7.setImageResource(R.drawable.addpic);
                }
        }


    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (progressBar1.getVisibility() == View.VISIBLE) {
                                ToastUtils.showShort("第一张图片还未成功上传，请稍后");
                                return true;
                        } else if (progressBar2.getVisibility() == View.VISIBLE) {
                                ToastUtils.showShort("第二张图片还未成功上传，请稍后");
                                return true;
                        } else if (progressBar3.getVisibility() == View.VISIBLE) {
                                ToastUtils.showShort("第三张图片还未成功上传，请稍后");
                                return true;
                        } else if (progressBar4.getVisibility() == View.VISIBLE) {
                                ToastUtils.showShort("第四张图片还未成功上传，请稍后");
                                return true;
                        } else if (progressBar5.getVisibility() == View.VISIBLE) {
                                ToastUtils.showShort("第五张图片还未成功上传，请稍后");
                                return true;
                        } else if(progressBar6.getVisibility() == View.VISIBLE){
                                ToastUtils.showShort("第六张图片还未成功上传，请稍后");
                                return true;
                        }else if(progressBar7.getVisibility() == View.VISIBLE){
                                ToastUtils.showShort("第七张图片还未成功上传，请稍后");
                                return true;
                        }
                }
                // Other keys, or back with no upload running, get the default handling, which
                // finishes the activity on back.
                return super.onKeyDown(keycode, event);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                        return;
                }
                Bitmap bm = null;
                try {
                        // The gallery branch is taken only when the intent carries no "data"
                        // extra; the camera branch decodes the file the camera wrote at filePath.
                        // Any other combination leaves bm null.
                        if (requestCode == PHOTO_PICKED_WITH_DATA && !data.hasExtra("data")) {

                                String path = imageFilePathUtils.getPath(data);
                                bm = ImageUtils.getIntance().ys(path);
                        } else if (requestCode == CAMERA_WITH_DATA) {
                                bm = ImageUtils.getIntance().ys(filePath);
                        }
                        // A null Bitmap ends here without a toast and without touching the slot.
                        if (bm == null) {
                                return;
                        }
                        // Storing the Base64 under K_IMGn marks the slot as having a photo for
                        // showPhoto4SD and onClick. The progress bar goes up and both icons are
                        // hidden until an upload callback decides the outcome.
                        switch (flag) {
                                case 1:
                                        img1.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img1.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar1.setVisibility(View.VISIBLE);
                                        ibtFail1.setVisibility(View.GONE);
                                        ibtSuccess1.setVisibility(View.GONE);
                                        break;
                                case 2:
                                        img2.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img2.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar2.setVisibility(View.VISIBLE);
                                        ibtFail2.setVisibility(View.GONE);
                                        ibtSuccess2.setVisibility(View.GONE);
                                        break;
                                case 3:
                                        img3.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img3.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar3.setVisibility(View.VISIBLE);
                                        ibtFail3.setVisibility(View.GONE);
                                        ibtSuccess3.setVisibility(View.GONE);
                                        break;
                                case 4:
                                        img4.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img4.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar4.setVisibility(View.VISIBLE);
                                        ibtFail4.setVisibility(View.GONE);
                                        ibtSuccess4.setVisibility(View.GONE);
                                        break;
                                case 5:
                                        img5.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img5.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar5.setVisibility(View.VISIBLE);
                                        ibtFail5.setVisibility(View.GONE);
                                        ibtSuccess5.setVisibility(View.GONE);
                                        break;
                                case 6:
                                        img6.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img6.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar6.setVisibility(View.VISIBLE);
                                        ibtFail6.setVisibility(View.GONE);
                                        ibtSuccess6.setVisibility(View.GONE);
                                        break;
                                case 7:
                                        img7.setImageBitmap(bm);
                                        SaveFilepath = SDCardRoot + "img7.jpg";
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7, Bitmap2StrByBase64.bitmapToBase64(bm));
                                        progressBar7.setVisibility(View.VISIBLE);
                                        ibtFail7.setVisibility(View.GONE);
                                        ibtSuccess7.setVisibility(View.GONE);
                                        break;
                        }
                } catch (Exception e) {
                        // Any exception from path resolution, decoding or storing clears
                        // SaveFilepath, which routes to the failure branch below.
                        SaveFilepath = null;
                }
                // On failure the toast text is picked by request code and showPhoto4SD puts back
                // whatever is stored, including a progress bar left visible by a half-finished
                // switch.
                if (SaveFilepath == null) {
                        Toast.makeText(this, (requestCode == PHOTO_PICKED_WITH_DATA) ? "照片获取失败!" : "拍照失败!", Toast.LENGTH_SHORT).show();
                        showPhoto4SD();
                } else {
                        // The file must be written first, because uploadPic is given SaveFilepath
                        // and flag, and flag comes back as the callback index.
                        Bitmap2Bytes(bm);
                        uploadHelper.uploadPic(SaveFilepath, flag);
                }
        }

        /**
         * Writes bm as JPEG to SaveFilepath, overwriting any file there. For a camera result that
         * path equals filePath, so the full-size camera picture is replaced by the compressed
         * copy. If the file cannot be opened it only logs and returns.
         */
        public void Bitmap2Bytes(Bitmap bm) {
                File f = new File(SaveFilepath);
                FileOutputStream out = null;
                try {
                        out = new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                }
                // Quality 30 on the 0 to 100 JPEG scale trades image detail for a smaller upload.
                bm.compress(Bitmap.CompressFormat.JPEG, 30, out);

                try {
                        // Flushing and closing after compress makes sure the bytes are on storage
                        // before the upload reads the file.
                        out.flush();
                        out.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

    /**
     * 指示图
     */
    private void showPicDemo() {

        // Opens the demo screen; no result is expected back.
        startActivity(new Intent(PhotoActivity.this, PicDemoActivity.class));
    }

        @Override
        public void onClick(View v) {
                String savedBase64 = "";
                switch (v.getId()) {
                        case R.id.rl1:
                                // A slot with an upload in flight ignores taps, so its file and
                                // stored Base64 cannot be replaced mid-upload.
                                if (progressBar1.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 1;
                                filePath = SDCardRoot + "img1.jpg";
                                // savedBase64 holds the stored Base64 of the slot. Non-empty means
                                // the slot already has a photo, and that decides below which
                                // picker is offered.
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1, "");
                                break;
                        case R.id.rl2:
                                if (progressBar2.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 2;
                                filePath = SDCardRoot + "img2.jpg";
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2, "");
                                break;
                        case R.id.rl3:
                                if (progressBar3.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 3;
                                filePath = SDCardRoot + "img3.jpg";
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3, "");
                                break;
                        case R.id.rl4:
                                if (progressBar4.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 4;
                                filePath = SDCardRoot + "img4.jpg";
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4, "");
                                break;
                        case R.id.rl5:
                                if (progressBar5.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 5;
                                filePath = SDCardRoot + "img5.jpg";
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5, "");
                                break;
                        case R.id.rl6:
                                if (progressBar6.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 6;
                                filePath = SDCardRoot + "img6.jpg";
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6, "");
                                break;
                        case R.id.rl7:
                                if (progressBar7.getVisibility() == View.VISIBLE) {
                                        return;
                                }
                                flag = 7;
                                filePath = SDCardRoot + "img7.jpg";
                                savedBase64 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7, "");
                                break;
                        // The demo text returns here, before any callback or dialog is built.
                        case R.id.tv_demopic:
                                showPicDemo();

                                return;

                }

                // The anonymous callback needs an effectively final copy of savedBase64. flag and
                // filePath are fields, so they are read when the callback runs.
                String finalSavedBase64 = savedBase64;
                // flag and filePath are read when a callback method runs, so they refer to the
                // slot set by the latest tap.
                OpenPhotoUtils.CallBack callBack = new OpenPhotoUtils.CallBack() {
                        @Override
                        public void openCamera() {
                                // The camera is told to write to filePath; onActivityResult then
                                // decodes that file under CAMERA_WITH_DATA.
                                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(cameraintent, CAMERA_WITH_DATA);

                        }

                        @Override
                        public void openPhoto() {
                                // Picks from external image storage; the result comes back under
                                // PHOTO_PICKED_WITH_DATA.
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickIntent, PHOTO_PICKED_WITH_DATA);
                        }

                        @Override
                        public void openInfo() {
                                // Viewing is only offered for a slot that had a photo when it was
                                // tapped; PhotoTouchActivity gets the slot's file path.
                                if (!TextUtils.isEmpty(finalSavedBase64)) {
                                        Intent intent = new Intent(PhotoActivity.this, PhotoTouchActivity.class);
                                        intent.putExtra("image", filePath);
                                        startActivity(intent);
                                }

                        }

                        @Override
                        public void delete() {
                                if (flag == 1) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1_URL, "");
                                        ibtFail1.setVisibility(View.GONE);
                                        ibtSuccess1.setVisibility(View.GONE);
                                        progressBar1.setVisibility(View.GONE);
                                } else if (flag == 2) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2_URL, "");
                                        ibtFail2.setVisibility(View.GONE);
                                        ibtSuccess2.setVisibility(View.GONE);
                                        progressBar2.setVisibility(View.GONE);
                                } else if (flag == 3) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3_URL, "");
                                        ibtFail3.setVisibility(View.GONE);
                                        ibtSuccess3.setVisibility(View.GONE);
                                        progressBar3.setVisibility(View.GONE);
                                } else if (flag == 4) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4_URL, "");
                                        ibtFail4.setVisibility(View.GONE);
                                        ibtSuccess4.setVisibility(View.GONE);
                                        progressBar4.setVisibility(View.GONE);
                                } else if (flag == 5) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5_URL, "");
                                        ibtFail5.setVisibility(View.GONE);
                                        ibtSuccess5.setVisibility(View.GONE);
                                        progressBar5.setVisibility(View.GONE);
                                } else if (flag == 6) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6_URL, "");
                                        ibtFail6.setVisibility(View.GONE);
                                        ibtSuccess6.setVisibility(View.GONE);
                                        progressBar6.setVisibility(View.GONE);
                                } else if (flag == 7) {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7, "");
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7_URL, "");
                                        ibtFail7.setVisibility(View.GONE);
                                        ibtSuccess7.setVisibility(View.GONE);
                                        progressBar7.setVisibility(View.GONE);
                                }
                                showPhoto4SD();
                        }
                };


                // Four cases: security check with no photo gets photoPicker3, security check with
                // a photo gets the full picker, no security check with no photo opens the camera
                // directly, and no security check with a photo gets the full picker with
                // allowToTakePhotosFromPhone false.
                if (isSecurityCheck) {
                        if (TextUtils.isEmpty(savedBase64)) {//如果没有图片，只显示拍照和相册
                                photoPickerDialog = OpenPhotoUtils.photoPicker3(this,allowToTakePhotosFromPhone, callBack);
                        } else {//如果有图片，则全都显示
                                // The second argument is always true here, since this branch only
                                // runs when savedBase64 is non-empty.
                                photoPickerDialog = OpenPhotoUtils.photoPicker(this, !TextUtils.isEmpty(savedBase64), allowToTakePhotosFromPhone, callBack);
                        }
                }else{
                        if (TextUtils.isEmpty(savedBase64)) {//如果没有图片，直接拍照
                                // Cleared so the show step below skips any dialog from an earlier
                                // tap.
                                photoPickerDialog = null;

                                // Same launch as openCamera in the callback, so the result is
                                // handled under CAMERA_WITH_DATA for the slot just set in flag.
                                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(cameraintent, CAMERA_WITH_DATA);
                        } else {//如果有图片，则全都显示
                                photoPickerDialog = OpenPhotoUtils.photoPicker(this, !TextUtils.isEmpty(savedBase64), allowToTakePhotosFromPhone, callBack);
                        }
                }

                // A dialog is shown only when one was built for this tap.
                if (v.getId() != R.id.tv_demopic && photoPickerDialog != null) {//点击示例图，不弹对话框
                        photoPickerDialog.show();
                }

        }

        /**
         * Dismisses the picker if it is still up; onDestroy calls it so the dialog does not
         * outlive the activity.
         */
        private void closePhotoPickerDialog() {
                if (photoPickerDialog != null && photoPickerDialog.isShowing()) {
                        photoPickerDialog.dismiss();
                }
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                outState.putInt("flag", flag);
                outState.putString("filePath", filePath);
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                closePhotoPickerDialog();
                // A newer instance may already have put its own views into the static fields; the
                // context check makes only the owning instance clear them.
                if (img1 != null && img1.getContext() == this) {
                        img1 = null;
                        img2 = null;
                        img3 = null;
                        img4 = null;
                        img5 = null;
                        img6 = null;
                        img7 = null;
                }
        }

        /**
         * Same in-flight check and slot order as onKeyDown, but this finishes the activity itself
         * when no progress bar is visible.
         */
        public void finishA(View v) {
                if (progressBar1.getVisibility() == View.VISIBLE) {
                        ToastUtils.showShort("第一张图片还未成功上传，请稍后");
                } else if (progressBar2.getVisibility() == View.VISIBLE) {
                        ToastUtils.showShort("第二张图片还未成功上传，请稍后");
                } else if (progressBar3.getVisibility() == View.VISIBLE) {
                        ToastUtils.showShort("第三张图片还未成功上传，请稍后");
                } else if (progressBar4.getVisibility() == View.VISIBLE) {
                        ToastUtils.showShort("第四张图片还未成功上传，请稍后");
                } else if (progressBar5.getVisibility() == View.VISIBLE) {
                        ToastUtils.showShort("第五张图片还未成功上传，请稍后");
                } else if(progressBar6.getVisibility() == View.VISIBLE){
                        ToastUtils.showShort("第六张图片还未成功上传，请稍后");
                }else if(progressBar7.getVisibility() == View.VISIBLE){
                        ToastUtils.showShort("第七张图片还未成功上传，请稍后");
                } else {
                        finish();
                }
        }

}
