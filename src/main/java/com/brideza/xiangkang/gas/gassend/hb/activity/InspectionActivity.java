/*
 * Drives one household inspection from template to upload. onCreate reads the customer extras and
 * requests the template. When the template arrives, every item is sorted either into the group
 * grid (text, date and choice items) or into the live photo grid (photo items). Tapping a group
 * opens its detail screen, and the group it returns replaces the original in place with a
 * recomputed risk badge. Tapping a photo slot goes through the camera and UploadHelper to store a
 * remote URL. Submit runs check, builds the record in getUploadDTO and sends it, and the validity
 * and forbid-delivery values set there decide the result handed back once the upload succeeds.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.fun.FileUtils;
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionGroupAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.InspectionLivePicListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionCheckItems;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionDTO;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionGroup;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionOptions;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.PicBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultItemDTO;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.InspectionBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 入户安检（新模板）：按客户类型取入户安检模板，逐组填写（InspectionGroupDetailActivity）、
 * 拍现场照片、选安检结论后上传 InspectionDTO。
 * It is the household counterpart of WithBottleInspectionActivity and returns to its caller the
 * same way: "which" 99 gets RESULT_OK with "spaj" true, "isSecurity" 1/2 get 100001 (合格) or
 * 100002 (不合格/需复检) with "result".
 */
public class InspectionActivity extends BaseActivity implements UpdateUI {
    /**
     * CAMERA and GROUP_DETAIL are activity request codes; GET_INFO and UPLOAD_INFO identify
     * InspectionBiz requests in onSucess and onFailure.
     */
    public static final int CAMERA = 3000;
    public static final int GET_INFO = 3005;
    public static final int GROUP_DETAIL = 3006;
    public static final int UPLOAD_INFO = 3007;
    /**
     * Default for the IsResident extra when the caller passes none.
     */
    public static final int RESIDENT = 1; //居民用气 1 居民 2 非居民

    private InspectionBiz inspectionBiz;
    private UploadHelper uploadHelper;
    private InspectionGroupAdapter inspectionGroupAdapter;
    private InspectionLivePicListAdapter inspectionLivePicListAdapter;
    /**
     * The same list instances are given to the adapters, so the lists are changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<InspectionGroup> inspectionGroup = new ArrayList<>();
    /**
     * An item's url is empty until its photo is uploaded, and it is reset to empty on delete.
     */
    private List<InspectionCheckItems> livePicList = new ArrayList<>();
    private RadioGroup rgResult;

    /**
     * The template id and version come from GET_INFO and are echoed in the upload; templateId
     * stays empty if the template carries none.
     */
    private String templateId = "";
    private int version;
    private String customerId, customerName;
    private int isResident, isSecurity;
    /**
     * Stays -1 until getUploadDTO sets 1 for the qualified button or 0 otherwise; onSucess reads
     * it again after the upload.
     */
    private int validity = -1;
    /**
     * Recomputed on each getUploadDTO from the checked options and read after the upload to pick
     * the result.
     */
    private boolean isForbidDelivery = false;
    /**
     * Only one capture can be pending: each camera launch overwrites both values and the upload
     * callback reads them.
     */
    private String filePath = "";
    private int livePicPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        inspectionBiz = new InspectionBiz(this, this);
        uploadHelper = new UploadHelper(this, uploadHelperCallBack);

        ((TextView) findViewById(R.id.tvTitle)).setText("入户安检");
        customerId = getIntent().getStringExtra("CustomerId");
        customerName = getIntent().getStringExtra("CustomerName");
        isResident = getIntent().getIntExtra("IsResident", RESIDENT);
        // Defaults to 0 when absent, in which case onSucess uses the which extra or a plain
        // RESULT_OK instead of the 100001/100002 codes.
        isSecurity = getIntent().getIntExtra("isSecurity", 0);
        rgResult = (RadioGroup) findViewById(R.id.rgResult);

