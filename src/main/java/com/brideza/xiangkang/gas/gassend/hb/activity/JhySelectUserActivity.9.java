package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.blankj.utilcode.util.ToastUtils;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerBindPkId;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.NetUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.PathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.vo.IDCard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{
	private SalesOrderBiz salesOrderBiz;

	private CustomerBiz customerBiz;
	public static  BaiduLocation mLocClient;

	private TextView tv_selectuser_jhy_confirm;
	private Spinner sp_codetype;

	private int codetype_i;
    public RelativeLayout ll;
    public TextView tv;
    public ProgressBar pb;
    private EditText edit_CoustemId;
    private EditText user_coustemId;

	private static JhyEmployee Employer;
	private PhotoAdapter3 photoZhiZhaoAdapter;
	private UploadImage uploadZhiZhaoImage;
	private Spinner county_Spinner;
	private Spinner streetaddress_Spinner;

	SharedPreferences sp;

	/**
	 * 地址Id
	 */
	private String addressConditionCode ;
	private String addressDetail;
	/**
	 * 标记，1 查询用户
	 */
	private int i_searchOrAddFlag;
    private boolean hasPkId;

	/**
	 * 图片数据
	 */
	private byte[] iddata;
	String picturePath;
	private String idCardPhotoPath;

	private int hasMortgage;
	private List<QueryCustomerBean> mQueryCustomers;

    private EditText cpjhy_name;// 企业名称
	private EditText cpjhy_manager;// 企业管理员
	private EditText cpjhy_contacter;// 联系人
	private EditText cpjhy_idcard;// 身份证/工号：
	private EditText cpjhy_phone;// 联系电话：
	private List<String> xifenList;
	private List<Integer> xifenCodeList;
	private EditText et_type_xifen;// 行业细分
	private EditText use_address;// 用气地址：
	private List<String> uploadZhiZhaoPictures;
	private EditText et_contractNo;//合同编号
	private EditText enterprise_unified_social_credit_code;// 统一社会信用代码
	private EditText cpjhy_saas;// saas

	private EditText cpjhy_remark;// 备注
	private RadioButton rb_jm;
	private boolean is_city_security_code; // 是否为城市安防码

	/**
	 * 查询数据
	 */
	private void getUseInfo() {
		saveLog("查询数据 start");
		String cpjhy_user_id = edit_CoustemId.getText().toString().trim();// 输入框保存的内容

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("coustemid", String.valueOf(cpjhy_user_id));
		editor.commit();
		ShowDialog("正在查询，请稍后...");
		// 1 marks the pending request as a customer query, as the field's own doc states.
		i_searchOrAddFlag = 1;
		Log.e("============", "cid" + cpjhy_user_id);
		// Any exception from getHttp is only printed, so the closing log line is still written.
		try {
			getHttp(cpjhy_user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveLog("查询数据 end");
	}


	/**
	 * 获取并封装服务器提交数据
	 * @return
	 */
	private CreateCustomerBean SetPostData() {
		CreateCustomerBean createData = new CreateCustomerBean();

		// The customer code is sent only when CheckUserArea() passes; otherwise an empty string is
		// sent.
		if (CheckUserArea()) {
			createData.setCode(user_coustemId.getText().toString());
		} else
			createData.setCode("");

		createData.setName(cpjhy_name.getText().toString().trim());
		createData.setRemark(cpjhy_remark.getText().toString().trim());
		createData.setBusinessLicensePhotoUrl(this.uploadZhiZhaoPictures);
		// 行业细分
		int index = -1;
		// xifenList and xifenCodeList are parallel lists: the typed text is matched to a display
		// name and its code is taken from the same index. With no match, the sub-category is left
		// unset.
		for (int i = 0; i < xifenList.size(); i++) {
			if (xifenList.get(i).equals(et_type_xifen.getText().toString().trim())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			createData.setSubCategory(xifenCodeList.get(index));
		}

		createData.setAddress(use_address.getText().toString().trim());// 详细地址：
		// Type 1 when rb_jm is checked, otherwise 2.
		if (rb_jm.isChecked()) {
			createData.setType(1);
		} else {
			createData.setType(2);
		}
		createData.setManager(cpjhy_manager.getText().toString().trim());// 企业管理员：
		createData.setContacter(cpjhy_contacter.getText().toString().trim());// 联系人：
		createData.setIdCardNo(cpjhy_idcard.getText().toString().trim());// 身份证：
		createData.setPhone1(cpjhy_phone.getText().toString().trim());// 电话1：

		createData.setGasUsagePoint(use_address.getText().toString().trim());// 用气地址：

		createData.setLicenseNumber(enterprise_unified_social_credit_code.getText().toString().trim());
		createData.setSaaSCode(cpjhy_saas.getText().toString().trim());
		String s = "";
		if (isSignContract()) {
			createData.setContractNo(et_contractNo.getText().toString());
		} else {
			createData.setContractNo(s);
		}

		// mLocClient is static and must be set up before this runs. Missing data is sent as
		// latitude and longitude "0".
		LocationData data = mLocClient.getlocalData();
		CreateCustomerBean.LocationBean locationData = new CreateCustomerBean.LocationBean();
		if (data == null) {
			locationData.setLatitude("0");
			locationData.setLongitude("0");
		} else {
			locationData.setLatitude(setLocationValue(data.getLatitude()));
			locationData.setLongitude(setLocationValue(data.getLongitude()));
		}
		createData.setLocation(locationData);
		county_Spinner.getSelectedItemPosition();
		streetaddress_Spinner.getSelectedItemPosition();
		// Town code and name come from the address picker (6000/7000). After a 1008 scan the code
		// is an empty string.
		createData.setTownCode(street_code);
		createData.setTownName(str_street);
		createData.setOperator(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));

		createData.setGovernAddressCode(addressConditionCode);
		return createData;
	}

	private String companyId2;
	private boolean isNingBo;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The ID photo is sent as Base64 with side "face". The recognition reply arrives under
		// request code 23000.
		if (requestCode == 22000 && resultCode == RESULT_OK) {
			String fileBase64 = PathUtils.imageToBase64(idCardPhotoPath);
			if (TextUtils.isEmpty(fileBase64)) {
				ToastUtils.showShort("未获取到拍照数据");
				return;
			}
			DialogUtil.getInstance().loadingShow(this, "识别中，请稍后...");

			ll.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);

			RequestAliyunIdCardBean requestAliyunIdCardBean = new RequestAliyunIdCardBean();
			RequestAliyunIdCardBean.ConfigureBean configureBean = new RequestAliyunIdCardBean.ConfigureBean();
			configureBean.setSide("face");
			requestAliyunIdCardBean.setImage(fileBase64);
			requestAliyunIdCardBean.setConfigure(configureBean);

			customerBiz.aliyunIdCard(23000, requestAliyunIdCardBean);

		} else if (requestCode == 10000 && resultCode == RESULT_OK) {
			DialogUtil.getInstance().loadingShow(this, "营业执照上传中，请稍后...");
			List<String> picturePaths = new ArrayList<>();
			picturePaths.add(picturePath);
			uploadZhiZhaoImage.upload(picturePaths);
		} else if ((requestCode == 1 && resultCode == 2) || (requestCode == 18 && resultCode == 34)
                || (requestCode ==25 && resultCode == 41)) {
			getUseInfo();
		} else if (requestCode == 20000 && resultCode == RESULT_OK) {
			getUseInfo();
		}
		// The branches above run even without an Intent. Everything below reads from data.
		if (data == null) {
			return;
		}
		if (requestCode == 51 && resultCode == RESULT_OK) {
			codetype_i = sp_codetype.getSelectedItemPosition();
			saveCodeType(codetype_i);
			if (data != null) {
				String cusUserId = data.getStringExtra("result");
				String customerId;
				// Scan type 0 is parsed by ScanResultUtils; any other type is cut by getStore.
				if (codetype_i == 0) {
					customerId = ScanResultUtils.customerIdResult(cusUserId);
				}else {
					customerId = getStore(cusUserId);
				}
				// companyId must have at least 4 characters. For ids starting "3202", non-numeric
				// scan results are accepted.
				if (isInteger(customerId) || "3202".equals(companyId.substring(0, 4))) {
					edit_CoustemId.setText(customerId);
				} else {
					ToastUtil.showErr("扫描结果必须为纯数字");
					return;
				}
				if (!CheckString(edit_CoustemId.getText().toString(), 0)) {
					return;
				}
			    SetButClickEbable(false);
			    CloseInfo();
			    getUseInfo();
			}
		} else if (resultCode == 1001 && requestCode == 1000) {
			this.customerId = data.getStringExtra("customerCard");
			if (Employer != null) {
				Employer.setId(customerId);
			}
			SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
			user_coustemId.setText(customerId);
		} else if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				saveLog("拍照结束 取得照片数据!");
				ShowDialog("查询数据");
				ll.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);

				iddata = data.getByteArrayExtra("idcardA");
				saveLog("iddata = " + iddata);
				myThread p = new myThread();
				p.start();
			} else if (requestCode == 3) {
				// The index defaults to 0 and must be within mQueryCustomers. Exceptions are only
				// printed, so fields assigned before a failure keep their new values.
				int index = data.getIntExtra("position",0);
				try {
					Employer = new JhyEmployee(mQueryCustomers.get(index));
					this.customerId = mQueryCustomers.get(index).getCustomerId();
					this.hasMortgage=mQueryCustomers.get(index).getHasMortgage();
					overstockSetting=mQueryCustomers.get(index).getOverstockSetting();
					myId = mQueryCustomers.get(index).getId();
					// Only for city security codes: binding is disabled once the customer already
					// has a pkId.
					if (is_city_security_code) {
						hasPkId = !TextUtils.isEmpty(mQueryCustomers.get(index).getPkId());
						tv_selectuser_jhy_confirm.setEnabled(!hasPkId);
						tv_selectuser_jhy_confirm.setText(hasPkId ? "已绑定" : "绑定");
					}
					checkOldData(myId);
					// The toast shows only when there is no mortgage, isNingBo is set, and
					// companyId2 is none of the three listed values.
					if (hasMortgage == 0) {
						if (isNingBo) {
							if (!"33028201432".equals(companyId2) && !"33028201433".equals(companyId2) && !"33028201434".equals(companyId2)) {
								Toast.makeText(this,"无抵押瓶记录",Toast.LENGTH_SHORT).show();
							}
						}
					}
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID, customerId);
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_MORTGAGE, hasMortgage);
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_OVERSTOCKSETTING,overstockSetting);
					this.photoZhiZhaoAdapter.setShowDelete(false);// 设置为不能删除图片状态
					this.photoZhiZhaoAdapter.notifyDataSetChanged();
					ShowInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 4657) {
				String barCode = data.getStringExtra("result");
				String s = ScanResultUtils.customerIdResult(barCode);
				if (isInteger(s)) {
					user_coustemId.setText(s);
				} else {
					ToastUtil.showErr("客户卡非法");
				}
			} else if (requestCode == 666) {
				Bundle bundleTwo = data.getExtras();
				String str = bundleTwo.getString("result");
				Intent intent = new Intent(this, JhyEnterSecurityActivity.class);
				intent.putExtra("barcode", str);
				if (this.customerId == null || this.customerId.equals("")) {
					Toast.makeText(this, "客户编码为空！", Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("CustomerId", this.customerId);
					startActivity(intent);
				}
			} else if (requestCode == 0) {
				ArrayList<String> scanList = data.getExtras().getStringArrayList("result");
				Intent intent = new Intent(this,JhyNonResidentActivity.class);
				intent.putStringArrayListExtra("barcodeList", scanList);
				startActivity(intent);
			}else if(requestCode==30000){
				// The pkid is read from the query parameters of the scanned text. The bind reply
				// arrives under request code 40000.
				String pkId = (String) NetUtil.getParameter(data.getExtras().getString("result")).get("pkid");
				if (!TextUtils.isEmpty(pkId)) {
					RequestCustomerBindPkId requestCustomerBindPkId = new RequestCustomerBindPkId();
					requestCustomerBindPkId.setCustomerInfoGuid(customerId);
					requestCustomerBindPkId.setPkId(pkId);
					salesOrderBiz.bindPkId(40000, requestCustomerBindPkId);
				} else {
					ToastUtil.show("未获取到pkid");
				}
			}
		}
		if (requestCode == 2000 && resultCode == 16) {
			if (data != null) {
				String path = data.getStringExtra("sign_file_path");
				File file = new File(path);
				if (file.exists()) {
					postSignPicture(file);
				}
			}
		} else if (requestCode == 6000 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			str_address = bundle.getString("address_detail");
			str_province = bundle.getString("province_name");
			str_city = bundle.getString("city_name");
			str_country = bundle.getString("country_name");
			county_code = bundle.getString("country_code");
			str_street = bundle.getString("street_name");
			street_code = bundle.getString("street_code");
			// For these four municipalities the province and city names coincide, so the province
			// is left out of the shown address.
			if(str_province.contains("北京") || str_province.contains("天津") || str_province.contains("上海") || str_province.contains("重庆")){
				use_address.setText(str_city+str_country+str_street+str_address);
			}else{
				use_address.setText(str_province+str_city+str_country+str_street+str_address);
			}
		} else if (requestCode == 7000 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			str_address = bundle.getString("address_detail");
			str_province = bundle.getString("province_name");
			str_city = bundle.getString("city_name");
			str_country = bundle.getString("country_name");
			county_code = bundle.getString("country_code");
			str_street = bundle.getString("street_name");
			street_code = bundle.getString("street_code");
			if(str_province.contains("北京") || str_province.contains("天津") || str_province.contains("上海") || str_province.contains("重庆")){
				use_address.setText(str_city+str_country+str_street+str_address);
			}else{
				use_address.setText(str_province+str_city+str_country+str_street+str_address);
			}
            // Same as 6000, but the chosen address is also pushed through updateAddress().
            updateAddress();
		} else if (requestCode == 8899 && resultCode == RESULT_OK) {
			String result = data.getStringExtra("result");
			startActivity(new Intent(this, BindQrcodeActivity.class).putExtra("customer_id", customerId).putExtra("url", result));
		} else if (requestCode == 1008 && resultCode == RESULT_OK) {
			String content = data.getStringExtra("result");
			// The content must hold both "dzwym=" and "&dzxx=". For "a?dzwym=X&dzxx=Y", first
			// becomes "X" and second becomes "Y" after URL decoding.
			if(content != null && content.contains("dzwym=") && content.contains("&dzxx=")){
				String[] strings = content.split("&dzxx=");
				String first = strings[0];
				// Dropping everything before "dzwym=" removes any URL prefix. The key itself is
				// stripped on the next line.
				first = first.substring(first.indexOf("dzwym="));
				first = first.replace("dzwym=", "");
				String second = Uri.decode(strings[1]);
				String decodedCode = Uri.decode(first);
				//Base64 解码
				String base64ConditionCode = new String(Base64.decode(decodedCode.getBytes(), Base64.DEFAULT));
				// Only the text before the first "@" of the Base64-decoded value is kept. The
				// decoded value is expected to contain "@".
				addressConditionCode = base64ConditionCode.substring(0, base64ConditionCode.indexOf("@"));
				addressDetail = second;
				use_address.setText(second);
				// With street_code empty, SetPostData sends an empty town code, and a later
				// location fix may fill the address fields again.
				street_code = "";
			}

		}
	}

	/**
	 * Accepts an optional sign followed by zero or more digits, so "123", "-5", "" and "+" all
	 * match, while "12a" does not.
	 */
	public static boolean isInteger(String s) {
		return Pattern.compile("^[-\\+]?[\\d]*$").matcher(s).matches();
	}

	/**
	 * Ids of length 10 or less, or exactly 12, are kept as is. A 16-character id keeps its first 8
	 * characters. Any other length keeps the last 10, e.g. 14 characters "ABCD1234567890" gives
	 * "1234567890".
	 */
	public static String getStore(String customerId) {
		String customerId5 = "";
		if (customerId.length() <= 10) {
			customerId5 = customerId;
		} else if (customerId.length() == 12) {
			customerId5 = customerId;
		} else if (customerId.length() == 16) {
			customerId5 = customerId.substring(0, 8);
		} else {
			customerId5 = customerId.substring(customerId.length() - 10);
		}
		return customerId5;
	}


	public static Object AnalayJson(IDCard object) {
		return new JhyEmployee(object);
	}


	public static Object AnalayJson(AliyunIdCardBean aliyunIdCardBean) {
		return new JhyEmployee(aliyunIdCardBean);
	}



	/**
	 * "4.9E-324" is how Java prints Double.MIN_VALUE. It is treated as no fix and sent as "0",
	 * like a missing location.
	 */
	private String setLocationValue(String src) {
		if (src.equals("4.9E-324")) {
			return "0";
		}
		return src;
	}

	public String customerId;

	/**
	 * 定位
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private String myId;


	protected void getLocation() {
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		// initOption must run after locationOption is created and before setLocationOption, or its
		// settings are not applied.
		initOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	private GeocodeSearch geocoderSearch;
	private String str_province;//省
	private String str_city;//市
	private String str_country;//区
	private String str_street;//街道
	private String county_code;
	private String str_address;//详细地址
	private String street_code;

	private String companyId;

	private String overstockSetting;
	private void initOption() {
		// An address is requested so getAddress() and getAdCode() are filled. This is a single fix
		// that waits for the latest location.
		locationOption.setNeedAddress(true);
		locationOption.setLocationCacheEnable(true);
		locationOption.setOnceLocationLatest(true);
		// 单次定位
		locationOption.setOnceLocation(true);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// GPS results apply only while street_code is empty, so an address picked through
		// 6000/7000 is not overwritten by a later fix.
		if (aMapLocation != null && !(aMapLocation.getAddress() == null)
				&& !aMapLocation.getAdCode().equals("") && street_code.equals("")) {//gps有定位结果

			str_province = aMapLocation.getProvince();//省
			str_city = aMapLocation.getCity();//市
			str_country = aMapLocation.getDistrict();//区
			county_code = aMapLocation.getAdCode();//区域编码
			str_address = aMapLocation.getDescription();//详细地址

			// Reverse geocoding within 200 metres, using AMap coordinates. The result comes back
			// asynchronously through the GeocodeSearch listener this class implements.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
					200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			// The address text is filled automatically only while the confirm button is not
			// visible.
			if (this.tv_selectuser_jhy_confirm.getVisibility() != View.VISIBLE) {
				use_address.setText(str_province + str_city + str_country + str_address);
			}
		}
	}





}
