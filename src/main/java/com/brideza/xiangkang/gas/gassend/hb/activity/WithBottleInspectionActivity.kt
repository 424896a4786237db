/*
 * Runs an Android screen where an inspector fills in a bottle-delivery safety check built from a
 * server template and uploads it. The template response is split into named groups edited in
 * another activity, inline items of blank-named groups, and type-6 live photo slots. Photos and
 * signatures share one route: picUploadType and the position fields mark the target,
 * onActivityResult prepares the file, and uploadHelperCallBack stores the returned URL. Submit
 * checks items, photos and signatures in a fixed order, then the conclusion, a confirmation
 * dialog, getUploadDTO and the upload; onSucess then picks what to return to the caller.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bigkoo.alertview.AlertView
import com.bigkoo.pickerview.TimePickerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.brideza.xiangkang.gas.R
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback
import com.brideza.xiangkang.gas.gassend.`fun`.FileUtils
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionGroupAdapter
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionGroupDetailListAdapter
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionLivePicListAdapter
import com.brideza.xiangkang.gas.gassend.hb.adapter.ResultsListAdapter
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionCheckItems
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionGroup
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionResultBean
import com.brideza.xiangkang.gas.gassend.hb.bean.PicBean
import com.brideza.xiangkang.gas.gassend.hb.bean.SafelyBean
import com.brideza.xiangkang.gas.gassend.hb.bean.URLConfigBean
import com.brideza.xiangkang.gas.gassend.hb.bean.WithBottleInspectionDTO
import com.brideza.xiangkang.gas.gassend.hb.bean.WithBottleResultItemDTO
import com.brideza.xiangkang.gas.gassend.hb.dialog.SignWarnDialog
import com.brideza.xiangkang.gas.gassend.hb.dialog.TipsWarnDialog
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageFilePathUtils
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageUtils
import com.brideza.xiangkang.gas.gassend.hb.utils.OpenPhotoUtils
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper
import com.brideza.xiangkang.gas.gassend.hb.utils.WaterMaskUtil
import com.brideza.xiangkang.gas.gassend.hb.utils.clickWithTrigger
import com.brideza.xiangkang.gas.gassend.hb.widget.WaterMaskView
import com.brideza.xiangkang.gas.gassend.http.biz.InspectionBiz
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil
import com.brideza.xiangkang.gas.gassend.util.DialogUtil
import com.brideza.xiangkang.gas.gassend.util.PreferencesUtils
import com.brideza.xiangkang.gas.gassend.util.StationCodeUtils
import com.brideza.xiangkang.gas.gassend.util.ToastUtil

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements the geocode listener to turn coordinates into an address, and UpdateUI to receive
 * both the template and the upload responses, which are told apart by request id.
 */
