/*
 * Lets the user pick service items grouped under order, bottle-rental and recycling headings plus
 * an "other" group, and returns every listed item to the caller on confirm. The items arrive in
 * the intent. loadData sorts them into parentData and childData, parallel lists that the
 * expandable adapter reads by group index. Screens that return here can change an item's price or
 * quantity through onActivityResult, which edits childData in place and refreshes the adapter. The
 * stored company id decides whether only the first heading is offered.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;
import com.brideza.xiangkang.gas.gassend.ui.adapter.ServeItemsChoseAdapter;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 服务项目选择列表
 */
@ContentView(R.layout.act_chose_items)
public class Act_Chose_Items extends ActivityBase {

    @ViewInject(R.id.lv_chose_serve)
    private ExpandableListView lv_chose_serve;
    //服务项目适配器
    private ServeItemsChoseAdapter mServeItemsChoseAdapter;
    /**
     * Group titles; index i here matches the child list at index i in childData.
     */
    private List<String> parentData = new ArrayList<>();
    private List<List<ServeItems>> childData = new ArrayList<>();

    @ViewInject(R.id.btn_confirm)
    private TextView btn_confirm;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    /**
     * Company id from shared preferences; one specific id limits the groups to the first heading
     * and expands it.
     */
    private String station_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        //该站点只显示订购
        if (station_code != null && station_code.equals("51010101040")) {
            parentData.add("订购");
        } else {
            parentData.add("订购");
            parentData.add("租瓶");
            parentData.add("回收");
        }
        mServeItemsChoseAdapter = new ServeItemsChoseAdapter(this);
        lv_chose_serve.setGroupIndicator(null);

