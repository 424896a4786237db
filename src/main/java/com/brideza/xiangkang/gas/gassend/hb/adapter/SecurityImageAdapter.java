/*
 * Shows photos from a list of strings, each either a web address or a local file path, with a
 * delete icon and a tap-to-view action on each image. Delete removes the entry from the caller's
 * list itself and rebinds every row. Tapping passes the string to PhotoTouchActivityNew under the
 * image extra.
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

public class SecurityImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> dataList;
    private Context mContext;

    public SecurityImageAdapter(Context mContext, List<String> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.security_iv_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //判断是网络图片还是本地图片
        if (ImageUtils.isHttp(dataList.get(position))) {
            Picasso.get().load(dataList.get(position)).into(((MyViewHolder) holder).iv1);
        } else {
            Picasso.get().load(new File(dataList.get(position))).into(((MyViewHolder) holder).iv1);
        }

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry from the caller's list. A full notifyDataSetChanged rebinds
                // every row so each listener captures its new position; after removing index 1 of
                // 3, the old index 2 is rebound as 1.
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });
        myViewHolder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext starts the viewer, passing the raw URL or path string under the image
                // key.
                Intent intent = new Intent(mContext, PhotoTouchActivityNew.class);
                intent.putExtra("image", dataList.get(position));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero images.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_del;
        private ImageView iv1;

        public MyViewHolder(View view) {
            super(view);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
            iv1 = (ImageView) view.findViewById(R.id.iv1);
        }
    }
}
