/*
 * Shows a signature pad and, once the user confirms, saves the drawing as a JPEG under the public
 * Pictures directory and returns its path to the caller. onCreate builds the views, then
 * setListener wires the pad callbacks, which enable the clear and confirm buttons once a signature
 * is drawn and disable them when the pad is cleared. Confirming draws the pad onto a white bitmap,
 * writes the file, and finishes with result code RESPONSE and the path in extra "sign_file_path".
 * Pressing back returns the same code with no data.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 签名页面
 */
public class CustomerSignActivity extends Activity implements OnClickListener {

    protected Context mContext;

    /**
     * 笔迹画板
     */
    private SignaturePad mSignaturePad;
    private Button clear, sure;
    /**
     * 保存路径
     */
    private String mFilePath;
    private String mFileName;

    /**
     * Used as the result code for both outcomes, so a saved signature differs from back only by
     * the returned Intent carrying the path.
     */
    public static final int RESPONSE = 16;// startActivityForResult()的返回码

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_sign);

        mContext = this;
        initView();
        setListener();
    }

    private void initView() {

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        clear = (Button) findViewById(R.id.btn_clear_sign);
        sure = (Button) findViewById(R.id.btn_sure_sign);
    }

    private void setListener() {

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_clear_sign:
                mSignaturePad.clear();
                break;
            case R.id.btn_sure_sign:
                // Saving sets mFileName as a side effect, and the path built below depends on it.
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                if (addJPGSignatureToGallery(signatureBitmap)) {
                    // 签名文件路径
                    String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            + "/" + "HB_HJZX_SignaturePad" + "/";
                    mFilePath = saveDir + mFileName;
                    // 用startActivityForResult启动此Activity，关闭的时候返回文件路径
                    Intent data = new Intent();
                    data.putExtra("sign_file_path", mFilePath);
                    setResult(RESPONSE, data);
                    ((Activity) mContext).finish();
                } else {
                    Toast.makeText(mContext, "Save signature Failed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 保存签名为JPG文件
     */
    private boolean addJPGSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // mFileName is set before writing so onClick can build the returned path. If the write
            // then fails, onClick shows a toast and returns no path.
            this.mFileName = String.format("Signature_%s.jpg", DateUtil.getCurrentTimeHMSF());
            // 转化成JPG格式
            saveBitmapToJPG(signature, new File(getAlbumStorageDir("HB_HJZX_SignaturePad"), mFileName));
            result = true;
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * 获取（必要时创建）图片保存目录
     */
    private File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs returns false when the directory already exists. Its result is ignored here, and
        // a real failure surfaces later when the file stream cannot be opened.
        file.mkdirs();
        return file;
    }

    /**
     * 保存bitmap到JPG格式文件
     */
    private void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // Copies the signature onto an opaque white bitmap of the same size. JPEG stores no alpha,
        // so without this the transparent areas of the pad would not come out white.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // Quality 20 on the 0 to 100 JPEG scale. The stream is closed before the result is
        // checked, and a false return becomes an IOException.
        boolean written = newBitmap.compress(CompressFormat.JPEG, 20, stream);
        stream.close();
        if (!written) {
            throw new IOException("Could not write signature to " + photo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Sets the result without data before the default back handling finishes the activity.
            setResult(RESPONSE);
        }
        return super.onKeyDown(keyCode, event);
    }
}
