/*
 * Collects a replacement order for one customer. The form has two quantity fields, two brand
 * fields, two growable serial-number lists of up to three rows each, and four photo grids. Tapping
 * a grid's add cell stores that grid's index in flag and opens a bottom popup. The camera button
 * writes the shot to a timestamped file, and onActivityResult hands the path to addLists, which
 * starts an upload through the matching NewUploadHelper and adds a LocalMedia whose status the
 * upload callbacks later replace. submit checks every input, builds a RequestUpdateSubstitution
 * and sends it through CustomerBiz, posting a MessageEvent and finishing on success.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.DeleteCallback;
import com.brideza.xiangkang.gas.gassend.hb.adapter.GridImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocalMedia;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestUpdateSubstitution;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageFilePathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.NewUploadHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.MutiPhotoTouchActivityNew;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.MutiEditAdapter;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 置换单界面
 */
public class ReplacementDetailActivity extends BaseActivity {
    /**
     * The four photo grids. Grid N pairs with adapterN, picListsN, newUploadHelperN and flag value
     * "N", for N from 1 to 4.
     */
    private RecyclerView rv1;
    private RecyclerView rv2;
    private RecyclerView rv3;
    private RecyclerView rv4;
    /**
     * In submit these become productSpec15Count and productSpec20Count. At least one of the two
     * must be non-blank.
     */
    private EditText editNumber1;
    private EditText editNumber2;
    /**
     * The stove brand is required by submit. The water heater brand is optional and is sent as
     * combustionApparatus, possibly as an empty string.
     */
    private EditText editStoveBrand;
    private EditText editWaterHeaterBrand;
    private Button btnSubmit;
    /**
     * Sample images opened in MutiPhotoTouchActivityNew by the three preview links. The door and
     * connecting-pipe links show one image each, and the stove link shows HEATER_URL followed by
     * STOVE_URL.
     */
    private String DOOR_URL = "http://upgrade.images.example/img/%E9%97%A8%E5%A4%B4.jpg";
    private String CONNECTING_PIPE_URL = "http://upgrade.images.example/img/%E8%BF%9E%E6%8E%A5%E7%AE%A1.jpg";
    private String HEATER_URL = "http://upgrade.images.example/img/%E7%83%AD%E6%B0%B4%E5%99%A8.jpg";
    private String STOVE_URL = "http://upgrade.images.example/img/%E7%81%B6%E5%85%B7.jpg";
    /**
     * Replaced in onCreate by the "customerId" intent extra. If the extra is absent,
     * getStringExtra returns null, so this field can be null when it is sent.
     */
    private String customerId = "";//顾客id
    /**
     * Holds "1" to "4", set by a grid's add-click listener before the popup opens. It is read
     * after the camera or picker returns, so it must still name the same grid then. Any other
     * value makes addLists add nothing.
     */
    private String flag = "";//点击图片的标记

    /**
     * The first serial-number list, sent as axgNumbers. The callbacks below clear and refill the
     * same datas1 object that was given to mutiEditAdapter1, then call notifyDataSetChanged.
     */
    private RecyclerView Recycler1;
    private ArrayList<String> datas1;
    private MutiEditAdapter mutiEditAdapter1;
    /**
     * The second serial-number list, sent as tyfNumbers, with the same refill-then-notify pattern
     * as the first.
     */
    private RecyclerView Recycler2;
    private ArrayList<String> datas2;
    private MutiEditAdapter mutiEditAdapter2;

