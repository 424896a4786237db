/*
 * Camera barcode screen that returns the first non-empty decoded text. onResume opens the camera
 * at once when the preview surface already exists, or else waits for surfaceCreated. initCamera
 * opens the driver and creates MyCaptureActivityHandler2 with the CODE_128 and QR formats, and
 * decoded results come back through handleDecode. onPause stops the handler and closes the driver,
 * so each resume opens them again. The code list passed in is shown as text; tapping it opens
 * Act_Delete_BarCode, and the edited list it returns replaces the local one.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Camera scan screen. One decoded code is returned with RESULT_OK under "result", as read; callers
 * trim it and keep the part after the last "/" themselves. The optional "codes" list, with
 * "number", "orderType" and "barCodeType", is shown above the preview and can be edited in
 * Act_Delete_BarCode.
 */
public class MyCaptureActivity extends FragmentActivity implements SurfaceHolder.Callback {

    /**
     * Created only after the camera driver opens and cleared in onPause, so it can be null while
     * paused or when the camera failed to open.
     */
    private MyCaptureActivityHandler2 handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; it decides whether onResume or surfaceCreated opens
     * the camera.
     */
    private boolean hasSurface;
    /**
     * Filled in onResume and handed to the decode handler when it is created.
     */
    private Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
    /**
     * Set to null in onResume, so no character set is given to the decode handler.
     */
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * Scalar applied to the music stream volume, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private Button cancelScanButton, btn_light;
    private static final long VIBRATE_DURATION = 200L;

    /*当前触发的功能已生成扫灌码列表*/
    private ArrayList<String> codes = new ArrayList<>();
    private TextView tv_show_barcode;
    /**
     * Passed through unchanged to Act_Delete_BarCode, together with orderType.
     */
    private String number;
    private int orderType;
    // 1：接收；0：发送
    private int barcodeType = -1;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.my_camera);
        // 初始化 CameraManager
        CameraManager.init(getApplication());

        viewfinderView = findViewById(R.id.viewfinder_view);
        cancelScanButton = findViewById(R.id.btn_cancel_scan);
        tv_show_barcode = findViewById(R.id.tv_show_barcode);
        btn_light = findViewById(R.id.btn_light);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        btn_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows CameraManager's own lightState and relabels the button with the action
                // that the next tap will take.
                if (CameraManager.get().lightState) {
                    btn_light.setText("打开闪光灯");
                    CameraManager.get().offLight();
                } else {
                    btn_light.setText("关闭闪光灯");
                    CameraManager.get().openLight();
                }
            }
        });

        // getStringArrayListExtra returns null when no "codes" were sent, and that replaces the
        // empty list this field started with.
        codes = getIntent().getStringArrayListExtra("codes");
        number = getIntent().getStringExtra("number");
        orderType = getIntent().getIntExtra("orderType", 0);
        // A missing "barCodeType" reads as 0, which checkBarcode treats as the send list.
        barcodeType = getIntent().getIntExtra("barCodeType", 0);
        if (codes != null && codes.size() > 0) {
            tv_show_barcode.setText(barCode(codes));
        }
        tv_show_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBarcode();
            }
        });
    }

    /**
     * Joins with ", ". For example, ["11","22"] gives "11, 22".
     */
    private String barCode(ArrayList<String> barcodes) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < barcodes.size(); i++) {
            buffer.append(barcodes.get(i));
            // The separator goes only between items, so a single code gets none.
            if (i < barcodes.size() - 1) {
                buffer.append(", ");
            }
        }
        return buffer.toString();
    }

    private void checkBarcode() {
        Intent intent = new Intent(this, Act_Delete_BarCode.class);
        Bundle bundle = new Bundle();
        // Act_Delete_BarCode receives the list under "send" when barcodeType is 0, and under
        // "receive" for any other value.
        if (barcodeType == 0)
            bundle.putStringArrayList("send", codes);
        else
            bundle.putStringArrayList("receive", codes);
        bundle.putString("number", number);
        bundle.putInt("orderType", orderType);
        bundle.putInt("barCodeType", barcodeType);
        intent.putExtras(bundle);
        // Request 1209 is matched in onActivityResult together with result code 1210.
        startActivityForResult(intent, 1209);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including back from the edit screen, leaves the shown list as it was.
        if (requestCode == 1209 && resultCode == 1210) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("codes_list");
                // The returned list replaces the held one, so a later tap edits the updated codes.
                this.codes = list;
                tv_show_barcode.setText(barCode(list));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause the camera opens now; otherwise the callback
        // registered below opens it in surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type lets the camera draw the preview into this surface on old Android
            // versions; newer ones set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats.add(BarcodeFormat.CODE_128);
        decodeFormats.add(BarcodeFormat.QR_CODE);

        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off, while vibration stays on either way.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        // Finishing without a result gives the caller RESULT_CANCELED.
        cancelScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCaptureActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler is stopped and dropped before the driver closes; because initCamera
            // creates one only when the field is null, the next resume builds a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Switches the flashlight off in case btn_light left it on.
        CameraManager.get().offLight();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 处理扫描结果：返回扫到的条码
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // Empty text restarts the preview so scanning goes on; any non-empty text finishes the
        // screen.
        if (resultString.equals("")) {
            Toast.makeText(MyCaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            // The restart message is sent only to a live handler; after onPause the handler is
            // null and nothing is sent.
            if (handler != null)
                handler.sendEmptyMessage(R.id.restart_preview);
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            this.setResult(Activity.RESULT_OK, resultIntent);
            MyCaptureActivity.this.finish();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // A camera that cannot be opened surfaces as an IOException or a RuntimeException;
            // either way a toast is shown and no handler is created, so no decoding starts.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, "相机无法打开", Toast.LENGTH_LONG).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, "相机无法打开", Toast.LENGTH_LONG).show();
            return;
        }
        if (handler == null) {
            handler = new MyCaptureActivityHandler2(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded so that a repeated callback does not open the driver twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a new surface instead of opening the camera
        // on a destroyed one.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null until the camera opens and again after onPause.
     */
    public android.os.Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Built once per activity and only while beeping is allowed; if the ringer was silent at
        // an earlier resume, a later resume in normal mode creates it then.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor may be closed as soon as setDataSource returns.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // After a failure the player is dropped, so playBeepSoundAndVibrate only vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 200 ms vibration for each decoded code, even when the beep is off.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds to the start once the beep ends, leaving the prepared player ready for the
            // next start.
            mediaPlayer.seekTo(0);
        }
    };
}
