/*
 * Drives a photo grid in which the list's photos come first as thumbnails loaded from local files,
 * followed by a single add button while the count is below selectMax. The add slot sits at index
 * list.size(), and getItemViewType uses that index to choose between the two kinds of binding.
 * Taps on the add slot go to the listener given in the constructor. Each photo can be deleted from
 * the list or opened in PhotoTouchActivityNew with its path under "image". The list comes from
 * setList without copying, so deletions here also change the caller's list.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocalMedia;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片九宫格：已拍照片（可删除，显示上传状态）后面跟一个添加按钮，张数到 selectMax 时不再显示添加按钮。
 * 照片的 status 为 "uploading"、"failed" 或上传后的网址。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type of the trailing add button slot; TYPE_PICTURE marks photo slots.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on photos; the default is 9 and setSelectMax changes it.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the reference and does not notify, so the grid shows the new list only after the
     * caller notifies the adapter.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add button while below the cap: with selectMax 9, four photos give
        // 5 items and nine photos give 9, so the button disappears at the cap.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index just past the last photo is the add button, and at the cap that index is
        // never requested.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // A recycled holder may come from a photo row, so the delete icon and status label are
            // hidden here. INVISIBLE keeps the icon's space, while GONE removes the label from the
            // layout.
            holder.iv_image.setImageResource(R.drawable.addpic);
            holder.iv_del.setVisibility(View.INVISIBLE);
            holder.tv_status.setVisibility(View.GONE);
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // Returns early so the photo binding below never runs for the add slot, where
            // list.get(position) would be out of range.
            return;
        }
        final LocalMedia media = list.get(position);
        // Picasso loads the file asynchronously into the view; a null path would throw in the File
        // constructor.
        Picasso.get().load(new File(media.getPath())).into(holder.iv_image);
        holder.iv_del.setVisibility(View.VISIBLE);
        // Any status other than these two, such as an upload address, hides the label.
        if ("uploading".equals(media.getStatus())) {
            holder.tv_status.setText("上传中");
            holder.tv_status.setVisibility(View.VISIBLE);
        } else if ("failed".equals(media.getStatus())) {
            holder.tv_status.setText("上传失败");
            holder.tv_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_status.setVisibility(View.GONE);
        }
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time and then rebinds the whole grid,
                // which also brings back the add button once the count drops below the cap.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoTouchActivityNew.class);
                intent.putExtra("image", media.getPath());
                mContext.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private ImageView iv_del;
        private TextView tv_status;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
