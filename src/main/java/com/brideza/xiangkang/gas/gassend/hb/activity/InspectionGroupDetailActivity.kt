/*
 * Shows one inspection group's check items as an editable list, in which choosing an option on a
 * parent item reveals the child items whose parentValue equals that option's value, and sends the
 * edited group back to the caller. onCreate builds a tree from the flat checkItems by grouping
 * them on parentKey, flattens the visible part into adapterCheckItems, and wires adapter callbacks
 * that change that list and then refresh the adapter. A photo tap records picUploadType,
 * optionPicParentPosition and optionPicPosition, then goes through the camera or the gallery,
 * onActivityResult, watermark and UploadHelper. uploadHelperCallBack reads those fields back to
 * attach the uploaded URL. Submit checks the required items, copies the visible answers onto the
 * group's items by key, and returns "detail" and "position" with RESULT_OK.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.alertview.AlertView
import com.bigkoo.pickerview.TimePickerView
import com.gyf.immersionbar.ImmersionBar
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.`fun`.FileUtils
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionGroupDetailListAdapter
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionCheckItems
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionGroup
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionOptions
import com.brideza.xiangkang.gas.gassend.hb.bean.PicBean
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageFilePathUtils
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils
import com.brideza.xiangkang.gas.gassend.hb.utils.OpenPhotoUtils
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper
import com.brideza.xiangkang.gas.gassend.hb.utils.WaterMaskUtil
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger
import com.brideza.xiangkang.gas.gassend.hb.widget.WaterMaskView
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity
import com.brideza.xiangkang.gas.gassend.util.DialogUtil
import com.brideza.xiangkang.gas.gassend.util.ToastUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class InspectionGroupDetailActivity : BaseActivity() {

    /**
     * Set in onCreate from the "address" extra and used only in the watermark text.
     */
    private lateinit var address: String
    /**
     * Read from SPForHBUtil in onCreate; decides whether watermark() stamps time and location onto
     * a photo before it is uploaded.
     */
    private var isNeedTimeWatermarkInImages: Boolean = false
    /**
     * Both coordinates start as "" but become "0" in onCreate when the extra is missing; they are
     * printed only in the watermark text.
     */
    private var latitude: String = ""
    private var longitude: String = ""
    /**
     * The items currently on screen. The adapter holds this same list instance, so every position
     * passed to an adapter callback indexes into it, and every change must be made in place and
     * followed by a notify call.
     */
    private var adapterCheckItems: MutableList<InspectionCheckItems> = mutableListOf()
    /**
     * The group's index as given by the caller, returned unchanged on submit; the lambda
     * parameters named position shadow it and mean adapter rows.
     */
    private var position = 0
    private lateinit var inspectionGroupDetailListAdapter: InspectionGroupDetailListAdapter
    /**
     * Only the top-level items (blank parentKey); onCreate uses them to find a shown item's tree
     * node when it restores branches that were already answered.
     */
    private var checkItems: MutableList<InspectionCheckItems> = mutableListOf()
    private var inspectionGroup: InspectionGroup? = null
    /**
     * Set to 6 on every photo tap; onUploaded attaches a picture only when the value is 6.
     */
    private var picUploadType = 1
    /**
     * The image currently in flight: the camera target, or the cache copy of a gallery pick.
     * bitmap2Bytes overwrites it with the stamped version, and the upload callbacks delete it when
     * they finish.
     */
    private var filePath: String = ""
    private lateinit var uploadHelper: UploadHelper
    /**
     * Saved at the photo tap so that onUploaded knows which option's pic list gets the URL; a
     * second tap before the upload returns replaces both values.
     */
    private var optionPicParentPosition: Int = 0
    private var optionPicPosition: Int = 0
    /**
     * When true, a photo tap opens a picker dialog that also offers the gallery; otherwise the
     * camera starts directly.
     */
    private var allowToTakePhotosFromPhone = false

    private var photoPickerDialog: AlertView? = null
    private var imageFilePathUtils: ImageFilePathUtils? = null

    companion object {
        /**
         * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
         */
        const val CAMERA = 3000
        const val ALBUM = 3001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init()
        setContentView(R.layout.activity_inspection_group_detail)
        imageFilePathUtils  = ImageFilePathUtils(this)
        allowToTakePhotosFromPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, false)
        isNeedTimeWatermarkInImages = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISNEEDTIMEWATERMARKINIMAGES, false)
        uploadHelper = UploadHelper(this, uploadHelperCallBack)
        inspectionGroup = intent.getParcelableExtra("detail")
        position = intent.getIntExtra("position", 0)
        latitude = intent.getStringExtra("latitude") ?: "0" //纬度
        longitude = intent.getStringExtra("longitude") ?: "0" //经度
        address = intent.getStringExtra("address") ?: ""
        findViewById<TextView>(R.id.tvTitle).text = inspectionGroup?.groupName ?: "入户安检" //分组名称
        //根据parentKey分组
        val mappingCheckItems = inspectionGroup?.checkItems?.groupBy { item -> item.parentKey }

        // Every group with a blank key is a root group, so null and "" parent keys are both
        // treated as top level; the roots start as both the tree's top and the initial screen
        // list.
        mappingCheckItems?.forEach {
            // parentKey为空的是顶层节点
            if (it.key.isNullOrBlank()){
                checkItems.addAll(it.value)
                adapterCheckItems.addAll(it.value)
            }
        }
        // 根据每个祖父节点去遍历孩子
        checkItems.forEach { item ->
            item.child = (mappingCheckItems?.get(item.key) ?: mutableListOf()).toMutableList()
        }

        //存在多少层
        for (i in 0 until (mappingCheckItems?.size ?: 0) -2){
            //遍历所有已链接的上一层
            inspectionGroup?.checkItems?.forEach {  superior ->
                //上一层
                superior.child?.forEach {  current ->
                    //当前层
                    current.child = (mappingCheckItems?.get(current.key) ?: mutableListOf()).toMutableList()
                }
            }
        }

        //孙子
        val grandsons = mutableListOf<InspectionCheckItems>()
        // At this point the list holds only roots. For every checked option, checkItems appends
        // the matching descendants, so branches that were answered earlier are visible again when
        // the screen opens.
        adapterCheckItems.forEach { shownItem ->
            shownItem.options?.forEach { option ->
                if (option.isChecked) {
                    val adapterParent = this@InspectionGroupDetailActivity.checkItems.firstOrNull { it.key == shownItem.key }
                    adapterParent?.let {
                        option.value?.let { optionValue ->
                            checkItems(adapterParent, grandsons, optionValue)
                        }
                    }
                }
            }
        }
        // The descendants are appended after all roots and only moved into place by the sort
        // below.
        adapterCheckItems.addAll(grandsons)

        // sortBy is stable, so items with equal orderPosition keep their insertion order;
        // orderPosition alone decides where a child appears relative to its parent.
        if (adapterCheckItems.size > 1) {
            adapterCheckItems.sortBy {
                it.orderPosition
            }
        }


        // Callbacks in order: text input, date tap, single choice, multiple choice, photo tap,
        // photo delete and photo preview.
        inspectionGroupDetailListAdapter = InspectionGroupDetailListAdapter(adapterCheckItems)
        // recyclerview布局
        findViewById<RecyclerView>(R.id.lvGroup).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.lvGroup).adapter = inspectionGroupDetailListAdapter
        inspectionGroupDetailListAdapter.apply {
            //输入框事件（position,输入内容）
            setOnGroupDetailClick({ position, text ->
                adapterCheckItems[position].edText = text
            }, { position, _ ->
                showDateDialog(position)
            }, { position, optionPosition, checkBox ->
                //获取当前选中项父项的值
                var hasMatchingChild = false
                // Single choice: every option of the row is unchecked and its pictures are reduced
                // to the lone placeholder with type "-1". Only the tapped option then takes the
                // checkBox state, so unticking the selected option leaves none selected.
                adapterCheckItems[position].options?.forEach { option ->
                    option.isChecked = false
                    option.pic?.clear()
                    option.pic?.add(PicBean("拍照", "-1"))
                }
                adapterCheckItems[position].options?.get(optionPosition)?.isChecked = checkBox
                // hasMatchingChild is set when any child's parentValue equals the value of the tapped option.
                // When true, the matching children and the branches under their checked options are
                // appended and the other children are reset and removed; otherwise all are reset
                // and removed.
                adapterCheckItems[position].child?.forEach { item -> // 遍历当前条目中的孩子
                    //子项存在条件
                    if (item.parentValue == adapterCheckItems[position].options?.get(optionPosition)?.value) hasMatchingChild = true //孩子的parentValue与选中项的值一致
                }
                if (hasMatchingChild){// 存在孩子
                    val parent = adapterCheckItems[position]
                    val selectedValue = parent.options?.get(optionPosition)?.value
                    // Non-matching children are reset with setDefault and removed, together with
                    // their own direct children. Matching children keep their answers, and
                    // checkItems appends the branches under their checked options.
                    parent.child?.forEach {item -> //展开孩子
                        if (item.parentValue == selectedValue) {
                            item.options?.forEach { option ->
                                if (option.isChecked) {
                                    option.value?.let { value ->
                                        this@InspectionGroupDetailActivity.checkItems(item, adapterCheckItems, value)
                                    }
                                }
                            }
                        } else {
                            item.child?.let { grandsons ->
                                grandsons.forEach { grandson ->
                                    setDefault(grandson)
                                }
                                adapterCheckItems.removeAll(grandsons)
                            }
                            setDefault(item)
                            adapterCheckItems.remove(item)
                        } //展开孙子条件
                    }
                    // The matching children are appended at the end; some may already be on
                    // screen, and the key de-duplication below removes the extra copies.
                    adapterCheckItems.addAll(parent.child?.filter { it.parentValue == selectedValue } ?: mutableListOf())
                }else{//不存在孩子
                    // No child belongs to the tapped value, so every child and each child's direct
                    // children are reset and taken off screen.
                    adapterCheckItems[position].child?.forEach {iteom -> // 遍历当前条目中的孩子
                        iteom.child?.let { grandsons ->
                            grandsons.forEach { grandson ->
                                setDefault(grandson)
                            }
                            adapterCheckItems.removeAll(grandsons)
                        }
                        setDefault(iteom)
                    }
                    adapterCheckItems.removeAll(adapterCheckItems[position].child ?: mutableListOf()) // 不存在 移除关系
                }

                //去除重复
                val linkedHashSet = LinkedHashSet<InspectionCheckItems>(adapterCheckItems.size)
                //ArrayList 属性 key ，进行去重
                linkedHashSet.apply {
                    // Keeps the first item for each key and drops later ones. For example, [A, B,
                    // B2] where B and B2 share a key becomes [A, B]. Items with a null key also
                    // count as one key, so only the first of them survives.
                    val cacheList = mutableListOf<InspectionCheckItems>()
                    val seen = HashSet<String?>()
                    adapterCheckItems.forEach { item ->
                        if (seen.add(item.key)) {
                            cacheList.add(item)
                        }
                    }
                    cacheList.forEach {
                        add(it)
                    }
                }
                val adapterCheckItemResult = mutableListOf<InspectionCheckItems>()
                linkedHashSet.forEach {
                    adapterCheckItemResult.add(it)
                }
                // Cleared and refilled rather than replaced, because the adapter holds a reference
                // to this exact list.
                adapterCheckItems.clear()
                adapterCheckItems.addAll(adapterCheckItemResult)

                //排序
                if (adapterCheckItems.size > 1) {
                    adapterCheckItems.sortBy {
                        it.orderPosition
                    }
                }

                // A full refresh is needed because rows may have been inserted or removed anywhere
                // above or below the tapped one.
                inspectionGroupDetailListAdapter.notifyDataSetChanged()
            }, { position, optionPosition, checkBox ->//点击单选多选
                adapterCheckItems[position].options?.get(optionPosition)?.isChecked = checkBox
                // Multiple choice only toggles the tapped option; unticking it resets its pictures
                // to the placeholder, so an unchecked option carries no photos into the result.
                if (!checkBox) {//未选中 清空拍照数据
                    adapterCheckItems[position].options?.get(optionPosition)?.pic?.clear()
                    adapterCheckItems[position].options?.get(optionPosition)?.pic?.add(PicBean("拍照", "-1"))
                }
                inspectionGroupDetailListAdapter.notifyDataSetChanged()
            }, { position, optionPosition, _ ->//点击拍照
                picUploadType = 6
                optionPicParentPosition = position
                optionPicPosition = optionPosition
                if (allowToTakePhotosFromPhone) { //是否允许从相册选择
                    photoPickerDialog = OpenPhotoUtils.photoPicker3(this@InspectionGroupDetailActivity, allowToTakePhotosFromPhone, livePicCallBack)
                    photoPickerDialog?.show()
                } else {
                    // The photo is saved in the external storage root under a name in the pattern
                    // yyyyMMddHHmmss plus ".jpg", so two shots taken within the same second share
                    // a path.
                    val saveDir = Environment.getExternalStorageDirectory()
                    val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                    val sSaveTime = sdf.format(Date()) //拍摄的时间
                    val baseDir: String = saveDir.getAbsolutePath()
                    filePath = baseDir + File.separator + sSaveTime + ".jpg"
                    val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //为拍摄的图片创建一个临时地址
                        FileProvider.getUriForFile(this@InspectionGroupDetailActivity, this@InspectionGroupDetailActivity.packageName + ".fileprovider2", File(filePath))
                    } else {
                        Uri.fromFile(File(filePath)) //为拍摄的图片创建一个临时地址
                    }
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    startActivityForResult(openCameraIntent, CAMERA)
                }
            }, { position, optionPosition, pictureIndex ->
                adapterCheckItems[position].options?.get(optionPosition)?.pic?.removeAt(pictureIndex)
                inspectionGroupDetailListAdapter.notifyDataSetChanged()
            }, { position, optionPosition, _, url ->
                //点击展示大图
                val photoIntent = Intent(this@InspectionGroupDetailActivity, PhotoTouchActivity::class.java)
                // PhotoTouchActivity gets the tapped picture's url under the key "image"; nothing
                // is expected back.
                photoIntent.putExtra("image", url)
                startActivity(photoIntent)
            })
        }
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            // Leaves without calling setResult, so the caller receives no data and none of the
            // edits made here.
            finish()
        }
        //提交按钮
        findViewById<Button>(R.id.btSubmit).clickWithTrigger {
            //必填校验（必填,可输入数据）
            adapterCheckItems.forEachIndexed { index, item ->
                if (item.required) {
                    // Despite its name, cheacked ends true when the required item is unanswered.
                    // Types 1 and 2 need non-blank text and type 3 needs a date. Types 4 and 5 are
                    // checked here only for top-level items, which need at least one ticked
                    // option; other types always pass. The first failing item in screen order
                    // shows a toast and aborts the submit.
                    var cheacked = false
                    if (item.dataType == 1 || item.dataType == 2) {
                        cheacked = item.edText.isNullOrBlank()
                    } else if (item.dataType == 3) {
                        cheacked = item.chooseDate.isNullOrBlank()
                    } else if (item.dataType == 4 && item.parentKey.isNullOrBlank()) {
                        item.options?.forEach {
                            if (it.isChecked) {
                                cheacked = true
                            }
                        }
                        // Turns "some option is ticked" into "nothing is ticked", the failure
                        // condition that is tested below.
                        cheacked = !cheacked
                    } else if (item.dataType == 5 && item.parentKey.isNullOrBlank()) {
                        item.options?.forEach {
                            if (it.isChecked) {
                                cheacked = true
                            }
                        }
                        cheacked = !cheacked
                    }
                    if (cheacked) {
                        if (item.dataType == 1 || item.dataType == 2) {
                            Toast.makeText(this@InspectionGroupDetailActivity, "请输入${item.name}", Toast.LENGTH_SHORT).show()
                        } else if (item.dataType == 3) {
                            Toast.makeText(this@InspectionGroupDetailActivity, "请选择${item.name}", Toast.LENGTH_SHORT).show()
                        } else if (item.dataType == 4) {
                            Toast.makeText(this@InspectionGroupDetailActivity, "请选择${item.name}", Toast.LENGTH_SHORT).show()
                        } else if (item.dataType == 5) {
                            Toast.makeText(this@InspectionGroupDetailActivity, "请选择${item.name}", Toast.LENGTH_SHORT).show()
                        }
                        return@clickWithTrigger
                    }

                }
            }

            //有孩子的选中项：key+选中值
            var parentKeys = mutableListOf<String>() //存放多选框历史选中值
            // Collects key + value for each ticked option on a type 4 item that has children. For
            // example, key "K" with the value "V" ticked adds "KV". A child whose parentKey +
            // parentValue equals such a string is one revealed by that choice.
            adapterCheckItems.forEach { item ->
                if (item.dataType == 4) {
                    item.options?.forEach {
                        if (it.isChecked && !item.child.isNullOrEmpty()) {
                            parentKeys.add(item.key + it.value)
                        }
                    }
                }

            }
            // 存在孩子的条件问题
            adapterCheckItems.forEach {
                // Required type 4 children under a ticked parent need a ticked option; the first
                // pass skipped them because their parentKey is set.
                if (it.required && it.dataType == 4 && parentKeys.contains(it.parentKey + it.parentValue)) {
                    var hasChecked = false
                    it.options?.forEach {
                        if (it.isChecked) {
                            hasChecked = true
                        }
                    }
                    if (!hasChecked) {
                        Toast.makeText(this@InspectionGroupDetailActivity, "请选择${it.name}", Toast.LENGTH_SHORT).show()
                        return@clickWithTrigger
                    }
                }
            }


            adapterCheckItems.forEach {
                // Type 5 children revealed by a ticked type 4 parent need a ticked option whether
                // or not they are marked required.
                if (it.dataType == 5 && parentKeys.contains(it.parentKey + it.parentValue)) {
                    var hasChecked = false
                    it.options?.forEach {
                        if (it.isChecked) {
                            hasChecked = true
                        }
                    }
                    if (!hasChecked) {
                        Toast.makeText(this@InspectionGroupDetailActivity, "请选择${it.name}", Toast.LENGTH_SHORT).show()
                        return@clickWithTrigger
                    }
                }
            }

            //复选拍照验证
            adapterCheckItems.forEach {
                if (it.dataType == 4 || it.dataType == 5) {
                    it.options?.forEach { itemcontent ->

                        if (itemcontent.isChecked && itemcontent.sitePhotos) {//选中且需要拍照 判断图片是否都是拍照按钮
                            // A ticked option with sitePhotos set fails when its pictures are all
                            // placeholders of type "-1"; an empty list also fails, because all()
                            // is true on empty. A null pic list passes, since the comparison with
                            // true is false.
                            if (itemcontent.pic?.all { it.type == "-1" } == true) {
                                Toast.makeText(this@InspectionGroupDetailActivity, "请上传${it.name}${itemcontent.name}照片", Toast.LENGTH_SHORT).show()
                                return@clickWithTrigger
                            }
                        }
                    }
                }
            }

            //隐藏软键盘
            val currentFocus = window.peekDecorView()
            // Hides the soft keyboard using the decor view's window token before the screen
            // closes.
            currentFocus?.let {
                val mInputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                mInputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)

            }
            var intent = Intent()
            val cacheList = mutableListOf<InspectionCheckItems>()

            //防止输入数据改变正式数据
            adapterCheckItems.forEach { inspectionCheckItems ->
                val itemChild = InspectionCheckItems()
                itemChild.parentValue = inspectionCheckItems.parentValue
                itemChild.parentKey = inspectionCheckItems.parentKey
                itemChild.name = inspectionCheckItems.name
                itemChild.defaultValue = inspectionCheckItems.defaultValue
                itemChild.required = inspectionCheckItems.required
                itemChild.maxLength = inspectionCheckItems.maxLength
                itemChild.dataType = inspectionCheckItems.dataType
                itemChild.riskLevel = inspectionCheckItems.riskLevel
                itemChild.key = inspectionCheckItems.key
                itemChild.format = inspectionCheckItems.format
                itemChild.edText = inspectionCheckItems.edText
                itemChild.chooseDate = inspectionCheckItems.chooseDate
                itemChild.isShow = inspectionCheckItems.isShow
                itemChild.url = inspectionCheckItems.url
                itemChild.groupKey = inspectionCheckItems.groupKey
                itemChild.max = inspectionCheckItems.max
                itemChild.min = inspectionCheckItems.min

                val childItemsList = mutableListOf<InspectionOptions>()
                inspectionCheckItems.options?.forEach {
                    val inspectionOptions = InspectionOptions()
                    inspectionOptions.name = it.name
                    inspectionOptions.riskValue = it.riskValue
                    inspectionOptions.value = it.value
                    inspectionOptions.forbidDelivery = it.forbidDelivery
                    inspectionOptions.isChecked = it.isChecked
                    inspectionOptions.checkedMsgText = it.checkedMsgText
                    inspectionOptions.troubleDesc = it.troubleDesc
                    inspectionOptions.sitePhotos = it.sitePhotos
                    inspectionOptions.rectificationRequirements = it.rectificationRequirements
                    inspectionOptions.pic = it.pic

                    childItemsList.add(inspectionOptions)
                }
                itemChild.options = childItemsList
                cacheList.add(itemChild)
            }
            // Text and date answers are cleared on every item of the group first, so an item that
            // is hidden at submit loses them; only items still on screen get values back in the
            // loop below.
            inspectionGroup?.checkItems?.forEach {
                it.chooseDate = ""
                it.edText = ""
            }
            //数据存储修改至正式item
            inspectionGroup?.checkItems?.forEach { groupItem ->
                cacheList.forEach { cachedItem ->
                    if (groupItem.key == cachedItem.key) {
                        // Matched by key, so every group item that shares the key receives the
                        // same text, date and option list.
                        groupItem.edText = cachedItem.edText
                        groupItem.chooseDate = cachedItem.chooseDate
                        groupItem.options = cachedItem.options
                    }
                }
            }
            // The caller receives the modified group and its own position back under the same keys
            // it sent.
            intent.putExtra("detail", inspectionGroup)
            intent.putExtra("position", position)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Depth-first, this appends to list each child of inspectionCheckItem whose parentKey equals
     * the item's key and whose parentValue equals optionValue, then recurses into every ticked
     * option of each child it appended. For example, parent P has option "1" ticked, child C has
     * parentValue "1" and option "2" ticked, and grandchild G has parentKey C and parentValue "2":
     * list gains C, then G. It does not check for items already present, which is why callers
     * de-duplicate.
     */
    fun checkItems(inspectionCheckItem: InspectionCheckItems, list: MutableList<InspectionCheckItems>, optionValue: String) {
        inspectionCheckItem.child?.forEach { item ->
            if (item.parentKey == inspectionCheckItem.key && item.parentValue == optionValue) {
                list.add(item)

                item.options?.forEach {
                    if (it.isChecked) {
                        it.value?.let { value ->
                            checkItems(item, list, value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts a hidden item back to its starting answer. Without a defaultValue, type 4 and 5 options
     * are unticked and their pictures reset to the placeholder; every other type has its text and
     * date cleared. With a defaultValue, types 1 and 2 take its first entry as text and type 3 as
     * the date. Every other type ticks exactly the options whose value appears in defaultValue and
     * resets their pictures.
     */
    private fun setDefault(inspectionCheckItem: InspectionCheckItems) {
        when {
            inspectionCheckItem.defaultValue.isNullOrEmpty() -> { // 不存在默认值
                //重置对应value的值
                if (inspectionCheckItem.dataType == 4 || inspectionCheckItem.dataType == 5) {
                    inspectionCheckItem.options?.forEach { options ->
                        options.isChecked = false
                        options.pic?.clear()
                        options.pic?.add(PicBean("拍照", "-1"))
                    }
                } else {
                    inspectionCheckItem.edText = ""
                    inspectionCheckItem.chooseDate = ""
                }

            }
            else -> { //存在默认值
                // 取出默认值  根据类型
                inspectionCheckItem.defaultValue?.let {
                    when (inspectionCheckItem.dataType) {
                        1, 2 -> {
                            // The empty case is handled by the branch above, so it[0] always has
                            // an entry to read.
                            inspectionCheckItem.edText = it[0]
                        }
                        3 -> {
                            inspectionCheckItem.chooseDate = it[0]
                        }
                        else -> {
                            inspectionCheckItem.options?.forEach { options ->
                                options.isChecked = false
                                if (it.contains(options.value)) {
                                    options.isChecked = true
                                }
                                options.pic?.clear()
                                options.pic?.add(PicBean("拍照", "-1"))
                            }
                        }

                    }
                }

            }
        }


    }

    /**
     * 显示日期选择器
     */
    private fun showDateDialog(position: Int) {
        // The picker's columns follow the item's format: "yyyy-MM-dd HH:mm" shows year through
        // minute, "HH:mm" only hour and minute, and anything else year, month and day. The chosen
        // date is formatted with the item's format, or "yyyy-MM-dd" when it has none, and only
        // that row is refreshed.
        val timePickerBuilder = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            val format = adapterCheckItems[position].format
            val dateFormat: DateFormat = if (format == null) {
                SimpleDateFormat("yyyy-MM-dd")
            } else {
                SimpleDateFormat(format)
            }
            adapterCheckItems[position].chooseDate = if (date != null) dateFormat.format(date) else null
            inspectionGroupDetailListAdapter.notifyItemChanged(position)
        }).apply {
            when (adapterCheckItems[position].format) {
                "yyyy-MM-dd HH:mm" -> setType(booleanArrayOf(true, true, true, true, true, false))
                "HH:mm" -> setType(booleanArrayOf(false, false, false, true, true, false))
                else -> setType(booleanArrayOf(true, true, true, false, false, false))
            }
        }
        val timePickerView = timePickerBuilder.build()
        // The picker always opens at the current time, not at the date already stored on the item.
        timePickerView.setDate(Calendar.getInstance())
        timePickerView.show()
    }


    /**
     * Only results with RESULT_OK go on to watermark and upload; a cancelled camera or gallery
     * result leaves the option's pictures unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera has already written the photo to filePath because EXTRA_OUTPUT pointed there,
        // so no data is read from the intent.
        if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {// 显示等待提示
            DialogUtil.getInstance().loadingShow(this, "照片提交中，请稍后...")
            watermark()
        } else if(requestCode == ALBUM && resultCode == Activity.RESULT_OK){
            // Gallery results are copied to the cache directory and filePath points at the copy,
            // or "" when none can be read.
            val picked = imageFilePathUtils?.getPath(data) ?: ""
            filePath = try { File(picked).copyTo(File(cacheDir, File(picked).name), true).absolutePath } catch (e: Exception) { "" }
            watermark()
        }
    }

    /**
     * When stamping is on, this loads filePath through ImageUtils and renders a WaterMaskView with
     * the time, address, longitude and latitude to a bitmap. It scales that bitmap to the photo's
     * size, places it at the bottom left, overwrites filePath with the result and uploads that
     * path. Any exception hides the loading dialog, shows a toast and skips the upload. When
     * stamping is off, the file is uploaded unchanged. The outcome arrives in
     * uploadHelperCallBack.
     */
    private fun watermark() {
        if (isNeedTimeWatermarkInImages) {
            try {
                val srcBitmap: Bitmap = ImageUtils.getIntance().ys(filePath)
                val waterMaskView = WaterMaskView(this)
                waterMaskView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().time)
                val infoTxt = time + "\n" + address + "\n" + "经度:" + longitude + "  纬度:" + latitude
                waterMaskView.setInfoText(infoTxt)
                var watermarkBitmap: Bitmap = WaterMaskUtil.convertViewToBitmap(waterMaskView)
                watermarkBitmap = WaterMaskUtil.zoomBitmapScale(watermarkBitmap, srcBitmap.width, srcBitmap.height)

                val newBitmap = WaterMaskUtil.createWaterMaskLeftBottom(this, srcBitmap, watermarkBitmap, 0, 8)
                bitmap2Bytes(newBitmap)
                // 显示等待提示
                DialogUtil.getInstance().loadingShow(this, "照片提交中，请稍后...")
                //① 上传照片
                val fileList = mutableListOf<String>()
                fileList.add(filePath)
                uploadHelper.uploadInspectionPic(fileList)
            } catch (e: Exception) {
                DialogUtil.getInstance().loadingHide()
                Toast.makeText(this, "图片处理失败", Toast.LENGTH_LONG).show()
            }
        } else {
            // 显示等待提示
            DialogUtil.getInstance().loadingShow(this, "照片提交中，请稍后...")
            val fileList = mutableListOf<String>()
            fileList.add(filePath)
            uploadHelper.uploadInspectionPic(fileList)
        }
    }

    /*拍照/相册选择回调
    * */
    private var livePicCallBack: OpenPhotoUtils.CallBack = object : OpenPhotoUtils.CallBack {
        // Same flow as the direct camera launch in the photo-tap callback: a timestamped file in
        // external storage, passed to the camera as EXTRA_OUTPUT.
        override fun openCamera() {
            val saveDir = Environment.getExternalStorageDirectory()
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            val sSaveTime = sdf.format(Date()) //拍摄的时间
            val baseDir: String = saveDir.absolutePath
            filePath = baseDir + File.separator + sSaveTime + ".jpg"
            val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri: Uri
            uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //为拍摄的图片创建一个临时地址
                FileProvider.getUriForFile(this@InspectionGroupDetailActivity, this@InspectionGroupDetailActivity.packageName + ".fileprovider2", File(filePath))
            } else {
                Uri.fromFile(File(filePath)) //为拍摄的图片创建一个临时地址
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(openCameraIntent, CAMERA)
        }

        override fun openInfo() {}

        // Starts a gallery pick for images; the chosen image returns to onActivityResult under
        // ALBUM.
        override fun openPhoto() {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, ALBUM)
        }

        override fun delete() {
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 30 over the file at filePath. It returns false when
     * opening or compressing throws, and true only when flush and close also succeed.
     */
    private fun bitmap2Bytes(bm: Bitmap): Boolean {
        var flag = false
        val file = File(filePath)
        val o: FileOutputStream
        try {
            o = FileOutputStream(file)
            //生成图片
            bm.compress(Bitmap.CompressFormat.JPEG, 30, o)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        try {
            o.flush()
            //关闭流
            o.close()
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }


    /**
     * Given to UploadHelper in onCreate. Both handlers switch to the UI thread with runOnUiThread
     * before touching the dialog, the list or the adapter.
     */
    var uploadHelperCallBack: UploadHelper.CallBack = object : UploadHelper.CallBack {
        override fun onUploaded(uploadImages: MutableList<String>) {
            runOnUiThread {

                DialogUtil.getInstance().loadingHide()
                when (picUploadType) {

                    6 -> {

                        // Only the first returned URL is used. It is inserted at index 0, so the
                        // newest photo comes first and comes before the placeholder.
                        if (uploadImages.isNotEmpty()) {
                            val picBean = PicBean()
                            picBean.type = "1"
                            picBean.url = uploadImages[0]
                            adapterCheckItems[optionPicParentPosition].options?.get(optionPicPosition)?.pic?.add(0, picBean)
                            inspectionGroupDetailListAdapter.notifyDataSetChanged()
                        }
                    }
                    else -> {
                    }
                }

                // The local file, either the camera shot or the gallery copy in the cache, is
                // deleted once the upload has succeeded.
                if (filePath.isNotEmpty() && filePath.length > 0) {
                    FileUtils.deleteFile(filePath)
                }
            }
        }

        // On failure the loading dialog closes, an error toast appears and the local file is
        // deleted, while the option's pictures stay as they were.
        override fun onUploadError(obj: Any) {
            runOnUiThread {


                DialogUtil.getInstance().loadingHide()
                ToastUtil.showErr("上传失败")
                //异常删除相机拍摄后的照片
                if (filePath != null && filePath.length > 0) {
                    FileUtils.deleteFile(filePath)
                }
            }
        }
    }
}