    /**
     * Add-row callback for the first number list. The typed text is read back from the row
     * EditTexts into datas1 before the list changes, so the redrawn rows keep their input.
     */
    private DeleteCallback addCallback = new DeleteCallback() {
        @Override
        public void delete(int position) {
            // Only the rows currently laid out are children. Each row's R.id.edit text becomes one
            // entry, in child order, so datas1 matches the screen before the add check runs.
            int count = Recycler1.getChildCount();//所有孩子数量
            datas1.clear();
            for (int i = 0; i < count; i++) {
                EditText et = Recycler1.getChildAt(i).findViewById(R.id.edit);
                datas1.add(et.getText().toString());
            }
            // The list is capped at three rows. For example, rows "11", "22", "33" give size 3, so
            // a toast shows and nothing is added, though datas1 keeps the re-read values. Rows
            // "11" and "" give size 2, so an empty string is appended and a third row appears.
            if (datas1.size() == 3) {
                ToastUtil.showCenterToast(("最多只能三个"));
                return;
            }
            datas1.add("");
            mutiEditAdapter1.notifyDataSetChanged();
        }
    };
    /**
     * Delete callback for the first list. It rebuilds datas1 from the row texts exactly as
     * addCallback does, then drops the entry at position.
     */
    private DeleteCallback deleteCallback = new DeleteCallback() {
        @Override
        public void delete(int position) {
            int count = Recycler1.getChildCount();//所有孩子数量
            datas1.clear();
            for (int i = 0; i < count; i++) {
                EditText et = Recycler1.getChildAt(i).findViewById(R.id.edit);
                datas1.add(et.getText().toString());
            }
            // position indexes the list just rebuilt from the rows. For example, rows "a", "b",
            // "c" with position 1 leave ["a", "c"], and the other rows keep what was typed.
            datas1.remove(position);
            mutiEditAdapter1.notifyDataSetChanged();
        }
    };
    /**
     * Add callback for the second list. It rebuilds datas2 from the rows and applies the same
     * three-row cap as addCallback.
     */
    private DeleteCallback addCallback2 = new DeleteCallback() {
        @Override
        public void delete(int position) {
            int count = Recycler2.getChildCount();//所有孩子数量
            datas2.clear();
            for (int i = 0; i < count; i++) {
                EditText et = Recycler2.getChildAt(i).findViewById(R.id.edit);
                datas2.add(et.getText().toString());
            }
            if (datas2.size() == 3) {
                ToastUtil.showCenterToast(("最多只能三个"));
                return;
            }
            datas2.add("");
            mutiEditAdapter2.notifyDataSetChanged();
        }
    };
    /**
     * Delete callback for the second list. It rebuilds datas2 from the rows, then removes the
     * entry at position.
     */
    private DeleteCallback deleteCallback2 = new DeleteCallback() {
        @Override
        public void delete(int position) {
            int count = Recycler2.getChildCount();//所有孩子数量
            datas2.clear();
            for (int i = 0; i < count; i++) {
                EditText et = Recycler2.getChildAt(i).findViewById(R.id.edit);
                datas2.add(et.getText().toString());
            }
            datas2.remove(position);
            mutiEditAdapter2.notifyDataSetChanged();
        }
    };

