/*
 * Adds nothing of its own; the context and list pass straight to ImageAdapterWithoutRemove's
 * constructor.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;

import java.util.List;

/**
 * 详情页的附件图片列表（不可删除），点击查看大图：与 ImageAdapterWithoutRemove 相同
 */
public class ImageAdapter2 extends ImageAdapterWithoutRemove {

    public ImageAdapter2(Context mContext, List<String> list) {
        super(mContext, list);
    }
}
