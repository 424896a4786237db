/*
 * Shows a list of images from a list of strings, each either a web URL or a local file path, and
 * opens a full view on tap. onCreateViewHolder inflates image_item_layout and MyViewHolder finds
 * its single ImageView. onBindViewHolder loads the string with Picasso and sets a click handler
 * that starts PhotoTouchActivityNew with that same string. The list is read at bind time and again
 * at click time, and nothing in this class removes entries.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivityNew;

import java.io.File;
import java.util.List;

public class ImageAdapterWithoutRemove extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 数据对象集合
     */
    private List<String> dataList;

    /**
     * 构造器
     * @param mContext
     * @param list
     */
    public ImageAdapterWithoutRemove(Context mContext, List<String> list) {
        // The list is kept by reference, so entries the caller adds show up once the adapter is
        // notified.
        this.mContext = mContext;
        this.dataList = list;
    }

    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item_layout, parent, false));
    }

    /**
     * 数据绑定
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // ImageUtils.isHttp decides the source: a matching string goes to Picasso as a URL, and
        // anything else is wrapped in a File and read as a local path.
        if(ImageUtils.isHttp(dataList.get(position))){
            Picasso.get().load(dataList.get(position))
                    .into(((MyViewHolder) holder).iv1);
        } else {
            Picasso.get().load(new File(dataList.get(position)))
                    .into(((MyViewHolder) holder).iv1);
        }
        ((MyViewHolder) holder).iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same string is passed under the "image" key, whether it is a URL or a path.
                Intent intent = new Intent(mContext, PhotoTouchActivityNew.class);
                intent.putExtra("image", dataList.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 获取数据总数
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv1;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
        }
    }

}
