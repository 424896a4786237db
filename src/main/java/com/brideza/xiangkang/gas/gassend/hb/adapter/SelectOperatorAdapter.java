/*
 * Lists AssignOperator entries by real name inside a selection dialog. Tapping a row hands that
 * operator's account code, together with the dialog stored through setDialog, to the
 * SelectItemListener given at construction. The dialog is read when the row is tapped, so
 * setDialog only has to happen before the first tap.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.AssignOperator;
import com.brideza.xiangkang.gas.gassend.hb.widget.SelectOperatorDialogBuilder;

import java.util.List;

public class SelectOperatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final only as a reference; the caller can still change the list's contents, and a null list
     * shows no rows.
     */
    private final List<AssignOperator> list;
    private Dialog dialog;
    private final SelectOperatorDialogBuilder.SelectItemListener selectItemListener;

    public SelectOperatorAdapter(List<AssignOperator> list, SelectOperatorDialogBuilder.SelectItemListener selectItemListener) {
        this.list = list;
        this.selectItemListener = selectItemListener;
    }

    /**
     * The lambda in onBindViewHolder reads this field at tap time, so setting it after rows are
     * bound still works, but until then the listener receives null.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_operator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AssignOperator assignOperator = list.get(position);
        viewHolder.textView.setText(assignOperator.getRealName());
        LinearLayout layout = viewHolder.layout;
        // The listener is final, so either every row gets a click handler or none does.
        if (selectItemListener != null) {
            // The account code is reported rather than the displayed name, so two operators with
            // the same name can still be told apart.
            layout.setOnClickListener(view -> selectItemListener.onSelectListener(assignOperator.getAccountCode(), dialog));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