class WithBottleInspectionActivity : BaseActivity(),
    GeocodeSearch.OnGeocodeSearchListener, UpdateUI {

    /**
     * Template id from the GET_INFO response, sent back as TemplateId with the record. Stays null
     * until the template loads, and becomes "" if the response has no data.
     */
    private var templateId: String? = null
    private var customerId: String? = null
    private lateinit var inspectionBiz: InspectionBiz
    private lateinit var inspectionGroupAdapter: InspectionGroupAdapter
    private lateinit var resultsListAdapter: ResultsListAdapter
    private lateinit var inspectionLivePicListAdapter: InspectionLivePicListAdapter
    private lateinit var inspectionGroupDetailListAdapter: InspectionGroupDetailListAdapter
    private lateinit var uploadHelper: UploadHelper
    /**
     * Conclusion options shown in lvResults. A tap or setResultStatus leaves at most one checked,
     * and getUploadDTO copies that one's value into validity.
     */
    private val safelyBeanList = mutableListOf<SafelyBean>()
    private var geocoderSearch: GeocodeSearch? = null
    /**
     * Filled by the location listener or the reverse geocoder; sent with the record and printed
     * into photo watermarks. It stays null or empty until a fix or geocode result arrives.
     */
    private var address: String? = null
    private var latitude = ""
    private var longitude = ""
    /**
     * Target of the next uploaded image: 2 a live photo at livePicPosition, 3 the customer
     * signature, 4 the operator signature, 6 an option photo at
     * optionPicParentPosition/optionPicPosition in inspectionNoKeyGroup. It is set just before
     * each camera, album or signing screen launch and read in uploadHelperCallBack.
     */
    private var picUploadType = 1
    /**
     * Local file of the current photo. The camera path builder or the album copy sets it,
     * watermark may overwrite it, and uploadHelperCallBack deletes it after the upload ends.
     */
    private var filePath = ""
    private var livePicPosition = 0
    private var optionPicParentPosition = 0
    private var optionPicPosition = 0
    private var imageFilePathUtils: ImageFilePathUtils? = null
    private val livePicList = mutableListOf<InspectionCheckItems>()
    /**
     * URLs of uploaded signatures. Blank means not signed, which is what the submit checks test.
     */
    private var optSignUrl = ""
    private var cusSignUrl = ""
    private var companyId = ""
    private var tipsWarnDialog: TipsWarnDialog? = null
    /**
     * Named template groups, shown as a grid and edited in InspectionGroupDetailActivity.
     */
    private var inspectionGroup = mutableListOf<InspectionGroup>()
    /**
     * Check items of blank-named template groups, flattened into one list and edited inline in
     * lvNoKeyGroup.
     */
    private var inspectionNoKeyGroup = mutableListOf<InspectionCheckItems>()
    private var photoPickerDialog: AlertView? = null
    private var signWarnDialog: SignWarnDialog? = null
    /**
     * Count of required live photo slots, shown in the live-photo heading.
     */
    private var minUpCount = 0
    private var isResident = 1
    /**
     * Signature modes read from preferences. 2 makes the signature mandatory and blocks with a
     * toast; 1 prompts with a dialog that can be declined; any other value skips the check.
     */
    private var isCustomerSign = 0
    private var isInspectorSign = 0
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    private var customerName: String? = null
    private var inspectionResultList: List<URLConfigBean.HouseholdInspection.InspectionResult>? =
        null
    private var isSecurity = 0
    /**
     * Conclusion value copied by getUploadDTO. After the upload, 0 and 2 map to failing results
     * and any other value to a pass.
     */
    private var validity = 0
    private var allowToTakePhotosFromPhone = false
    private var isNeedTimeWatermarkInImages = false
    /**
     * Set by getUploadDTO when any checked option has forbidDelivery. It makes the post-upload
     * handling show a blocking dialog instead of returning success.
     */
    private var isForbidDelivery = false

    /**
     * UploadHelper, InspectionBiz and the geocoder are created before initLocation and initData,
     * because the location listener and the template request call back into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init()
        setContentView(R.layout.activity_inspection_with_bottle)
        uploadHelper = UploadHelper(this, uploadHelperCallBack)
        inspectionBiz = InspectionBiz(this, this)
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch?.setOnGeocodeSearchListener(this)
        imageFilePathUtils = ImageFilePathUtils(this)
        initLocation()
        initData()
    }

    private fun initData() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle) as TextView
        tvTitle.text = if (StationCodeUtils.isChangeShu()) "一瓶一检" else "随瓶安检"
        // isSecurity chooses how onSucess reports the upload: 1 and 2 return a result string with
        // custom result codes, and other values fall through to the later branches.
        isSecurity = intent.getIntExtra("isSecurity", 0)
        // Defaults to RESIDENT. It is passed to the template request and becomes the boolean
        // isResident in the DTO.
        isResident = getIntent().getIntExtra("IsResident", RESIDENT)
        isCustomerSign = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CUSTOMER_SIGN, 0)
        isInspectorSign = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_INSPECTOR_SIGN, 0)
        customerId = getIntent().getStringExtra("CustomerId")
        customerName = getIntent().getStringExtra("CustomerName")
        inspectionResultList = PreferencesUtils.getBean(this, SPForHBUtil.HB_INS_RESULT) as List<URLConfigBean.HouseholdInspection.InspectionResult>?
        allowToTakePhotosFromPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, false)
        // When set, watermark stamps each photo with time, address and coordinates before upload.
        isNeedTimeWatermarkInImages = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISNEEDTIMEWATERMARKINIMAGES, false)
        //安检结果
        safelyBeanList.add(SafelyBean("合格", 1, true))
        // Two conclusions with values 1 and 0, the first checked at start. setResultStatus can
        // select one of them only when it computes 1 or 0.
        safelyBeanList.add(SafelyBean("不合格", 0, false))
        if (safelyBeanList.isEmpty()) {
            validity = 1
        }
        findViewById<LinearLayout>(R.id.llResults).visibility = if (safelyBeanList.isEmpty()) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.llTrouble).visibility = View.GONE
        // Choosing rbTroubleChoose reveals the description field. Every change clears the text, so
        // a description typed and then deselected is not sent as TroubleDesc.
        findViewById<RadioGroup>(R.id.rgTrouble).setOnCheckedChangeListener { radioGroup, checkedId ->
            findViewById<RelativeLayout>(R.id.rlTroubleDesc).visibility = if (checkedId == R.id.rbTroubleChoose) View.VISIBLE else View.GONE
            findViewById<EditText>(R.id.edTrouble).setText(Editable.Factory.getInstance().newEditable(""))
        }
        resultsListAdapter = ResultsListAdapter(safelyBeanList)
        findViewById<RecyclerView>(R.id.lvResults).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.lvResults).setAdapter(resultsListAdapter)
        // Makes the conclusion list single-select: every entry is cleared, then the tapped one is
        // checked.
        resultsListAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            safelyBeanList.forEach {
                it.isChecked = false
            }
            safelyBeanList[i].isChecked = true
            resultsListAdapter.notifyDataSetChanged()
        }
        // The adapters are built over the still-empty lists before the template request, so
        // onSucess only fills the lists and notifies.
        initLivePic()
        initOptSign()
        initCusSign()
        initGroupAdapter()
        initNoKeyGroupAdapter()
        DialogUtil.getInstance().loadingShow(this@WithBottleInspectionActivity, "数据获取中，请稍后...")
        // Fetches the template. The response arrives in onSucess or onFailure with requestId
        // GET_INFO, and both hide the loading dialog shown above.
        inspectionBiz.getHouseholdInspectionTemplate(GET_INFO, isResident, 2)
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        findViewById<Button>(R.id.btSubmit).clickWithTrigger {
            // Hides the soft keyboard before the checks run. peekDecorView returns null when the
            // window has no decor yet, and then this step is skipped.
            this@WithBottleInspectionActivity.window.peekDecorView()?.also {
                val inputMethodManager =
                    this@WithBottleInspectionActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
            // First pass over named groups, per required item: data types 1 and 2 need text, 3
            // needs a chosen date, and 4 and 5 need a checked option only when the item has no
            // parentKey. The first failure shows a toast, prefixed with the group name when there
            // is one, and ends the submit.
            inspectionGroup.forEach { group ->
                group.checkItems?.forEach { items ->
                    if (items.required) {
                        if (items.dataType == 1) {
                            if (items.edText.isNullOrBlank()) {
                                if (group.groupName.isNullOrBlank()) {
                                    Toast.makeText(this, "请输入${items.name}", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    Toast.makeText(
                                        this,
                                        "请输入${group.groupName}--${items.name}",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                return@clickWithTrigger
                            }
                        } else if (items.dataType == 2) {
                            if (items.edText.isNullOrBlank()) {
                                if (group.groupName.isNullOrBlank()) {
                                    Toast.makeText(this, "请输入${items.name}", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    Toast.makeText(
                                        this,
                                        "请输入${group.groupName}--${items.name}",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                return@clickWithTrigger
                            }
                        } else if (items.dataType == 3) {
                            if (items.chooseDate.isNullOrBlank()) {
                                if (group.groupName.isNullOrBlank()) {
                                    Toast.makeText(this, "请输入${items.name}", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    Toast.makeText(
                                        this,
                                        "请输入${group.groupName}--${items.name}",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                return@clickWithTrigger
                            }
                        } else if (items.dataType == 4) {
                            if (items.parentKey.isNullOrBlank()) {
                                if (items.options?.any {
                                        it.isChecked
                                    } != true) {
                                    if (group.groupName.isNullOrBlank()) {
                                        Toast.makeText(
                                            this,
                                            "请选择${items.name}",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            this,
                                            "请选择${group.groupName}--${items.name}",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    return@clickWithTrigger
                                }
                            }
                        } else if (items.dataType == 5) {
                            if (items.parentKey.isNullOrBlank()) {
                                if (items.options?.any {
                                        it.isChecked
                                    } != true) {
                                    if (group.groupName.isNullOrBlank()) {
                                        Toast.makeText(
                                            this,
                                            "请选择${items.name}",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            this,
                                            "请选择${group.groupName}--${items.name}",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    return@clickWithTrigger
                                }
                            }
                        }
                    }
                }
            }

            // Builds item key plus option value for every checked option of type-4 items. For
            // example, key "K1" with checked value "2" gives "K12".
            val checkedKeyValues = mutableListOf<String>()
            inspectionGroup.forEach { group ->
                group.checkItems?.forEach { items ->
                    if (items.dataType == 4) {
                        items.options?.forEach {
                            if (it.isChecked) {
                                checkedKeyValues.add(items.key + it.value)
                            }
                        }
                    }
                }
            }
            // Second pass for dependent items: a required type 4 or 5 item whose parentKey plus
            // parentValue is in checkedKeyValues must have a checked option. With parentKey "K1"
            // and parentValue "2", the item is enforced only while option "2" of K1 is checked.
            inspectionGroup.forEach { group ->
                group.checkItems?.forEach { items ->
                    if (items.required) {
                        if (items.dataType == 4) {
                            if (checkedKeyValues.contains(items.parentKey + items.parentValue)) {
                                if (items.options?.any {
                                        it.isChecked
                                    } != true) {
                                    Toast.makeText(this, "请选择${items.name}", Toast.LENGTH_SHORT)
                                        .show()
                                    return@clickWithTrigger
                                }
                            }
                        } else if (items.dataType == 5) {
                            if (checkedKeyValues.contains(items.parentKey + items.parentValue)) {
                                if (items.options?.any {
                                        it.isChecked
                                    } != true) {
                                    Toast.makeText(this, "请选择${items.name}", Toast.LENGTH_SHORT)
                                        .show()
                                    return@clickWithTrigger
                                }
                            }
                        }
                    }
                }
            }

            // Third pass: a checked option with sitePhotos needs an uploaded photo. Its pic list
            // starts with only the type "-1" placeholder, so a list of nothing but placeholders
            // means no upload yet. A null pic list is not flagged.
            inspectionGroup.forEach { group ->
                group.checkItems?.forEach { items ->
                    if (items.dataType == 4 || items.dataType == 5) {
                        items.options?.forEach { option ->
                            if (option.isChecked && option.sitePhotos) {
                                if (option.pic?.all {
                                        it.type == "-1"
                                    } == true) {
                                    Toast.makeText(
                                        this,
                                        "请上传${items.name}${option.name}照片",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return@clickWithTrigger
                                }
                            }
                        }
                    }
                }
            }

            // The same required checks for inline items, with messages that carry no group name.
            inspectionNoKeyGroup.forEach { items ->
                if (items.required) {
                    if (items.dataType == 1) {
                        if (items.edText.isNullOrBlank()) {
                            Toast.makeText(this, "请输入${items.name}", Toast.LENGTH_SHORT).show()
                            return@clickWithTrigger
                        }
                    } else if (items.dataType == 2) {
                        if (items.edText.isNullOrBlank()) {
                            Toast.makeText(this, "请输入${items.name}", Toast.LENGTH_SHORT).show()
                            return@clickWithTrigger
                        }
                    } else if (items.dataType == 3) {
                        if (items.chooseDate.isNullOrBlank()) {
                            Toast.makeText(this, "请选择${items.name}", Toast.LENGTH_SHORT).show()
                            return@clickWithTrigger
                        }
                    } else if (items.dataType == 4) {
                        if (items.parentKey.isNullOrBlank()) {
                            if (items.options?.any {
                                    it.isChecked
                                } != true) {
                                Toast.makeText(this, "请选择${items.name}", Toast.LENGTH_SHORT)
                                    .show()
                                return@clickWithTrigger
                            }
                        }
                    } else if (items.dataType == 5) {
                        if (items.parentKey.isNullOrBlank()) {
                            if (items.options?.any {
                                    it.isChecked
                                } != true) {
                                Toast.makeText(this, "请选择${items.name}", Toast.LENGTH_SHORT)
                                    .show()
                                return@clickWithTrigger
                            }
                        }
                    }
                }
            }
            // Same photo rule for checked options of inline items.
            inspectionNoKeyGroup.forEach { items ->
                if (items.dataType == 4 || items.dataType == 5) {
                    items.options?.forEach { option ->
                        if (option.isChecked && option.sitePhotos) {
                            if (option.pic?.all {
                                    it.type == "-1"
                                } == true) {
                                Toast.makeText(
                                    this,
                                    "请上传${items.name}${option.name}照片",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@clickWithTrigger
                            }
                        }
                    }
                }
            }

            // Each required live photo slot needs an uploaded URL.
            livePicList.forEach { items ->
                if (items.required) {
                    val url = items.url
                    if (url.isNullOrBlank()) {
                        Toast.makeText(this, "请上传${items.name}照片", Toast.LENGTH_SHORT).show()
                        return@clickWithTrigger
                    }
                }
            }
            // Operator signature is checked before customer signature. Mode 2 blocks here; mode 1
            // opens a prompt whose cancel path carries on with the rest of the chain.
            if (isInspectorSign == 2 && optSignUrl.isBlank()) {
                Toast.makeText(this, "请上传操作工签名", Toast.LENGTH_SHORT).show()
                return@clickWithTrigger
            }

            if (isInspectorSign == 1 && optSignUrl.isBlank()) {
                showInspectorSignDialog()
                return@clickWithTrigger
            }

            if (isCustomerSign == 2 && cusSignUrl.isBlank()) {
                Toast.makeText(this, "请上传用户签名", Toast.LENGTH_SHORT).show()
                return@clickWithTrigger
            }

            if (isCustomerSign == 1 && cusSignUrl.isBlank()) {
                showCustomerSignDialog()
                return@clickWithTrigger
            }

            // Every check above passed, so the conclusion check and the confirmation dialog come
            // next.
            confirmUploadWhenConcluded()
        }
    }

    /**
     * A conclusion must be chosen before the upload confirmation. Skipped when the conclusion
     * list is empty; validity was then preset to 1 in initData.
     */
    private fun confirmUploadWhenConcluded() {
        if (safelyBeanList.isNotEmpty() && safelyBeanList.all { !it.isChecked }) {
            Toast.makeText(this, "请选择安检结论", Toast.LENGTH_SHORT).show()
        } else {
            showUploadDialog()
        }
    }

    /**
     * Besides building the DTO, this sets isForbidDelivery when any checked option forbids
     * delivery and copies the chosen conclusion into validity. Both fields are read in onSucess
     * after the upload. isForbidDelivery is reset to false at the start of each build.
     */
    private fun getUploadDTO(): WithBottleInspectionDTO {
        val dto = WithBottleInspectionDTO()
        isForbidDelivery = false
        val itemDetail = mutableListOf<WithBottleResultItemDTO>()
        // One detail entry per item of the named groups, with GroupKey set. Inline items and live
        // photos below get no GroupKey.
        inspectionGroup.forEach { group ->
            group.checkItems?.forEach { items ->
                val detailDTO = WithBottleResultItemDTO()
                detailDTO.Key = items.key
                detailDTO.GroupKey = group.groupKey
                val value = mutableListOf<String>()
                // Types 1, 2 and 3 add one value when set. Types 4 and 5 add each checked option
                // value and collect its uploaded photo URLs (type "1", skipping the "-1"
                // placeholder) into SitePhotos, which stays unset when there are none.
                when (items.dataType) {
                    1 -> {
                        items.edText?.also { value.add(it) }
                    }

                    2 -> {
                        items.edText?.also { value.add(it) }
                    }

                    3 -> {
                        items.chooseDate?.also { value.add(it) }
                    }

                    4 -> {
                        val imgPaths = mutableListOf<String>()
                        items.options?.forEach {
                            if (it.isChecked) {
                                it.value?.also { value.add(it) }
                                if (it.forbidDelivery) {
                                    isForbidDelivery = true
                                }
                                it.pic?.forEach {
                                    if (it.type == "1") {
                                        imgPaths.add(it.url)
                                    }
                                }
                            }
                        }
                        if (imgPaths.isNotEmpty()) {
                            detailDTO.SitePhotos = imgPaths
                        }
                    }

                    5 -> {
                        val imgPaths = mutableListOf<String>()
                        items.options?.forEach {
                            if (it.isChecked) {
                                it.value?.also { value.add(it) }
                                if (it.forbidDelivery) {
                                    isForbidDelivery = true
                                }
                                it.pic?.forEach {
                                    if (it.type == "1") {
                                        imgPaths.add(it.url)
                                    }
                                }
                            }
                        }
                        if (imgPaths.isNotEmpty()) {
                            detailDTO.SitePhotos = imgPaths
                        }
                    }
                }
                detailDTO.Value = value
                itemDetail.add(detailDTO)
            }
        }
        inspectionNoKeyGroup.forEach { items ->
            val detailDTO = WithBottleResultItemDTO()
            detailDTO.Key = items.key
            val value = mutableListOf<String>()
            when (items.dataType) {
                1 -> {
                    items.edText?.also { value.add(it) }
                }

                2 -> {
                    items.edText?.also { value.add(it) }
                }

                3 -> {
                    items.chooseDate?.also { value.add(it) }
                }

                4 -> {
                    val imgPaths = mutableListOf<String>()
                    items.options?.forEach {
                        if (it.isChecked) {
                            it.value?.also { value.add(it) }
                            if (it.forbidDelivery) {
                                isForbidDelivery = true
                            }
                            it.pic?.forEach {
                                if (it.type == "1") {
                                    imgPaths.add(it.url)
                                }
                            }
                        }
                    }
                    if (imgPaths.isNotEmpty()) {
                        detailDTO.SitePhotos = imgPaths
                    }
                }

                5 -> {
                    val imgPaths = mutableListOf<String>()
                    items.options?.forEach {
                        if (it.isChecked) {
                            it.value?.also { value.add(it) }
                            if (it.forbidDelivery) {
                                isForbidDelivery = true
                            }
                            it.pic?.forEach {
                                if (it.type == "1") {
                                    imgPaths.add(it.url)
                                }
                            }
                        }
                    }
                    if (imgPaths.isNotEmpty()) {
                        detailDTO.SitePhotos = imgPaths
                    }
                }
            }
            detailDTO.Value = value
            itemDetail.add(detailDTO)
        }
        // Live photos go out twice: as detail entries keyed by item, whose value is the URL for
        // data type 6, and below as imageUrls holding every non-blank URL whether required or not.
        livePicList.forEach { items ->
            val detailDTO = WithBottleResultItemDTO()
            detailDTO.Key = items.key
            val value = mutableListOf<String>()
            if (items.dataType == 6) {
                items.url?.also { value.add(it) }
            }
            detailDTO.Value = value
            itemDetail.add(detailDTO)
        }
        dto.stopGasSupply = isForbidDelivery
        dto.ItemDetail = itemDetail
        // The detail list is sent both as objects and as a Gson JSON string.
        dto.itemDetails = Gson().toJson(itemDetail)
        dto.isResident = isResident == RESIDENT
        dto.inspectedCorpName = customerName
        val imgs = mutableListOf<String>()
        livePicList.forEach { items ->
            val url = items.url
            if (!url.isNullOrBlank()) {
                imgs.add(url)
            }
        }
        dto.imageUrls = imgs
        // Copies the checked conclusion's value; if none is checked, dto.validity and validity
        // keep their earlier values.
        safelyBeanList.forEach {
            if (it.isChecked) {
                dto.validity = it.value
                validity = it.value
            }
        }
        dto.TemplateId = templateId
        dto.customerId = customerId
        dto.inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID)
        // One timestamp serves as both inspection time and photo time.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        dto.inspectionTime = timestamp
        dto.signatureImageUrl = cusSignUrl
        dto.inspectorSignatureImageUrl = optSignUrl
        dto.PhotoTime = timestamp
        dto.Latitude = latitude
        dto.Longitude = longitude
        dto.GISAddress = address
        dto.TroubleDesc = findViewById<EditText>(R.id.edTrouble).text.toString()
        return dto
    }

    /**
     * Operator signature prompt. Confirm sets picUploadType 4 and opens the signing screen. Cancel
     * moves on to the customer signature check and then the conclusion check, so declining in mode
     * 1 does not stop the submit.
     */
    private fun showInspectorSignDialog() {
        tipsWarnDialog = TipsWarnDialog(this, "请上传操作工签名", "确定", "取消", object :
            SimpleCallback {
            override fun onSucess() {
                picUploadType = 4
                val intent = Intent(this@WithBottleInspectionActivity, CustomerSignLandActivity::class.java)
                startActivityForResult(intent, SIGN)
            }

            override fun onCancel() {
                if (isCustomerSign == 1 && cusSignUrl.isBlank()) {
                    showCustomerSignDialog()
                } else if (isCustomerSign == 2 && cusSignUrl.isBlank()) {
                    Toast.makeText(this@WithBottleInspectionActivity, "请上传用户签名", Toast.LENGTH_SHORT).show()
                } else {
                    confirmUploadWhenConcluded()
                }
            }
        })
        tipsWarnDialog?.setCanceledOnTouchOutside(false)
        tipsWarnDialog?.show()
    }

    /**
     * Final confirmation. Only confirm calls upload; cancel leaves the form as it is.
     */
    private fun showUploadDialog() {
        tipsWarnDialog =
            TipsWarnDialog(this, "是否上传数据", "确定", "取消", object : SimpleCallback {
                override fun onSucess() {
                    upload()
                }

                override fun onCancel() {
                }
            })
        tipsWarnDialog?.setCanceledOnTouchOutside(false)
        tipsWarnDialog?.show()
    }

    /**
     * Builds the DTO first, which also refreshes validity and isForbidDelivery for onSucess. The
     * loading dialog is hidden by onSucess or onFailure.
     */
    private fun upload() {
        val uploadDTO = getUploadDTO()
        DialogUtil.getInstance().loadingShow(this@WithBottleInspectionActivity, "检测数据提交中，请稍后...")
        inspectionBiz.uploadWithBottleInspectionRecord(UPLOAD_INFO, uploadDTO)
    }

    /**
     * Customer signature prompt. Confirm opens the signing screen with picUploadType 3; cancel
     * skips to the conclusion check.
     */
    private fun showCustomerSignDialog() {
        tipsWarnDialog = TipsWarnDialog(this, "请上传用户签名", "确定", "取消", object :
            SimpleCallback {
            override fun onSucess() {
                picUploadType = 3
                val intent = Intent(this@WithBottleInspectionActivity, CustomerSignLandActivity::class.java)
                startActivityForResult(intent, SIGN)
            }

            override fun onCancel() {
                confirmUploadWhenConcluded()
            }
        })
        tipsWarnDialog?.setCanceledOnTouchOutside(false)
        tipsWarnDialog?.show()
    }

    /**
     * Wires the inline item list. The callbacks, in order, handle text edits, date picking,
     * single-choice taps, multi-choice taps, adding an option photo, deleting one and previewing
     * one. All of them write straight into inspectionNoKeyGroup.
     */
    private fun initNoKeyGroupAdapter() {
        inspectionGroupDetailListAdapter = InspectionGroupDetailListAdapter(inspectionNoKeyGroup)
        findViewById<RecyclerView>(R.id.lvNoKeyGroup).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.lvNoKeyGroup).setAdapter(inspectionGroupDetailListAdapter)
        inspectionGroupDetailListAdapter.setOnGroupDetailClick(
            { position, text -> inspectionNoKeyGroup[position].edText = text }, { position, text ->
                showDateDialog(position)
            }, { parentPosition, position, isChecked ->
                inspectionNoKeyGroup[parentPosition].options?.forEachIndexed { index, inspectionOptions ->
                    inspectionOptions.isChecked = false
                }
                // Single choice: every option of the item was cleared just before, so at most one
                // stays checked. Both choice callbacks re-run setResultStatus so the conclusion
                // follows each change.
                inspectionNoKeyGroup[parentPosition].options?.get(position)?.let { options ->
                    options.isChecked = isChecked
                }
                inspectionGroupDetailListAdapter.notifyItemChanged(parentPosition)
                setResultStatus()
            }, { parentPosition, position, isChecked ->
                inspectionNoKeyGroup[parentPosition].options?.get(position)?.let { options ->
                    options.isChecked = isChecked
                }
                inspectionGroupDetailListAdapter.notifyItemChanged(parentPosition)
                setResultStatus()
            }, { parentPosition, position, picPos ->
                picUploadType = 6
                // The target option is recorded before the picker or camera starts, and
                // uploadHelperCallBack reads these positions when the URL returns.
                optionPicParentPosition = parentPosition
                optionPicPosition = position
                // With phone photos allowed, the picker offers a choice. Otherwise the camera
                // opens directly, set up the same way as livePicCallBack.openCamera.
                if (allowToTakePhotosFromPhone) {
                    photoPickerDialog = OpenPhotoUtils.photoPicker3(
                        this@WithBottleInspectionActivity,
                        allowToTakePhotosFromPhone,
                        livePicCallBack
                    )
                    photoPickerDialog?.show()
                } else {
                    filePath =
                        Environment.getExternalStorageDirectory().absolutePath + File.separator + SimpleDateFormat(
                            "yyyyMMddHHmmss"
                        ).format(Date()) + ".jpg"

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            this@WithBottleInspectionActivity,
                            packageName + ".fileprovider2",
                            File(filePath)
                        )
                    } else {
                        Uri.fromFile(File(filePath))
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    startActivityForResult(intent, CAMERA)
                }
            }, { parentPosition, position, picPosition ->
                inspectionNoKeyGroup[parentPosition].options?.get(position)?.pic?.removeAt(picPosition)
                inspectionGroupDetailListAdapter.notifyDataSetChanged()
            }, {
                    groupPosition, itemPosition, picPosition, url ->
                val intent = Intent(this@WithBottleInspectionActivity, PhotoTouchActivity::class.java)
                intent.putExtra("image", url)
                startActivity(intent)
            })
    }

    /**
     * Named groups show as a two-column grid. A tap sends the group and its position to
     * InspectionGroupDetailActivity, which returns the edited group under GROUP_DETAIL.
     */
    private fun initGroupAdapter() {
        inspectionGroupAdapter = InspectionGroupAdapter(inspectionGroup)
        findViewById<RecyclerView>(R.id.lvGroup).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.lvGroup).setAdapter(inspectionGroupAdapter)
        inspectionGroupAdapter.setOnItemClickListener { _, _, position ->
            val intent =
                Intent(this@WithBottleInspectionActivity, InspectionGroupDetailActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("detail", inspectionGroup[position])
            startActivityForResult(intent, GROUP_DETAIL)
        }
    }

    /**
     * Date picker for the inline item at position. The item's format, or yyyy-MM-dd when null,
     * decides both the stored string and which wheels are shown.
     */
    private fun showDateDialog(position: Int) {
        val timePickerBuilder = TimePickerView.Builder(this@WithBottleInspectionActivity) { date, _ ->
            val format = inspectionNoKeyGroup[position].format ?: "yyyy-MM-dd"
            val simpleDateFormat = SimpleDateFormat(format)
            inspectionNoKeyGroup[position].chooseDate = date?.let { simpleDateFormat.format(date) }
            inspectionGroupDetailListAdapter.notifyItemChanged(position)
        }
        // The setType flags stand for year, month, day, hour, minute and second. "HH:mm" shows
        // only hour and minute, and an unknown format falls back to a date-only picker.
        when (inspectionNoKeyGroup[position].format) {
            "yyyy-MM-dd HH:mm" -> timePickerBuilder.setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    true,
                    true,
                    false
                )
            )
            "HH:mm" -> timePickerBuilder.setType(booleanArrayOf(false, false, false, true, true, false))
            "yyyy-MM-dd" -> timePickerBuilder.setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )
            else -> timePickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
        }
        val timePickerView = timePickerBuilder.build()
        // Opens on the current time, not on a date chosen earlier.
        timePickerView.setDate(Calendar.getInstance())
        timePickerView.show()
    }

    /**
     * Customer signature area. A tap opens the signing screen with picUploadType 3, the delete
     * icon clears cusSignUrl and hides the preview, and tapping the image opens it full-screen.
     */
    private fun initCusSign() {
        findViewById<RelativeLayout>(R.id.rlCusSignGo).clickWithTrigger { layout ->
            (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).also {
                // Showing and then hiding the keyboard leaves it hidden before the signing screen
                // opens.
                it.showSoftInput(
                    layout, InputMethodManager.SHOW_FORCED
                )
                it.hideSoftInputFromWindow(layout.windowToken, 0)
            }
            picUploadType = 3
            val intent = Intent(this@WithBottleInspectionActivity, CustomerSignLandActivity::class.java)
            startActivityForResult(intent, SIGN)
        }
        findViewById<ImageView>(R.id.ivCusSignDel).clickWithTrigger {
            cusSignUrl = ""
            findViewById<RelativeLayout>(R.id.rlCusSign).visibility = View.GONE
            // Loading the now-empty URL clears the image view.
            Glide.with(this@WithBottleInspectionActivity).load(cusSignUrl).into(findViewById<ImageView>(R.id.ivCusSign))
        }
        findViewById<ImageView>(R.id.ivCusSign).clickWithTrigger {
            val intent = Intent(this@WithBottleInspectionActivity, PhotoTouchActivity::class.java)
            intent.putExtra("image", cusSignUrl)
            startActivity(intent)
        }
    }

    /**
     * Operator signature area, wired the same way as initCusSign but with picUploadType 4 and
     * optSignUrl.
     */
    private fun initOptSign() {
        findViewById<RelativeLayout>(R.id.rlOptSignGo).clickWithTrigger { layout ->
            (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).also {
                it.showSoftInput(
                    layout, InputMethodManager.SHOW_FORCED
                )
                it.hideSoftInputFromWindow(layout.windowToken, 0)
            }
            picUploadType = 4
            val intent = Intent(this@WithBottleInspectionActivity, CustomerSignLandActivity::class.java)
            startActivityForResult(intent, SIGN)
        }
        findViewById<ImageView>(R.id.ivOptSignDel).clickWithTrigger {
            optSignUrl = ""
            findViewById<RelativeLayout>(R.id.rlOptSign).visibility = View.GONE
            Glide.with(this@WithBottleInspectionActivity).load(optSignUrl).into(findViewById<ImageView>(R.id.ivOptSign))
        }
        findViewById<ImageView>(R.id.ivOptSign).clickWithTrigger {
            val intent = Intent(this@WithBottleInspectionActivity, PhotoTouchActivity::class.java)
            intent.putExtra("image", optSignUrl)
            startActivity(intent)
        }
    }

    /**
     * Live photo slots in a three-column grid. Tapping an empty slot records its position and
     * opens the picker; tapping a filled slot previews it. The ivPic child click does the same,
     * and ivDel empties the slot's URL.
     */
    private fun initLivePic() {
        inspectionLivePicListAdapter = InspectionLivePicListAdapter(livePicList)
        findViewById<RecyclerView>(R.id.lvLivePic).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.lvLivePic).setAdapter(inspectionLivePicListAdapter)
        inspectionLivePicListAdapter.setOnItemClickListener { _, _, position ->
            val url = livePicList[position].url
            if (url.isNullOrBlank()){
                picUploadType = 2
                livePicPosition = position
                photoPickerDialog =
                    OpenPhotoUtils.photoPicker3(
                        this@WithBottleInspectionActivity,
                        allowToTakePhotosFromPhone,
                        livePicCallBack
                    )
                photoPickerDialog?.show()
            } else {
                val intent = Intent(this@WithBottleInspectionActivity, PhotoTouchActivity::class.java)
                intent.putExtra("image", livePicList[position].url)
                startActivity(intent)
            }
        }
        inspectionLivePicListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivDel) {
                livePicList[position].url = ""
                inspectionLivePicListAdapter.notifyDataSetChanged()
            } else if (view.id == R.id.ivPic){
                val url = livePicList[position].url
                if (url.isNullOrBlank()){
                    picUploadType = 2
                    livePicPosition = position
                    photoPickerDialog =
                        OpenPhotoUtils.photoPicker3(
                            this@WithBottleInspectionActivity,
                            allowToTakePhotosFromPhone,
                            livePicCallBack
                        )
                    photoPickerDialog?.show()
                } else {
                    val intent = Intent(this@WithBottleInspectionActivity, PhotoTouchActivity::class.java)
                    intent.putExtra("image", livePicList[position].url)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Picker callbacks for live and option photos. Camera and album results both come back through
     * onActivityResult, which calls watermark.
     */
    private var livePicCallBack = object : OpenPhotoUtils.CallBack {
        override fun openCamera() {
            // Timestamped name in the external storage root. The camera writes there and filePath
            // keeps the path for watermark and upload. Two shots in the same second get the same
            // name.
            filePath =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + SimpleDateFormat(
                    "yyyyMMddHHmmss"
                ).format(Date()) + ".jpg"

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    this@WithBottleInspectionActivity,
                    packageName + ".fileprovider2",
                    File(filePath)
                )
            } else {
                Uri.fromFile(File(filePath))
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, CAMERA)
        }

        override fun openPhoto() {
            // Album pick; the returned URI is resolved and copied in onActivityResult.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, ALBUM)
        }

        override fun delete() {
        }

        override fun openInfo() {
        }
    }

    /**
     * Prepares and uploads the image at filePath. With watermarks on, a view carrying time,
     * address and coordinates is rendered, scaled to the photo's size, drawn at the bottom left,
     * and written back over filePath before upload. Any failure there shows a toast and nothing is
     * uploaded.
     */
    private fun watermark() {
        if (isNeedTimeWatermarkInImages) {
            try {
                val sourceBitmap = ImageUtils.getIntance().ys(filePath)
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val time = Calendar.getInstance().time
                val dateStr = format.format(time)
                val waterMaskView = WaterMaskView(this)
                waterMaskView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                waterMaskView.setInfoText("$dateStr\n$address\n经度:$longitude  纬度:$latitude")
                val convertViewToBitmap = WaterMaskUtil.convertViewToBitmap(waterMaskView)
                val zoomBitmapScale = WaterMaskUtil.zoomBitmapScale(
                    convertViewToBitmap,
                    sourceBitmap.width,
                    sourceBitmap.height
                )
                val createWaterMaskLeftBottom = WaterMaskUtil.createWaterMaskLeftBottom(
                    this, sourceBitmap, zoomBitmapScale, 0, 8
                )
                // bitmap2Bytes reports a write failure by returning false; throwing here sends
                // that case to the same toast.
                if (!bitmap2Bytes(createWaterMaskLeftBottom)) throw IllegalStateException()
                DialogUtil.getInstance().loadingShow(this@WithBottleInspectionActivity, "照片提交中，请稍后...")
                val uploadPicList = mutableListOf<String>()
                uploadPicList.add(filePath)
                uploadHelper.uploadInspectionPic(uploadPicList)
            } catch (exception: Exception) {
                Toast.makeText(this@WithBottleInspectionActivity, "图片处理失败", Toast.LENGTH_LONG).show()
            }
        } else {
            DialogUtil.getInstance().loadingShow(this@WithBottleInspectionActivity, "照片提交中，请稍后...")
            val uploadPicList = mutableListOf<String>()
            uploadPicList.add(filePath)
            uploadHelper.uploadInspectionPic(uploadPicList)
        }
    }

    /**
     * Dispatches returns by request code. Camera and album results need RESULT_OK, while the
     * signing screen answers with its own RESPONSE code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            watermark()
        } else if (requestCode == ALBUM && resultCode == RESULT_OK) {
            // Album picks are copied to a cache file and filePath points at the copy; watermark()
            // and the upload then work on that copy. An unresolved path becomes "".
            val pickedPath = imageFilePathUtils?.getPath(data) ?: ""
            filePath = try {
                File(pickedPath).copyTo(File(cacheDir, SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"), true).path
            } catch (e: Exception) {
                ""
            }
            watermark()
        } else if (requestCode == SIGN && resultCode == CustomerSignLandActivity.RESPONSE) {
            data?.also {
                // The signing screen returns a file path. The signature is uploaded only if that
                // file exists, and the picUploadType set before launch tells uploadHelperCallBack
                // which signature it is.
                val imgFile = File(it.getStringExtra("sign_file_path"))
                if (imgFile.exists()) {
                    DialogUtil.getInstance()
                        .loadingShow(this@WithBottleInspectionActivity, "签名文件提交中，请稍后...")
                    val uploadPicList = mutableListOf<String>()
                    uploadPicList.add(imgFile.path)
                    uploadHelper.uploadInspectionPic(uploadPicList)
                }
            }
        } else if (requestCode == GROUP_DETAIL && resultCode == RESULT_OK) {
            // Replaces the edited group and recomputes its riskValue from checked options: 1 beats
            // everything, 2 beats 0, and 0 only replaces -1. For example, checked risks 0 then 2
            // give 2, 2 then 1 give 1, and nothing checked keeps -1.
            val position = data?.getIntExtra("position", 0) ?: 0
            val detail = data?.getParcelableExtra<InspectionGroup>("detail")
            detail?.also { item ->
                inspectionGroup[position] = item
                var riskValue = -1
                inspectionGroup[position].checkItems?.forEach { items ->
                    items.options?.forEach { options ->
                        if (options.isChecked) {
                            if (options.riskValue == 0) {
                                if (riskValue == -1) {
                                    riskValue = 0
                                }
                            } else if (options.riskValue == 1) {
                                riskValue = 1
                            } else if (options.riskValue == 2) {
                                if (riskValue != 1) {
                                    riskValue = 2
                                }
                            }
                        }
                    }
                }
                inspectionGroup[position].riskValue = riskValue
                inspectionGroupAdapter.notifyItemChanged(position)
            }
            // Runs even when no group came back, so the conclusion follows the current answers.
            setResultStatus()
        }
    }

    /**
     * Derives the conclusion from every checked option in both lists. Risk 1 gives 0 and wins;
     * risk 2 gives 2 unless 0 is set; risk 0 gives 1 only while nothing is set yet. Then only the
     * conclusion with that value stays checked. For example, risks 0 and 2 give 2, which matches
     * neither listed value, so none is checked and submit asks for one.
     */
    private fun setResultStatus() {
        var resultValue = -1
        inspectionGroup.forEach { group ->
            group.checkItems?.forEach { items ->
                items.options?.forEach { options ->
                    if (options.isChecked) {
                        if (options.riskValue == 0) {
                            if (resultValue == -1) {
                                resultValue = 1
                            }
                        } else if (options.riskValue == 1) {
                            resultValue = 0
                        } else if (options.riskValue == 2) {
                            if (resultValue != 0) {
                                resultValue = 2
                            }
                        }
                    }
                }
            }
        }
        inspectionNoKeyGroup.forEach { items ->
            items.options?.forEach { options ->
                if (options.isChecked) {
                    if (options.riskValue == 0) {
                        if (resultValue == -1) {
                            resultValue = 1
                        }
                    } else if (options.riskValue == 1) {
                        resultValue = 0
                    } else if (options.riskValue == 2) {
                        if (resultValue != 0) {
                            resultValue = 2
                        }
                    }
                }
            }
        }
        safelyBeanList.forEach {
            it.isChecked = resultValue == it.value
        }
        resultsListAdapter.notifyDataSetChanged()
    }

    /**
     * Writes the bitmap over filePath as JPEG at quality 30. Returns false if opening, compressing
     * or closing the stream throws.
     */
    private fun bitmap2Bytes(bm: Bitmap): Boolean {
        val imageFile = File(filePath)
        var result = true
        try {
            val fos = FileOutputStream(imageFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 30, fos)
            // 将输出流缓存数据全部写入到文件
            fos.flush()
            // 关闭输出流
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }

        return result
    }

    /**
     * Starts continuous location updates; mapLocationListener or onRegeocodeSearched stops them
     * once an address is known.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationOption = getDefaultOption()
        mLocationClient?.setLocationOption(mLocationOption)
        mLocationClient?.setLocationListener(mapLocationListener)
        mLocationClient?.startLocation()
    }

    /**
     * Stops updates and releases the client before the activity goes away.
     */
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    /**
     * High-accuracy continuous mode with a 2000 ms interval and a 30000 ms network timeout, asking
     * for an address with each fix.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//可选，设置定位模式
        mOption.isGpsFirst = false//可选，设置是否gps优先
        mOption.httpTimeOut = 30000//可选，设置网络请求超时时间
        mOption.interval = 2000//可选，设置定位间隔
        mOption.isNeedAddress = true//可选，设置是否返回逆地理地址信息
        mOption.isOnceLocation = false//可选，设置是否单次定位
        mOption.isOnceLocationLatest = false//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)//可选， 设置网络请求的协议
        mOption.isSensorEnable = false//可选，设置是否使用传感器
        mOption.isWifiScan = true//可选，设置是否开启wifi扫描
        mOption.isLocationCacheEnable = true //可选，设置是否使用缓存定位
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT//可选，设置逆地理信息的语言
        return mOption
    }

    /**
     * 定位监听
     */
    private val mapLocationListener = AMapLocationListener { location ->
        if (null != location) {
            // An errorCode of 0 means a valid fix. Coordinates are overwritten on every fix until
            // updates stop.
            if (location.errorCode == 0) {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
                // When the fix carries an address, updates stop here. Otherwise a reverse geocode
                // within 200 metres is sent, and onRegeocodeSearched stops updates when it yields
                // an address.
                if (location.address != null && location.address.isNotEmpty()) {
                    address = location.address
                    mLocationClient?.stopLocation()
                } else {
                    //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                    val latLonPoint = LatLonPoint(location.latitude, location.longitude)
                    val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
                    //根据查询条件逆地理编码
                    geocoderSearch?.getFromLocationAsyn(query)
                }
            }
        }
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

    }

    /**
     * A failed reverse geocode sets the address to empty but leaves updates running, so a later
     * fix can try again.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null) {
                result.regeocodeAddress?.also {
                    it.formatAddress?.also { addr ->
                        address = addr
                        mLocationClient?.stopLocation()
                    }
                }
            }
        } else {
            address = ""
        }
    }

    /**
     * Handles both request ids; for GET_INFO the entity is cast to InspectionResultBean.
     */
    override fun onSucess(entity: Any?, requestId: Int, timeInMillis: Long) {
        if (requestId == GET_INFO) {
            DialogUtil.getInstance().loadingHide()
            val response = entity as InspectionResultBean
            if (response.success) {
                templateId = response.data?.id ?: ""
                response.data?.also { dataBean ->
                    dataBean.detail?.also { detail ->
                        detail.groups?.also { groups ->
                            inspectionGroup.clear()
                            inspectionNoKeyGroup.clear()
                            // Every item gets its group's key. Type-6 items go to livePicList and
                            // rename their group, so the two filters below leave that group out of
                            // both other lists.
                            groups.forEach { group ->
                                group.checkItems?.forEach { item ->
                                    item.groupKey = group.groupKey
                                    if (item.dataType == 6) {
                                        group.groupName = "照片"
                                        livePicList.add(item)
                                    }
                                }
                            }

                            // Named groups: each option of a choice item gets one placeholder
                            // photo entry, text and date defaults take the first default value,
                            // and options named in the defaults raise group.riskValue (1 for any
                            // risk other than 0).
                            val namedGroups = groups.filter { !it.groupName.isNullOrBlank() }
                                .filter { it.groupName != "照片" }
                            namedGroups.forEach { group ->
                                group.riskValue = -1
                                group.checkItems?.forEach { item ->
                                    if (item.dataType == 4) {
                                        item.options?.forEach { options ->
                                            options.pic = mutableListOf(PicBean("拍照", "-1"))
                                        }
                                    } else if (item.dataType == 5) {
                                        item.options?.forEach { options ->
                                            options.pic = mutableListOf(PicBean("拍照", "-1"))
                                        }
                                    }
                                    item.defaultValue?.also { defaultValue ->
                                        when (item.dataType) {
                                            1 -> {
                                                item.edText = defaultValue[0]
                                            }
                                            2 -> {
                                                item.edText = defaultValue[0]
                                            }
                                            3 -> {
                                                item.chooseDate = defaultValue[0]
                                            }
                                            else -> {
                                                item.options?.forEach { opt ->
                                                    if (defaultValue.contains(opt.value)) {
                                                        if (opt.riskValue == 0) {
                                                            if (group.riskValue != 1) {
                                                                group.riskValue = 0
                                                            }
                                                        } else {
                                                            group.riskValue = 1
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                inspectionGroup.add(group)
                            }


                            // Blank-named groups are set up the same way, but defaulted options
                            // are also checked, and their items are appended to
                            // inspectionNoKeyGroup.
                            val blankNamedGroups =
                                groups.filter { it.groupName.isNullOrBlank() }
                            blankNamedGroups.forEach { group ->
                                group.riskValue = -1
                                group.checkItems?.forEach { item ->
                                    if (item.dataType == 4) {
                                        item.options?.forEach { options ->
                                            options.pic = mutableListOf(PicBean("拍照", "-1"))
                                        }
                                    } else if (item.dataType == 5) {
                                        item.options?.forEach { options ->
                                            options.pic = mutableListOf(PicBean("拍照", "-1"))
                                        }
                                    }
                                    item.defaultValue?.also { defaultValue ->
                                        when (item.dataType) {
                                            1 -> {
                                                item.edText = defaultValue[0]
                                            }
                                            2 -> {
                                                item.edText = defaultValue[0]
                                            }
                                            3 -> {
                                                item.chooseDate = defaultValue[0]
                                            }
                                            else -> {
                                                item.options?.forEach { opt ->
                                                    if (defaultValue.contains(opt.value)) {
                                                        opt.isChecked = true
                                                        if (opt.riskValue == 0) {
                                                            if (group.riskValue != 1) {
                                                                group.riskValue = 0
                                                            }
                                                        } else {
                                                            group.riskValue = 1
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                inspectionNoKeyGroup.addAll(group.checkItems as MutableList<InspectionCheckItems>)
                            }
                            // The lists are filled before the adapters are notified; the inline
                            // section is shown only if it has items.
                            inspectionGroupAdapter.notifyDataSetChanged()
                            if (inspectionNoKeyGroup.isNotEmpty()) {
                                findViewById<LinearLayout>(R.id.llNoKeyGroup).visibility = View.VISIBLE
                            }
                            inspectionGroupDetailListAdapter.notifyDataSetChanged()

                            findViewById<LinearLayout>(R.id.llLivePic).visibility =
                                if (livePicList.isEmpty()) View.GONE else View.VISIBLE
                            // Required live photo slots are counted into the heading.
                            livePicList.forEach { items ->
                                if (items.required) {
                                    minUpCount += 1
                                }
                            }
                            if (minUpCount > 0) {
                                findViewById<TextView>(R.id.tvLivePic).text = "现场拍照(至少上传${minUpCount}张照片)"
                            } else {
                                findViewById<TextView>(R.id.tvLivePic).text = "现场拍照"
                            }

                            findViewById<LinearLayout>(R.id.llTips).visibility = if (inspectionGroup.isEmpty()) View.GONE else View.VISIBLE
                            // Applies the conclusion implied by the defaulted options.
                            setResultStatus()
                        }
                    }
                }
            }
        } else if (requestId == UPLOAD_INFO) {
            DialogUtil.getInstance().loadingHide()
            // Logging errors are swallowed so they cannot block the result handling.
            try {
                AliYunLogUtil.sendAliYunLog("南京随瓶安检新模板提交成功","南京随瓶安检新模板提交成功")
            } catch (exception: Exception) {
            }

            // isSecurity 1: the result string is added to the launching intent, which is passed
            // back. Validity 0 or 2 uses result code 100002, and any other value uses 100001.
            if (isSecurity == 1) {
                when (validity) {
                    0 -> {
                        val intent = intent
                        intent.putExtra("result",
                            "不合格")
                        setResult(100002, intent)
                        finish()
                    }
                    2 -> {
                        val intent = intent
                        intent.putExtra("result",
                            "需复检")
                        setResult(100002, intent)
                        finish()
                    }
                    else -> {
                        val intent = intent
                        intent.putExtra("result",
                            "合格")
                        setResult(100001, intent)
                        finish()
                    }
                }
            } else if (isSecurity == 2) {
                // isSecurity 2 first checks isForbidDelivery. The dialog's confirm returns a
                // failing result and finishes, and the return keeps the validity branches from
                // running.
                if (isForbidDelivery) {
                    signWarnDialog = SignWarnDialog(this@WithBottleInspectionActivity, "当前安检结论不能进行配送",
                        "确定", object : SimpleCallback {
                            override fun onSucess() {
                                val intent = intent
                                intent.putExtra("result",
                                    "不合格")
                                setResult(100002, intent)
                                finish()
                            }

                            override fun onCancel() {

                            }
                        })
                    signWarnDialog?.setCanceledOnTouchOutside(false)
                    signWarnDialog?.show()
                    return
                }
                when (validity) {
                    0 -> {
                        val intent = intent
                        intent.putExtra("result",
                            "不合格")
                        setResult(100002, intent)
                        finish()
                    }
                    2 -> {
                        val intent = intent
                        intent.putExtra("result",
                            "需复检")
                        setResult(100002, intent)
                        finish()
                    }
                    else -> {
                        val intent = intent
                        intent.putExtra("result",
                            "合格")
                        setResult(100001, intent)
                        finish()
                    }
                }
            } else if (intent.getIntExtra("which", 0) == 99) {
                //南京
                try {
                    AliYunLogUtil.sendAliYunLog("南京配送单开始跳转","南京配送单开始跳转")
                } catch (exception: Exception) {
                }
                // A caller that passed which == 99 gets RESULT_OK with spaj set to true, whatever
                // the validity.
                setResult(RESULT_OK, Intent().putExtra("spaj", true))
                finish()
            } else {
                // Default caller: forbidden delivery gets the same blocking dialog; otherwise a
                // success toast and a plain RESULT_OK.
                if (isForbidDelivery) {
                    signWarnDialog = SignWarnDialog(this@WithBottleInspectionActivity, "当前安检结论不能进行配送",
                        "确定", object : SimpleCallback {
                            override fun onSucess() {
                                val intent = intent
                                intent.putExtra("result",
                                    "不合格")
                                setResult(100002, intent)
                                finish()
                            }

                            override fun onCancel() {

                            }
                        })
                    signWarnDialog?.setCanceledOnTouchOutside(false)
                    signWarnDialog?.show()
                    return
                }
                Toast.makeText(this@WithBottleInspectionActivity, "提交成功", Toast.LENGTH_SHORT)
                    .show()
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * A failed template load disables submit, since there is nothing to check or send. Other
     * failures show the entity's text.
     */
    override fun onFailure(entity: Any?, requestId: Int, timeInMillis: Long) {
        DialogUtil.getInstance().loadingHide()
        if (requestId == GET_INFO) {
            findViewById<Button>(R.id.btSubmit).isEnabled = false
            Toast.makeText(this@WithBottleInspectionActivity, "获取安检模板数据失败", Toast.LENGTH_SHORT)
                .show()

        } else {
            Toast.makeText(this@WithBottleInspectionActivity, entity?.toString(), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Initialised during construction, before onCreate hands it to UploadHelper. Results are
     * applied on the UI thread: the first returned URL goes to the target chosen by picUploadType,
     * and the local file at filePath is deleted after both success and error.
     */
    var uploadHelperCallBack: UploadHelper.CallBack = object : UploadHelper.CallBack {
        override fun onUploaded(uploadImages: MutableList<String>) {
            runOnUiThread {
                DialogUtil.getInstance().loadingHide()
                when (picUploadType) {
                    6 ->{
                        if (uploadImages.isNotEmpty()) {
                            val picBean = PicBean()
                            picBean.type = "1"
                            picBean.url = uploadImages[0]
                            // Inserting at index 0 keeps the placeholder entry last.
                            inspectionNoKeyGroup[optionPicParentPosition].options?.get(optionPicPosition)?.pic?.add(0, picBean)
                            inspectionGroupDetailListAdapter.notifyDataSetChanged()
                        }
                    }
                    2 -> {
                        if (uploadImages.isNotEmpty()) {
                            livePicList[livePicPosition].url = uploadImages[0]
                            inspectionLivePicListAdapter.notifyDataSetChanged()
                        }
                    }
                    3 -> if (uploadImages.isNotEmpty()) {
                        cusSignUrl = uploadImages[0]
                        findViewById<RelativeLayout>(R.id.rlCusSign).visibility = View.VISIBLE
                        Glide.with(this@WithBottleInspectionActivity).load(cusSignUrl)
                            .into(findViewById<ImageView>(R.id.ivCusSign))
                    }
                    4 -> if (uploadImages.isNotEmpty()) {
                        optSignUrl = uploadImages[0]
                        findViewById<RelativeLayout>(R.id.rlOptSign).visibility = View.VISIBLE
                        Glide.with(this@WithBottleInspectionActivity).load(optSignUrl)
                            .into(findViewById<ImageView>(R.id.ivOptSign))
                    }
                    5 -> if (uploadImages.isEmpty()) {

                    }
                }
                if (filePath.isNotEmpty()) {
                    FileUtils.deleteFile(filePath)
                }
            }
        }

        override fun onUploadError(obj: Any) {
            runOnUiThread {
                DialogUtil.getInstance().loadingHide()
                ToastUtil.showErr("上传失败")
                if (filePath.isNotEmpty()) {
                    FileUtils.deleteFile(filePath)
                }
            }
        }
    }

    /**
     * Shows the cannot-deliver notice and, on confirm, returns a failing result to the caller.
     */
    private fun showTip2() {
        signWarnDialog = SignWarnDialog(
            this@WithBottleInspectionActivity,
            "当前安检结论为不合格,不能进行配送", "确定", object : SimpleCallback {
                override fun onSucess() {
                    val intent = intent
                    intent.putExtra("result",
                        "不合格")
                    setResult(100002, intent)
                    finish()
                }

                override fun onCancel() {
                }
            })
        signWarnDialog?.setCanceledOnTouchOutside(false)
        signWarnDialog?.show()
    }

    /**
     * Request codes for launched activities and request ids for InspectionBiz calls, all distinct
     * so each result path can be told apart.
     */
    companion object {
        const val CAMERA = 3000
        const val ALBUM = 3001
        const val SIGN = 3002
        const val GET_INFO = 3005
        const val GROUP_DETAIL = 3006
        const val UPLOAD_INFO = 3007

        const val RESIDENT = 1 //居民用气 1 居民 2 非居民
        const val NO_RESIDENT = 2
    }
}
