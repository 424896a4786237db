/*
 * Shows a payment QR code with its amount in a DialogFragment. newInstance stores the code content
 * and the total in the argument Bundle. onCreateView inflates pay_dialog, encodes the content with
 * ZXing into an 800 by 800 bitmap, and shows the total in parentheses after a yuan sign. Back
 * press and outside touch cannot close it, so the only exit is the cancel text, which passes the
 * dialog to the registered OnClickListener.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.brideza.xiangkang.gas.R;

public class PayDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvCancel;
    private ImageView ivQrcode;
    private TextView tvTotal;

    private OnClickListener onClickListener;


    /**
     * Create the dialog only this way: onCreateView reads both keys from getArguments(), which is
     * null for an instance built with the plain constructor. Keeping the values in the arguments
     * also lets them survive the fragment being recreated.
     */
    public static PayDialog newInstance(String content, String Total) {

        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("totalMoney", Total);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_dialog, container, false);//关联布局文件

        tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        ivQrcode = view.findViewById(R.id.ivQrcode);
        tvTotal = view.findViewById(R.id.tvTotal);

        tvCancel.setText("取消");
        tvCancel.setOnClickListener(this);

        Bitmap bitmap = createQRCode(getArguments().getString("content"));
        ivQrcode.setImageBitmap(bitmap);

        // A total of "12.50" shows as "(￥12.50)"; the string is used as given, with no number
        // formatting.
        tvTotal.setText("(￥" + getArguments().getString("totalMoney") + ")");

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pay_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is centred, stretched to full width, and as tall as its content.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // The click does not dismiss by itself: the listener receives this dialog and must
                // close it, and with no listener set the tap does nothing.
                if (onClickListener != null) {
                    onClickListener.clickCancel(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 按钮的回调接口
     */
    public interface OnClickListener {
        void clickCancel(PayDialog dialog);
    }

    /**
     * 按钮回调的设置
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // 创建二维码
    private Bitmap createQRCode(String content) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, 800, 800);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(bm);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
