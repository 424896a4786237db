/*
 * Address editor that returns a checked province, city, county and street selection plus a
 * free-text detail line to its caller. Names and codes arrive as intent extras; province and city
 * codes are derived from the six-digit county code, and an existing full address is split around
 * the town name to fill the region text and the detail box. The region is changed through a
 * bottom-sheet ChooseAddressFragment whose callback overwrites the stored names and codes. On
 * submit the fields are validated, the street list for the chosen county is fetched from the
 * server, and the result is returned with RESULT_OK only if the chosen street code is in that
 * list; otherwise the street is cleared and the picker reopens.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * 地址选择
 */

public class ChooseAddressActivity extends FragmentActivity {


    private RelativeLayout rl_address;
    private TextView tv_address;
    private Button btn_submit;
    private EditText edit_address_detail;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    // 城市
    private String str_province = "";
    private String str_city = "";
    private String str_country = "";
    private String str_street = "";
    private String country_code = "";
    private String str_address = "";
    private String street_code = "";
    private String province_code = "";
    private String city_code = "";
    /**
     * Full address including the county, as received in the "address_detail" extra; initView
     * splits it on the town name.
     */
    private String address_detail;//带区县的详细地址
    private String town = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);

        initView();

    }

    private void initView() {
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        edit_address_detail = (EditText) findViewById(R.id.edit_address_detail);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        address_detail = getIntent().getStringExtra("address_detail");

        str_province = getIntent().getStringExtra("str_province");
        str_city = getIntent().getStringExtra("str_city");
        str_country = getIntent().getStringExtra("str_country");
        str_street = getIntent().getStringExtra("str_street");
        country_code = getIntent().getStringExtra("country_code");
        str_address = getIntent().getStringExtra("str_address");
        street_code = getIntent().getStringExtra("street_code");
        town = getIntent().getStringExtra("town");

        // Codes are derived only from a six-character county code by zero-filling. For example
        // "123456" gives city code "123400" and province code "120000". With any other length, the
        // province and city codes stay empty.
        if (country_code != null && country_code.length() == 6) {
            city_code = country_code.substring(0, 4) + "00";
            province_code = country_code.substring(0, 2) + "0000";

            // When the province name contains one of these four names, the province is left out of
            // the displayed region text. This block needs a non-null str_province whenever a
            // six-character county code is present.
            if (str_province.contains("北京") ||
                    str_province.contains("上海") ||
                    str_province.contains("天津") ||
                    str_province.contains("重庆")) {
                tv_address.setText(str_city + str_country + str_street);
            } else {
                tv_address.setText(str_province + str_city + str_country + str_street);
            }
            edit_address_detail.setText(str_address);
        }

        // Only an empty street code opens the picker at once; a missing (null) street code does
        // not.
        if (street_code != null) {
            if (street_code.equals("")) {
                showBottomDialog();
            }
        }

        // String.split treats town as a regular expression. Example: with town "T" and address "P
        // C T road 5", split[0] is "P C ", so the region shows "P C T" and the detail box shows
        // "road 5". If the address ends with the town, trailing empties are dropped, length is 1
        // and the detail falls back to str_address. If the address is only "T", length is 0 and
        // the whole text goes to the detail box.
        if (!TextUtils.isEmpty(address_detail)) {
            if (TextUtils.isEmpty(town) || (!address_detail.contains(town))) {
                edit_address_detail.setText(address_detail);
            } else {
                String[] split = address_detail.split(town);
                if (split == null || split.length == 0) {
                    edit_address_detail.setText(address_detail);
                } else {
                    tv_address.setText(split[0] + town);
                    if (split.length > 1) {
                        edit_address_detail.setText(split[split.length - 1]);
                    } else {
                        edit_address_detail.setText(str_address);
                    }
                }
            }
        }


        rl_address.setOnClickListener(new View.OnClickListener() {
            //地址选择区域
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order (region text, street code, detail text), and only when all
                // three pass does the server check of the street start.
                if (tv_address.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择所在区域", 0);
                } else if (TextUtils.isEmpty(street_code)) {
                    ToastUtil.show("请选择所在街道", 0);
                } else if (edit_address_detail.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请填写详细地址", 0);
                } else {
                    //根据区县编码获取街道数据 如果获取为空则请重新选择街道
                    getTownList(country_code);
                }
            }
        });

    }

    /**
     * 弹出底部对话框选择省 市 区县信息
     */
    public void showBottomDialog() {
        // A new fragment is built on each call and receives the current names and codes as
        // arguments. Its callback writes all eight values back into this activity and rebuilds the
        // region text with the same four-name rule as initView.
        FragmentManager manager = getSupportFragmentManager();
        final ChooseAddressFragment fragment = new ChooseAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("province_code", province_code);
        bundle.putString("country_code", country_code);
        bundle.putString("city_code", city_code);
        bundle.putString("str_province", str_province);
        bundle.putString("str_city", str_city);
        bundle.putString("str_country", str_country);
        bundle.putString("str_street", str_street);
        fragment.setArguments(bundle);
        fragment.setOnDialogListener(new ChooseAddressFragment.OnDialogListener() {
            @Override
            public void onDialogClick(String str_province, String province_code, String str_city, String city_code, String str_country, String country_code, String str_street, String street_code) {
                ChooseAddressActivity.this.str_province = str_province;
                ChooseAddressActivity.this.province_code = province_code;
                ChooseAddressActivity.this.str_city = str_city;
                ChooseAddressActivity.this.city_code = city_code;
                ChooseAddressActivity.this.str_country = str_country;
                ChooseAddressActivity.this.country_code = country_code;
                ChooseAddressActivity.this.str_street = str_street;
                ChooseAddressActivity.this.street_code = street_code;
                if (ChooseAddressActivity.this.str_province.contains("北京") ||
                        ChooseAddressActivity.this.str_province.contains("上海") ||
                        ChooseAddressActivity.this.str_province.contains("天津") ||
                        ChooseAddressActivity.this.str_province.contains("重庆")) {
                    tv_address.setText(ChooseAddressActivity.this.str_city + ChooseAddressActivity.this.str_country + ChooseAddressActivity.this.str_street);
                } else {
                    tv_address.setText(ChooseAddressActivity.this.str_province + ChooseAddressActivity.this.str_city + ChooseAddressActivity.this.str_country + ChooseAddressActivity.this.str_street);
                }
            }
        });

        // An exception from show() is caught and discarded, so the screen stays as it is when the
        // dialog cannot be shown.
        if (!fragment.isVisible()) {
            try {
                fragment.show(manager, "fragment_bottom_dialog");
            } catch (Exception e) {
                e.getStackTrace();
            }

        }
    }

    /**
     * 根据县级选择查询街道
     */
    private void getTownList(final String townCode) {
        // The submit button passes the county code (country_code) as townCode. Because defer
        // builds the request only on subscription, each call creates a new request.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(townCode);
            }
        }).compose(RetrofitHelper.applySchedulers()).compose(ReLoginDeal.relogin(1)).subscribe(new BaseObserver<ArrayList<CountyBean>>() {
            @Override
            public void onSuccess(ArrayList<CountyBean> countyBeans) {
                // Linear search compares each returned bean code with street_code and stops at the
                // first match. On a match, the result bundle holds names, the county code, the
                // street code and the trimmed detail, but no province or city code. It is attached
                // to the launching intent from getIntent() and returned with RESULT_OK.
                if (countyBeans != null && countyBeans.size() > 0) {
                    boolean isExist = false;
                    for (CountyBean chooseBean : countyBeans) {
                        //根据街道code判断该地址是否存在
                        if (chooseBean.getCode().equals(street_code)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("province_name", str_province);//省
                        bundle.putString("city_name", str_city);//城市
                        bundle.putString("country_name", str_country);//区县 显示名称
                        bundle.putString("country_code", country_code);//区县Code
                        bundle.putString("street_name", str_street);//街道名称
                        bundle.putString("street_code", street_code);//选中的街道code
                        bundle.putString("address_detail", edit_address_detail.getText().toString().trim());//详细地址
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A street code missing from the list, an empty list and a request failure
                        // are all handled the same way: the street name and code are cleared and
                        // the picker reopens. Submit then stops at the street check until a new
                        // street is chosen.
                        ToastUtil.show("请重新选择街道");
                        str_street = "";
                        street_code = "";
                        showBottomDialog();
                    }
                } else {
                    ToastUtil.show("请重新选择街道");
                    str_street = "";
                    street_code = "";
                    showBottomDialog();
                }
            }

            // Failure is handled like an unknown street: the street name and code are cleared and
            // the picker reopens.
            @Override
            public void onFailure(Object errStr) {
                ToastUtil.show("请重新选择街道");
                str_street = "";
                street_code = "";
                showBottomDialog();
            }
        });
    }
}
