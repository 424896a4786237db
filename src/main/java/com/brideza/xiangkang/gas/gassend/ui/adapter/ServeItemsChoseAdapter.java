/*
 * Drives an expandable list where each group is a header string and each child is a ServeItems
 * with a plus/minus quantity stepper. ParentViewHolder binds header rows and ChildViewHolder binds
 * item rows, using the two layouts passed to the base adapter. The add and reduce buttons write
 * the new count into the bound ServeItems, so the chosen quantities live in the data objects the
 * adapter was given. Price and quantity dialogs are launched for a result with request codes 2011
 * and 2012, so the Context must be an Activity.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Change_Price_Dialog;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Change_Quantity_Dialog;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseExpandableAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XExpandableViewHolderInject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ServeItemsChoseAdapter extends XBaseExpandableAdapterInject<String,ServeItems> {

    private Context mContext;
    private List<List<String>> numberList = new ArrayList<>();

    public List<List<String>> getNumberList() {
        return numberList;
    }

    public void setNumberList(List<List<String>> numberList) {
        this.numberList = numberList;
    }

    public ServeItemsChoseAdapter(Context context) {
        // The parent (group) layout comes first, the child layout second.
        super(context, R.layout.listitem_serve_parent_items, R.layout.listitem_serve_child_items);
        this.mContext = context;
    }


    @Override
    public XExpandableViewHolderInject<String, ServeItems> getParentHolder(int type) {
        return new ParentViewHolder();
    }

    @Override
    public XExpandableViewHolderInject<String, ServeItems> getChildHolder(int type) {
        return new ChildViewHolder();
    }

    class ParentViewHolder extends XExpandableViewHolderInject<String, ServeItems> {

        @ViewInject(R.id.parent_item)
        private TextView parent_item;

        @Override
        public void loadData(String parent,
                             final ServeItems child,
                             final int parentPos, final int childPos) {
            // A null or empty header clears the current text.
            if (parent != null&&!parent.equals("")) {
                parent_item.setText(parent);
            } else {
                parent_item.setText("");
            }
        }
    }

    class ChildViewHolder extends XExpandableViewHolderInject<String, ServeItems> {

        @ViewInject(R.id.add)
        private TextView add;
        @ViewInject(R.id.number)
        private TextView number;
        @ViewInject(R.id.reduce)
        private TextView reduce;
        @ViewInject(R.id.fei_yong_xiang_mu)
        private TextView fei_yong_xiang_mu;
        @ViewInject(R.id.qi_ti)
        private TextView qi_ti;
        @ViewInject(R.id.qi_ping_gui_ge)
        private TextView qi_ping_gui_ge;
        @ViewInject(R.id.dan_jia)
        private TextView dan_jia;
        @ViewInject(R.id.modify)
        private TextView modify;

        @Override
        public void loadData(String parent,
                             final ServeItems child,
                             final int parentPos,
                             final int childPos) {
            if (child != null) {
                // Only groups at index 3 and above show the cost item name; e.g. parentPos 3 shows
                // it and parentPos 2 hides it.
                if (parentPos >= 3) {
                    fei_yong_xiang_mu.setVisibility(View.VISIBLE);
                    fei_yong_xiang_mu.setText("费用项目: " + child.getCostItemName());
                } else {
                    fei_yong_xiang_mu.setVisibility(View.GONE);
                }

                qi_ti.setText("气体类型: " + child.getGasTypeName());
                qi_ping_gui_ge.setText("气瓶规格: " + child.getGasBottleSpecs());
                dan_jia.setText("单  价: " + child.getCostItemPrice());
                // The count is kept as text in number; the check below and both click handlers
                // parse it back to an int.
                number.setText(child.getNumbers() + "");

            }

            // A count of zero or less hides the minus button and the count, leaving only add. When
            // child is null, this reads whatever text the reused view last held.
            if (Integer.valueOf(number.getText().toString()) <= 0) {
                reduce.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
            } else {
                reduce.setVisibility(View.VISIBLE);
                number.setVisibility(View.VISIBLE);
            }
            /**加号操作**/
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The controls are revealed first, because they are hidden while the count is
                    // 0.
                    number.setVisibility(View.VISIBLE);
                    reduce.setVisibility(View.VISIBLE);

                    // The count is read from the view rather than from child, so every change sets
                    // both together; e.g. text 2 becomes 3 and child numbers becomes 3.
                    int num = Integer.valueOf(number.getText().toString()) + 1;
                    child.setNumbers(num);
                    number.setText(num + "");
                }
            });
            /**减号操作**/
            reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 减为0时，变为不可见
                     */
                    int num = Integer.valueOf(number.getText().toString()) - 1;
                    // The count is clamped at zero and the controls hidden; e.g. from 1 the result
                    // is 0, and any result below zero is also stored as 0.
                    if (num <= 0){
                        number.setVisibility(View.GONE);
                        reduce.setVisibility(View.GONE);
                        num = 0;
                    }
                    child.setNumbers(num);
                    number.setText(num + "");
                }
            });
            /**修改价格**/
            modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The child travels as an extra, and the result returns to the hosting
                    // activity's onActivityResult under 2011.
                    intent.putExtra("serve_price", child);
                    intent.setClass(mContext, Act_Change_Price_Dialog.class);
                    ((Activity)mContext).startActivityForResult(intent, 2011);
                }
            });

            // When HttpHelper.isHengyuan is true for the stored HB_COMPANYID, price editing is
            // hidden and tapping the count opens a quantity dialog instead. That dialog receives
            // the child along with its parentPos and childPos.
            if (HttpHelper.isHengyuan(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID,""))) {
                modify.setVisibility(View.GONE);
                /**直接修改数量**/
                number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("serve_quantity", child);
                        intent.putExtra("parentPos", parentPos);
                        intent.putExtra("childPos", childPos);
                        intent.setClass(mContext, Act_Change_Quantity_Dialog.class);
                        ((Activity)mContext).startActivityForResult(intent, 2012);
                    }
                });

            }
        }
    }


}
