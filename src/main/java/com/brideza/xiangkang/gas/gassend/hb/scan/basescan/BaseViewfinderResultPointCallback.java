/*
 * Passes each possible result point reported by the ZXing decoder to the viewfinder view it was
 * built with, through addPossibleResultPoint.
 */
package com.brideza.xiangkang.gas.gassend.hb.scan.basescan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/** 特征点回调 */
final class BaseViewfinderResultPointCallback implements ResultPointCallback {

  private final BaseViewfinderView viewfinderView;

  BaseViewfinderResultPointCallback(BaseViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
