/*
 * Shows photos from a list of image strings in the same item layout as SecurityImageAdapter, but
 * only for viewing. The delete icon is hidden on every bind, and tapping an image opens
 * PhotoTouchActivityNew with its string. Every entry goes to Picasso as a string, with no split
 * between web addresses and local files.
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
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivityNew;

import java.util.List;

public class SecurityImageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> dataList;
    private Context mContext;

    public SecurityImageAdapter2(Context mContext, List<String> dataList) {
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
        // Loaded straight from the string; unlike SecurityImageAdapter there is no File branch for
        // local paths.
        Picasso.get().load(dataList.get(position)).into(((MyViewHolder) holder).iv1);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The shared layout contains a delete icon, and hiding it on every bind means the user
        // cannot remove images from this list.
        myViewHolder.iv_del.setVisibility(View.GONE);
        myViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });
        myViewHolder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped image's string is handed to the viewer under the image key and
                // started from mContext.
                Intent intent = new Intent(mContext, PhotoTouchActivityNew.class);
                intent.putExtra("image", dataList.get(position));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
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