        // Collapses every other group whenever one expands, so at most one group is open at a
        // time.
        lv_chose_serve.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                int groupCount = lv_chose_serve.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        lv_chose_serve.collapseGroup(i);
                    }
                }
            }
        });
        loadData();
        lv_chose_serve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    private void loadData() {
        // Items are taken from the intent in the order given; a null or empty list leaves the view
        // without an adapter.
        List<ServeItems> serveItems = (List<ServeItems>) getIntent().getSerializableExtra("serve_data");
        List<ServeItems> otherItems = new ArrayList<>();
        if (serveItems != null && serveItems.size() > 0) {
            for (int i = 0; i < serveItems.size(); i++) {
                String costItemName = serveItems.get(i).getCostItemName().trim();
                // Names are trimmed before comparing. Anything not matching one of the three fixed
                // headings goes to the "other" group. Under the restricted station, rental and
                // recycling items therefore fall into neither a heading nor "other" and are not
                // shown.
                if (!costItemName.equals("订购") && !costItemName.equals("租瓶") && !costItemName.equals("回收")) {
                    otherItems.add(serveItems.get(i));
                }
            }
            // Each heading gets the items whose trimmed name equals it, in intent order; e.g.
            // items named order, order and repair give the order group two children, the other two
            // headings none, and an appended "other" group holding repair.
            for (int i = 0; i < parentData.size(); i++) {
                List<ServeItems> childsubdata = new ArrayList<>();
                for (int j = 0; j < serveItems.size(); j++) {
                    if (serveItems.get(j).getCostItemName().trim().equals(parentData.get(i))) {
                        childsubdata.add(serveItems.get(j));
                    }
                }
                childData.add(childsubdata);
            }
            // The "other" group is added last and only when non-empty, keeping parentData and
            // childData the same length.
            if (otherItems.size() > 0) {
                parentData.add("其他");
                childData.add(otherItems);
            }


            mServeItemsChoseAdapter.setData(parentData, childData);
            lv_chose_serve.setAdapter(mServeItemsChoseAdapter);

            if (station_code != null && station_code.equals("51010101040")) {
                lv_chose_serve.expandGroup(0);
            }
        }
    }

    private void load() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData resultData = HttpHelper.getInstance().queryServeItems("");
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Result.Status_Success == resultData.getStatus()) {
                            List<ServeItems> serveItems = (List<ServeItems>) resultData.getData();
                            List<ServeItems> otherItems = new ArrayList<>();
                            for (int i = 0; i < serveItems.size(); i++) {
                                String costItemName = serveItems.get(i).getCostItemName().trim();
                                if (!costItemName.equals("订购") && !costItemName.equals("租瓶") && !costItemName.equals("回收")) {
                                    otherItems.add(serveItems.get(i));
                                }
                            }

                            for (int i = 0; i < parentData.size(); i++) {
                                List<ServeItems> childsubdata = new ArrayList<>();
                                for (int j = 0; j < serveItems.size(); j++) {
                                    if (serveItems.get(j).getCostItemName().trim().equals(parentData.get(i))) {
                                        childsubdata.add(serveItems.get(j));
                                    }
                                }
                                sortList(childsubdata);
                                childData.add(childsubdata);

                            }
                            if (otherItems.size() > 0) {
                                sortList(otherItems);
                                parentData.add("其他");
                                childData.add(otherItems);
                            }
                            mServeItemsChoseAdapter.setData(parentData, childData);
                            lv_chose_serve.setAdapter(mServeItemsChoseAdapter);

                        }
                        if (ExceptionUtil.Status_Exception_NetWork == resultData.getStatus()) {
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                        } else if (ExceptionUtil.Status_Exception == resultData.getStatus()) {
                            ToastUtil.show("登录失败:" + resultData.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == resultData.getStatus()) {
                            ToastUtil.show("登录异常:" + resultData.getStatusText(), Toast.LENGTH_LONG);
                        }
                    }
                });

            }
        });
    }

    /**
     * Sorts in place by ascending price, each price converted to a BigDecimal so that prices
     * compare by numeric value; e.g. 8 sorts before 12.5.
     */
    private void sortList(List<ServeItems> serveItems1) {
        //进行价格排序
        if (serveItems1 != null && serveItems1.size() > 0) {
            Collections.sort(serveItems1, new Comparator<ServeItems>() {
                @Override
                public int compare(ServeItems o1, ServeItems o2) {
                    BigDecimal n1 = new BigDecimal(o1.getCostItemPrice());
                    BigDecimal n2 = new BigDecimal(o2.getCostItemPrice());
                    return n1.compareTo(n2);
                }
            });
        }
    }

    /**
     * Filled by returnData from the adapter and sent back on confirm.
     */
    List<ServeItems> serveItems = new ArrayList<>();

    @Event(value = R.id.btn_confirm, type = View.OnClickListener.class)
    private void btn_confirm_onClick(View v) {
        // Every item in every group is returned, not only those changed here; the caller receives
        // them with result code 10012.
        returnData();
        Intent intent = new Intent();
        intent.putExtra("serveItems", (Serializable) serveItems);
        setResult(10012, intent);
        finish();

    }

    private void returnData() {
        // Flattens the adapter's child lists group by group, appending to serveItems without
        // clearing it first.
        List<List<ServeItems>> list = mServeItemsChoseAdapter.getChildList();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).size(); j++) {
                serveItems.add(list.get(i).get(j));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Price edit: the returned price is copied to every child with the same id, since ids are
        // compared across all groups.
        if (requestCode == 2011 && resultCode == 1022) {
            ServeItems serveItems = (ServeItems) data.getSerializableExtra("result");
            for (int i = 0; i < childData.size(); i++) {
                for (int j = 0; j < childData.get(i).size(); j++) {
                    if (serveItems.getId() == childData.get(i).get(j).getId()) {
                        childData.get(i).get(j).setCostItemPrice(serveItems.getCostItemPrice());
                    }
                }
            }
            mServeItemsChoseAdapter.notifyDataSetChanged();
        } else if (requestCode == 2012 && resultCode == 1023) {
            ServeItems serveItems = (ServeItems) data.getSerializableExtra("result");
            int parent = data.getIntExtra("parentPos", 0);
            int child = data.getIntExtra("childPos", 0);
            childData.get(parent).get(child).setNumbers(serveItems.getNumbers());
            mServeItemsChoseAdapter.notifyDataSetChanged();

        }

    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View v) {
        finish();
    }


}
