/*
 * Binds each InspectionGroup to a row that shows the group name and a status icon. riskValue
 * decides whether the icon is shown and which image it uses.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionGroup

class InspectionGroupAdapter(data: MutableList<InspectionGroup>?)
    : BaseQuickAdapter<InspectionGroup, BaseViewHolder>(R.layout.item_inspection_group_list, data) {

    override fun convert(helper: BaseViewHolder, item: InspectionGroup) {
        helper.setText(R.id.tvName, item.groupName)
        // -1 hides the icon and 0 shows the checked image. Any other value, such as 2 or -5, shows
        // the unchecked image.
        when (item.riskValue) {
            -1 -> helper.setGone(R.id.ivStatus, false)
            0 -> {
                helper.setGone(R.id.ivStatus, true)
                helper.setImageResource(R.id.ivStatus, R.drawable.ic_checked_security)
            }
            else -> {
                helper.setGone(R.id.ivStatus, true)
                helper.setImageResource(R.id.ivStatus, R.drawable.ic_uncheck_security)
            }
        }
    }



}
