// Stand-in for the camera capture screen of the app's embedded zxing capture code (com.zxing.*, not
// served). It reads frames from the camera (com.zxing.camera.CameraManager, where a test or the start
// holds codes in front with showBarcode) and decodes them with zxing; the first code read comes back
// with RESULT_OK under "result": as read when the caller asks "is_bind_qrcode", otherwise through
// getstore(). Cancel or back returns RESULT_CANCELED.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    private static final int FRAME = 1;

    private final MultiFormatReader reader = new MultiFormatReader();
    private InactivityTimer inactivityTimer;
    private boolean scanning;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FRAME && scanning) decode((byte[]) msg.obj, msg.arg1, msg.arg2);
        }
    };

    /**
     * The code a scan stands for: the text after the last '/' when the scan is a link or path
     * (e.g. "http://host/c/12345" gives "12345"), otherwise the trimmed text.
     */
    public static String getstore(String scan) {
        if (scan == null) return null;
        String s = scan.trim();
        int slash = s.lastIndexOf('/');
        return slash >= 0 && slash < s.length() - 1 ? s.substring(slash + 1) : s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        CameraManager.init(getApplication());
        inactivityTimer = new InactivityTimer(this);

        FrameLayout root = new FrameLayout(this);
        root.addView(new ViewfinderView(this, null));
        Button done = new Button(this);
        done.setText(doneText());
        done.setOnClickListener(v -> onDone());
        root.addView(done, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            CameraManager.get().openDriver(null);
        } catch (IOException e) {
            return;
        }
        CameraManager.get().startPreview();
        scanning = true;
        CameraManager.get().requestPreviewFrame(handler, FRAME);
    }

    @Override
    protected void onPause() {
        scanning = false;
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onDone();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height))));
        } catch (ReaderException ignored) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            inactivityTimer.onActivity();
            onCode(result.getText());
        }
        if (scanning && !isFinishing()) CameraManager.get().requestPreviewFrame(handler, FRAME);
    }

    /** A code was read. */
    protected void onCode(String text) {
        String code = getIntent().getBooleanExtra("is_bind_qrcode", false) ? text : getstore(text);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", code);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        scanning = false;
        finish();
    }

    protected String doneText() {
        return "取消";
    }

    /** The cancel button or back. */
    protected void onDone() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
