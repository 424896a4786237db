/*
 * Adds no behavior of its own; the context and string list go unchanged to SecurityImageAdapter.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;

import java.util.List;

/**
 * 拍照附件列表（本地路径或网址），可删除，点击查看大图：与 SecurityImageAdapter 相同
 */
public class ImageAdapter extends SecurityImageAdapter {

    public ImageAdapter(Context mContext, List<String> dataList) {
        super(mContext, dataList);
    }
}
