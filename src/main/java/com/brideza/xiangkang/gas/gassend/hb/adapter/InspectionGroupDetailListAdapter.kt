/*
 * Renders a list of inspection check items, choosing a row layout by item type: types 1 and 2 are
 * text fields (2 takes digits only), 3 is a date row, 4 a single-choice option list and 5 a
 * multi-choice option list. The adapter does not change item data itself; each edit, date click,
 * option choice or picture action is passed to a callback with the row's layout position and, for
 * option rows, the option and picture index. The callbacks start as no-ops and are all replaced at
 * once by setOnGroupDetailClick, so until it is called user actions are dropped. Option rows show
 * their options through a nested adapter built on each bind.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionCheckItems
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger

/**
 * 检查项集合 Adapter
 * */
class InspectionGroupDetailListAdapter(data: MutableList<InspectionCheckItems>) : BaseMultiItemQuickAdapter<InspectionCheckItems, BaseViewHolder>(data) {
    /**
     * Types 1 and 2 share one layout; in convert they differ only in that type 2 sets a numeric
     * input type and clears the tips view after an edit.
     */
    init {
        addItemType(1, R.layout.item_inspection_type_input_list)
        addItemType(2, R.layout.item_inspection_type_input_list)
        addItemType(3, R.layout.item_inspection_type_date_list)
        addItemType(4, R.layout.item_inspection_type_single_list)
        addItemType(5, R.layout.item_inspection_type_choose_list)

    }

