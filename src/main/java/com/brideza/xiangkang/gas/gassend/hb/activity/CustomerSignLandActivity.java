/*
 * Lets a customer draw a signature, saves it as a JPEG under HB_HJZX_SignaturePad in the public
 * Pictures folder, and hands the file path back to the caller. onCreate reads the "type" and
 * "screenType" extras, forces landscape or portrait and picks the tip text, then initView and
 * setListener wire the pad and buttons. A saved screenType wins over the extra. On confirm,
 * addJPGSignatureToGallery sets mFileName, and only then is mFilePath built and returned with
 * result code RESPONSE under "sign_file_path".
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gyf.immersionbar.ImmersionBar;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CustomerSignLandActivity extends FragmentActivity implements
    View.OnClickListener{
  private SignaturePad mSignaturePad;

  private Button clear, sure;
  /**
   * Set once the user starts drawing; the confirm button refuses to save until it is true.
   */
  private boolean hasSign;
  private ImageView ivBack;
  protected Context mContext;
  private int type; //1-不显示，2-已知晓隐患，3-连接正常提示
  /**
   * 1 means landscape and any other value means portrait; it is stored in onSaveInstanceState so a
   * recreated activity keeps the user's choice.
   */
  private int screenType =1;
  private TextView tvTips;
  private TextView tvScreen;
  /**
   * Result code used both after a successful save and on the back key, so callers must check for
   * the "sign_file_path" extra.
   */
  public static final int RESPONSE = 16;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(true).init();
    setContentView(R.layout.activity_customer_sign_new);
    mContext = this;
    type = getIntent().getIntExtra("type",1);
    screenType = getIntent().getIntExtra("screenType",1);
    // A saved value overrides the intent extra, so after a recreation the orientation last picked
    // with tvScreen is restored.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("screenType")){
        screenType = savedInstanceState.getInt("screenType", 1);
      }
    }

    if (screenType == 1){
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
    }else{
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
    }



    tvTips = findViewById(R.id.tvTips);
    tvScreen = findViewById(R.id.tvScreen);
    if (type == 1){
      tvTips.setVisibility(View.GONE);
    }else if (type == 2){
      tvTips.setVisibility(View.VISIBLE);
      tvTips.setText("我已知晓隐患情况，立即整改");
    }else if (type == 3){
      tvTips.setVisibility(View.VISIBLE);
      tvTips.setText("本次换气、灶、管、阀已经连接正常,无漏气情况");
    }else {
      tvTips.setVisibility(View.GONE);
    }

    initView();
    setListener();



  }

  private void initView() {
    mSignaturePad = findViewById(R.id.signature_pad);
    clear = findViewById(R.id.btn_clear_sign);
    sure = findViewById(R.id.btn_sure_sign);
    ivBack = findViewById(R.id.iv_sign_new_back);
    ivBack.setOnClickListener(view -> {
      finish();
      // On API level 27 and above the activity asks for sensor portrait as it closes; the same
      // request is made after saving and in onDestroy.
      if (android.os.Build.VERSION.SDK_INT >= 27) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//恢复为竖屏
      }

    });

    tvScreen.setOnClickListener(view -> {
      // The choice is driven by the label text: when it reads 竖屏 the screen goes portrait,
      // otherwise landscape, and screenType is updated so onSaveInstanceState stores it.
      if (tvScreen.getText().toString().trim().equals("竖屏")){
        screenType = 2;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //切换为竖屏

      }else {
        screenType = 1;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //切换为横屏
      }

    });
  }

  private void setListener() {

    mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
      @Override
      public void onStartSigning() {
        hasSign = true;
      }

      // Both buttons become enabled only when a stroke is finished, and are disabled again when
      // the pad is cleared.
      @Override
      public void onSigned() {
        clear.setEnabled(true);
        sure.setEnabled(true);

      }

      @Override
      public void onClear() {
        clear.setEnabled(false);
        sure.setEnabled(false);

      }
    });

    clear.setOnClickListener(this);
    sure.setOnClickListener(this);

  }

  private String mFileName;
  private String mFilePath;

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_clear_sign:
        //清除画板
        mSignaturePad.clear();
        break;
      case R.id.btn_sure_sign:
        // 保存签名
        if (!hasSign) {
          Toast.makeText(mContext, "请先签名", Toast.LENGTH_LONG).show();
          return;
        }

        // This call must run first because it sets mFileName, which the path below depends on.
        if (addJPGSignatureToGallery(mSignaturePad.getSignatureBitmap())) {

          mFilePath = Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES)
              + "/HB_HJZX_SignaturePad/" + mFileName;


          Intent intent = new Intent();
          intent.putExtra("sign_file_path",mFilePath);
          setResult(RESPONSE,intent);
          ((Activity) mContext).finish();

          if (android.os.Build.VERSION.SDK_INT >= 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//恢复为竖屏
          }

        } else {
          Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG).show();
        }
        break;
    }
  }


  /**
   * Names the file Signature_ plus the value of DateUtil.getCurrentTimeHMSF() and writes it. An
   * IOException makes it return false, which shows the save-failed toast.
   */
  private boolean addJPGSignatureToGallery(Bitmap signature) {
    boolean result = false;
    try {
      mFileName = String.format("Signature_%s.jpg", DateUtil.getCurrentTimeHMSF());
      File photo = new File(getAlbumStorageDir("HB_HJZX_SignaturePad"), mFileName);
      saveBitmapToJPG(signature, photo);
      result = true;
    } catch (IOException e) {
    }
    return result;
  }

  private File getAlbumStorageDir(String albumName) {
    // Get the directory for the user's public pictures directory.
    File file = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), albumName);
    file.mkdirs();
    return file;
  }

  /**
   * JPEG has no alpha channel, so the signature is drawn onto a white ARGB_8888 bitmap of the same
   * size first and its transparent areas come out white. It is then compressed at quality 20 on
   * the 0–100 scale.
   */
  private void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    canvas.drawColor(Color.WHITE);
    canvas.drawBitmap(bitmap, 0, 0, null);
    OutputStream stream = new FileOutputStream(photo);
    newBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
    stream.close();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Sets the result without an intent, so the caller receives RESPONSE but no file path; the
      // key is still passed on for the default back handling.
      setResult(RESPONSE);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (android.os.Build.VERSION.SDK_INT >= 27) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//恢复为竖屏
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt("screenType", screenType);
  }



}
