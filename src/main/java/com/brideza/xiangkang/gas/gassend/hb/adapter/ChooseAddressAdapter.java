/*
 * Renders one name per CountyBean. Every row whose name equals selectName is coloured red and
 * every other row black. A tap hands that row's name and code to the fragment's update method.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseAddressFragment;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;

import java.util.List;

/**
 * 地址选择（省、市、区、乡镇）列表，当前已选的名称标红，点击把名称和编码交给 ChooseAddressFragment.update
 */
public class ChooseAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChooseAddressFragment mFragment;
    private List<CountyBean> dataList;
    /**
     * Matched by string equality against each name, so several rows sharing the selected name all
     * turn red, and a null selectName marks none.
     */
    private String selectName;

    public ChooseAddressAdapter(ChooseAddressFragment mFragment, List<CountyBean> dataList, String selectName) {
        this.mFragment = mFragment;
        this.dataList = dataList;
        this.selectName = selectName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CountyBean bean = dataList.get(position);
        TextView tv_name = ((MyViewHolder) holder).tv_name;
        tv_name.setText(bean.getName());
        // The null check keeps a nameless row from throwing, and such a row is never highlighted.
        if (bean.getName() != null && bean.getName().equals(selectName)) {
            tv_name.setTextColor(mFragment.getResources().getColor(R.color.red));
        } else {
            // The black branch is needed because a recycled row keeps the red it was given for an
            // earlier selected item.
            tv_name.setTextColor(mFragment.getResources().getColor(R.color.black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bean captured at bind time, so the tap reports the entry shown in that
                // row.
                mFragment.update(bean.getName(), bean.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
