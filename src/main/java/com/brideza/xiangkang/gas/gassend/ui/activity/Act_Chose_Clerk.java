/*
 * Shows the salesman list fetched from HttpHelper, lets the user narrow it by typing in the
 * SearchView, and returns the tapped salesman to the caller. The full list is kept in
 * salesmanList, and what the ListView shows is kept in salesmanList_copy. Loading and filtering
 * both rebuild the copy from the full list and hand it to the adapter. Item clicks index into the
 * copy, so it must always match what is on screen.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.ui.adapter.SalesManChoseAdapter;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 员工选择列表
 */
@ContentView(R.layout.act_chose_clerk)
public class Act_Chose_Clerk extends ActivityBase {

    @ViewInject(R.id.pull_refresh_list)
    private ListView pull_refresh_list;

    //员工列表适配器
    private SalesManChoseAdapter salesManChoseAdapter;
    //员工数据
    private List<Salesman> salesmanList = new ArrayList<>();
    /**
     * Filtered subset of salesmanList that the adapter displays; click positions are looked up
     * here, not in the full list.
     */
    private List<Salesman> salesmanList_copy = new ArrayList<>();
    @ViewInject(R.id.searchView)
    private SearchView searchView;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        //修改 搜索栏字体颜色
        int textViewID = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(textViewID);
        searchTextView.setTextColor(Color.BLACK);

        salesManChoseAdapter = new SalesManChoseAdapter(this);
        pull_refresh_list.setAdapter(salesManChoseAdapter);
        // The fetch runs asynchronously, so until its result is posted back the full list is empty
        // and any filtering works on nothing.
        loadData();

        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The extra is the salesman at the clicked row of the currently filtered list; the
                // caller receives it with result code 4098.
                intent.putExtra("salesMan", (Parcelable) salesmanList_copy.get(position));
                setResult(4098, intent);
                finish();
            }
        });

        initData();
    }

    private void initData() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-sensitive substring test of the trimmed query against the
                // account name; e.g. typing " ab " keeps every account whose name contains "ab". A
                // blank or whitespace-only query restores the whole list.
                if(!TextUtils.isEmpty(newText.trim())){
                    salesmanList_copy.clear();
                    for (Salesman salesman:salesmanList
                         ) {
                        if(salesman.getAccountName().contains(newText.trim())){
                            salesmanList_copy.add(salesman);
                        }

                    }
                    salesManChoseAdapter.setData(salesmanList_copy);
                }else{
                    salesmanList_copy.clear();
                    salesmanList_copy.addAll(salesmanList);
                    salesManChoseAdapter.setData(salesmanList_copy);
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    private void loadData() {
        DialogUtil.getInstance().loadingShow(this, "加载中...");
        // The network call runs on an xUtils background thread and its result is posted back to
        // the main thread, where the adapter and views may be touched.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData resultData = HttpHelper.getInstance().querySalesman();
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultData.getStatus() == Result.Status_Success) {
                            // Only a successful, non-empty result replaces the lists; an empty one
                            // keeps the previous data and shows a no-data toast, and a failure
                            // shows the status code and text.
                            if (resultData.getData() != null && ((List<Salesman>) resultData.getData()).size() > 0) {

                                salesmanList = (List<Salesman>) resultData.getData();
                                salesmanList_copy.clear();
                                salesmanList_copy.addAll(salesmanList);
                                salesManChoseAdapter.setData(salesmanList_copy);
                                salesManChoseAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show("未找到相关数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showErr(resultData.getStatus() + " " + resultData.getStatusText());
                        }
                        // The loading dialog is hidden on every branch, after the outcome has been
                        // shown.
                        DialogUtil.getInstance().loadingHide();
                    }
                });

            }
        });
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
