/*
 * A dialog that lists strings in a ListView and reports the tapped row's index to a
 * SelectItemListener. The list view and adapter are created in onCreate, which runs when show() is
 * first called. Lists of more than seven items get a fixed height once the dialog is shown.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.DialogListAdapter;

import java.util.List;

public class ListDialog extends AlertDialog {

    private Context context;
    private List<String> list;
    private ListView listView;
    private DialogListAdapter dialogListAdapter;
    /**
     * Optional; while it is null, taps are ignored. It can be set before or after showing, because
     * the click handler reads it at tap time.
     */
    private SelectItemListener selectItemListener;

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public ListDialog(Context context, List<String> list) {
        super(context);
        this.context = context;
        this.list = list;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_list);
        listView = (ListView) findViewById(R.id.listview);
        dialogListAdapter = new DialogListAdapter(context, list);
        listView.setAdapter(dialogListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectItemListener != null) {
                    // Only the index is passed back, so the listener must look the string up in
                    // its own list; the dialog is not dismissed here.
                    selectItemListener.onSelectListener(position);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // More than seven items caps the height at 400 dp with a wrapped width; seven or fewer
        // keep the default size.
        if (list.size() > 7) {
            // 自己设置好宽高
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(400));
        }

    }

    public interface SelectItemListener {
        /**
         * 当用户选中时进行的操作
         *
         * @param position 表示选择的是List中的哪一个
         */
        void onSelectListener(int position);
    }
}
