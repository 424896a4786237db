/*
 * Plain Dialog with the default theme, not MyDialog, showing single_choose_dialog and wiring no
 * listeners.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;

import com.brideza.xiangkang.gas.R;

public class SingleChooseDialog extends Dialog {
    public SingleChooseDialog(Context context) {
        super(context);
        setContentView(R.layout.single_choose_dialog);
    }
}
