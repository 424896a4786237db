package com.brideza.xiangkang.gas.gassend.ui.activity.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brideza.xiangkang.gas.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Drives the camera preview of the capture screens. Preview frames are decoded on a worker thread
 * with zxing's MultiFormatReader; a hit comes back here as decode_succeeded and goes to the
 * screen's handleDecode, after which scanning stays paused until the screen sends
 * restart_preview.
 */
public final class MyCaptureActivityHandler2 extends Handler {

    private interface DecodeCallback {
        void handleDecode(Result result, Bitmap barcode);
    }

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final DecodeCallback callback;
    private final Runnable drawViewfinder;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private State state;

    public MyCaptureActivityHandler2(MyCaptureActivity2 activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this(activity::handleDecode, activity::drawViewfinder, decodeFormats, characterSet);
    }

    public MyCaptureActivityHandler2(MyCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this(activity::handleDecode, activity::drawViewfinder, decodeFormats, characterSet);
    }

    private MyCaptureActivityHandler2(DecodeCallback callback, Runnable drawViewfinder,
                                      Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.callback = callback;
        this.drawViewfinder = drawViewfinder;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };

        state = State.SUCCESS;
        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // When one auto focus pass finishes, start another. This is the closest thing to
            // continuous AF.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            callback.handleDecode((Result) message.obj, null);
        } else if (message.what == R.id.decode_failed) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            drawViewfinder.run();
        }
    }

    /**
     * Runs on the decode thread with one preview frame (YUV data, width in arg1, height in arg2).
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // continue
        } finally {
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message.obtain(this, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }
}
