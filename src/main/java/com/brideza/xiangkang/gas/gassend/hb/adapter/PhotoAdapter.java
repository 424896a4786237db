/*
 * Shows a grid of photo slots backed by the caller's list of path strings, where an empty or null
 * entry is a slot that shows the add picture. getView binds each slot: a filled slot loads its
 * image with Picasso when ImageUtils.isHttp accepts the path and through GlideImageEngine
 * otherwise, and gets a delete button. An empty slot shows the add drawable and, unless isLook is
 * set, reports its position through CallBack.addListener. Deleting writes "" into the shared list
 * and refreshes, so the list keeps its size and the slot goes back to the add state.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.GlideImageEngine;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils;

import java.util.List;

public class PhotoAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * When true the grid is view-only: delete buttons are hidden after binding, and taps on empty
     * slots are ignored.
     */
    private boolean isLook;
    /**
     * This is the same list handed to super, so paths.set here changes what getItem returns on the
     * next bind; the adapter only overwrites entries and never adds or removes them.
     */
    private List<String> paths;
    private CallBack callBack;
    public PhotoAdapter(Context context, List<String> paths, boolean isLook,CallBack callBack) {
        super(context, 0,paths);
        this.context = context;
        this.paths=paths;
        this.isLook=isLook;
        this.callBack=callBack;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the row's tag, so findViewById runs only when a row is first
        // inflated; recycled rows get their holder back from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_photo, parent, false);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.ibt_del = (ImageButton) convertView.findViewById(R.id.ibt_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = getItem(position);
            // TextUtils.isEmpty treats null and "" alike, so both take the add-slot branch.
            if(!TextUtils.isEmpty(path)){
                holder.ibt_del.setVisibility(View.VISIBLE);
                if(ImageUtils.isHttp(path)){
                    Picasso.get().load(path).into(holder.iv_photo);
                }else {
                    GlideImageEngine.getInstance().loadPhoto(context,path, holder.iv_photo);
                }

                holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.ibt_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clear the slot instead of removing it, so it shows the "add" placeholder again
                        paths.set(position,"");
                        // Redraws every slot, so the cleared position binds again through the
                        // empty branch, with the add drawable and the add listener.
                        notifyDataSetChanged();
                    }
                });
            }else {
                holder.ibt_del.setVisibility(View.GONE);
                // Loading the placeholder through Picasso replaces whatever photo a recycled row
                // was showing.
                Picasso.get().load(R.drawable.addpic).into( holder.iv_photo);
                holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isLook){
                            callBack.addListener(position);
                        }
                    }
                });
            }
        // This runs after both branches, so in view-only mode it overrides the VISIBLE set on
        // filled slots.
        if(isLook){
            holder.ibt_del.setVisibility(View.GONE);
        }


        return convertView;
    }



    class ViewHolder {
        private ImageView iv_photo;
        private ImageButton ibt_del;

    }

    /**
     * addListener gets the position of the tapped empty slot; it is only called when isLook is
     * false.
     */
    public interface CallBack {
        void addListener(int i);
    }
}
