/*
 * Read-only counterpart of the editable list: shows each string of the caller's list in the
 * TextView of a layout_replace_item2 row. The list is kept by reference, so getDatas hands back
 * that same list, and caller changes appear after the adapter is notified.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;

import java.util.List;

public class MutiEditAdapter2 extends RecyclerView.Adapter<MutiEditAdapter2.MutiEditViewHolder2> {
    private List<String> mDatas;
    private Context mContext;

    public MutiEditAdapter2(Context context, List<String> datas) {
        mDatas = datas;
        mContext = context;
    }


    @Override
    public MutiEditAdapter2.MutiEditViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_replace_item2, parent, false);
        return new MutiEditViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(MutiEditAdapter2.MutiEditViewHolder2 holder,  int position) {
        // Binding only overwrites the text, so a recycled row needs no cleanup and cannot keep an
        // older value.
        holder.tv.setText(mDatas.get(position));
    }

    public List<String> getDatas() {
        return mDatas;
    }


    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size, so an empty list shows no rows.
        return mDatas.size();
    }

    public static class MutiEditViewHolder2 extends RecyclerView.ViewHolder {
        private TextView tv;

        public MutiEditViewHolder2(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
