/*
 * Builds an alert dialog whose body is a vertical RecyclerView of the given operators, with
 * dividers and a cancel button. SelectOperatorAdapter receives the list and the listener when
 * buildDialog runs. After the dialog is created, the adapter is also given the dialog so that a
 * selection can pass it to the listener.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.app.Dialog;
import android.content.Context;
import android.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.gassend.hb.adapter.SelectOperatorAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AssignOperator;

import java.util.List;

/**
 * 选择派单人员的对话框：列出人员，点选一人时把其账号和对话框交给 SelectItemListener。
 */
public class SelectOperatorDialogBuilder {

    private final Context context;
    private final List<AssignOperator> list;
    /**
     * Read only inside buildDialog, so it must be set before that call. A listener set later does
     * not reach dialogs that were already built.
     */
    private SelectItemListener selectItemListener;

    public interface SelectItemListener {
        /**
         * @param operatorId 所选人员的账号（accountCode）
         * @param dialog     当前对话框，由监听决定是否关闭
         */
        void onSelectListener(long operatorId, Dialog dialog);
    }

    public SelectOperatorDialogBuilder(Context context, List<AssignOperator> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public Dialog buildDialog() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        SelectOperatorAdapter adapter = new SelectOperatorAdapter(list, selectItemListener);
        recyclerView.setAdapter(adapter);
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择人员")
                .setView(recyclerView)
                .setNegativeButton("取消", null)
                .create();
        // The dialog exists only after create(), so it is handed to the adapter here, after the
        // adapter was built.
        adapter.setDialog(dialog);
        return dialog;
    }
}
