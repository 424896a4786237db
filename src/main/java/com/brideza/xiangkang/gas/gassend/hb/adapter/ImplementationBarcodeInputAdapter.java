/*
 * Feeds a ListView of scanned barcodes, one row per ImplementationBarcode, showing its barcode
 * text and a delete icon. ArrayAdapter holds the list. getView reuses rows through a ViewHolder
 * kept in the view tag and wires the delete icon to the registered onClickListener. Deleting is
 * left to that listener, because this class only reports the row position.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationBarcode;

import java.util.List;

/**
 * 条码信息 列表(ListView) 适配器
 */

public class ImplementationBarcodeInputAdapter extends ArrayAdapter<ImplementationBarcode> {

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 构造函数
     * @param context
     * @param dataList
     */
    public ImplementationBarcodeInputAdapter(Context context, List<ImplementationBarcode> dataList) {
        // Resource id 0 is passed because getView inflates adapter_implementation_barcode_input
        // itself and never uses the base class's default row.
        super(context, 0, dataList);
        this.context = context;
    }

    /**
     * 数据绑定操作
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row: it is inflated, both views are looked up once, and
        // they are stored in the tag. Otherwise the tag gives back the stored holder.
        if (convertView == null) {
            // 第一次出现时， 初始化布局组件
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_implementation_barcode_input, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 获取当前行对应的数据对象
        final ImplementationBarcode implementationBarcode = getItem(position);
        // 设置布局上组件的显示
        viewHolder.tv_barcode.setText(implementationBarcode.getBarCode());
        // 添加点击事件
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the delete icon does nothing. The caller must
                // remove the item and refresh the list itself.
                if (onClickListener != null) {
                    onClickListener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 组件点击事件接口
     */
    public interface onClickListener {
        /**
         * 删除按钮被点击
         * @param position  对应的 数据的位置
         */
        void onDelete(int position);
    }

    // 组件点击事件接口对象
    private onClickListener onClickListener;

    /**
     * 组件点击事件接口的set方法
     * @param onClickListener
     */
    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolder {
        TextView tv_barcode;
        ImageView iv_delete;
    }
}
