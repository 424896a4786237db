// Stand-in for the ID-card OCR engine of the Yunmai SDK (vendor SDK, not served). No OCR here: the
// card a test or the start put in front of the camera with showCard(...) is what a picture is
// recognised as (one card per recognize call); with none given, recognition fails (status -1),
// and an empty picture is status -2.
package com.yunmai.android.engine;

import android.content.Context;

import com.yunmai.android.vo.IDCard;

import java.util.LinkedList;

public class OcrEngine {
    public static final int RECOG_OK = 1;
    public static final int RECOG_FAIL = -1;
    public static final int RECOG_NO_IMAGE = -2;

    private static final LinkedList<IDCard> CARDS = new LinkedList<>();

    /** Entry point for a test or the start: the next picture shows this card. */
    public static synchronized void showCard(String name, String cardNo, String address) {
        CARDS.add(new IDCard(RECOG_OK, name, cardNo, address));
    }

    public IDCard recognize(Context context, byte[] imageData, String headImagePath, String savePath) {
        if (imageData == null || imageData.length == 0) return new IDCard(RECOG_NO_IMAGE, null, null, null);
        synchronized (OcrEngine.class) {
            IDCard card = CARDS.poll();
            return card != null ? card : new IDCard(RECOG_FAIL, null, null, null);
        }
    }
}