        inspectionGroupAdapter = new InspectionGroupAdapter(inspectionGroup);
        RecyclerView lvGroup = (RecyclerView) findViewById(R.id.lvGroup);
        // Groups are shown in two columns; the photo slots below use three.
        lvGroup.setLayoutManager(new GridLayoutManager(this, 2));
        lvGroup.setAdapter(inspectionGroupAdapter);
        // Each group is filled in InspectionGroupDetailActivity; the result replaces the group.
        inspectionGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(InspectionActivity.this, InspectionGroupDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("detail", inspectionGroup.get(position));
            startActivityForResult(intent, GROUP_DETAIL);
        });

        inspectionLivePicListAdapter = new InspectionLivePicListAdapter(livePicList);
        RecyclerView lvLivePic = (RecyclerView) findViewById(R.id.lvLivePic);
        lvLivePic.setLayoutManager(new GridLayoutManager(this, 3));
        lvLivePic.setAdapter(inspectionLivePicListAdapter);
        // An empty slot opens the camera and a filled one opens the preview.
        inspectionLivePicListAdapter.setOnItemClickListener((adapter, view, position) -> livePic(position));
        inspectionLivePicListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ivDel) {
                // Deleting only clears the URL; the slot stays so the photo can be retaken, and
                // check sees it as missing.
                livePicList.get(position).setUrl("");
                inspectionLivePicListAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.ivPic) {
                livePic(position);
            }
        });

        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(v -> finish());
        ((Button) findViewById(R.id.btSubmit)).setOnClickListener(v -> {
            // The fast-click test runs first, so a dropped tap never shows check's toasts.
            if (!ButtonUtils.isFastDoubleClick() && check()) {
                upload();
            }
        });

        DialogUtil.getInstance().loadingShow(this, "数据获取中，请稍后...");
        // The screen stays empty until this answers; on failure, submit is disabled.
        inspectionBiz.getHouseholdInspectionTemplate(GET_INFO, isResident, 1);
    }

    private void livePic(int position) {
        if (TextUtils.isEmpty(livePicList.get(position).getUrl())) {
            livePicPosition = position;
            // The file sits in the external storage root and is named by the current time to the
            // second: 14 digits plus .jpg.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider2", new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the image to filePath and returns no data, which
            // is why onActivityResult uploads filePath instead of reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA);
        } else {
            Intent intent = new Intent(this, PhotoTouchActivity.class);
            intent.putExtra("image", livePicList.get(position).getUrl());
            startActivity(intent);
        }
    }

    /**
     * Required items must be answered. A child item (one with a parentKey) counts only when the
     * option it hangs under is chosen. Stops at the first gap with one toast.
     */
    private boolean check() {
        // The first pass records each checked option as its key followed by its value, for example
        // key A1 with value 2 gives A12; child items are tested against these below.
        List<String> chosen = new ArrayList<>();
        for (InspectionGroup group : inspectionGroup) {
            if (group.getCheckItems() == null) continue;
            for (InspectionCheckItems item : group.getCheckItems()) {
                if (item.getOptions() == null) continue;
                for (InspectionOptions option : item.getOptions()) {
                    if (option.isChecked()) {
                        chosen.add(item.getKey() + option.getValue());
                    }
                }
            }
        }
        for (InspectionGroup group : inspectionGroup) {
            if (group.getCheckItems() == null) continue;
            for (InspectionCheckItems item : group.getCheckItems()) {
                if (!item.getRequired()) continue;
                // A required child with parentKey A1 and parentValue 2 counts only when A12 was
                // recorded above; otherwise it is skipped.
                if (!TextUtils.isEmpty(item.getParentKey()) && !chosen.contains(item.getParentKey() + item.getParentValue())) {
                    continue;
                }
                boolean filled;
                // Types 1 and 2 hold text and 3 holds a date; any other type is answered by
                // checking an option.
                if (item.getDataType() == 1 || item.getDataType() == 2) {
                    filled = !TextUtils.isEmpty(item.getEdText());
                } else if (item.getDataType() == 3) {
                    filled = !TextUtils.isEmpty(item.getChooseDate());
                } else {
                    // Null options leave filled false, so such a required item always blocks
                    // submit.
                    filled = false;
                    if (item.getOptions() != null) {
                        for (InspectionOptions option : item.getOptions()) {
                            filled = filled || option.isChecked();
                        }
                    }
                }
                if (!filled) {
                    // Types 4 and 5 ask the user to choose and the rest to enter; a date item, for
                    // example, shows 请输入 followed by the group and item names.
                    Toast.makeText(this, (item.getDataType() == 4 || item.getDataType() == 5 ? "请选择" : "请输入")
                            + group.getGroupName() + "--" + item.getName(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // Photos are checked only after every group passes, and the conclusion last, so the first
        // gap in that order is the one reported.
        for (InspectionCheckItems item : livePicList) {
            if (item.getRequired() && TextUtils.isEmpty(item.getUrl())) {
                Toast.makeText(this, "请上传" + item.getName() + "照片", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // getCheckedRadioButtonId returns -1 while no conclusion is chosen.
        if (rgResult.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "请选择安检结论", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private InspectionDTO getUploadDTO() {
        // Reset so that a forbid flag from an earlier, failed attempt does not carry over.
        isForbidDelivery = false;
        List<ResultItemDTO> itemDetail = new ArrayList<>();
        for (InspectionGroup group : inspectionGroup) {
            if (group.getCheckItems() == null) continue;
            for (InspectionCheckItems item : group.getCheckItems()) {
                // Every item gets an entry, even an unanswered one, with an empty value list when
                // nothing applies.
                ResultItemDTO detailDTO = new ResultItemDTO();
                detailDTO.setGroupKey(group.getGroupKey());
                detailDTO.setKey(item.getKey());
                List<String> value = new ArrayList<>();
                if (item.getDataType() == 1 || item.getDataType() == 2) {
                    if (item.getEdText() != null) value.add(item.getEdText());
                } else if (item.getDataType() == 3) {
                    if (item.getChooseDate() != null) value.add(item.getChooseDate());
                } else if (item.getOptions() != null) {
                    // Choice items send the checked values and only real photos (type "1").
                    List<String> imgPaths = new ArrayList<>();
                    for (InspectionOptions option : item.getOptions()) {
                        if (!option.isChecked()) continue;
                        if (option.getValue() != null) value.add(option.getValue());
                        if (option.getForbidDelivery()) isForbidDelivery = true;
                        if (option.getPic() != null) {
                            for (PicBean pic : option.getPic()) {
                                // Only type "1" pictures are sent, which leaves out the "-1"
                                // placeholder added when the template loaded.
                                if ("1".equals(pic.getType())) imgPaths.add(pic.getUrl());
                            }
                        }
                    }
                    if (!imgPaths.isEmpty()) detailDTO.setSitePhotos(imgPaths);
                }
                detailDTO.setValue(value);
                itemDetail.add(detailDTO);
            }
        }
        List<String> imgs = new ArrayList<>();
        // Photo items go into itemDetail like the others, and their non-empty URLs are also
        // collected into the image list.
        for (InspectionCheckItems item : livePicList) {
            ResultItemDTO detailDTO = new ResultItemDTO();
            detailDTO.setGroupKey(item.getGroupKey());
            detailDTO.setKey(item.getKey());
            List<String> value = new ArrayList<>();
            if (item.getUrl() != null) value.add(item.getUrl());
            detailDTO.setValue(value);
            itemDetail.add(detailDTO);
            if (!TextUtils.isEmpty(item.getUrl())) imgs.add(item.getUrl());
        }
        // Any checked button other than rbQualified gives 0.
        validity = rgResult.getCheckedRadioButtonId() == R.id.rbQualified ? 1 : 0;

        InspectionDTO dto = new InspectionDTO();
        dto.setIsResident(isResident);
        dto.setCustomerId(customerId);
        dto.setInspectedCorpName(customerName);
        dto.setVersion(version);
        dto.setTemplateId(templateId);
        dto.setItemDetail(itemDetail);
        dto.setInspectionImageUrls(imgs);
        // ENTRYSTATE defaults to 0, and order_no is null when the caller passes none.
        dto.setHouseholdEntryState(getIntent().getIntExtra("ENTRYSTATE", 0));
        dto.setValidity(validity);
        dto.setAllowDelivery(!isForbidDelivery);
        dto.setInspectorId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID));
        dto.setOrderNo(getIntent().getStringExtra("order_no"));
        // One timestamp serves as both the inspection time and the photo time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        dto.setInspectionTime(time);
        dto.setPhotoTime(time);
        return dto;
    }

    private void upload() {
        // The record is built before the request is sent, so validity and isForbidDelivery are
        // already set when onSucess reads them.
        InspectionDTO uploadDTO = getUploadDTO();
        DialogUtil.getInstance().loadingShow(this, "检测数据提交中，请稍后...");
        inspectionBiz.uploadHouseholdInspectionRecord(UPLOAD_INFO, uploadDTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK uploads; a cancelled capture leaves the slot as it was.
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            DialogUtil.getInstance().loadingShow(this, "照片提交中，请稍后...");
            List<String> uploadPicList = new ArrayList<>();
            uploadPicList.add(filePath);
            uploadHelper.uploadInspectionPic(uploadPicList);
        } else if (requestCode == GROUP_DETAIL && resultCode == RESULT_OK && data != null) {
            // position is the one sent when the group was opened; a missing extra falls back to 0.
            int position = data.getIntExtra("position", 0);
            InspectionGroup detail = data.getParcelableExtra("detail");
            if (detail != null) {
                // The group badge: -1 nothing checked, 0 all checked options safe, 1 any risk.
                int riskValue = -1;
                if (detail.getCheckItems() != null) {
                    for (InspectionCheckItems item : detail.getCheckItems()) {
                        if (item.getOptions() == null) continue;
                        for (InspectionOptions option : item.getOptions()) {
                            if (option.isChecked()) {
                                // Trace: checked risks 0 and 0 give 0; 0 then 3 give 1; once the
                                // badge is 1, a later 0 keeps it at 1 through Math.max.
                                riskValue = option.getRiskValue() == 0 ? Math.max(riskValue, 0) : 1;
                            }
                        }
                    }
                }
                detail.setRiskValue(riskValue);
                inspectionGroup.set(position, detail);
                inspectionGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    private final UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> uploadImages) {
            // Moves to the UI thread, so the dialog and adapter are touched there whatever thread
            // calls back.
            runOnUiThread(() -> {
                DialogUtil.getInstance().loadingHide();
                if (!uploadImages.isEmpty()) {
                    // Only the first returned URL is used, since one file was sent.
                    livePicList.get(livePicPosition).setUrl(uploadImages.get(0));
                    inspectionLivePicListAdapter.notifyDataSetChanged();
                }
                // The local photo is removed after success or error; the slot keeps only the
                // remote URL.
                FileUtils.deleteFile(filePath);
            });
        }

        @Override
        public void onUploadError(Object object) {
            runOnUiThread(() -> {
                DialogUtil.getInstance().loadingHide();
                ToastUtil.showErr("上传失败");
                FileUtils.deleteFile(filePath);
            });
        }
    };

    @Override
    public void onSucess(Object entity, int requestId, long timeInMillis) {
        DialogUtil.getInstance().loadingHide();
        if (requestId == GET_INFO) {
            InspectionResultBean response = (InspectionResultBean) entity;
            // A failed or empty template disables submit and leaves both grids empty.
            if (!response.getSuccess() || response.getData() == null) {
                findViewById(R.id.btSubmit).setEnabled(false);
                return;
            }
            templateId = response.getData().getId() == null ? "" : response.getData().getId();
            version = response.getData().getVersion();
            // Without groups, the lists keep their earlier contents and submit stays enabled.
            if (response.getData().getDetail() == null || response.getData().getDetail().getGroups() == null) {
                return;
            }
            // Cleared first, so a repeated response does not duplicate items.
            inspectionGroup.clear();
            livePicList.clear();
            for (InspectionGroup group : response.getData().getDetail().getGroups()) {
                List<InspectionCheckItems> checkItems = new ArrayList<>();
                if (group.getCheckItems() != null) {
                    for (InspectionCheckItems item : group.getCheckItems()) {
                        // The group key is copied onto the item because photo items leave their
                        // group here yet still need its key in getUploadDTO.
                        item.setGroupKey(group.getGroupKey());
                        // Photo items (dataType 6) are taken with the live photo grid.
                        if (item.getDataType() == 6) {
                            livePicList.add(item);
                            continue;
                        }
                        if ((item.getDataType() == 4 || item.getDataType() == 5) && item.getOptions() != null) {
                            // Every option starts with the "-1" placeholder; photos go in front of it.
                            for (InspectionOptions option : item.getOptions()) {
                                List<PicBean> pic = new ArrayList<>();
                                pic.add(new PicBean("拍照", "-1"));
                                option.setPic(pic);
                            }
                        }
                        // Only text and date items take a default, and only the first listed
                        // value.
                        if (item.getDefaultValue() != null && !item.getDefaultValue().isEmpty()) {
                            if (item.getDataType() == 1 || item.getDataType() == 2) {
                                item.setEdText(item.getDefaultValue().get(0));
                            } else if (item.getDataType() == 3) {
                                item.setChooseDate(item.getDefaultValue().get(0));
                            }
                        }
                        checkItems.add(item);
                    }
                }
                // A group whose items were all photos is left out of the group grid.
                if (checkItems.isEmpty()) continue;
                group.setCheckItems(checkItems);
                // The badge starts at -1 (nothing checked), on the same scale as onActivityResult.
                group.setRiskValue(-1);
                if (TextUtils.isEmpty(group.getGroupName())) {
                    group.setGroupName("其他检查项");
                }
                inspectionGroup.add(group);
            }
            inspectionGroupAdapter.notifyDataSetChanged();
            inspectionLivePicListAdapter.notifyDataSetChanged();
            // The photo section shows only when the template has photo items.
            findViewById(R.id.llLivePic).setVisibility(livePicList.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (requestId == UPLOAD_INFO) {
            if (isSecurity == 1 || isSecurity == 2) {
                Intent intent = getIntent();
                // Trace: a conclusion of 0 gives 不合格 in either mode. With isSecurity 2, a
                // qualified result still becomes 不合格 if any checked option forbids delivery; with
                // isSecurity 1 it stays 合格.
                if (validity == 0 || (isSecurity == 2 && isForbidDelivery)) {
                    intent.putExtra("result", "不合格");
                    setResult(100002, intent);
                } else {
                    intent.putExtra("result", "合格");
                    setResult(100001, intent);
                }
            } else if (getIntent().getIntExtra("which", 0) == 99) {
                // A fresh intent carries only the spaj flag, unlike the branch above, which reuses
                // the starting intent.
                setResult(RESULT_OK, new Intent().putExtra("spaj", true));
            } else {
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onFailure(Object entity, int requestId, long timeInMillis) {
        DialogUtil.getInstance().loadingHide();
        if (requestId == GET_INFO) {
            // Without a template nothing can be checked, so submit stays off.
            findViewById(R.id.btSubmit).setEnabled(false);
            Toast.makeText(this, "获取安检模板数据失败", Toast.LENGTH_SHORT).show();
        } else {
            // Upload failures show the error object's text and leave submit enabled for a retry.
            Toast.makeText(this, String.valueOf(entity), Toast.LENGTH_SHORT).show();
        }
    }
}
