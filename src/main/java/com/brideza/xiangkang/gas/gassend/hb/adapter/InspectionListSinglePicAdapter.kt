/*
 * Works like the multiple-picture list but with its own row layout and status icons. Each
 * inspection option shows its name, a pass or fail icon, an optional tip and a three-column grid
 * of pictures from InspectionRectifyPicListAdapter. Grid taps are forwarded to host callbacks set
 * through setOnPicClick, with the row's layout position and the picture index.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionOptions

class InspectionListSinglePicAdapter(data: List<InspectionOptions>) :
        BaseQuickAdapter<InspectionOptions, BaseViewHolder>(R.layout.item_inspection_list_single_pic, data) {

    /**
     * These no-op defaults are read at tap time, so a later setOnPicClick call also applies to
     * rows that are already bound.
     */
    private var picAdd: (parentPos: Int, picPos: Int) -> Unit = { _, _ -> }
    private var picRemove: (parentPos: Int, picPos: Int) -> Unit = { _, _ -> }
    private var picShow: (parentPos: Int, picPos: Int, url: String) -> Unit = { _, _, _ -> }


    override fun convert(helper: BaseViewHolder, item: InspectionOptions) {
        helper.setText(R.id.tvName, item.name ?: "")
        // For a checked option the tip is visible only with non-blank checkedMsgText and the grid
        // only when sitePhotos is true. An unchecked option gets the unqualified icon and hides
        // both.
        if (item.isChecked) {
            helper.setImageResource(R.id.ivStatus, R.drawable.ic_qualified)
            helper.setGone(R.id.tvTips, !item.checkedMsgText.isNullOrBlank())
            helper.setText(R.id.tvTips, item.checkedMsgText)
            helper.setGone(R.id.lvTroublePic, item.sitePhotos)
        } else {
            helper.setImageResource(R.id.ivStatus, R.drawable.ic_unqualified)
            helper.setGone(R.id.tvTips, false)
            helper.setText(R.id.tvTips, "")
            helper.setGone(R.id.lvTroublePic, false)
        }

        // The nested adapter is recreated on each bind. A null pic list clears the grid.
        val recycleView = helper.getView<RecyclerView>(R.id.lvTroublePic)
        val mList = item.pic
        if (mList != null) {
            val picListAdapter = InspectionRectifyPicListAdapter(mList)
            // The layout manager is replaced along with the adapter on every bind.
            recycleView.layoutManager = GridLayoutManager(mContext, 3)
            recycleView.adapter = picListAdapter
            // An item tap on the "-1" entry requests an add, and a tap on any other entry requests
            // showing its url.
            picListAdapter.setOnItemClickListener { _, _, position ->
                if (mList[position].type == "-1") {
                    //type 为 "-1" 的一项是添加图片的 "+" 号
                    if (mList.size >= 4) {
                        // The count includes the "-1" entry: three pictures plus it make 4, so the
                        // add is refused with a toast limiting photos to three. Two pictures plus
                        // it make 3, so picAdd runs.
                        Toast.makeText(mContext, "最多拍照3张", Toast.LENGTH_SHORT).show()
                    } else {
                        // helper.layoutPosition is taken when the tap happens, not captured at
                        // bind time.
                        picAdd(helper.layoutPosition, position)
                    }
                } else {
                    picShow(helper.layoutPosition, position, mList[position].url)
                }
            }
            // ivDel taps go to picRemove. ivPic taps follow the same add-or-show rule as item
            // taps.
            picListAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ivDel) {
                    picRemove(helper.layoutPosition, position)
                } else if (view.id == R.id.ivPic) {
                    if (mList[position].type == "-1") {
                        //type 为 "-1" 的一项是添加图片的 "+" 号
                        if (mList.size >= 4) {
                            Toast.makeText(mContext, "最多拍照3张", Toast.LENGTH_SHORT).show()
                        } else {
                            picAdd(helper.layoutPosition, position)
                        }
                    } else {
                        picShow(helper.layoutPosition, position, mList[position].url)
                    }
                }
            }
        } else {
            recycleView.adapter = null
        }
    }

    /**
     * Stores the host's three handlers for all rows.
     */
    fun setOnPicClick(
            picAdd: (parentPos: Int, picPos: Int) -> Unit,
            picRemove: (parentPos: Int, picPos: Int) -> Unit,
            picShow: (parentPos: Int, picPos: Int, url: String) -> Unit) {
        this.picAdd = picAdd
        this.picRemove = picRemove
        this.picShow = picShow
    }
}
