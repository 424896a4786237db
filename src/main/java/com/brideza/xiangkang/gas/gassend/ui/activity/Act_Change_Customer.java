/*
 * Lets the user fill in a customer's missing region (province, city, district, street) and pick a
 * salesman before an order is placed. initData reads an OrderCustomer from the "order_customer"
 * extra, shows its details, and turns stored area ids into names. Province, city and district
 * names come from the bundled "list.json" asset; the street name comes from a network lookup. The
 * pickers and the clerk chooser write to the shared static name/id pairs and to salesman. On
 * confirm, the input is checked, an UpdateCustomer request is sent, the customer is fetched again
 * by card, and Act_Place_Order opens with the result. Network calls run through x.task().run, and
 * their results come back to the main thread through x.task().post.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.model.QueryCustomerInfo;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.model.Street;
import com.brideza.xiangkang.gas.gassend.model.UpdateCustomer;
import com.brideza.xiangkang.gas.gassend.ui.widget.AddressPickTask;
import com.brideza.xiangkang.gas.gassend.ui.widget.SinglePicker;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.act_change_customer)
public class Act_Change_Customer extends ActivityBase {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;//客户
    @ViewInject(R.id.tv_customer_address)
    private TextView tv_customer_address;//地址
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;//电话
    @ViewInject(R.id.tv_customer_card)
    private TextView tv_customer_card;
    @ViewInject(R.id.tv_customer_idCard)
    private TextView tv_customer_idCard;
    @ViewInject(R.id.tv_customer_storeName)
    private TextView tv_customer_storeName;

    @ViewInject(R.id.tv_clerk)
    private TextView tv_clerk;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    /**
     * Starts empty. initData fills it from the customer's belong account and name, and
     * onActivityResult replaces it with the chosen clerk. Confirm needs both a non-empty name and
     * a non-zero code.
     */
    private Salesman salesman = new Salesman();

    /**
     * Label prefixes put before each customer value. autoSplitText later measures the whole
     * string, prefix included.
     */
    private final static String NAME = "客户姓名：";
    private final static String ADDRESS = "客户地址：";
    private final static String PHONE = "电话号码：";
    private final static String CUSTOMER_CARD = "客户证号：";
    private final static String ID_CARD = "身份证号：";
    private final static String STORE_NAME = "所属门店：";


    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_district)
    private TextView tv_district;
    @ViewInject(R.id.tv_street)
    private TextView tv_street;
    /**
     * These are static, so they outlive this activity and carry over to the next time it opens.
     * initData always overwrites province and city, and clears district, street and their ids
     * before filling them from the new customer.
     */
    private static String province = "", city = "", district = "", street = "";
    /**
     * Each name has an id that pairs with it. Every picker callback sets both together, and
     * confirm rejects the input if either one is empty.
     */
    private static String provinceId = "", cityId = "", districtId = "", streetId = "";
    /**
     * Null when the intent lacks the extra. In that case initData fills nothing, and confirm shows
     * an error and finishes.
     */
    private OrderCustomer mOrderCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which writes text into the injected views.
        x.view().inject(this);
        CacheActivity.addActivity(this);
        initData();
    }

    private void initData() {
        mOrderCustomer = (OrderCustomer) getIntent().getSerializableExtra("order_customer");
        if (mOrderCustomer != null) {
            // trim is called directly on name, address, card, id card and phone, so those getters
            // must return non-null here. Store name is the only value checked for null.
            String name = NAME + mOrderCustomer.getCustomerRealName().trim();
            tv_customer_name.setText(name);
            String address = ADDRESS + mOrderCustomer.getAddress().trim();
            tv_customer_address.setText(address);
            String customerCard = CUSTOMER_CARD + mOrderCustomer.getCustomerCard().trim();
            tv_customer_card.setText(customerCard);
            String idCard = ID_CARD + mOrderCustomer.getIdCard().trim();
            tv_customer_idCard.setText(idCard);
            // The wrap pass needs the measured width, so it is deferred to the first layout after
            // the text is set.
            tv_customer_idCard.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvIdCardGlobalLayoutListener());
            String phone = PHONE + mOrderCustomer.getPhone().trim();
            if (mOrderCustomer.getStoreName() != null) {
                String storeName = STORE_NAME + mOrderCustomer.getStoreName().trim();
                tv_customer_storeName.setText(storeName);
            }
            tv_customer_phone.setText(phone);
            tv_customer_phone.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvPhoneGlobalLayoutListener());

            if (!mOrderCustomer.getBelongAccount().equals("")) {
                // Long.decode also accepts "0x" hex and leading-zero octal, so "0123" becomes 83.
                // Text that is not a number throws NumberFormatException.
                salesman.setAccountCode(Long.decode(mOrderCustomer.getBelongAccount()));
            }
            if (!mOrderCustomer.getAccountName().equals("")) {
                tv_clerk.setText(mOrderCustomer.getAccountName());
                salesman.setAccountName(mOrderCustomer.getAccountName());
            }

            if (!mOrderCustomer.getProvince().equals("")) {
                // Name comes from the asset and the id is kept raw. With no stored province, a
                // fixed default name and id are used so the picker has a starting point.
                province = queryArea(mOrderCustomer.getProvince());
                provinceId = mOrderCustomer.getProvince();
                tv_province.setText(province);
            } else {
                province = "浙江省";
                provinceId = "330000";
                tv_province.setText("浙江省");
            }
            if (!mOrderCustomer.getCity().equals("")) {
                city = queryArea(mOrderCustomer.getCity());
                cityId = mOrderCustomer.getCity();
                tv_city.setText(city);
            } else {
                city = "杭州市";
                cityId = "330100";
                tv_city.setText("杭州市");
            }
            // Without this reset, a district or street picked for an earlier customer would still
            // sit in the static fields and pass the confirm checks for this one.
            district = "";
            districtId = "";
            street = "";
            streetId = "";
            if (!mOrderCustomer.getArea().equals("")) {
                tv_district.setText(queryArea(mOrderCustomer.getArea()));
                // queryArea is called twice for the same id, and it re-reads the asset each time.
                district = queryArea(mOrderCustomer.getArea());
                districtId = mOrderCustomer.getArea();
            }
            if (!mOrderCustomer.getTown().equals("") && !mOrderCustomer.getArea().equals("")) {
                // Streets are not in the asset, so the name arrives later from the network while
                // streetId is set at once. Confirming before the reply arrives fails the street
                // check.
                queryStreetOnNet(mOrderCustomer.getTown(), mOrderCustomer.getArea());
                streetId = mOrderCustomer.getTown();
            }
        }
    }

    /**
     * Fetches the streets of district area in the background, then sets the name of the street
     * whose id equals town. If nothing matches, street stays empty. The loop does not break, so
     * the last match wins.
     */
    private void queryStreetOnNet(String town, String area) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ResultData resultData = HttpHelper.getInstance().queryStreet(area);
                // 更新主线程
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultData.getStatus() == Result.Status_Success) {
                            // On success the data is cast to a list of Street.
                            List<Street> streets = (List<Street>) resultData.getData();
                            for (Street streets1 : streets) {
                                if (streets1.getAreaId().equals(town)) {
                                    tv_street.setText(streets1.getAreaName());
                                    street = streets1.getAreaName();
                                }
                            }

                        }
                    }
                });
            }
        };
        x.task().run(runnable);
    }

    /**
     * The parameter is an area id of any level. The method maps it to a name through the
     * "list.json" asset. It returns "" if the asset cannot be read, has no keys, or the id is not
     * a key.
     */
    private String queryArea(String areaId) {
        try {
            // The whole asset is opened and parsed again on every call.
            JSONObject object = JSON.parseObject(ConvertUtils.toString(getApplicationContext().getAssets().open("list.json")));
            Iterator iterator = object.keySet().iterator();

            // The iterator only tells an empty object apart. The lookup itself is a direct key
            // read by id.
            if (iterator.hasNext()) {
                String name = object.getString(areaId);
                return name != null ? name : "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void showProvinceCityDistrictPicker() {

        // The picker opens at the current static names, and the district is passed only once it is
        // known. Picking a new area clears the street, because streets belong to one district.
        final AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showErr("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                Act_Change_Customer.province = province.getAreaName();
                Act_Change_Customer.city = city.getAreaName();
                Act_Change_Customer.district = county.getAreaName();
                Act_Change_Customer.provinceId = province.getAreaId();
                Act_Change_Customer.cityId = city.getAreaId();
                Act_Change_Customer.districtId = county.getAreaId();
                tv_province.setText(province.getAreaName());
                tv_city.setText(city.getAreaName());
                tv_district.setText(county.getAreaName());
                tv_street.setText("");//区改变，街道也会跟以前的不一样
                Act_Change_Customer.street = "";
                Act_Change_Customer.streetId = "";
                ToastUtil.show(province.getAreaName() + city.getAreaName() + county.getAreaName(), Toast.LENGTH_SHORT);
            }
        });
        if (!district.equals("")) {
            task.execute(province, city, district);
        } else {
            task.execute(province, city);
        }
    }

    //从网络获取街道
    private void queryStreet() {
        // The loading dialog is hidden on the main thread once the reply arrives. A failed or
        // empty result only hides it, and no picker appears.
        DialogUtil.getInstance().loadingShow(this, "初始化数据中...");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reads the current static districtId, so it follows the last district picked.
                final ResultData resultData = HttpHelper.getInstance().queryStreet(districtId);
                // 更新主线程
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if (resultData.getStatus() == Result.Status_Success && resultData.getData() != null) {
                            List<Street> streets = (List<Street>) resultData.getData();
                            if (streets.size() > 0)
                                onSinglePicker(streets);
                        }
                    }
                });
            }
        };
        x.task().run(runnable);
    }

    private void onSinglePicker(List<Street> streets) {
        SinglePicker<Street> picker = new SinglePicker<>(this, streets);
        picker.setCanceledOnTouchOutside(false);
        // Preselects the second entry of the list.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(false);//不禁用循环
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Street>() {
            @Override
            public void onItemPicked(int index, Street item) {
                ToastUtil.showErr(item.getName());
                // Sets the street name and id pair that confirm checks.
                tv_street.setText(item.getAreaName());
                street = item.getAreaName();
                streetId = item.getAreaId();
            }
        });
        picker.show();
    }

    /**
     * The province, city and district labels all open the same combined picker.
     */
    @Event(value = {R.id.tv_province})
    private void onProvince(View view) {
        showProvinceCityDistrictPicker();
    }

    @Event(value = {R.id.tv_city})
    private void onCity(View view) {
        showProvinceCityDistrictPicker();
    }

    @Event(value = {R.id.tv_district})
    private void onDistrict(View view) {
        showProvinceCityDistrictPicker();
    }

    @Event(value = {R.id.tv_street})
    private void onStreet(View view) {
        // Streets are fetched per district, so the street picker does nothing until a district id
        // exists.
        if (!districtId.equals("")) {
            queryStreet();
        }
    }

    @Event(value = {R.id.tv_clerk}, type = View.OnClickListener.class)
    private void onTvClerk(View view) {
        Intent intent = new Intent(this, Act_Chose_Clerk.class);
        // onActivityResult matches this code together with result code 4098.
        startActivityForResult(intent, 4097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other codes, or a null data intent, leave salesman as it was.
        if (requestCode == 4097 && resultCode == 4098 && data != null) {
            Bundle extras = data.getExtras();
            // Replaces salesman outright. If the bundle has no "salesMan" entry it becomes null,
            // and confirm checks for that.
            salesman = extras.getParcelable("salesMan");
            tv_clerk.setText(salesman.getAccountName());
        }
    }

    /**
     * 确认点击
     */
    @Event(value = {R.id.btn_confirm}, type = View.OnClickListener.class)
    private void btn_comfirm_onClick(View view) {
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        if (mOrderCustomer == null) {
            ToastUtil.showErr("数据异常请重新选择");
            finish();
            return;
        }
        //判断salesman
        if (salesman == null || salesman.getAccountName() == null) {
            ToastUtil.showErr("请选择业务员");
            return;
        }
        // An account code of 0 counts as no salesman chosen.
        if (salesman.getAccountName().equals("") || salesman.getAccountCode() == 0) {
            ToastUtil.showErr("请选择业务员");
            return;
        }
        if (province.equals("") || provinceId.equals("")) {
            ToastUtil.showErr("请选择 省");
            return;
        }
        if (city.equals("") || cityId.equals("")) {
            ToastUtil.showErr("请选择 市");
            return;
        }
        if (district.equals("") || districtId.equals("")) {
            ToastUtil.showErr("请选择 区");
            return;
        }
        if (street.equals("") || streetId.equals("")) {
            ToastUtil.showErr("请选择 街道");
            return;
        }
        if (mOrderCustomer.getProvince().equals("") && mOrderCustomer.getCity().equals("") && mOrderCustomer.getArea().equals("") && mOrderCustomer.getTown().equals("")) {
            //只有这四个都为空的情况下，才要判断总地址长度须小于45
            int length = (province + city + district + street + mOrderCustomer.getAddress()).length();
            if (length >= 45) {
                ToastUtil.showErr("地址长度过长，将不会上传本次业务员、地址信息！");
                startPlaceOrder(mOrderCustomer);
                return;
            }
        } else {
            // When any region part is already stored, only the raw address length counts, with a
            // limit of 50.
            if (mOrderCustomer.getAddress().length() >= 50) {
                ToastUtil.showErr("地址长度过长，将不会上传本次业务员、地址信息！");
                startPlaceOrder(mOrderCustomer);
                return;
            }
        }

        DialogUtil.getInstance().loadingShow(this, "修改中...");
        final UpdateCustomer updateCustomer = new UpdateCustomer();
        updateCustomer.setCustomerCode(mOrderCustomer.getCustomerCode());
        // Only the region parts the customer lacked are sent; parts it already had go out as empty
        // strings. A picker change to an existing province is therefore not uploaded, but the
        // salesman always is.
        updateCustomer.setProvinceCode(mOrderCustomer.getProvince().equals("") ? provinceId : "");
        updateCustomer.setProvince(mOrderCustomer.getProvince().equals("") ? province : "");
        updateCustomer.setCity(mOrderCustomer.getCity().equals("") ? city : "");
        updateCustomer.setCityCode(mOrderCustomer.getCity().equals("") ? cityId : "");
        updateCustomer.setArea(mOrderCustomer.getArea().equals("") ? district : "");
        updateCustomer.setAreaCode(mOrderCustomer.getArea().equals("") ? districtId : "");
        updateCustomer.setTown(mOrderCustomer.getTown().equals("") ? street : "");
        updateCustomer.setTownCode(mOrderCustomer.getTown().equals("") ? streetId : "");
        // The account code is sent as a decimal string.
        updateCustomer.setBelongAccount(salesman.getAccountCode() + "");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs in the background. On success, a second background task fetches the
                // customer again so the order screen gets the updated record.
                final Result result = HttpHelper.getInstance().updateCustomer(updateCustomer);

                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getStatus() == Result.Status_Success) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Searches by the customer's card, passing "*" for the leading
                                    // filters and "10" and "1" as the last two arguments.
                                    final ResultData resultData = HttpHelper.getInstance().queryCustomerInfo("*", "*", "*", "*", mOrderCustomer.getCustomerCard(), "10", "1");
                                    x.task().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.getInstance().loadingHide();
                                            if (resultData.getStatus() == Result.Status_Success) {
                                                QueryCustomerInfo info = (QueryCustomerInfo) resultData.getData();
                                                List<OrderCustomer> orderCustomers = info.getItems();
                                                if (orderCustomers != null && orderCustomers.size() > 0) {
                                                    for (OrderCustomer orderCustomer : orderCustomers) {
                                                        // Uses the first item whose card and real name both
                                                        // match the customer sent in.
                                                        if (orderCustomer.getCustomerCard().equals(mOrderCustomer.getCustomerCard()) &&
                                                                orderCustomer.getCustomerRealName().equals(mOrderCustomer.getCustomerRealName())) {
                                                            startPlaceOrder(orderCustomer);
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    // If the query fails or returns no items, the order
                                                    // starts with the original customer.
                                                    startPlaceOrder(mOrderCustomer);
                                                }
                                            } else {
                                                startPlaceOrder(mOrderCustomer);
                                            }
                                        }
                                    });
                                }
                            };
                            x.task().run(runnable);
                        } else {
                            // On update failure the screen stays open and shows the server's
                            // status text.
                            DialogUtil.getInstance().loadingHide();
                            ToastUtil.showErr(result.getStatusText());
                        }
                    }
                });
            }
        };
        x.task().run(runnable);
    }

    private void startPlaceOrder(OrderCustomer orderCustomer) {
        // Uses the same extra key this activity reads. finish removes this screen so going back
        // skips it.
        Intent intent = new Intent(this, Act_Place_Order.class);
        intent.putExtra("order_customer", orderCustomer);
        startActivity(intent);
        finish();
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View view) {
        Act_Change_Customer.this.finish();
    }

    /**
     * Removes itself first, so the layout that setText triggers does not run the split again.
     */
    private class OnTvPhoneGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            tv_customer_phone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            String newText = autoSplitText(tv_customer_phone);
            if (!TextUtils.isEmpty(newText)) {
                tv_customer_phone.setText(newText);
            }

        }
    }

    private class OnTvIdCardGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            tv_customer_idCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            String newText = autoSplitText(tv_customer_idCard);
            if (!TextUtils.isEmpty(newText)) {
                tv_customer_idCard.setText(newText);
            }

        }
    }

    /**
     * Adds line breaks where the text overflows the width, measuring one character at a time.
     * Example: width 100 px and 12 px per character. Eight characters fill 96 px; the ninth would
     * reach 108 px, so a break goes in first. Empty text comes back empty, and the callers then
     * skip setText.
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Padding is taken out of the width. Before layout the width is 0.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Steps back so the same character is measured again at the start of the
                        // new line.
                        --cnt;
                    }
                }
            }
            // A newline goes after every line, the last one included. The check below takes off
            // the extra one unless the raw text ended with a newline.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a loading dialog that may still be showing if a request is pending when the
        // activity closes.
        DialogUtil.getInstance().loadingHide();
    }
}
