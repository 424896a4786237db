/*
 * Shows business orders in two tabs, pending and assigned, each a BusinessOrderFragment in a
 * ViewPager. A search row above the tabs pairs a spinner, which picks the field, with a text box.
 * reLoadData joins the spinner's prefix and the trimmed text, and passes the result to the visible
 * fragment's loadData. Switching tabs clears the search and reloads. The query button reloads with
 * the current search. Of the UpdateUI callbacks, only failures are acted on, as toasts.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.BusinessOrderPagerAdapter;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.fragment.BusinessOrderFragment;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderActivity extends AppCompatActivity implements UpdateUI {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private BusinessOrderPagerAdapter mAdapter;
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.et_query)
    public EditText etQuery;
    @BindView(R.id.sp_query_type)
    Spinner spQueryType;
    @BindView(R.id.btn_query)
    Button btnQuery;

    /**
     * Spinner position used as an index into queryPrefix. It starts at 0, and the spinner's string
     * array must hold no more than three items to stay in range.
     */
    public int queryType;

    // Query prefixes, indexed by the selected spinner position
    private String[] queryPrefix = {"name;", "phone;", "barcode;"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order);
        ButterKnife.bind(this);
        tvTitle.setText("业务派单");

        // On each tab change the search text and field are reset, then the newly visible fragment
        // reloads, so the previous filter is not carried over.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                etQuery.setText("");
                spQueryType.setSelection(0);

                reLoadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        List<Fragment> fragments = new ArrayList<>();
        // The false instance is the first tab and the true instance the second, matching the title
        // order below.
        fragments.add(BusinessOrderFragment.newInstance(false));
        fragments.add(BusinessOrderFragment.newInstance(true));

        List<String> strings = new ArrayList<>();
        strings.add("待指派");
        strings.add("已指派");

        mAdapter = new BusinessOrderPagerAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(mAdapter);
        tab.setupWithViewPager(viewPager);

        String[] arr_query = getResources().getStringArray(R.array.spinner_business_order_query);
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arr_query);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQueryType.setAdapter(spAdapter);
        spQueryType.setSelection(0, true);

        spQueryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the field only records it and clears the text; nothing reloads until a
                // query or a tab change.
                queryType = i;
                etQuery.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Builds the query, e.g. position 1 with text "138" gives "phone;138". With no current
     * fragment yet, nothing loads; otherwise the fragment is cast to BusinessOrderFragment.
     */
    private void reLoadData() {
        if (mAdapter.getCurrentFragment() == null) return;
        ((BusinessOrderFragment) mAdapter.getCurrentFragment())
                .loadData(queryPrefix[queryType] + etQuery.getText().toString().trim());
    }


    @Override
    public void onFailure(Object data, int requestCode, long time) {
        // Errors are shown as a toast; success needs no handling here.
        ToastUtil.show(data.toString());
    }

    @Override
    public void onSucess(Object data, int requestCode, long time) {

    }


    /**
     * The back row finishes the screen; the query button reloads the current tab with the chosen
     * field and text.
     */
    @OnClick({R.id.layout_page_back, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.btn_query:
                reLoadData();
                break;
        }
    }
}
