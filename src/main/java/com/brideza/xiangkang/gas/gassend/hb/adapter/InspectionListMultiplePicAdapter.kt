/*
 * Binds each inspection option as a row with its name, a pass or fail icon, an optional tip and a
 * three-column picture grid served by InspectionRectifyPicListAdapter. Taps in that grid become
 * calls to three callbacks that the host supplies through setOnPicClick. Each call gets the row's
 * layout position and the picture's index in the option's pic list. Until the host sets them, the
 * callbacks do nothing.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionOptions

class InspectionListMultiplePicAdapter(data: List<InspectionOptions>) :
        BaseQuickAdapter<InspectionOptions, BaseViewHolder>(R.layout.item_inspection_list_multiple_pic, data) {

    /**
     * The callbacks start as no-ops and are read when a tap happens, not when a row is bound, so
     * setting them later also reaches rows already on screen.
     */
    private var picAdd: (parentPos: Int, picPos: Int) -> Unit = { _, _ -> }
    private var picRemove: (parentPos: Int, picPos: Int) -> Unit = { _, _ -> }
    private var picShow: (parentPos: Int, picPos: Int, url: String) -> Unit = { _, _, _ -> }


    override fun convert(helper: BaseViewHolder, item: InspectionOptions) {
        helper.setText(R.id.tvName, item.name ?: "")
        // A checked option shows the qualified icon. Its tip appears only when checkedMsgText is
        // non-blank, and its grid appears only when sitePhotos is true, since setGone with true
        // makes a view visible. An unchecked option hides both.
        if (item.isChecked) {
            helper.setImageResource(R.id.ivStatus, R.drawable.ic_qualified_mutil)
            helper.setGone(R.id.tvTips, !item.checkedMsgText.isNullOrBlank())
            helper.setText(R.id.tvTips, item.checkedMsgText)
            helper.setGone(R.id.lvTroublePic, item.sitePhotos)
        } else {
            helper.setImageResource(R.id.ivStatus, R.drawable.ic_unqualified_mutil)
            helper.setGone(R.id.tvTips, false)
            helper.setText(R.id.tvTips, "")
            helper.setGone(R.id.lvTroublePic, false)
        }

        // A new picture adapter is built on every bind and replaces whatever a recycled row held.
        // When pic is null the grid's adapter is cleared.
        val recycleView = helper.getView<RecyclerView>(R.id.lvTroublePic)
        val mList = item.pic
        if (mList != null) {
            val picListAdapter = InspectionRectifyPicListAdapter(mList)
            // A new three-column GridLayoutManager is set on every bind together with the new
            // adapter.
            recycleView.layoutManager = GridLayoutManager(mContext, 3)
            recycleView.adapter = picListAdapter
            // On a whole-item tap, the entry with type "-1" asks to add a picture, and any other
            // entry asks to show its url.
            picListAdapter.setOnItemClickListener { _, _, position ->
                if (mList[position].type == "-1") {
                    //type 为 "-1" 的一项是添加图片的 "+" 号
                    if (mList.size >= 4) {
                        // The size includes the "-1" entry, so three pictures plus it give size 4
                        // and the add is refused with a toast allowing at most three photos. With
                        // two pictures the size is 3 and picAdd runs.
                        Toast.makeText(mContext, "最多拍照3张", Toast.LENGTH_SHORT).show()
                    } else {
                        // layoutPosition is read at tap time, so the parent index matches the
                        // row's current place.
                        picAdd(helper.layoutPosition, position)
                    }
                } else {
                    picShow(helper.layoutPosition, position, mList[position].url)
                }
            }
            // Child taps come only from views the picture adapter registered. ivDel goes to
            // picRemove, and ivPic repeats the add-or-show choice of the item tap.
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
     * Replaces the no-op defaults with the host's handlers, which every row then uses.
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
