/*
 * Renders PicBean cells for the inspection picture grids, choosing by the type string. "-1" is the
 * add entry, "2" is a picture without a delete button, and any other value is a picture that can
 * be deleted. The clicks it registers here decide which taps the list adapters receive as child
 * clicks.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.PicBean

class InspectionRectifyPicListAdapter(data: List<PicBean>) :
        BaseQuickAdapter<PicBean, BaseViewHolder>(R.layout.item_inspection_rectify_pic_list, data) {

    override fun convert(helper: BaseViewHolder, item: PicBean) {
        // The add entry registers no child clicks, so the list adapters see its taps only through
        // their item click listener.
        if (item.type == "-1") {
            helper.setImageResource(R.id.ivPic, R.drawable.ic_pic)
            helper.setGone(R.id.ivDel, false)
            helper.setGone(R.id.tvHint, true)
            helper.setText(R.id.tvHint, item.name)
        } else if (item.type == "2") {
            // Only ivPic is registered, so a type "2" picture can be opened but never reaches
            // picRemove.
            helper.addOnClickListener(R.id.ivPic)
            helper.setGone(R.id.tvHint, false)
            helper.setGone(R.id.ivDel, false)
            Glide.with(mContext).load(item.url).into(helper.getView<View>(R.id.ivPic) as ImageView)
        } else {
            // Both ivDel and ivPic are registered, which lets the list adapters route delete and
            // show taps.
            helper.addOnClickListener(R.id.ivDel, R.id.ivPic)
            helper.setGone(R.id.tvHint, false)
            helper.setGone(R.id.ivDel, true)
            Glide.with(mContext).load(item.url).into(helper.getView<View>(R.id.ivPic) as ImageView)
        }

    }
}
