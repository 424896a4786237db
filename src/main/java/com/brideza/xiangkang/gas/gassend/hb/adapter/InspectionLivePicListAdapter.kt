/*
 * Shows InspectionCheckItems as picture cells. An item with a blank url gets the ic_pic
 * placeholder, its name as a hint and no delete button. An item with a url has its image loaded by
 * Glide, and its ivDel and ivPic are exposed as child-click targets.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionCheckItems

class InspectionLivePicListAdapter(data: List<InspectionCheckItems>) :
        BaseQuickAdapter<InspectionCheckItems, BaseViewHolder>(R.layout.item_inspection_live_pic_list, data) {

    override fun convert(helper: BaseViewHolder, item: InspectionCheckItems) {
        // A null or blank url counts as empty, and the placeholder registers no child clicks, so
        // only an item click can react to it.
        if (item.url.isNullOrBlank()) {
            helper.setImageResource(R.id.ivPic, R.drawable.ic_pic)
            helper.setGone(R.id.ivDel, false)
            helper.setGone(R.id.tvHint, true)
            helper.setText(R.id.tvHint, item.name)
        } else {
            helper.addOnClickListener(R.id.ivDel, R.id.ivPic)
            helper.setGone(R.id.tvHint, false)
            helper.setGone(R.id.ivDel, true)
            Glide.with(mContext).load(item.url).into(helper.getView<View>(R.id.ivPic) as ImageView)
        }

    }
}
