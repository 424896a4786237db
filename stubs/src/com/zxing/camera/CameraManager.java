// Stand-in for the camera manager of the app's embedded zxing capture code (com.zxing.*, not served).
// No camera hardware here: the "camera" sees the codes a test or the start holds in front of it with
// showBarcode(text), one per frame. requestPreviewFrame(handler, what) sends the next frame that shows
// a code as handler message `what` (arg1 width, arg2 height, obj the YUV420 bytes, the code drawn
// black on white as a CODE_128 barcode, or a QR code when the text is not plain ASCII); when no code is
// in front, the request waits for one.
package com.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public final class CameraManager {
    public static final int WIDTH = 640, HEIGHT = 480;
    private static final long AUTO_FOCUS_MS = 1000;

    private static CameraManager cameraManager;
    private static final LinkedList<String> IN_FRONT = new LinkedList<>();

    public boolean lightState;
    private final Context context;
    private boolean open, previewing;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) cameraManager = new CameraManager(context.getApplicationContext());
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Entry point for a test or the start: holds a code in front of the camera. */
    public static void showBarcode(String text) {
        synchronized (IN_FRONT) {
            IN_FRONT.add(text);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraManager != null) cameraManager.deliverFrame();
        });
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        stopPreview();
        open = false;
    }

    public void startPreview() {
        if (open) previewing = true;
    }

    public void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    public void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
        deliverFrame();
    }

    /** An autofocus pass takes AUTO_FOCUS_MS, then reports success as message `message`. */
    public void requestAutoFocus(Handler handler, int message) {
        if (previewing && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, Boolean.TRUE), AUTO_FOCUS_MS);
        }
    }

    public Rect getFramingRect() {
        int w = WIDTH * 3 / 4, h = HEIGHT * 3 / 4;
        return new Rect((WIDTH - w) / 2, (HEIGHT - h) / 2, (WIDTH + w) / 2, (HEIGHT + h) / 2);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public void openLight() {
        lightState = true;
    }

    public void offLight() {
        lightState = false;
    }

    private void deliverFrame() {
        if (!open || !previewing || previewHandler == null) return;
        String text;
        synchronized (IN_FRONT) {
            text = IN_FRONT.poll();
        }
        if (text == null) return;
        Handler h = previewHandler;
        previewHandler = null;
        h.obtainMessage(previewMessage, WIDTH, HEIGHT, frame(text)).sendToTarget();
    }

    /** A YUV420 frame with text drawn as a barcode in the middle. */
    static byte[] frame(String text) {
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) 255);
        Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
        boolean ascii = text.matches("\\p{ASCII}+");
        try {
            BitMatrix m = ascii
                    ? new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, WIDTH - 80, 160)
                    : new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int left = (WIDTH - m.getWidth()) / 2, top = (HEIGHT - m.getHeight()) / 2;
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) data[(top + y) * WIDTH + left + x] = 0;
                }
            }
        } catch (WriterException | IllegalArgumentException e) {
            // an unprintable code shows as a blank frame
        }
        return data;
    }
}