    //拍摄图片
    private PopupWindow  pop        = null;
    private ViewGroup    rootView;
    private LinearLayout ll_popup;
    /**
     * Absolute path the camera was asked to write to. It is overwritten on each camera tap and
     * read in onActivityResult for the CAMERA result.
     */
    String filePath = "";
    /**
     * Request codes that onActivityResult tells apart. For CAMERA the path comes from filePath;
     * for PHOTO_PICKED_WITH_DATA it is resolved from the returned Intent.
     */
    public int     CAMERA                    = 3000;
    public int     PHOTO_PICKED_WITH_DATA    = 3001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_detail);
        customerId = getIntent().getStringExtra("customerId");
        imageFilePathUtils = new ImageFilePathUtils(this);
        initView();
    }

    /**
     * Binds the title, the back and cancel buttons (both finish), submit, the four text fields and
     * the three preview links, then builds the popup and the lists.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("置换单详情");
        findViewById(R.id.layout_page_back).setOnClickListener(v -> finish());
        (findViewById(R.id.btn_submit)).setOnClickListener(v -> submit());
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(v -> finish());
        editNumber1 = ((EditText) findViewById(R.id.edit_number1));
        editNumber2 = ((EditText) findViewById(R.id.edit_number2));
        editStoveBrand = ((EditText) findViewById(R.id.edit_stove_brand));
        editWaterHeaterBrand = ((EditText) findViewById(R.id.edit_water_heater_brand));
        ((TextView) findViewById(R.id.tv_door_pic)).setOnClickListener(v -> {
            Intent intent = new Intent(ReplacementDetailActivity.this, MutiPhotoTouchActivityNew.class);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(DOOR_URL);
            intent.putStringArrayListExtra("urls", urls);
            startActivity(intent);
        });
        ((TextView) findViewById(R.id.tv_connecting_pipe_pic)).setOnClickListener(v -> {
            Intent intent = new Intent(ReplacementDetailActivity.this, MutiPhotoTouchActivityNew.class);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(CONNECTING_PIPE_URL);
            intent.putStringArrayListExtra("urls", urls);
            startActivity(intent);
        });
        ((TextView) findViewById(R.id.tv_stove_pic)).setOnClickListener(v -> {
            Intent intent = new Intent(ReplacementDetailActivity.this, MutiPhotoTouchActivityNew.class);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(HEATER_URL);
            urls.add(STOVE_URL);
            intent.putStringArrayListExtra("urls", urls);
            startActivity(intent);
        });
        // rootView is the anchor every grid listener passes to pop.showAtLocation with
        // Gravity.BOTTOM.
        rootView = findViewById(R.id.root_view);
        initPop();
        initRecycler();
    }

    /**
     * Full-width popup. A background drawable together with setOutsideTouchable(true) lets a touch
     * outside the popup dismiss it, and setFocusable(true) lets it take key input such as back.
     */
    private void initPop() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows2, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // parent is the popup's outer layout around ll_popup. Tapping it closes the popup just as
        // the cancel button does.
        parent.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        btCamera.setOnClickListener(v -> {
            // The name is the current time to the second as fourteen digits plus ".jpg", placed at
            // the root of external storage.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera app to write the full image to filePath. The CAMERA
            // branch of onActivityResult therefore uses filePath and not the returned Intent.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            openCameraIntent.putExtra("flag", flag);
            startActivityForResult(openCameraIntent, CAMERA);
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        btCancel.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
    }

    /**
     * Builds four three-column photo grids with caps of 2, 2, 5 and 3 via setSelectMax. Each
     * add-click listener sets flag to its grid's index before showing the popup. Then it builds
     * the two vertical serial-number lists.
     */
    private void initRecycler() {
        rv1 = (RecyclerView) findViewById(R.id.recyclerview1);
        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        adapter1 = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                flag = "1";
                pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
        adapter1.setSelectMax(2);
        // After this call, addLists and the upload callbacks only change picLists1 in place and
        // notify adapter1; setList is never called again.
        adapter1.setList(picLists1);
        rv1.setLayoutManager(manager1);
        // With nested scrolling off, the grid does not take part in nested scrolling, so a fling
        // moves the enclosing page instead.
        rv1.setNestedScrollingEnabled(false);
        rv1.setHasFixedSize(true);
        rv1.setAdapter(adapter1);

        rv2 = (RecyclerView) findViewById(R.id.recyclerview2);
        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        adapter2 = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                flag = "2";
                pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
        adapter2.setSelectMax(2);
        adapter2.setList(picLists2);
        rv2.setLayoutManager(manager2);
        rv2.setNestedScrollingEnabled(false);
        rv2.setHasFixedSize(true);
        rv2.setAdapter(adapter2);

        rv3 = (RecyclerView) findViewById(R.id.recyclerview3);
        GridLayoutManager manager3 = new GridLayoutManager(this, 3);
        adapter3 = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                flag = "3";
                pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
        adapter3.setSelectMax(5);
        adapter3.setList(picLists3);
        rv3.setLayoutManager(manager3);
        rv3.setNestedScrollingEnabled(false);
        rv3.setHasFixedSize(true);
        rv3.setAdapter(adapter3);

        rv4 = (RecyclerView) findViewById(R.id.recyclerview4);
        GridLayoutManager manage4 = new GridLayoutManager(this, 3);
        adapter4 = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                flag = "4";
                pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
        adapter4.setSelectMax(3);
        adapter4.setList(picLists4);
        rv4.setLayoutManager(manage4);
        rv4.setNestedScrollingEnabled(false);
        rv4.setHasFixedSize(true);
        rv4.setAdapter(adapter4);
        Recycler1 = (RecyclerView) findViewById(R.id.recycler1);
        datas1 = new ArrayList<>();
        // Each list starts with a single empty row. The add and delete callbacks grow it to at
        // most three rows.
        datas1.add("");

        mutiEditAdapter1 = new MutiEditAdapter(this, datas1, addCallback, deleteCallback);
        Recycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Recycler1.setAdapter(mutiEditAdapter1);
        Recycler2 = (RecyclerView) findViewById(R.id.recycler2);
        datas2 = new ArrayList<>();
        datas2.add("");
        mutiEditAdapter2 = new MutiEditAdapter(this, datas2, addCallback2, deleteCallback2);
        Recycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Recycler2.setAdapter(mutiEditAdapter2);
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and returns before
     * anything is sent.
     */
    private void submit() {
        // Only both quantities blank is rejected. For example, "3" and "" passes, and so does ""
        // and "2".
        if (TextUtils.isEmpty(editNumber1.getText().toString().trim()) && TextUtils.isEmpty(editNumber2.getText().toString().trim())) {
            ToastUtil.showCenterToast("请填写安心管数量");
            return;
        }
        if (TextUtils.isEmpty(editStoveBrand.getText().toString().trim())) {
            ToastUtil.showCenterToast("请填写灶具品牌");
            return;
        }
        // Each of the four photo groups needs at least one picture.
        if (picLists1.size() == 0) {
            ToastUtil.showCenterToast("请上传大门照片");
            return;
        }
        if (picLists2.size() == 0) {
            ToastUtil.showCenterToast("请上传连接管、调压阀照片");
            return;
        }
        if (picLists3.size() == 0) {
            ToastUtil.showCenterToast("请上传灶具、热水器照片");
            return;
        }
        if (picLists4.size() == 0) {
            ToastUtil.showCenterToast("请上传“安心管”免费安装验收单照片");
            return;
        }
        // A status is "uploading", "failed" or the value passed to onUploaded. Only values
        // starting with "http" pass. One photo still "uploading" in any group stops the whole
        // submit.
        ArrayList<String> urls1 = new ArrayList<>();
        for (LocalMedia media : picLists1) {
            urls1.add(media.getStatus());
            if (!media.getStatus().startsWith("http")) {
                Toast.makeText(this, ResUtils.getString(R.string.can_not_upload_pic), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<String> urls2 = new ArrayList<>();
        for (LocalMedia media : picLists2) {
            urls2.add(media.getStatus());
            if (!media.getStatus().startsWith("http")) {
                Toast.makeText(this, ResUtils.getString(R.string.can_not_upload_pic), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<String> urls3 = new ArrayList<>();
        for (LocalMedia media : picLists3) {
            urls3.add(media.getStatus());
            if (!media.getStatus().startsWith("http")) {
                Toast.makeText(this, ResUtils.getString(R.string.can_not_upload_pic), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<String> urls4 = new ArrayList<>();
        for (LocalMedia media : picLists4) {
            urls4.add(media.getStatus());
            if (!media.getStatus().startsWith("http")) {
                Toast.makeText(this, ResUtils.getString(R.string.can_not_upload_pic), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Re-reads the typed numbers from the visible rows into datas1 and datas2.
        int count = Recycler1.getChildCount();//所有孩子数量
        datas1.clear();
        for (int i = 0; i < count; i++) {
            EditText et = Recycler1.getChildAt(i).findViewById(R.id.edit);
            datas1.add(et.getText().toString());
        }
        int count2 = Recycler2.getChildCount();//所有孩子数量
        datas2.clear();
        for (int i = 0; i < count2; i++) {
            EditText et = Recycler2.getChildAt(i).findViewById(R.id.edit);
            datas2.add(et.getText().toString());
        }
        // Empty rows are dropped. For example, ["A1", "", "B2"] becomes ["A1", "B2"].
        // TextUtils.isEmpty does not trim, so a row holding only spaces is kept.
        List<String> ax_numbers = new ArrayList<>();
        for (String s : datas1) {
            if (TextUtils.isEmpty(s)) {
                continue;
            } else {
                ax_numbers.add(s);
            }
        }
        List<String> ty_numbers = new ArrayList<>();
        for (String s : datas2) {
            if (TextUtils.isEmpty(s)) {
                continue;
            } else {
                ty_numbers.add(s);
            }
        }
        // Both serial-number lists need at least one non-empty entry after filtering.
        if (ax_numbers.size() == 0) {
            ToastUtil.showCenterToast(("请输入流水单号"));
            return;
        }
        if (ty_numbers.size() == 0) {
            ToastUtil.showCenterToast(("请输入调压阀流水号"));
            return;
        }
        RequestUpdateSubstitution updateSubstitution = new RequestUpdateSubstitution();
        updateSubstitution.setAxgNumbers(ax_numbers);
        updateSubstitution.setTyfNumbers(ty_numbers);
        updateSubstitution.setCustomerId(customerId);
        // Each count is set only when its trimmed text is non-blank; otherwise it is left at the
        // request's default. The text goes to Integer.parseInt as typed.
        if (!TextUtils.isEmpty(editNumber1.getText().toString().trim()))
            updateSubstitution.setProductSpec15Count(Integer.parseInt(editNumber1.getText().toString().trim()));
        if (!TextUtils.isEmpty(editNumber2.getText().toString().trim()))
            updateSubstitution.setProductSpec20Count(Integer.parseInt(editNumber2.getText().toString().trim()));
        updateSubstitution.setProductBrand(editStoveBrand.getText().toString().trim());
        updateSubstitution.setCombustionApparatus(editWaterHeaterBrand.getText().toString().trim());
        // The URL lists keep the order of each grid's picLists, which is the order the photos were
        // added.
        updateSubstitution.setHouseImages(urls1);
        updateSubstitution.setPipeImages(urls2);
        updateSubstitution.setCookerImages(urls3);
        updateSubstitution.setAcceptanceSheetImages(urls4);
        // The request is started first and the loading dialog is shown after it. onSucess and
        // onFailure hide the dialog again.
        new CustomerBiz(this, new UpdateUI() {
            @Override
            public void onSucess(Object t, int action, long requesttime) {
                // On success the dialog is hidden and a MessageEvent("replacement_incomplete") is
                // posted on the default EventBus for its subscribers. Then the screen closes.
                DialogUtil.getInstance().loadingHide();
                ToastUtil.showCenterToast("置换成功");
                EventBus.getDefault().post( new MessageEvent("replacement_incomplete"));
                finish();
            }

            @Override
            public void onFailure(Object t, int action, long requesttime) {
                DialogUtil.getInstance().loadingHide();
                if (t != null) {
                    ToastUtil.showCenterToast(t.toString());
                } else {
                    ToastUtil.showCenterToast("提交失败");
                }
            }
        }).updateSubstitution(1, updateSubstitution);
        DialogUtil.getInstance().loadingShow(this, "正在提交");
    }

    /**
     * Assigned in initRecycler. The upload callbacks below use them, so a callback can only run
     * safely once initRecycler has set them.
     */
    private GridImageAdapter        adapter1;
    private GridImageAdapter        adapter2;
    private GridImageAdapter        adapter3;
    private GridImageAdapter        adapter4;
    private ImageFilePathUtils imageFilePathUtils;
    /**
     * Each LocalMedia holds a file path and a status. The lists start empty, so the submit checks
     * fail until photos are added.
     */
    private List<LocalMedia> picLists1 = new ArrayList<>();
    private List<LocalMedia> picLists2 = new ArrayList<>();
    private List<LocalMedia> picLists3 = new ArrayList<>();
    private List<LocalMedia> picLists4 = new ArrayList<>();
    /**
     * Upload results for grid 1. Both callbacks switch to the UI thread with runOnUiThread before
     * changing picLists1, because adapter1 may only be notified there.
     */
    private NewUploadHelper newUploadHelper1 = new NewUploadHelper(this, new NewUploadHelper.CallBack() {
        @Override
        public void onUploaded(String url, final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists1) {
                        if (tag.equals(model.getPath())) {
                            model.setStatus(url);
                            adapter1.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(final String error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists1) {
                        if (error.equals(model.getPath())) {
                            model.setStatus("failed");
                            adapter1.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }
    });
    /**
     * Upload results for grid 2, handled as for grid 1 but against picLists2 and adapter2.
     */
    private NewUploadHelper newUploadHelper2 = new NewUploadHelper(this, new NewUploadHelper.CallBack() {
        @Override
        public void onUploaded(String url, final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists2) {
                        if (tag.equals(model.getPath())) {
                            model.setStatus(url);
                            adapter2.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(final String error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists2) {
                        if (error.equals(model.getPath())) {
                            model.setStatus("failed");
                            adapter2.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }
    });
    /**
     * Upload results for grid 3, handled as for grid 1 but against picLists3 and adapter3.
     */
    private NewUploadHelper newUploadHelper3 = new NewUploadHelper(this, new NewUploadHelper.CallBack() {
        @Override
        public void onUploaded(String url, final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists3) {
                        if (tag.equals(model.getPath())) {
                            model.setStatus(url);
                            adapter3.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(final String error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists3) {
                        if (error.equals(model.getPath())) {
                            model.setStatus("failed");
                            adapter3.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }
    });
    /**
     * Upload results for grid 4, handled as for grid 1 but against picLists4 and adapter4.
     */
    private NewUploadHelper newUploadHelper4 = new NewUploadHelper(this, new NewUploadHelper.CallBack() {
        @Override
        public void onUploaded(String url, final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists4) {
                        if (tag.equals(model.getPath())) {
                            model.setStatus(url);
                            adapter4.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(final String error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia model : picLists4) {
                        if (error.equals(model.getPath())) {
                            model.setStatus("failed");
                            adapter4.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            addLists(filePath);
        } else if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == RESULT_OK) {
            // Duplicates are found by exact path string. A match shows a toast and returns, so no
            // second upload starts.
            String path = imageFilePathUtils.getPath(data);
            if ("1".equals(flag)) {
                for (LocalMedia media : picLists1) {
                    if (path.equals(media.getPath())) {
                        Toast.makeText(this, "该图片已在列表中，请勿重复上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else if ("2".equals(flag)) {
                for (LocalMedia media : picLists2) {
                    if (path.equals(media.getPath())) {
                        Toast.makeText(this, "该图片已在列表中，请勿重复上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else if ("3".equals(flag)) {
                for (LocalMedia media : picLists3) {
                    if (path.equals(media.getPath())) {
                        Toast.makeText(this, "该图片已在列表中，请勿重复上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else if ("4".equals(flag)) {
                for (LocalMedia media : picLists4) {
                    if (path.equals(media.getPath())) {
                        Toast.makeText(this, "该图片已在列表中，请勿重复上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            addLists(path);
        }
    }

    /**
     * The new entry starts as "uploading", so submit refuses until a callback replaces that
     * status. The upload is started and the entry is added to the grid named by flag; if flag is
     * none of "1" to "4", the path is dropped and no upload starts.
     */
    private void addLists(String path) {
        LocalMedia media = new LocalMedia(path, "uploading");
        if ("1".equals(flag)) {
            newUploadHelper1.uploadPic(path);
            picLists1.add(media);
            adapter1.notifyDataSetChanged();
        } else if ("2".equals(flag)) {
            newUploadHelper2.uploadPic(path);
            picLists2.add(media);
            adapter2.notifyDataSetChanged();
        } else if ("3".equals(flag)) {
            newUploadHelper3.uploadPic(path);
            picLists3.add(media);
            adapter3.notifyDataSetChanged();
        } else if ("4".equals(flag)) {
            newUploadHelper4.uploadPic(path);
            picLists4.add(media);
            adapter4.notifyDataSetChanged();
        }
    }

}
