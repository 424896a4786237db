/*
 * Backs a RecyclerView of editable number fields with a caller-supplied List<String>. Every edit
 * is written back into that list, so getDatas returns the typed values. Each bind swaps the row's
 * TextWatcher, keeping the current one in the EditText's tag so it can be removed on the next
 * bind. Row 0 shows an add icon and later rows show a remove icon. The icons hand the bound
 * position to the first and second DeleteCallback respectively.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.DeleteCallback;
import com.brideza.xiangkang.gas.gassend.util.DecimalDigitsInputFilter;

import java.util.List;

public class MutiEditAdapter extends RecyclerView.Adapter<MutiEditAdapter.MutiEditViewHolder> {
    private List<String> mDatas;
    private Context mContext;
    private DeleteCallback mAddCallback;
    /**
     * Both actions use the DeleteCallback interface; the add callback is invoked for row 0's icon
     * and the delete callback for the others.
     */
    private DeleteCallback mDeleteCallback;

    public MutiEditAdapter(Context context, List<String> datas, DeleteCallback iAddCallback, DeleteCallback iDeleteCallback) {
        mDatas = datas;
        mContext = context;
        mAddCallback = iAddCallback;
        mDeleteCallback = iDeleteCallback;
    }


    @Override
    public MutiEditAdapter.MutiEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_replace_item1, parent, false);
        return new MutiEditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MutiEditAdapter.MutiEditViewHolder holder, int position) {
        // The old watcher must be removed before setText. Otherwise watchers pile up on a reused
        // EditText, and the new item's text would be fed to a stale watcher.
        if (holder.editText.getTag() instanceof TextWatcher) {
            holder.editText.removeTextChangedListener((TextWatcher) holder.editText.getTag());
        }
        holder.editText.setText(mDatas.get(position));
        // The new watcher is attached only after setText, so loading the list value does not
        // trigger a write-back of that same value.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = holder.getAdapterPosition();
                // The write is skipped when the holder has no position (detached or pending
                // removal) or the position is past the list end. For example, if the list shrank
                // from 3 to 2 items, a late edit reporting position 2 is dropped.
                if (pos != RecyclerView.NO_POSITION && pos < mDatas.size()) {
                    mDatas.set(pos, s.toString());
                }
            }
        };
        holder.editText.addTextChangedListener(watcher);
        // The tag is the only reference to this watcher, and the next bind of this holder reads it
        // to detach it.
        holder.editText.setTag(watcher);
        // LengthFilter(6) caps the field at six characters, so "123.45" fits but "1234.56" cannot
        // be typed.
        holder.editText.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(2),
                new InputFilter.LengthFilter(6)
        });
        // Exactly one of the two icons is visible on each row, and the choice depends only on
        // whether the row is first.
        if(position==0){
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.ivReduce.setVisibility(View.GONE);
        }else{
            holder.ivReduce.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
        }
        holder.ivAdd.setOnClickListener(v-> mAddCallback.delete(position));
        holder.ivReduce.setOnClickListener(v-> mDeleteCallback.delete(position));
    }

    /**
     * Returns the live list itself, including edits the watchers have already written into it.
     */
    public List<String> getDatas() {
        return mDatas;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class MutiEditViewHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        private ImageView ivReduce;
        private ImageView ivAdd;

        public MutiEditViewHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.edit);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            ivReduce = (ImageView) itemView.findViewById(R.id.iv_reduce);
        }
    }
}
