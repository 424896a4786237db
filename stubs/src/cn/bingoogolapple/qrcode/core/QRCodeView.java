// Stand-in for the QR scanner view base class of the bingoogolapple qrcode library (not served by the registry).
// Written from the app's callers: a camera view that, while spotting, hands the code held in front of
// its camera to the Delegate. The code "held in front of the camera" comes from showCode(), the entry
// point a test or the start calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedList;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final LinkedList<String> inFront = new LinkedList<>();
    private static QRCodeView spotting;

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Entry point for a test or the start: holds a code in front of the camera. */
    public static synchronized void showCode(String code) {
        inFront.add(code);
        if (spotting != null) {
            final QRCodeView view = spotting;
            new Handler(Looper.getMainLooper()).post(view::spot);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        cameraOpen = false;
        stopSpot();
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        synchronized (QRCodeView.class) {
            spotting = this;
        }
        spot();
    }

    public void stopSpot() {
        synchronized (QRCodeView.class) {
            if (spotting == this) spotting = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void spot() {
        String code;
        synchronized (QRCodeView.class) {
            if (!cameraOpen || spotting != this || inFront.isEmpty()) return;
            code = inFront.poll();
            spotting = null;
        }
        if (delegate != null) delegate.onScanQRCodeSuccess(code);
    }
}
