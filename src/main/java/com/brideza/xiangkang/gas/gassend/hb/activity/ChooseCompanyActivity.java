/*
 * Lets the user pick a production unit from a list downloaded from the server, sorted by the first
 * letter of each name's pinyin spelling and searchable. The download starts on the button click,
 * or at once when the "key" extra is "input". On success the rows are turned into SortModel items,
 * sorted with PinyinComparator, and the locally saved frequent units (tagged "常用") are put at the
 * head of the same SourceDateList. That list is shared by the SortAdapter, the search filter and
 * the side letter bar. Each onResume rebuilds the frequent rows from saved preferences.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseGasAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SortAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufacturingUnitBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SortModel;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.widget.ClearEditText;
import com.brideza.xiangkang.gas.gassend.hb.widget.SideBar;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.CharacterParser;
import com.brideza.xiangkang.gas.gassend.util.PinyinComparator;
import com.brideza.xiangkang.gas.gassend.util.StringMapListUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 选择生产单位
 */
public class ChooseCompanyActivity extends Activity{
    private  ListView sortListView;                    //条目列表
    private  ClearEditText mClearEditText;             //输入框

    private CharacterParser characterParser;           //汉字转拼音工具类
    /**
     * Backing list handed to SortAdapter; after a download it holds any "常用" rows first, then the
     * downloaded rows in pinyin order, and removeList/addList edit its head in place.
     */
    private ArrayList<SortModel> SourceDateList = new ArrayList<SortModel>(); //条目列表内容对象数组
    private ChooseGasAdapter mAdapter;                 //条目列表适配器

    private SideBar sideBar;                           //右侧栏字母
    private TextView dialog;                           //选择汉字拼音的首字母
    private SortAdapter adapter;                       //条目列表适配器
    private PinyinComparator pinyinComparator;         //汉字转拼音工具类

    private TextView cca_title;                        //标题内容
    private ProgressDialog pd;                         //正在加载
    private Button bt_choosecompany_choose;            //选择生产单位按钮
    private ListView lv_choosecompany_show;            //下载后显示的生产单位
    private LinearLayout ll;                           //listview父布局

