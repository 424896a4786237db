/*
 * Runs a four-step address picker in a bottom dialog: province, city, district, then town or
 * street. The pos field records the current step. update() stores the name and code picked for
 * that step, advances pos and loads the next level into the one shared RecyclerView through one of
 * the three get…List methods. The header TextViews mirror the steps: red marks the step being
 * chosen, black a finished one, and tapping a finished header goes back to it. Arguments that
 * carry a district code open the picker straight at step 4, and a pick at step 4 closes the dialog
 * and hands all eight names and codes to the OnDialogListener, which must be set beforehand.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseAddressAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class ChooseAddressFragment extends DialogFragment {

    private TextView tv_province;//省
    private TextView tv_city;//市
    private TextView tv_country;//区
    private TextView tv_street;//街道

    private RecyclerView recycler_view;
    /**
     * Replaced by a new instance on every successful list load, so it always holds the level
     * currently shown.
     */
    private ChooseAddressAdapter adapter;

    private String str_province = "";//省
    private String str_city = "";//市
    private String str_country = "";//区
    private String str_street = "";
    /**
     * Town name supplied in the arguments; unlike str_street, which receives the town picked here,
     * this is the name given to the adapter whenever a town list loads.
     */
    private String str_street2;

    /**
     * A non-empty value decides the starting step in initView; once a district is picked it
     * becomes the key for the town request.
     */
    private String country_code = "";
    private String str_address = "";//收货地址

    private OnDialogListener mlistener;

    //定义四个id，省，市，区，乡（镇），对应选择地区串码
    private String province_code = "";
    private String city_code = "";
    private String street_code = "";

    private ArrayList<CountyBean> listall = new ArrayList<>();

    /**
     * Values run from 1 to 4 (1 province, 2 city, 3 district, 4 town), and update() reads it to
     * decide which fields a pick fills.
     */
    private int pos = 1;//确定当前处于哪一步：省，市，区…

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_address, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_province = (TextView) view.findViewById(R.id.tv_province);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_country = (TextView) view.findViewById(R.id.tv_country);
        tv_street = (TextView) view.findViewById(R.id.tv_street);

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linerLayoutManager);

        // Bundle.getString returns null for a missing key and each read overwrites its field's ""
        // default, so callers are expected to pass every key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            str_province = bundle.getString("str_province");
            str_city = bundle.getString("str_city");
            str_country = bundle.getString("str_country");
            country_code = bundle.getString("country_code");
            province_code = bundle.getString("province_code");
            city_code = bundle.getString("city_code");
            str_street2 = bundle.getString("str_street");
        }

        // With a district code already known, the three upper labels are filled from the
        // arguments, the town header turns red and the towns of that district load, leaving only
        // the town to pick.
        if (!country_code.equals("")) {
            tv_province.setText(str_province);
            tv_city.setText(str_city);
            tv_country.setText(str_country);
            tv_street.setText("请选择");

            tv_province.setTextColor(getResources().getColor(R.color.black));
            tv_city.setTextColor(getResources().getColor(R.color.black));
            tv_country.setTextColor(getResources().getColor(R.color.black));
            tv_street.setTextColor(getResources().getColor(R.color.red));

            getStreetList(country_code, str_street2);
            pos = 4;
        } else {
            tv_street.setText("");
            tv_country.setText("");
            tv_city.setText("");
            tv_province.setText("请选择");

            // Without a district code the picker starts from the province step.
            pos = 1;
            tv_province.setTextColor(getResources().getColor(R.color.red));
            getProvinceList();
        }


        // Tapping the province header always goes back to step 1 and reloads every province; the
        // stored codes stay until new picks overwrite them.
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_street.setText("");
                tv_country.setText("");
                tv_city.setText("");
                tv_province.setText("请选择");

                tv_province.setTextColor(getResources().getColor(R.color.red));

                pos = 1;
                getProvinceList();
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty province code means no province has been picked yet, so the tap is
                // ignored; the check on city_code below does the same for the district header.
                if (!province_code.equals("")) {
                    tv_street.setText("");
                    tv_country.setText("");
                    tv_city.setText("请选择");

                    tv_province.setTextColor(getResources().getColor(R.color.black));
                    tv_city.setTextColor(getResources().getColor(R.color.red));

                    getCityList(province_code);
                    pos = 2;
                }
            }
        });

        tv_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!city_code.equals("")) {
                    tv_street.setText("");
                    tv_country.setText("请选择");

                    // The district list comes from the same town-list request that getStreetList
                    // makes, keyed here by the city code, and the adapter receives the stored
                    // district name.
                    getStreetList(city_code, str_country);

                    tv_province.setTextColor(getResources().getColor(R.color.black));
                    tv_city.setTextColor(getResources().getColor(R.color.black));
                    tv_country.setTextColor(getResources().getColor(R.color.red));
                    pos = 3;
                }
            }
        });
    }

    /**
     * Set by onCreateDialog; update() dismisses it after the final pick, and the null check there
     * covers a pick made before the dialog exists.
     */
    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.MyMiddleDialogStyle);
        // A tap outside the content closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //内容Fragment 将属性设置在了 内容的Fragment里面，同时需要在 onActivityCreated 生命周期中调用设置的属性
        Window window = getDialog().getWindow();
        // Clearing the decor padding and using full width, wrapped height and bottom gravity makes
        // the dialog sit along the bottom edge of the screen, with the activity behind it dimmed
        // to half.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Called only after a pick at step 4; names and codes arrive in pairs, from province down to
     * town.
     */
    public interface OnDialogListener {
        /**
         * 设置确定对话框监听事件
         */
        public void onDialogClick(String str_province, String province_code,
                                  String str_city, String city_code,
                                  String str_country, String country_code,
                                  String str_street, String street_code);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mlistener = listener;
    }

    //已知id，返回乡镇列表
    private void getStreetList(final String districtCode,final String str_name) {
        // defer builds the request at subscription, so each call sends a new request; the result
        // passes through the project's scheduler and re-login transformers before the observer
        // receives the list.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT)
                        .getTownList(districtCode);
            }
        }).compose(RetrofitHelper.<Response<ArrayList<CountyBean>>>applySchedulers())
                .compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {
                        // str_name is the name stored for the level being shown, handed to the
                        // adapter along with this fragment.
                        adapter = new ChooseAddressAdapter(ChooseAddressFragment.this, list, str_name);
                        recycler_view.setAdapter(adapter);
                    }

                    // On failure the list is cleared, so no previous item can be picked at the
                    // new step.
                    @Override
                    public void onFailure(Object reCode) {
                        recycler_view.setAdapter(null);
                    }
                });
    }

    //已知省代码，返回城镇列表
    private void getCityList(final String provinceCode) {
        // Runs after a province is picked or when the city header is tapped; provinceCode selects
        // which cities come back.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT)
                        .getCityList(provinceCode);
            }
        }).compose(RetrofitHelper.<Response<ArrayList<CountyBean>>>applySchedulers())
                .compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {

                        adapter = new ChooseAddressAdapter(ChooseAddressFragment.this, list, str_city);
                        recycler_view.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Object reCode) {
                        recycler_view.setAdapter(null);
                    }
                });
    }

    /**
     * Needs no key; runs when the picker starts at step 1 and whenever the province header is
     * tapped.
     */
    private void getProvinceList() {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT)
                        .getProvinceList();
            }
        }).compose(RetrofitHelper.<Response<ArrayList<CountyBean>>>applySchedulers())
                .compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {

                        adapter = new ChooseAddressAdapter(ChooseAddressFragment.this, list, str_province);
                        recycler_view.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Object reCode) {
                        recycler_view.setAdapter(null);
                    }
                });
    }

    //点击list中的数据调用这个方法函数
    //点击list中某项之后，更新两个id和相应域，改变阶段pos
    public void update(String str_street, String street_code) {

        // Each branch handles a pick at the level pos names, then sets pos one higher and loads
        // the next list, except step 4, which ends the picker. Example: at pos 2, picking a city
        // with code C stores it in str_city and city_code, turns the district header red, sets pos
        // to 3 and requests the list keyed by C.
        if (pos == 4) {
            //判断是【乡镇】
            this.street_code = street_code;
            this.str_street = str_street;
            if (dialog != null) {
                if (dialog.isShowing()) dialog.dismiss();
            }
            // The three upper pairs come from earlier picks or from the arguments, and the town
            // pair comes from this tap.
            mlistener.onDialogClick(str_province, province_code, str_city, city_code, str_country, country_code, this.str_street, this.street_code);
        } else if (pos == 3) {
            //判断是【区】
            str_country = str_street;
            country_code = street_code;

            tv_country.setText(str_street);
            tv_street.setText("请选择");

            tv_province.setTextColor(getResources().getColor(R.color.black));
            tv_city.setTextColor(getResources().getColor(R.color.black));
            tv_country.setTextColor(getResources().getColor(R.color.black));
            tv_street.setTextColor(getResources().getColor(R.color.red));

            pos = 4;

            // The towns are keyed by the district just picked, while the adapter receives
            // str_street2 from the arguments.
            getStreetList(country_code, str_street2);
        } else if (pos == 2) {
            //判断是【市】
            str_city = str_street;
            city_code = street_code;

            tv_city.setText(str_street);
            tv_country.setText("请选择");

            tv_province.setTextColor(getResources().getColor(R.color.black));
            tv_city.setTextColor(getResources().getColor(R.color.black));
            tv_country.setTextColor(getResources().getColor(R.color.red));

            pos = 3;
            // pos changes before the request goes out, so a tap on the list that arrives next is
            // handled as a district pick.
            getStreetList(city_code, str_country);
        } else if (pos == 1) {
            //判断是【省】
            str_province = str_street;
            province_code = street_code;

            tv_province.setText(str_street);
            tv_city.setText("请选择");


            tv_province.setTextColor(getResources().getColor(R.color.black));
            tv_city.setTextColor(getResources().getColor(R.color.red));

            // A new province invalidates the lower levels. Their labels were cleared when the
            // province header was tapped; the city code is cleared so no district list loads
            // until a city is picked again.
            city_code = "";
            pos = 2;

            getCityList(province_code);
        }
    }
}
