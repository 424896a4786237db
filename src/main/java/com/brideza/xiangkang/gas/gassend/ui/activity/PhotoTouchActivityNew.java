package com.brideza.xiangkang.gas.gassend.ui.activity;

/**
 * Full-screen view of one image URL given under the "image" extra; the single-image sibling of
 * MutiPhotoTouchActivityNew. It shows the image the same way as PhotoTouchActivity.
 */
public class PhotoTouchActivityNew extends PhotoTouchActivity {
}
