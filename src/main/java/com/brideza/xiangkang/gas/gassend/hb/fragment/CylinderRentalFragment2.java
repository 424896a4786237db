/*
 * Reuses every step of CylinderRentalFragment1 and overrides only hasReceived, so each list
 * request asks for rental orders whose rent has already been received.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.os.Bundle;

/**
 * 钢瓶租金 已收取：与未收取页相同，只是请求已收取的租金单
 */
public class CylinderRentalFragment2 extends CylinderRentalFragment1 {

    public static CylinderRentalFragment2 newInstance() {
        Bundle args = new Bundle();
        CylinderRentalFragment2 fragment = new CylinderRentalFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasReceived() {
        return true;
    }
}
