package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderCountBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.HttpUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private Spinner streetaddress_Spinner;


    private Spinner sp_codetype;


    //扫描部分
    private EditText user_coustemId;
    private EditText edit_CoustemId;

    private int codetype_i;//区分扫描的是条码还是绑定的卡。
    public String customerId;

    private int which;
    public String scode;
    SharedPreferences sp;


    private int i;
    // 扫描对象
    BaseScan scanner;
    private boolean isCanSearchByCustomerCard;

    private int selectCodeTypeNowIndex; //上一次的searchCode

    private int i_searchOrAddFlag; //1搜索，2新增

    private int IsAllowedNotMustEnd;

    private static JhyEmployee Employer;

    private String mImagePath;

    class SpinnerAdapter extends ArrayAdapter<String> {
        private Context context;

        public SpinnerAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        /**
         * A new row is inflated on every call, and the passed-in view is never reused. Because
         * getView is overridden, the 0 layout id given to super is never inflated for the closed
         * spinner. The drop-down rows use the resource set in initStreetAdapter.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            tv.setText(getItem(position));
            tv.setTextSize(15);
            return v;
        }
    }


    private void checkOldData2(final String key) {
        GasCylinderDao gasCylinderDao = new GasCylinderDao();
        final List<GasCylinderBean> gasCylinderBeens = gasCylinderDao.queryCustomerIdNotUpload(key, which);

        //过滤出每次需要的补气，转入空瓶，转出空瓶
        final List kphsList = gasCylinderDao.queryGasTypeNotUpload(key, 0);
        final List mpfsList = gasCylinderDao.queryGasTypeNotUpload(key, 1);
        final List mphsList = gasCylinderDao.queryGasTypeNotUpload(key, 2);

        Map<String, List<GasCylinderBean>> map = new HashMap<>();

        for (final GasCylinderBean g : gasCylinderBeens) {
            // Every record is filed under the same key, so the map holds at most one entry. With
            // no pending records, no thread starts and nothing is sent.
            List<GasCylinderBean> list = map.get(key);
            {
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(g);
                    map.put(key, list);
                } else {
                    list.add(g);
                }
            }
        }
        for (final Map.Entry<String, List<GasCylinderBean>> entry : map.entrySet()) {
            // Location lookup and request building run off the UI thread, one thread per map
            // entry. The kphs, mpfs and mphs counts are read before the thread starts and shared
            // by both requests.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocationData m = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();

                    List<GasCylinderBean> ganglist = new ArrayList<GasCylinderBean>();//钢瓶
                    List<GasCylinderBean> pizilist = new ArrayList<GasCylinderBean>();
                    for (GasCylinderBean g : entry.getValue()) {
                        // Type 1 records go in one request and all others in a second. Each is
                        // sent with upload key 1 or 2, which postData2 maps to delivery type 1 or
                        // 2.
                        if (g.getType() == 1) {
                            ganglist.add(g);
                        } else {
                            pizilist.add(g);
                        }
                    }

                    String CommUserID = Employer.getGasUsagePoint();

                    if (ganglist.size() > 0) {
                        SaveDeliveryRequestModel data2 = HttpUtil.SendJsonData2(
                                mImagePath, entry.getKey(), customerId,
                                CommUserID, "0", "0", false, "", null
                                , new Location(m.getLatitude(), m.getLongitude(), m.getAddress() == null ? "" : m.getAddress()), ganglist, DateUtil.getCurrentTime());
                        // A value of 0 skips the quantity check and posts at once. Any other value
                        // checks first. Only 1 offers to submit anyway when over the limit; other
                        // values just show a toast.
                        if (IsAllowedNotMustEnd != 0) {
                            IsAllowedUpload(kphsList.size(), mphsList.size(), mpfsList.size(), data2, 1, entry.getValue(), entry.getKey());
                        } else {
                            postData(data2, 1, entry.getValue(), entry.getKey());
                        }

                    }
                    if (pizilist.size() > 0) {
                        SaveDeliveryRequestModel data2 = HttpUtil.SendJsonData2(
                                mImagePath, entry.getKey(), customerId,
                                CommUserID, "0", "0", false, "", null,
                                new Location(m.getLatitude(), m.getLongitude(), m.getAddress() != null ? m.getAddress() : ""), pizilist, DateUtil.getCurrentTime());
                        if (IsAllowedNotMustEnd != 0) {
                            IsAllowedUpload(kphsList.size(), mphsList.size(), mpfsList.size(), data2, 2, entry.getValue(), entry.getKey());
                        } else {
                            postData(data2, 2, entry.getValue(), entry.getKey());
                        }

                    }

                }
            }).start();
        }
    }



    private void IsAllowedUpload(final int kphscount, final int mphscount, final int mpfscount, final SaveDeliveryRequestModel uploadData, final int uploadkey, final List<GasCylinderBean> value, final String key) {
        //查询客户押瓶数以及允许可补气数
        Observable.defer(new Callable<ObservableSource<Response<CustomerCylinderCountBean2>>>() {
            @Override
            public ObservableSource<Response<CustomerCylinderCountBean2>> call() throws Exception {
                return RetrofitHelp.getSecretApi().customerCylinderCountNew(customerId);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<CustomerCylinderCountBean2>() {
                    @Override
                    public void onSuccess(CustomerCylinderCountBean2 feedbackGroupBean) {
                        if (feedbackGroupBean != null) {
                            if (SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_BASEONMORTGAGE) == 1)//生效
                            {

                                // 剩余钢瓶:customerCylinderCount   应押数:mortgageCount
                                if (((feedbackGroupBean.getCylinderCount() + mpfscount - kphscount - mphscount) <= feedbackGroupBean.getMortgageCount())) {
                                    postData(uploadData, uploadkey, value, key);
                                } else {
                                    DialogUtil.getInstance().loadingHide();
                                    if (IsAllowedNotMustEnd == 1) {
                                        checkUpload("当前超出押瓶数量", uploadData, uploadkey, value, key);
                                    } else {
                                        toast("当前超出押瓶数量");
                                    }

                                }
                            } else {

                                // Both limits default to 0 when unset. Then any positive net count
                                // is over the limit and goes to the confirm or toast branch.
                                int ResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTAMOUNT, 0);
                                int NonResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTAMOUNT, 0);
                                int type = 1;
                                // If the employee type does not parse, it is treated as type 1.
                                try {
                                    type = Integer.parseInt(Employer.getType());
                                } catch (Exception e) {
                                    //解析失败时按默认类型处理
                                    type = 1;
                                }

                                int CylinderCount = 0;
                                try {
                                    CylinderCount = feedbackGroupBean.getCylinderCount();
                                    // Types 2 and 3 use the non-resident limit. Every other type,
                                    // including the fallback 1, uses the resident limit.
                                    if (type == 2 || type == 3) {
                                        if ((CylinderCount + mpfscount - kphscount - mphscount) <= NonResidentAmount) {
                                            postData(uploadData, uploadkey, value, key);
                                        } else {
                                            DialogUtil.getInstance().loadingHide();
                                            if (IsAllowedNotMustEnd == 1) {
                                                checkUpload("当前超出限制数量", uploadData, uploadkey, value, key);
                                            } else {
                                                toast("当前超出限制数量");
                                            }

                                        }
                                    } else {
                                        if ((CylinderCount + mpfscount - kphscount - mphscount) <= ResidentAmount) {
                                            postData(uploadData, uploadkey, value, key);
                                        } else {
                                            DialogUtil.getInstance().loadingHide();
                                            if (IsAllowedNotMustEnd == 1) {
                                                checkUpload("当前超出限制数量", uploadData, uploadkey, value, key);
                                            } else {
                                                toast("当前超出限制数量");
                                            }

                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DialogUtil.getInstance().loadingHide();
                                    Toast.makeText(JhySelectUserActivity.this, "解析数据出错:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("查询客户押瓶存瓶数量出错" + ((Throwable) error).getMessage());
                        return;
                    }
                });
    }

    //超出数量时确认是否仍然提交
    private void checkUpload(String message, final SaveDeliveryRequestModel data, final int key, final List<GasCylinderBean> dataList, final String customerId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);

        // There is no cancel button, and back or outside touches do not close the dialog.
        // Confirming is the only way out.
        builder.setCancelable(false);

        builder.setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                postData(data, key, dataList, customerId);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                DialogUtil.getInstance().loadingHide();
            }
        });
        //显示弹出窗口
        builder.show();
    }

    private void postData2(final SaveDeliveryRequestModel data, int key, final List<GasCylinderBean> dataList, final String customerId) {
        // Key 1 maps to delivery type 1, and any other key maps to type 2.
        if (key == 1) {
            data.getHead().setDeliveryType(1);
        } else {
            data.getHead().setDeliveryType(2);
        }

        Observable.defer(new Callable<ObservableSource<Response<ApiResult>>>() {
            @Override
            public ObservableSource<Response<ApiResult>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).submitCylinder2(data);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        if (result == null) {
                            ToastUtil.showErr("上传失败");
                            return;
                        }

                        if (result.isSuccess()) {
                            // Only a successful result marks the sent barcodes as uploaded under
                            // this key. A null result, a failed result or a request error leaves
                            // them pending.
                            GasCylinderDao gasCylinderDao = new GasCylinderDao();
                            ArrayList<String> barcode = new ArrayList<String>();
                            for (GasCylinderBean g : dataList) {
                                barcode.add(g.getBarcode());
                            }
                            gasCylinderDao.updateUploadBarcode(barcode, customerId);
                            ToastUtil.showErr("上传完成");

                        } else {
                            ToastUtil.showErr(result.getMsg());
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Object error) {
                        ToastUtil.showErr("上传失败");
                        return;
                    }
                });
    }


    private void afterScanAction(final String barcode) {
        TipSound.play();// 提示音
        // The scanner is closed before the result is handled. The views are changed only inside
        // runOnUiThread.
        scanner.closeScan();
        scode = BaseScanActivity.getstore(barcode);
        runOnUiThread(new Runnable() {// 更新UI
            public void run() {
                if (scode != null && StringUtil.trimString(scode).length() > 0) {
                    // Mode 1 runs a customer search. Modes 2 and 3 only fill the user field.
                    if (i == 1) {
                        // When card search is not allowed, selecting position 0 puts the previous
                        // selection back and stops. The code type is then not saved.
                        if (isCanSearchByCustomerCard == false) {
                            if (sp_codetype.getSelectedItemPosition() == 0) {
                                sp_codetype.setSelection(selectCodeTypeNowIndex);
                                ToastUtil.showErr("暂不支持该查询条件");
                                return;
                            }
                        }
                        edit_CoustemId.setText("");
                        edit_CoustemId.setText(scode);
                        SharedPreferences.Editor editor = sp.edit();
                        // commit writes the value synchronously, so it is stored before the search
                        // starts.
                        editor.putString("coustemid", String.valueOf(scode));// 搜索选择的code
                        editor.commit();
                        ShowDialog("正在查询，请稍后...");
                        // Marks this request as a search (1), not an add (2).
                        i_searchOrAddFlag = 1;
                        getHttp(scode);
                    } else if (i == 2) {
                        user_coustemId.setText("");
                        user_coustemId.setText(scode);
                    } else if (i == 3) {
                        user_coustemId.setText("");
                        user_coustemId.setText(scode);
                    }
                    // After any non-empty scan, the current code type is saved in every mode.
                    codetype_i = sp_codetype.getSelectedItemPosition();
                    Log.e("==========", "codetype_i-------" + codetype_i);
                    saveCodeType(codetype_i);
                } else {
                    ToastUtil.showErr("扫描错误,请重新扫描!");
                }
            }
        });
    }

    private void initStreetAdapter() {
        List<String> list = new ArrayList<>();

        // The list holds only the placeholder item.
        list.add("请选择");

        SpinnerAdapter adapter = new SpinnerAdapter(this, list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        streetaddress_Spinner.setAdapter(adapter);

    }
}
