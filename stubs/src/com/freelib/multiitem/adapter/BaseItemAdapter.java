// Stand-in for the multi-type adapter of the freelib MultiItem library (not served by the registry):
// a RecyclerView adapter over the list given to setDataItems (kept by reference), each item bound by
// the manager registered for its class.
package com.freelib.multiitem.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;

import java.util.ArrayList;
import java.util.List;

public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<Class<?>> types = new ArrayList<>();
    private final List<BaseViewHolderManager<?>> managers = new ArrayList<>();
    private List<?> dataItems = new ArrayList<>();

    public <T> void register(Class<T> dataClass, BaseViewHolderManager<T> manager) {
        types.add(dataClass);
        managers.add(manager);
    }

    public void setDataItems(List<?> dataItems) {
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    public List<?> getDataList() {
        return dataItems;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataItems.get(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) return i;
        }
        throw new IllegalStateException("no manager registered for " + item.getClass());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return managers.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((BaseViewHolderManager<Object>) managers.get(holder.getItemViewType())).onBindViewHolder(holder, dataItems.get(position));
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }
}
