package com.brideza.xiangkang.gas.gassend.fun;

import android.content.Context;

/**
 * The scan beeps of scan.TipSound, under the name the older screens import.
 */
public class TipSound extends com.brideza.xiangkang.gas.gassend.scan.TipSound {

    public TipSound(Context context, int resId) {
        super(context, resId);
    }
}
