/*
 * Shows read-only rows of records, each with a creation time, a score and a content text. Rows
 * have no click handlers and the list is never changed here. The only processing is reformatting
 * the time text before it is shown.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BadRecordsBean;

import java.util.List;

public class BadRecordsDetailsAdapter extends RecyclerView.Adapter<BadRecordsDetailsAdapter.MyViewHolder> {
    private List<BadRecordsBean.DataDTO> dataList;
    private Context mContext;

    public BadRecordsDetailsAdapter(Context mContext, List<BadRecordsBean.DataDTO> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }



    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bad_records_details, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The raw time is read once so the else branch can reuse it unchanged.
        String createTime = dataList.get(position).getCreationTime();
        String creationTime;
        // A timestamp written with a T between its date and time parts is shown with a space there
        // instead. Text without a T passes through as it is.
        if (dataList.get(position).getCreationTime().contains("T")) {
            creationTime = dataList.get(position).getCreationTime().replace("T", " ");
        } else {
            creationTime = createTime;
        }
        holder.time.setText(creationTime);
        // The score is concatenated as text with a unit suffix, so no number formatting is
        // applied.
        holder.grade.setText(dataList.get(position).getScore() + "分");
        holder.content.setText(dataList.get(position).getContent());

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the three text views once per holder, so binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView grade;
        private TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            grade = itemView.findViewById(R.id.grade);
            content = itemView.findViewById(R.id.content);

        }
    }

 }
