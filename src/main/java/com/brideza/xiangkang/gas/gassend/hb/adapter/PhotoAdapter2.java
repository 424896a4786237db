/*
 * Shows a grid of photos from the caller's list of path strings. Picasso loads paths that
 * ImageUtils.isHttp accepts by URL and loads every other path as a local File. On a filled slot, a
 * tap on the photo reports its path through CallBack.info, and a tap on delete reports its
 * position through CallBack.delete. The adapter never changes the list itself, so removing the
 * entry and refreshing are up to the callback. Rows whose path is empty or null skip all binding.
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

public class PhotoAdapter2 extends ArrayAdapter<String> {

    private Context context;
    private List<String> paths;
    private CallBack callBack;
    /**
     * callBack may be null; each listener checks it before calling.
     */
    public PhotoAdapter2(Context context, List<String> paths,CallBack callBack) {
        super(context, 0,paths);
        this.context = context;
        this.paths=paths;
        this.callBack=callBack;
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
        // getItem reads from the list passed to the constructor, so changes the caller makes to
        // that list show on the next bind.
        String path = getItem(position);
            if(!TextUtils.isEmpty(path)){
                holder.ibt_del.setVisibility(View.VISIBLE);
                if(ImageUtils.isHttp(path)){
                    Picasso.get().load(path).into(holder.iv_photo);
                }else {
                    // Any path that is not http is treated as a file-system path, so Picasso reads
                    // it from disk.
                    File file=new File(path);
                    Picasso.get().load(file).into( holder.iv_photo);
                }

                holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            // path is captured at bind time, so the callback gets the string that
                            // was shown in this row.
                            callBack.info(path);
                        }
                    }
                });
                holder.ibt_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            // The position is captured when the row is bound; if the list changes,
                            // the grid has to be refreshed before the next tap, or an older row
                            // reports a stale index.
                            callBack.delete(position);
                        }
                    }
                });
            }


        return convertView;
    }



    class ViewHolder {
        private ImageView iv_photo;
        private ImageButton ibt_del;

    }

    /**
     * info gets the tapped photo's path, and delete gets the adapter position of the slot whose
     * delete button was tapped, as poa.
     */
    public interface CallBack {
        void info(String path);
        void delete(int poa);
    }
}
