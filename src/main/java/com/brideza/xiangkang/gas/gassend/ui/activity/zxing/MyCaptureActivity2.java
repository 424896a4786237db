/*
 * Runs a camera scanning screen that collects gas-cylinder barcodes into a list and hands that
 * list back to the caller when the user leaves. onCreate reads station, business-type and
 * already-scanned data from the Intent. The camera opens only once the preview surface exists, and
 * a MyCaptureActivityHandler2 is then built with the decode formats. Each decoded result goes
 * through handleDecode, which trims, validates and de-duplicates it and passes it to
 * checkBarCodeStatus for a remote closed-loop check. That check or one of the warning dialogs
 * decides whether addBarCode records the code held in the barCode field, and restart then re-arms
 * the preview through the handler.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoop;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ClosedLoopDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ForceTipsDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.WarnDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.CloseLoop_Baijiang_Util;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClosedLoopUtils;
import com.brideza.xiangkang.gas.gassend.http.biz.ClosedLoopBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MyCaptureActivity2 extends FragmentActivity implements SurfaceHolder.Callback, UpdateUI {

    /**
     * Exists only while the camera is open: initCamera creates it and onPause sets it back to
     * null, so restart and getHandler must treat it as possibly null.
     */
    private MyCaptureActivityHandler2 handler;
    private ViewfinderView viewfinderView;
    /**
     * Lets onResume open the camera at once when the surface survived a pause; otherwise the
     * camera waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Filled with CODE_128 and QR_CODE in onResume and handed to the handler when initCamera
     * creates it.
     */
    private Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private Button cancelScanButton, btn_light;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Holds the cylinders accepted on this screen, seeded from the "list" extra; finished returns
     * it to the caller.
     */
    private List<BarCode_BJ> listall = new ArrayList<>();

    private String stationId;
    private int gxTypeInt;
    private int type;
    private int gxType;
    private boolean toStation;
    private boolean isEmpty;
    /**
     * Written before validation starts, because addBarCode runs later from a callback or dialog
     * and reads the code from this field rather than from a parameter.
     */
    private String barCode;// 扫描到的当前条码
    /**
     * Default -1 when the extra is absent; it is passed to getCloseLoopType to pick the
     * closed-loop settings.
     */
    private int sendOrRecycleType = -1;

    /*当前触发的功能已生成扫灌码列表*/
    private ArrayList<String> codes = new ArrayList<>();
    /**
     * Shows the comma-joined codes list; tapping it opens the screen for editing those codes.
     */
    private TextView tv_show_barcode;
    private String number;
    private int orderType;
    // 1：接收；0：发送
    private int barcodeType = -1;

    /**
     * Tag for closed-loop requests sent through closedLoopBiz, matched again in onSucess and
     * onFailure.
     */
    private final int REQUEST_RECYCLE_CLOSE_LOOP = 1000;
    private CloseLoop closeLoop = new CloseLoop();
    private ClosedLoopBiz closedLoopBiz;
    /**
     * Decides in recycleCloseLoop whether a remote check runs or the code is added directly.
     */
    private boolean isNeedRecycleClosedLoop = true;

    //民用液上发放类型
    public static int MDYSSF = 1;
    //民用液中心仓送气类型
    public static int MDZXSF = 4;
    //民用液配送送气类型
    public static int MDPSSF = 3;
    //储备站液上发放类型
    public static int CBZYSSF = 2;
    //厂家中转仓送气类型
    public static int CPZZXSF = 5;


    /**
     * Reads every launch parameter from the Intent, sets up the closed-loop settings and wires the
     * buttons; the camera itself is opened later, in onResume or surfaceCreated.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.my_camera);
        // The activity passes itself as the UpdateUI receiver, so replies arrive in onSucess and
        // onFailure.
        closedLoopBiz = new ClosedLoopBiz(this, this);
        // 初始化 CameraManager
        CameraManager.init(getApplication());

        // The cast is unchecked and the result is null when the extra is missing; the later null
        // checks in handleDecode and addBarCode cover that case.
        listall = (List<BarCode_BJ>) getIntent().getSerializableExtra("list");

        stationId = getIntent().getStringExtra("STATIONID");
        gxTypeInt = getIntent().getIntExtra("GXTYPEINT", -1);

        type = getIntent().getIntExtra("TYPE", -1);
        gxType = getIntent().getIntExtra("GXTYPE", -1);
        toStation = getIntent().getBooleanExtra("toStation", false);
        isEmpty = getIntent().getBooleanExtra("IsEmpty", false);
        sendOrRecycleType = getIntent().getIntExtra("SendOrRecycleType", -1);

        // When NotCloseLoop is true, the closed-loop settings are never computed and closeLoop
        // keeps its default state.
        boolean isNotCloseLoop = getIntent().getBooleanExtra("NotCloseLoop", false);
        if (isNotCloseLoop) {
            isNeedRecycleClosedLoop = false;
        } else {
            // Fills closeLoop in place; its isEnableCloseLoop result is stored here, and isForce
            // is read later in onSucess.
            new CloseLoop_Baijiang_Util(stationId, gxTypeInt, type).getCloseLoopType(closeLoop, sendOrRecycleType);
            isNeedRecycleClosedLoop = closeLoop.isEnableCloseLoop();
        }

        viewfinderView = findViewById(R.id.viewfinder_view);
        cancelScanButton = findViewById(R.id.btn_cancel_scan);
        tv_show_barcode = findViewById(R.id.tv_show_barcode);
        btn_light = findViewById(R.id.btn_light);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        btn_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the torch state held by the CameraManager singleton, so the button
                // text always names the action the next tap will perform.
                if (CameraManager.get().lightState) {
                    btn_light.setText("打开闪光灯");
                    CameraManager.get().offLight();
                } else {
                    btn_light.setText("关闭闪光灯");
                    CameraManager.get().openLight();
                }
            }
        });

        // Replaces the empty initial list and may leave codes null if the extra is absent.
        codes = getIntent().getStringArrayListExtra("codes");
        number = getIntent().getStringExtra("number");
        orderType = getIntent().getIntExtra("orderType", 0);
        // Defaults to 0 here rather than to the field's -1, so a missing extra is treated as a
        // send in checkBarcode.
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
     * Joins the codes with ", " and puts no separator after the last one, e.g. ["101", "102",
     * "103"] becomes "101, 102, 103"; an empty list gives "".
     */
    private String barCode(ArrayList<String> barcodes) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < barcodes.size(); i++) {
            buffer.append(barcodes.get(i));
            if (i < barcodes.size() - 1) {
                buffer.append(", ");
            }
        }
        return buffer.toString();
    }

    private void checkBarcode() {
        Intent intent = new Intent(this, Act_Delete_BarCode.class);
        Bundle bundle = new Bundle();

        // Only a barcodeType of 0 files the list under "send"; every other value, including -1,
        // files it under "receive".
        if (barcodeType == 0)
            bundle.putStringArrayList("send", codes);
        else
            bundle.putStringArrayList("receive", codes);

        bundle.putString("number", number);
        bundle.putInt("orderType", orderType);
        bundle.putInt("barCodeType", barcodeType);
        intent.putExtras(bundle);

        // Request code 1209 is paired with result code 1210 in onActivityResult.
        startActivityForResult(intent, 1209);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the 1209/1210 pair updates the screen; any other result leaves codes and its label
        // unchanged.
        if (requestCode == 1209 && resultCode == 1210) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("codes_list");
                this.codes = list;
                tv_show_barcode.setText(barCode(list));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the surface callback when no surface exists yet, so initCamera runs from
        // surfaceCreated; otherwise it opens the camera immediately.
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Runs on every resume before any new handler is built, so the handler always receives at
        // least these two formats.
        decodeFormats.add(BarcodeFormat.CODE_128);
        decodeFormats.add(BarcodeFormat.QR_CODE);

        // A null character set leaves the text encoding to the decoder.
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent or vibrate mode turns it off for this
        // resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Vibration is switched on every time regardless of ringer mode.
        vibrate = true;

        cancelScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished();
            }
        });
    }

    /**
     * Shared by the cancel button and the back key; it returns the scanned list under "list" with
     * RESULT_OK, even when nothing was added.
     */
    private void finished() {
        Intent i = new Intent();
        i.putExtra("list", (ArrayList<BarCode_BJ>) listall);
        MyCaptureActivity2.this.setResult(Activity.RESULT_OK, i);
        MyCaptureActivity2.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finished() sets the result and finishes first, and the event is still passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finished();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the decode loop before closeDriver releases the camera; nulling the handler makes
        // pending restart callbacks do nothing.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Releases the timer, the torch and the beep player when the screen is destroyed.
        inactivityTimer.shutdown();
        CameraManager.get().offLight();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Entry point for each decoded frame; it gives feedback first, and every path either calls
     * restart or hands off to a step that ends in restart.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String code = result.getText().trim();
        if (code.equals("")) {
            Toast.makeText(MyCaptureActivity2.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            restart();
        } else {

            // Keeps the text after the last slash, e.g. "AB/CD/0012345" becomes "0012345" and
            // "123/" becomes "123", because split drops trailing empty strings; a lone "/" splits
            // to an empty array, stays "/" and then fails the digit check.
            if (code.contains("/")) {
                String[] zxcode = code.split("/");
                if (zxcode.length > 0)
                    code = zxcode[zxcode.length - 1];
            }

            // Rejects any value with a non-digit after trimming, so letters or symbols never reach
            // the length check or the server.
            if (code == null || code.trim().equals("")|| !TextUtils.isDigitsOnly(code.trim())) {
                Toast.makeText(MyCaptureActivity2.this, "条码有误", Toast.LENGTH_SHORT).show();
                restart();
                return;
            }

            // The allowed lengths are defined in DataCheckUtil; a failed length check just resumes
            // scanning without a message.
            boolean isValid = DataCheckUtil.isBarCodeLengthValid(code.trim());
            if (!isValid) {
                restart();
                return;
            }

            // 判空处理，防止空指针异常
            if (listall != null && listall.size() > 0) {
                // Compares by exact string against codes already accepted on this screen; codes
                // shown in tv_show_barcode are not checked here.
                for (BarCode_BJ i : listall) {
                    if (i.getBarcode().equals(code)) {
                        ToastUtil.show("已存在相同气瓶条码号");
                        restart();
                        return;
                    }
                }
            }

            checkBarCodeStatus(code);
        }
    }

    /**
     * Maps gxType to the server check type: 1→2, 4→4, 3→3, 2→1, 5→7. Any other gxType leaves 0,
     * and the code is then added with error code 0 without a remote call.
     */
    private void checkBarCodeStatus(String barCode) {
        this.barCode = barCode;
        int checkType = 0;
        if (gxType == MDYSSF) {
            checkType = 2;
        } else if (gxType == MDZXSF) {
            checkType = 4;
        } else if (gxType == MDPSSF) {
            checkType = 3;
        } else if (gxType == CBZYSSF) {
            checkType = 1;
        }else if (gxType == CPZZXSF) {
            checkType = 7;
        }

        if(checkType == 0){
            addBarCode(0);
            restart();
            return;
        }

        DialogUtil.getInstance().loadingShow(this, "条码验证中，请稍后...");
        // The callback hides the loader and then takes one of four paths. A null result shows a
        // toast and restarts. canOperate false opens the warning dialog. canOperate true with an
        // empty error message adds the code with its error code. canOperate true with a message
        // also opens the dialog. The callback returns null as its value.
        ClosedLoopUtils.INSTANCE.getBarCodeStatus(barCode, checkType, this.toStation, this.isEmpty, this.stationId, "", "", 0, true, cylinderValidResult -> {
            DialogUtil.getInstance().loadingHide();
            if(cylinderValidResult != null){
                if (!cylinderValidResult.getCanOperate()) {
                    showCloseLoopWarnDialog(cylinderValidResult);
                } else {
                    if (TextUtils.isEmpty(cylinderValidResult.getErrorMsg())) {
                        addBarCode(cylinderValidResult.getErrorCode());
                        restart();
                    } else {
                        showCloseLoopWarnDialog(cylinderValidResult);
                    }
                }
            }else{
                Toast.makeText(this, "气瓶校验失败", Toast.LENGTH_SHORT).show();
                restart();
            }
            return null;
        });
    }

    // 恢复初始化状态  以便继续扫描
    private void restart() {
        // Each call starts its own thread that waits 3000 ms, so a feedback toast or dialog can be
        // seen before scanning resumes. The message is then posted to the UI thread, and if
        // onPause has nulled the handler by then, nothing is sent.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (handler != null)
                                handler.sendEmptyMessage(R.id.restart_preview);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * If the camera fails to open, a toast says so and no handler is created, so nothing is
     * decoded on this screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, "相机无法打开", Toast.LENGTH_LONG).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, "相机无法打开", Toast.LENGTH_LONG).show();
            return;
        }
        // A new handler is built after every successful open, because onPause discards the old
        // one.
        if (handler == null) {
            handler = new MyCaptureActivityHandler2(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a fresh surface before opening the camera.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Exposes the overlay view and drawing hook for code outside this class.
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is closed.
     */
    public android.os.Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Builds the player only when the beep is enabled and none exists yet. On IOException the
     * player is released and nulled, so playBeepSoundAndVibrate then skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The descriptor is needed only for setDataSource and is closed straight after it.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * The sound depends on both the ringer check and a prepared player, while vibration depends
     * only on the vibrate flag.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds after each play so the next start() plays the beep from its beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Performs the older closed-loop check through closedLoopBiz. The request is chosen by gxType
     * with the same five constants as checkBarCodeStatus, and the reply is handled in onSucess or
     * onFailure. When no check is needed, the code is added at once with error code 0.
     */
    private void recycleCloseLoop(String barCode) {
        this.barCode = barCode;
        if (isNeedRecycleClosedLoop) {
            DialogUtil.getInstance().loadingShow(this, "验证中，请稍后...");
            if (gxType == MDYSSF) {
                closedLoopBiz.recycleClosedLoop_MDYS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty);
            } else if (gxType == MDZXSF) {
                closedLoopBiz.recycleClosedLoop_MDZX(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            } else if (gxType == MDPSSF) {
                closedLoopBiz.recycleClosedLoop_MDPS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            } else if (gxType == CBZYSSF) {
                closedLoopBiz.recycleClosedLoop_CBZYS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            } else if (gxType == CPZZXSF) {
                closedLoopBiz.recycleClosedLoop_CPZZXC(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            }
        } else {
            /*不需回收站点验证，直接添加条码*/
            addBarCode(0);
            restart();
        }
    }

    /**
     * Handles closed-loop replies. Error code 0 adds the code. Any other code joins the messages
     * with a newline after each one, e.g. ["A", "B"] gives "A\nB\n". When closeLoop is not forced,
     * the user may continue; when it is forced, only a notice is shown.
     */
    @Override
    public void onSucess(Object object, int requestType, long resultType) {
        DialogUtil.getInstance().loadingHide();
        if (requestType == REQUEST_RECYCLE_CLOSE_LOOP) {//闭环校验请求返回
            CloseLoopBean_Baijiang closeLoopBean = (CloseLoopBean_Baijiang) object;
            int errorCode = closeLoopBean.getErrorCode();
            List<String> messages = closeLoopBean.getErrorMessage();

            StringBuilder message = new StringBuilder();
            if (errorCode == 0) {
                addBarCode(errorCode);
                restart();
            } else {
                for (String m : messages) {
                    message.append(m).append("\n");
                }
                if (!closeLoop.isForce()) {//不强制的情况可以继续录入
                    showTip2(message.toString(), errorCode);
                } else {//不可录入
                    showTip(message.toString());
                }
            }
        }
    }

    @Override
    public void onFailure(Object object, int requestType, long resultType) {
        DialogUtil.getInstance().loadingHide();
        if (requestType == REQUEST_RECYCLE_CLOSE_LOOP) {
            ToastUtil.showErr(object.toString());
        }
        restart();
    }

    /**
     * Forced case: the only button resumes scanning and never adds the code.
     */
    private void showTip(String message) {
        new AlertDialog.Builder(this)
                .setTitle("闭环提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restart();
                    }
                })
                .create()
                .show();
    }

    /**
     * Non-forced case: "继续" records the code with the server's error code, and "取消" discards it;
     * both resume scanning.
     */
    private void showTip2(String message, int errorCode) {
        new AlertDialog.Builder(this)
                .setTitle("闭环提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addBarCode(errorCode);
                        restart();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restart();
                    }
                })
                .create()
                .show();
    }

    /**
     * Records the code from the barCode field together with the given error code, creating the
     * list if the Intent supplied none.
     */
    private void addBarCode(int errorCode) {
        BarCode_BJ barCodeBean = new BarCode_BJ();
        barCodeBean.setBarcode(barCode);
        barCodeBean.setErrorCode(errorCode);
        if (listall == null) listall = new ArrayList<>();
        listall.add(barCodeBean);
        ToastUtil.show("气瓶条码添加成功");
    }

    /**
     * Its listener only resumes scanning, so this dialog never adds a code.
     */
    private void showForceDialog(String errMsg, String msg, String canContinue) {
        ForceTipsDialogFragment dialogFragment =
                ForceTipsDialogFragment.Companion.getInstance(errMsg, msg, canContinue);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener(() -> restart());
    }

    /**
     * Position 1 accepts the code with the result's error code; any other position discards it,
     * and both close the dialog and resume scanning.
     */
    private void showWarnDialog(String errMsg, String msg, String breakTxt, String continueTxt, CylinderValidResult result) {
        WarnDialogFragment dialogFragment =
                WarnDialogFragment.Companion.getInstance(errMsg, msg, breakTxt, continueTxt);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener((pos) -> {
            if (pos == 1) {
                dialogFragment.dismiss();
                this.addBarCode(result.getErrorCode());
                restart();
            } else {
                dialogFragment.dismiss();
                restart();
            }
        });
    }

    /**
     * Used by checkBarCodeStatus. Position 1 accepts the code with result.getErrorCode(); any
     * other position discards it, and both close the dialog and resume scanning.
     */
    private void showCloseLoopWarnDialog(CylinderValidResult result) {
        ClosedLoopDialogFragment dialogFragment = ClosedLoopDialogFragment.Companion.getInstance(result);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener((pos) -> {
            if (pos == 1) {
                dialogFragment.dismiss();
                this.addBarCode(result.getErrorCode());
                restart();
            } else {
                dialogFragment.dismiss();
                restart();
            }
        });
    }

}
