/*
 * RecyclerView adapter listing scanned cylinder barcodes from ScanReceiveBottleBean.DetailsBean
 * entries. The list is held by reference, so the caller owns it and must notify the adapter after
 * changing it. Each row shows the barcode and a divider that is hidden on the last row. A timeout
 * icon appears only for entries flagged as timed out and opens an ExplainDialog with the timeout
 * title and text. Tapping the delete icon passes the row's current position to the DeleteCallback,
 * leaving removal and notification to its owner.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.DeleteCallback;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ExplainDialog;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;

import java.util.List;

public class CylinderResultAdapter extends RecyclerView.Adapter<CylinderResultAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private Context mContext;
    /**
     * Not copied: getItemCount and onBindViewHolder read this same list, so it must not shrink
     * without a matching notify call.
     */
    private List<ScanReceiveBottleBean.DetailsBean> mLists;
    private DeleteCallback mCallback;

    public CylinderResultAdapter(Context context, List<ScanReceiveBottleBean.DetailsBean> lists, DeleteCallback callback) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mLists = lists;
        mCallback = callback;
    }

    @Override
    public CylinderResultAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cylinder_result_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // The divider is hidden only for the final position. For example, with 3 items, position 2
        // hides it while positions 0 and 1 show it.
        myViewHolder.line.setVisibility(position == mLists.size() - 1 ? View.GONE : View.VISIBLE);
        myViewHolder.ivTimeOut.setVisibility(mLists.get(position).isTimeout() ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, but a view with visibility GONE receives no taps, so
        // only timed-out rows react.
        myViewHolder.ivTimeOut.setOnClickListener(v -> {
            ExplainDialog explainDialog = new ExplainDialog(mContext,
                    ResUtils.getString(R.string.timeout_title), ResUtils.getString(R.string.timeout_content));
            explainDialog.show();
        });
        myViewHolder.tvBarCode.setText(mLists.get(position).getBarcode());
        myViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than the bound position, so the callback
                // still gets the right index after earlier rows were removed. It can be
                // RecyclerView.NO_POSITION (-1) while a layout change is pending.
                mCallback.delete(myViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBarCode;
        private View line;
        private ImageView ivTimeOut;
        private ImageView ivDelete;

        /**
         * The four child views are looked up once per inflated row and reused on every rebind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            tvBarCode = (TextView) itemView.findViewById(R.id.tv_barcode);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivTimeOut = (ImageView) itemView.findViewById(R.id.iv_time_out);
        }
    }
}
