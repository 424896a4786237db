/*
 * Shows a grid of photos from the caller's list of path strings: http paths load by URL through
 * Picasso, and other paths load from disk as Files. On filled slots, photo taps report the path
 * through CallBack.info and delete taps report the position through CallBack.delete; the list
 * itself is left to the caller. Whether delete buttons show is controlled by a flag that
 * setShowDelete changes. getView reads that flag on every bind, so a change shows once the grid
 * binds its rows again.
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
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class PhotoAdapter3 extends ArrayAdapter<String> {

    private Context context;
    private List<String> paths;
    private CallBack callBack;
    /**
     * Starts as true in the constructor, so delete buttons show until setShowDelete(false) is
     * called.
     */
    private boolean isShowDelete;

    public PhotoAdapter3(Context context, List<String> paths, CallBack callBack) {
        super(context, 0, paths);
        this.context = context;
        this.paths = paths;
        this.callBack = callBack;
        isShowDelete = true;
    }

    /**
     * Only stores the flag; rows already on screen keep their state until they bind again, for
     * example after notifyDataSetChanged.
     */
    public void setShowDelete(boolean isDelete) {
        this.isShowDelete = isDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        // Empty or null paths skip binding, so these rows set neither an image nor listeners.
        if (!TextUtils.isEmpty(path)) {
            holder.ibt_del.setVisibility(View.VISIBLE);
            if (ImageUtils.isHttp(path)) {
                Picasso.get().load(path).into(holder.iv_photo);
            } else {
                // A non-http path is taken as a local file path and wrapped in a File for Picasso.
                File file = new File(path);
                Picasso.get().load(file).into(holder.iv_photo);
            }

            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack may be null, so each listener checks it before calling.
                    if (callBack != null) {
                        callBack.info(path);
                    }
                }
            });
            holder.ibt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // The position is fixed at bind time; after the caller deletes an entry,
                        // the grid must be refreshed so the remaining rows report their new
                        // indexes.
                        callBack.delete(position);
                    }
                }
            });
            // This last check decides the delete button's visibility on filled slots, overriding
            // the VISIBLE set at the start of the branch.
            if (isShowDelete) {
                holder.ibt_del.setVisibility(View.VISIBLE);
            } else {
                holder.ibt_del.setVisibility(View.GONE);
            }

        }


        return convertView;
    }


    class ViewHolder {
        private ImageView iv_photo;
        private ImageButton ibt_del;

    }

    public interface CallBack {
        void info(String path);

        void delete(int poa);
    }
}