    private String internalTime;                       //查询起始时间
    private ArrayList<String> listname;                //存储生产单位名称的数组
    private ArrayList<String> listcode;                //存储生产单位编号的数组
    private ArrayList<String> listtime;                //存储时间的数组
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecompany);
        initView();
        setListener();
    }


    private void setListener() {
        bt_choosecompany_choose.setOnClickListener(new View.OnClickListener() { //选择生产单位按钮点击事件

            @Override
            public void onClick(View v) {
                downloadInfo();
            }
        });
        lv_choosecompany_show.setAdapter(mAdapter);

    }


    private void initView() {

        bt_choosecompany_choose=findViewById(R.id.bt_choosecompany_choose);

        lv_choosecompany_show=findViewById(R.id.lv_choosecompany_show);

        ll=findViewById(R.id.ll_choosecompany_show);

        //初始化列表
        listcode =new ArrayList<>();
        listname =new ArrayList<>();
        listtime =new ArrayList<>();

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        cca_title=findViewById(R.id.cca_title);     //标题内容
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    sortListView.setSelection(position);
                }

            }
        });

        // Uses the same view id as lv_choosecompany_show, so both fields refer to one ListView.
        sortListView = (ListView) findViewById(R.id.lv_choosecompany_show);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pd = new ProgressDialog(this);
        //设置标题的名称
        setCCATitle();
        // Server base address, read once here and used when the request is built in downloadInfo.
        url = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        //输入状态,自动下载
        if (getIntent().getStringExtra("key").equals("input")) {
            downloadInfo();
        }

    }

    /**
     * 设置标题的名称
     */
    private void setCCATitle() {
        cca_title.setText(getResources().getString(R.string.app_name));

    }

    /**
     * Maps each downloaded bean to a SortModel, copying name, code and internal time, and derives
     * the side-bar letter from the first character of the name's spelling.
     */
    private List<SortModel> filledData(ArrayList<ManufacturingUnitBean> date){
        List<SortModel> mSortList = new ArrayList<>();

        for(int i=0; i<date.size(); i++){
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getName());
            sortModel.setCode(date.get(i).getCode());
            sortModel.setTime(date.get(i).getInternalTime());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());
            // The first character of the spelling is upper-cased, so "zhong…" gives "Z"; a
            // spelling starting with a digit or symbol fails the [A-Z] test and falls into "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否为英文
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }

        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr){
        List<SortModel> filterList  = new ArrayList<>();
        // An empty box (also reached when the text is cleared) restores the full list, frequent
        // rows included.
        if(TextUtils.isEmpty(filterStr)){
            // This branch uses the source list itself, already sorted with the frequent rows at
            // its head, so it is not sorted again.
            filterList  = SourceDateList;
        }else{
            filterList.clear();
            for(SortModel sortModel : SourceDateList){
                String name =sortModel.getName();
                // A row matches when the typed text appears anywhere in the Chinese name or begins
                // its spelling; for example "zh" keeps names whose spelling starts with "zh".
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterList.add(sortModel);
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterList, pinyinComparator);
        }

        // Replaces the adapter's data with the filtered or full list.
        adapter.updateListView(filterList);
    }


    /**
     * 判断是否连网
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Activity context) {
        // Reports true as soon as any network returned by getAllNetworkInfo is CONNECTED; a
        // missing manager or an empty array gives false.
        ConnectivityManager connect = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect != null) {
            NetworkInfo[] info = connect.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void removeList() {
        // Strips leading "常用" rows, at most five, and stops at the first row with another letter,
        // so the sorted downloaded rows stay untouched.
        for (int i = 0; i < 5; i++) {
            if (!SourceDateList.isEmpty() && SourceDateList.get(0).getSortLetters().equals("常用")) {
                SourceDateList.remove(0);
            }else {
                break;
            }
        }
    }

    private void addList() {
        // Reads the saved frequent-unit string under HB_COMP, turns it into a list and parses each
        // entry as JSON with "name" and "code"; a null list adds nothing.
        List<Object> list = StringMapListUtil.StringToList(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMP, ""));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SortModel sortModel = new SortModel();
                try {
                    JSONObject jsonObject = new JSONObject(list.get(i).toString());
                    sortModel.setName(jsonObject.getString("name"));
                    sortModel.setCode(jsonObject.getString("code"));
                    sortModel.setTime("");
                    // The "常用" tag marks these rows so removeList can find and drop them later.
                    sortModel.setSortLetters("常用");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Inserting at index i keeps the saved order at the head of the list, ahead of the
                // downloaded rows.
                SourceDateList.add(i, sortModel);
            }
        }
    }

    private void setList() {
        // Old frequent rows are removed before the saved ones are added again, so each call leaves
        // one fresh set at the head instead of stacking copies.
        removeList();
        addList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only runs once a download has filled the list, which is also when the adapter has been
        // created.
        if (SourceDateList != null && SourceDateList.size() != 0) {
            setList();
        }
    }

    private void downloadInfo() {
        pd.setTitle("加载中……");
        pd.show();

        // A fixed start time, so every download asks the server for units from the same point.
        internalTime = "2000-01-01 00:00:00.000";

        if (isNetworkAvailable(this)) {
            // defer builds the Retrofit call only at subscription, using the current url and
            // HB_Token.
            Observable.defer(new Callable<ObservableSource<Response<ArrayList<ManufacturingUnitBean>>>>() {
                @Override
                public ObservableSource<Response<ArrayList<ManufacturingUnitBean>>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(url)
                            .manufacturingUnit(ApplicationGas.HB_Token, internalTime);
                }
            })
                    .compose(RetrofitHelper.<ArrayList<ManufacturingUnitBean>>applySchedulers())
                    .compose(ReLoginDeal.<ArrayList<ManufacturingUnitBean>>relogin(1))
                    .subscribe(new BaseObserver<ArrayList<ManufacturingUnitBean>>() {
                        @Override
                        public void onSuccess(ArrayList<ManufacturingUnitBean> manufacturingUnitBeans) {
                            pd.dismiss();

                            SourceDateList.clear();
                            SourceDateList.addAll(filledData(manufacturingUnitBeans));

                            // 根据a-z进行排序源数据
                            Collections.sort(SourceDateList, pinyinComparator);
                            //添加本地常用源数据
                            addList();
                            // A new adapter is made for each successful download and wraps
                            // SourceDateList itself, so later edits to that list show after
                            // notifyDataSetChanged.
                            adapter = new SortAdapter(ChooseCompanyActivity.this, SourceDateList, getIntent().getStringExtra("key"));
                            sortListView.setAdapter(adapter);

                            // Shows the search box, list and letter bar, and hides the download
                            // button and its layout once data is present.
                            mClearEditText.setVisibility(View.VISIBLE);
                            lv_choosecompany_show.setVisibility(View.VISIBLE);
                            sideBar.setVisibility(View.VISIBLE);
                            bt_choosecompany_choose.setVisibility(View.GONE);  //设置按钮隐藏
                            ll.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Object o) {
                            // On failure only the progress dialog is closed; the button stays
                            // visible so the download can be tried again.
                            pd.dismiss();
                        }
                    });
        } else {
            pd.dismiss();
            ToastUtil.showErr("网络不可用，请检查网络设置");
        }
    }

}
