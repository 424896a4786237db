/*
 * Launches the system camera with an output file in the app cache, shared through a FileProvider.
 * When the camera returns, the file is read, scaled down by powers of two until its longer side
 * fits MAX_SIDE, re-encoded as JPEG at quality 90 and deleted. The camera is launched only on a
 * fresh start, so a recreated activity waits for the pending result instead of opening the camera
 * a second time.
 */
package com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 拍摄身份证照片，供云脉 OCR 识别。用系统相机拍照，把照片（最长边不超过 1280 像素的 JPEG）
 * 以字节数组放在 "idcardA" 中，RESULT_OK 返回；未拍照则 RESULT_CANCELED。
 */
public class ACamera extends Activity {

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int MAX_SIDE = 1280;

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, including after recreation, because onActivityResult reads this
        // same path.
        photoFile = new File(getCacheDir(), "idcard.jpg");
        if (savedInstanceState == null) {
            // The authority must match a FileProvider registered for this package with the
            // .fileprovider suffix. The grant flags let the camera app write to the file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        // A cancelled capture never reads the file, so the caller gets RESULT_CANCELED.
        byte[] jpeg = resultCode == RESULT_OK ? readPhoto() : null;
        if (jpeg != null) {
            Intent result = new Intent();
            result.putExtra("idcardA", jpeg);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 读入拍好的照片并压缩；没有照片时返回 null。
     */
    private byte[] readPhoto() {
        if (!photoFile.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles until the longer side fits. A 4000 px side is tested at 4000 and then
        // 2000, and at sample 4 it becomes 1000, so decoding uses sample 4 and gives about 1000
        // px.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        // Decoding yields null for an unreadable file, which reaches the caller as a cancel.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        photoFile.delete();
        return out.toByteArray();
    }
}
