/*
 * Shows each code as a row with a delete button. A tap on the button passes the row's position to
 * the callback set by setOnGasCodeClick. Until that callback is set, the default does nothing.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger

class InspectionGasCodeAdapter(data: MutableList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_inspection_gas_code_list, data) {
    private var codeDelete: ((pos: Int) -> Unit) = {}
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.gas_bottle_code, item)
        helper.getView<Button>(R.id.btnDelete).clickWithTrigger {
            // layoutPosition is read when the button is tapped, not when the row is bound. So
            // after earlier deletions it still gives the row's current index.
            codeDelete(helper.layoutPosition)
        }
    }


    fun setOnGasCodeClick(codeDelete: (pos: Int) -> Unit) {
        this.codeDelete = codeDelete
    }

}