    /**
     * Runs on every bind, including when a recycled holder is reused for another item, so each
     * branch sets all of its row state again rather than relying on what the view already shows.
     */
    override fun convert(helper: BaseViewHolder, item: InspectionCheckItems) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.tvName, item.name ?: "")
                // A recycled row still holds the watcher of the item it showed before (kept in the
                // field's tag); it is taken off first, so only this item's watcher stays.
                (helper.getView<EditText>(R.id.edText).tag as? TextWatcher)?.let { helper.getView<EditText>(R.id.edText).removeTextChangedListener(it) }
                // Filled after the old watcher is removed and before the new one is added, so
                // loading the item's value into the field is never reported as a user edit.
                helper.setText(R.id.edText, item.edText ?: "")
                helper.setGone(R.id.tvTips, false)
                // A maxLength of zero or less falls back to a 100-character cap; for example
                // maxLength 20 stops input at 20 characters.
                if (item.maxLength > 0) {
                    helper.getView<EditText>(R.id.edText).filters = arrayOf(InputFilter.LengthFilter(item.maxLength))
                } else {
                    helper.getView<EditText>(R.id.edText).filters = arrayOf(InputFilter.LengthFilter(100))
                }
                // The watcher compares the field against item.edText, the value held by this bound
                // item, and is stored in the field's tag so the next bind can detach it.
                helper.getView<EditText>(R.id.edText).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Reports only real changes. With a stored value of null and the user
                        // typing "a", the first branch reports "a". With "ab" stored and the text
                        // still "ab", nothing is reported. Clearing a stored "ab" to "" goes to
                        // the second branch and reports "".
                        if ((item.edText == null || item.edText.isNullOrBlank()) && s.toString().isNotEmpty()) {
                            // layoutPosition is read when the text changes, not at bind time, so
                            // the reported index matches where the row sits at that moment.
                            changeText(helper.layoutPosition, s.toString())
                        } else {
                            if (item.edText != null && item.edText != s.toString())
                                changeText(helper.layoutPosition, s.toString())
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                }.also { helper.getView<EditText>(R.id.edText).tag = it })

            }
            2 -> {
                // Set on every bind; holders are reused only within the same view type, so this
                // input type stays on type 2 rows.
                helper.getView<EditText>(R.id.edText).inputType = InputType.TYPE_CLASS_NUMBER
                helper.setText(R.id.tvName, item.name)
                helper.setText(R.id.tvName, item.name ?: "")
                (helper.getView<EditText>(R.id.edText).tag as? TextWatcher)?.let { helper.getView<EditText>(R.id.edText).removeTextChangedListener(it) }
                helper.setText(R.id.edText, item.edText ?: "")

                if (item.maxLength > 0) {
                    helper.getView<EditText>(R.id.edText).filters = arrayOf(InputFilter.LengthFilter(item.maxLength))
                } else {
                    helper.getView<EditText>(R.id.edText).filters = arrayOf(InputFilter.LengthFilter(100))
                }
                helper.getView<EditText>(R.id.edText).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                        if ((item.edText == null || item.edText.isNullOrBlank()) && s.toString().isNotEmpty()) {
                            changeText(helper.layoutPosition, s.toString())
                            // After a reported edit, any tip from earlier input is hidden and its
                            // text emptied.
                            helper.setGone(R.id.tvTips, false)
                            helper.setText(R.id.tvTips, "")
                        } else {
                            if (item.edText != null && item.edText != s.toString()) {
                                changeText(helper.layoutPosition, s.toString())
                                helper.setGone(R.id.tvTips, false)
                                helper.setText(R.id.tvTips, "")
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                }.also { helper.getView<EditText>(R.id.edText).tag = it })

            }
            3 -> {
                helper.setText(R.id.tvName, item.name)
                helper.setText(R.id.tvDate, item.chooseDate)
                helper.getView<TextView>(R.id.tvDate).clickWithTrigger {
                    // Passes the current date, or "" when none is chosen, so the handler can start
                    // a picker from the existing value.
                    chooseDate(helper.layoutPosition, item.chooseDate ?: "")
                }

            }
            4 -> {
                helper.setText(R.id.tvName, item.name)
                // A new layout manager and nested adapter are built on every bind of this row;
                // when options is null, no nested adapter is set up.
                var recyclerView = helper.getView<RecyclerView>(R.id.lv)
                val options = item.options
                if (options != null) {
                    var singlePicAdapter = InspectionListSinglePicAdapter(options)
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter = singlePicAdapter
                    // Tapping an option that is already checked does nothing, and an unchecked one
                    // is always reported with true, so the selection cannot be cleared by tapping.
                    singlePicAdapter.setOnItemClickListener { adapter, view, position ->
                        if (!options[position].isChecked) {
                            singleChoose(helper.layoutPosition, position, true)
                        }
                    }
                    // The three lambdas handle add, remove and show, in that order; pos is the
                    // option index in this item and picPos the picture index, and the row's
                    // layoutPosition is put in front of both.
                    singlePicAdapter.setOnPicClick({ pos, picPos ->
                        //1-1 直接添加的这里
                        optionPicAdd(helper.layoutPosition, pos, picPos)
                    }, { pos, picPos ->
                        //1-2 移除
                        optionPicRemove(helper.layoutPosition, pos, picPos)
                    }, { pos, picPos, url ->
                        optionPicShow(helper.layoutPosition, pos, picPos, url)
                    })
                }
            }
            5 -> {
                //多选
                helper.setText(R.id.tvName, item.name)
                var recyclerView = helper.getView<RecyclerView>(R.id.lv)
                val options = item.options
                if (options != null) {
                    var multiplePicAdapter = InspectionListMultiplePicAdapter(options)
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter = multiplePicAdapter
                    // Toggles: reports the opposite of the option's isChecked at click time, so
                    // tapping a checked option reports false and an unchecked one true.
                    multiplePicAdapter.setOnItemClickListener { adapter, view, position ->
                        if (options[position].isChecked) {
                            multipleChoose(helper.layoutPosition, position, false)
                        } else {
                            multipleChoose(helper.layoutPosition, position, true)
                        }
                    }
                    multiplePicAdapter.setOnPicClick({ pos, picPos ->
                        optionPicAdd(helper.layoutPosition, pos, picPos)
                    }, { pos, picPos ->
                        optionPicRemove(helper.layoutPosition, pos, picPos)
                    }, { pos, picPos, url ->
                        optionPicShow(helper.layoutPosition, pos, picPos, url)
                    })
                }
            }
        }
    }

    /**
     * Callback fields, invoked from convert's listeners at the moment of the action, so a later
     * setOnGroupDetailClick also applies to rows already bound.
     */
    private var changeText: (pos: Int, value: String) -> Unit = { _, _ -> }//文本框内容改变
    private var chooseDate: (pos: Int, value: String) -> Unit = { _, _ -> }//选择日期
    private var singleChoose: (pos: Int, optionPos: Int, ischeck: Boolean) -> Unit = { _, _, _ -> }
    private var multipleChoose: (pos: Int, optionPos: Int, ischeck: Boolean) -> Unit = { _, _, _ -> }

    private var optionPicAdd: (pos: Int, optionPos: Int, picPos: Int) -> Unit = { _, _, _ -> }//图片增加
    private var optionPicRemove: (pos: Int, optionPos: Int, picPos: Int) -> Unit = { _, _, _ -> }//图片删除
    private var optionPicShow: (pos: Int, optionPos: Int, picPos: Int, url: String) -> Unit = { _, _, _, _ -> }//图片显示


    /**
     * Replaces all seven callbacks in a single call; a caller that only needs some of them must
     * still pass no-op lambdas for the rest.
     */
    fun setOnGroupDetailClick(changeText: (pos: Int, value: String) -> Unit, chooseDate: (pos: Int, value: String) -> Unit,
                              singleChoose: (pos: Int, optionPos: Int, ischeck: Boolean) -> Unit,
                              multipleChoose: (pos: Int, optionPos: Int, ischeck: Boolean) -> Unit,
                              optionPicAdd: (pos: Int, optionPos: Int, picPos: Int) -> Unit,//图片增加
                              optionPicRemove: (pos: Int, optionPos: Int, picPos: Int) -> Unit,//图片删除
                              optionPicShow: (pos: Int, optionPos: Int, picPos: Int, url: String) -> Unit//图片显示
    ) {
        this.changeText = changeText
        this.chooseDate = chooseDate
        this.singleChoose = singleChoose
        this.multipleChoose = multipleChoose
        this.optionPicAdd = optionPicAdd
        this.optionPicRemove = optionPicRemove
        this.optionPicShow = optionPicShow
    }


}
