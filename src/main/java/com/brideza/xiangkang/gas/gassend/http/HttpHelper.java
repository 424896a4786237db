/*
 * Wraps the app's calls to its back-end services in one lazily created singleton. Most methods
 * build a REST path from the saved base address url_domain, the session token and their own
 * arguments. They then run a blocking Apache HttpClient request and fold the status code and the
 * fastjson- or Gson-parsed body into a Result or ResultData instead of throwing. The token comes
 * from getToken, which logs in with credentials stored in SharedPreferences when none is held.
 * Most token-based methods answer HTTP 401 by logging in again, sleeping 200 ms and calling
 * themselves with the same arguments. The base address and the public need* feature flags are
 * fixed once when the class loads, and the blocking methods do network I/O on the calling thread,
 * so they belong off the Android main thread.
 */
package com.brideza.xiangkang.gas.gassend.http;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderGasReturn;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ApacheInterceptor;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.model.BarCodeCondition;
import com.brideza.xiangkang.gas.gassend.model.CustomerForSecurityModel;
import com.brideza.xiangkang.gas.gassend.model.Forced;
import com.brideza.xiangkang.gas.gassend.model.LoginInfo;
import com.brideza.xiangkang.gas.gassend.model.LoopData;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.PayQrcode;
import com.brideza.xiangkang.gas.gassend.model.PayStatus;
import com.brideza.xiangkang.gas.gassend.model.QueryCustomerInfo;
import com.brideza.xiangkang.gas.gassend.model.RefuseBillResultBean;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;
import com.brideza.xiangkang.gas.gassend.model.Street;
import com.brideza.xiangkang.gas.gassend.model.TokenInfo;
import com.brideza.xiangkang.gas.gassend.model.UpdateCustomer;
import com.brideza.xiangkang.gas.gassend.service.LocationService;
import com.brideza.xiangkang.gas.gassend.ui.fragment.TabFmTodo;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	private static HttpHelper uniqueInstance;
	public static Context context;
	private String mTag = "HttpHelper";
	/**
	 * Connection and socket timeout in milliseconds (30000, so 30 s) used by most requests.
	 * doLogin sets its own 3500 ms connection timeout instead, and several small GET methods set
	 * no timeout at all.
	 */
	private static int LinkTime = 30000;

	/**
	 * Base server addresses, one per deployment. The feature checks below compare url_domain
	 * against these with exact String.equals, so an address saved with a different port, scheme or
	 * trailing slash matches none of them and every check returns false.
	 */
	public static String url_110793 = "http://ecs4.gasserver.example:93/";
	public static String url_110794 = "http://ecs4.gasserver.example:94/";
	public static String url_111295 = "http://ecs4.gasserver.example:95/";
	public static String url_111296 = "http://ecs4.gasserver.example:96/";
	public static String url_111297 = "http://ecs4.gasserver.example:97/";
	public static String url_qae = "http://ecs4.gasserver.example:90/";


	// 测试服
	public static String url_0901 = "http://192.168.2.155:8080";
	public static String url_test = "http://192.168.2.209:8080";
	public static String url_test2 = "http://192.168.2.209:8083";
	public static String url_test3 = "http://ecs4.gasserver.example:8090";

	public static String url_yqat = "http://ecs4.gasserver.example:8000/";
	public static String url_wzhh = "http://ecs4.gasserver.example:8105";
	public static String url_yzhd = "http://ecs4.gasserver.example:91/";
	public static String url_sz = "http://203.0.113.20:88";
	public static String url_out2 = "http://203.0.113.20:8085";
	public static String url_test4 = "http://192.168.2.209:8881";
	public static String url_test5 = "http://192.168.2.209:666";
	public static String url_xj = "http://203.0.113.30:8080";

	public static String url_jq = "http://203.0.113.10";
	public static String url_jq2 = "http://203.0.113.10:8080";
	public static String url_jq3 = "http://203.0.113.10:80";

	public static String url_test6 = "http://192.168.2.201:8002";
	public static String url_test7 = "http://192.168.2.201:8006";
	public static String url_test8 = "http://192.168.2.201:8005";
	public static String url_test9 = "http://192.168.2.201:8007";
	public static String url_test_nthy = "http://192.168.2.201:8013";
	public static String url_test_zhuhai_anjian = "http://192.168.2.201:8008";

	public static String url_cs = "http://ecs4.gasserver.example:89/";
	public static String url_hzss2 = "http://ecs4.gasserver.example:87";
	public static String url_zt = "http://ecs4.gasserver.example:81";
	private static String url_nthh = "http://ecs4.gasserver.example:8112";
	public static String url_nthy = "http://ecs4.gasserver.example:8103";
	private static String url_dwst = "http://ecs4.gasserver.example:8106";
	public static String url_czxk = "http://ecs4.gasserver.example:8108";
	public static String url_csmq = "http://ecs4.gasserver.example:8104";
	private static String url_nttzhy = "http://ecs4.gasserver.example:8113";
	public static String url_yymq = "http://ecs4.gasserver.example:8102";
	private static String url_zhxx = "http://ecs4.gasserver.example:8107";
	public static String url_zh = "http://ecs4.gasserver.example:84/";
	public static String url_zjtz = "http://svn.gasserver.example:86";
	public static String url_xk = "http://ecs4.gasserver.example:8018";
	public static String url_rhaj = "http://ecs2.gasserver.example:20000";//安检服务地址
	public static String url_street = "http://ecs2.gasserver.example:12306";//街道服务地址
	private static String url_zsqj = "http://ecs4.gasserver.example:8010";
	public static String url_yqjg = "http://ecs4.gasserver.example:8109";
	public static String url_yqds = "http://ecs4.gasserver.example:8105";
	private static String url_yqht = "http://ecs4.gasserver.example:8114";
	private static String url_hjrq = "http://ecs4.gasserver.example:8115";
	private static String url_hhlx = "http://ecs4.gasserver.example:8116";
	private static String url_dgst = "http://ecs4.gasserver.example:8117";
	public static String url_strn = "http://ecs4.gasserver.example:8111";
	public static String url_cdjhy = "http://ecs4.gasserver.example:8110";
	public static String url_yjxm = "http://ecs4.gasserver.example:101";
	private static String url_cjxb = "http://ecs4.gasserver.example:92";


	/**
	 * 位置上传地址（调试包使用内网地址）
	 */
	public static String url_location = HttpClosedLoopUtil.isApkInDebug(ApplicationGas.getContext()) ? "http://192.168.2.202:40009" : "http://ecs3.gasserver.example:22224" ;


	/**
	 * url_domain: 域名地址，已设置时直接使用，否则取本地保存的地址
	 *
	 */
	public static String url_domain = getURL();

	/**
	 * Copied from url_zh when the class loads. Reassigning url_zh later does not change this
	 * field, and the same holds for zhuhai_panduan below.
	 */
	public static String zhongtian_panduan = url_zh;

	public static String zhuhai_panduan = url_test4;

	/**
	 * Like every is/need check here, this reads url_domain at call time. The static need* flags
	 * further down hold only the answer given at class load.
	 */
	public boolean isNeedMustSecurity() {
		return url_domain.equals(url_yqjg) || url_domain.equals(url_test_zhuhai_anjian);
	}
	public boolean isNeedJumptoSecurity() {
		// True for three named addresses plus one address written inline as a string literal. The
		// literal is compared as written, including its trailing slash.
		return url_domain.equals(url_zh) || url_domain.equals(url_yqjg) || url_domain.equals(url_test_zhuhai_anjian) || url_domain.equals("http://192.168.2.201:8002/");
	}
	public boolean isNeedJumptoSecurity2() {
		return url_domain.equals(url_nttzhy);
	}

	/**
	 * Used as the initializer of url_domain. At that moment the field still holds null, because
	 * static fields are assigned in declaration order, so the first branch is skipped and the
	 * address comes from SharedPreferences under K_BASE_URL. A later call would return the field
	 * unchanged.
	 */
	private static String getURL() {
		if (url_domain != null && !url_domain.equals("")) {
			return url_domain;
		}
		return SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_BASE_URL);
	}

	public boolean isNeedCheckLength_xjKLXY() {
		return url_domain.equals(url_110794) || url_domain.equals(url_test6);
	}

	public boolean isNeedCheckCode_nthy() {
		return url_domain.equals(url_test_nthy) || url_domain.equals(url_test6) || url_domain.equals(url_nthy);
	}


	/**
	 * isNeedCheckCode, isNeedShowSign and shangShi test the same two addresses, so they always
	 * agree.
	 */
	public boolean isNeedCheckCode() {
		return url_domain.equals(url_test6) || url_domain.equals(url_zt);
	}
	

	
	public boolean isNeedShowSign() {
		return url_domain.equals(url_test6) || url_domain.equals(url_zt);
	}

	/**
	 * 是否需要显示微信支付按钮
	 * @return boolean
	 */
	public boolean isNeedShowWeiXin() {
		return url_domain.equals(url_test6) || url_domain.equals(url_zh);
	}

	public boolean isNeedYueJie(){
		return url_domain.equals(url_test6) || url_domain.equals(url_zh);
	}

	/**
	 * 判断钢瓶编码是否在指定列表中
	 * @param code
	 * @return
	 */
	public static boolean isYuRan(String code) {
		// Exact match against eight fixed cylinder codes. Unlike the station-code helpers at the
		// end of the class there is no null check, so code must not be null, and a code with
		// surrounding spaces does not match.
		return ((code.equals("33011001111")) || (code.equals("33011001112")) || code.equals("33011001113") || code.equals("33011001115") || code.equals("33011001116") || code.equals("33011001117") || code.equals("33011001118") || code.equals("33011001120"));
	}

	public boolean isNeedOrder() {
		return url_domain.equals(url_test6) || url_domain.equals(url_zt) || url_domain.equals(url_zh) || url_domain.equals(url_yqjg) || url_domain.equals(url_hhlx);
	}

	private static boolean yueQing() {
		return url_domain.equals(url_test6) || url_domain.equals(url_yqjg) || url_domain.equals(url_yqds);
	}

	public boolean isNeedConfirmUser() {
		return url_domain.equals(url_test6) || url_domain.equals(url_yqjg);
	}


	/**
	 * Feeds needLoop, which decides whether the closed-loop cylinder check applies; true for four
	 * addresses.
	 */
	public boolean biHuan() {
		return url_domain.equals(url_test6) || url_domain.equals(url_yqjg) || url_domain.equals(url_yqht) || url_domain.equals(url_yqds);
	}

	public boolean shangShi() {
		return url_domain.equals(url_test6) || url_domain.equals(url_zt);
	}

	public boolean security() {
		return url_domain.equals(url_test_zhuhai_anjian);
	}

	/**
	 * Each flag is evaluated once while the class is being initialized, and the getInstance call
	 * here is what first creates the singleton. Because they are snapshots, changing url_domain at
	 * runtime leaves them as they were until the class is loaded again in a new process.
	 * needShengShiQu and needCode both come from shangShi.
	 */
	public static boolean needConfirmUser = getInstance().isNeedConfirmUser();
	public static boolean needLoop = getInstance().biHuan();
	public static boolean needShengShiQu = getInstance().shangShi();
	public static boolean needCode = getInstance().shangShi();
	public static boolean needSecurity = getInstance().security();
	public static boolean needOrder = getInstance().isNeedOrder();
	public static boolean needYueJie = getInstance().isNeedYueJie();
	public static boolean needShowWeiXin = getInstance().isNeedShowWeiXin();
	public static boolean needShowSign = getInstance().isNeedShowSign();
	public static boolean needCheckCode = getInstance().isNeedCheckCode();
	public static boolean needCheckCode_nthy = getInstance().isNeedCheckCode_nthy();
	public static boolean needCheckLength_xjklxy = getInstance().isNeedCheckLength_xjKLXY();
	public static boolean needJumptoSecurity = getInstance().isNeedJumptoSecurity();
	public static boolean needJumptoSecurity2 = getInstance().isNeedJumptoSecurity2();
	public static boolean needMustSecurity = getInstance().isNeedMustSecurity();
	public static boolean inputBarCode = false; //是否允许自己输入钢印码

    private static final String URL_CUSTOMER_SECURITY = "/qpps/customer/";

	/**
	 * Replaced at the start of each doLogin(companyCode, userCode, userPass) call, before the
	 * request goes out. After a failed login it is therefore a newly constructed LoginInfo with
	 * none of the fields that doLogin sets on success.
	 */
	private LoginInfo mLoginInfo;

	/**
	 * Double-checked lazy creation under the class lock. The static flag initializers above call
	 * this during class loading, so by the time any outside caller's call runs its body, the
	 * instance already exists.
	 */
	public static HttpHelper getInstance() {
		if (uniqueInstance == null) {
			synchronized (HttpHelper.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new HttpHelper();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * Relative endpoint paths appended to url_domain. Token-based requests put the token as the
	 * first segment after the path, then the method's arguments, each followed by a slash. The
	 * login path instead takes companyCode;userCode/userPass/.
	 */
	private String url_login = "/qpgl/passport/";
	private String url_orderRecListCount = "/qpgl/orderRecList/";
	private String url_orderRecList = "/qpgl/orderRecList/";
	private String url_repairRecList = "/qpgl/repairRecList/";
	private String url_noticeRecList = "/qpgl/noticeRecList/";
	private String url_cylinder = "/qpgl/cylinder/";
	private String url_query_customer = "/qpgl/customer/";
	private String url_query_serve_items = "/qpgl/product/";
	private String url_createOder = "/qpgl/CreateOrder/";
	private String url_Customer = "/qpgl/customer/"; //查询月结信息接口
	private String url_CustomerNew = "/qpgl/CustomerNew/";
	private String url_OrderRefuse = "/qpgl/OrderRefuse/";
	private String url_checkLoop = "/qpgl/CylinerIsClosedLoop/";
	private String url_Salesman = "/qpgl/Salesman/"; //拉取营业员列表
	private String url_updateCustomer = "/qpgl/UpdateCustomer/";

	private String url_cylinder_weight = "/qpgl/OrderGasSale/";
	private String url_gas_retuen = "/qpgl/CheckCustomerHasOrder/";//查询有没有残液回收信息
	private String url_pay_qrcode = "/qpgl/GetPayQRCode/";
	private String url_pay_status = "/qpgl/GetPayQRCodeStatus/";

	/**
	 * Session token state shared by all request methods through the single instance. It is created
	 * here and only its fields are changed, so the null checks in getToken and isWorkCheck in
	 * practice act only on the token string.
	 */
	private TokenInfo mTokenInfo = new TokenInfo();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private HttpHelper() {
	}

	/**
	 * Leaves the work-check flag as it was. The four-argument form below, used by doLogin, also
	 * sets it.
	 */
	public void setTokenInfo(String token, String startDate, int keepAlive) {
		mTokenInfo.setToken(token);
		mTokenInfo.setStartDate(startDate);
		mTokenInfo.setKeepAlive(keepAlive);
	}

	public void setTokenInfo(String token, String startDate, int keepAlive, boolean workCheck) {
		mTokenInfo.setToken(token);
		mTokenInfo.setStartDate(startDate);
		mTokenInfo.setKeepAlive(keepAlive);
		mTokenInfo.setWorkCheck(workCheck);
	}

	/**
	 * mLoginInfo is assigned only inside doLogin, so this needs at least one login attempt first.
	 */
	public String getUserCode() {
		return mLoginInfo.getUserCode();
	}

	/**
	 * When no token is held, this logs in synchronously, so building any token-based URL can
	 * trigger a blocking network login. If that login fails, mTokenInfo is left untouched and its
	 * null or empty token is returned and placed into the request as is.
	 */
	public String getToken() {
		if (null == mTokenInfo || null == mTokenInfo.getToken()
				|| mTokenInfo.getToken().equals("")) {
			doLogin();
		}

		return mTokenInfo.getToken();
	}

	/**
	 * Reads the work-check flag stored by the last successful login, logging in first under the
	 * same empty-token condition as getToken.
	 */
	public boolean isWorkCheck() {
		if (null == mTokenInfo || null == mTokenInfo.getToken()
				|| mTokenInfo.getToken().equals("")) {
			doLogin();
		}

		return mTokenInfo.isWorkCheck();
	}

	/**
	 * Logs in with the company code, user name and password saved in SharedPreferences. It returns
	 * only the status, which lets queryRepairBill and queryNoticeList retry only after a
	 * successful login.
	 */
	public int doLogin() {
		return doLogin(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_CompanyCode),
				SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserName),
				SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserPwd)).getStatus();
	}

	/**
	 * Shows the text as a long toast through ToastUtil.
	 */
	public void error(String text) {
		ToastUtil.show(text, Toast.LENGTH_LONG);
	}

	public ResultData<LoginInfo> doLogin(String companyCode, String userCode,
										 String userPass) {
		ResultData<LoginInfo> resultData = new ResultData<LoginInfo>();
		// Reset before the request so a failed attempt leaves no user data from the previous login
		// in mLoginInfo.
		mLoginInfo = new LoginInfo();
		try {
			// 请求地址
			String login_url = url_domain + url_login + companyCode + ";" + userCode + "/" + userPass + "/";
			// The login path is companyCode;userCode/userPass/ with the values inserted unencoded;
			// for example company C1, user u2 and password p3 give passport/C1;u2/p3/. The logged
			// URL stops after the user segment, so the password segment is not written.
			Log.e("dologin_url", url_domain + url_login + companyCode + ";" + userCode + "/");
			// 请求
			HttpGet request = new HttpGet(login_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			// Only the connection timeout is set here (3.5 s), so a server that accepts the
			// connection but answers slowly is limited by the client's own socket timeout rather
			// than LinkTime.
			httpClient.getParams().setParameter("http.connection.timeout", 3500);
			HttpResponse response = httpClient.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				// The JSON body is mapped onto LoginInfo. The status code and the three
				// credentials passed in then overwrite whatever the body held for those fields.
				JSONObject jsonObject = JSONObject.parseObject(result);
				mLoginInfo = JSONObject.toJavaObject(jsonObject,
						LoginInfo.class);
				mLoginInfo.setStatusCode(code);
				mLoginInfo.setUserCode(userCode);
				mLoginInfo.setCompanyCode(companyCode);
				mLoginInfo.setUserPass(userPass);
				// Copies the token, login time as start date, keep-alive and work-check flag into
				// mTokenInfo, which is where getToken and isWorkCheck read them.
				setTokenInfo(mLoginInfo.getToken(), mLoginInfo.getLoginTime(),
						mLoginInfo.getKeepAlive(),mLoginInfo.isWorkCheck());
				// The token and work-check flag are also persisted under K_Token and
				// K_IS_WORK_CHECK.
				SharedPreferencesUtil.getInstance().save(
						SharedPreferencesUtil.K_Token, mLoginInfo.getToken());
				SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_WORK_CHECK,
						mLoginInfo.isWorkCheck());
				resultData.setStatus(Result.Status_Success);
				resultData.setData(mLoginInfo);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("用户名或密码不正确");
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("状态码" + code);
			}
		} catch (Exception e) {
			// Any exception (unreachable host, timeout, a body that is not JSON) becomes the
			// status from ExceptionUtil.getStatus plus the exception message, so callers always
			// get a ResultData back.
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 查询客户是否有回收信息
	 */
	public ResultData<Boolean> checkCustomerHasOrder(String customerCode) {
		ResultData<Boolean> resultData = new ResultData<>();
		// The customer code arrives Base64-encoded and is sent as unsigned hexadecimal:
		// Base64.decode gives the bytes, BigInteger with signum 1 reads them as a positive number,
		// and toString(16) prints it without leading zeros. For example, AQI= decodes to 0x01
		// 0x02, which is 258 and is sent as 102, AAE= is sent as 1, and an empty code becomes 0.
		// Text that is not Base64 throws IllegalArgumentException, which the outer catch turns
		// into a failure status.
		try {
			// 请求地址
			String anjian_url = url_domain + url_gas_retuen + getToken() + "/" + new BigInteger(1, Base64.decode(customerCode,Base64.DEFAULT)).toString(16) + "/";
			// 请求
			HttpGet request = new HttpGet(anjian_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, anjian_url);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				// A 200 body that is not JSON is reported as failure with the status code in the
				// text. A body without HasOrder gives success with null data, because getBoolean
				// returns null for a missing key.
				try{
					JSONObject jsonObject = JSONObject.parseObject(result);
					resultData.setData(jsonObject.getBoolean("HasOrder"));
					resultData.setStatus(Result.Status_Success);
				}catch (Exception ex){
					resultData.setStatus(Result.Status_Fail);
					resultData.setStatusText("statusCode:" + code);
				}
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 获得支付二维码
	 */
	public ResultData<PayQrcode> getPayQrcode(String kitchenCode, String body) {
		ResultData<PayQrcode> resultData = new ResultData<>();
		// kitchenCode and body are inserted into the path unencoded. A character that java.net.URI
		// rejects, such as a space, makes the HttpGet constructor throw, and the call ends as a
		// failure status without any request being sent.
		try {
			// 请求地址
			String anjian_url = url_domain + url_pay_qrcode + getToken() + "/" +  kitchenCode + "/" + body + "/";
			// 请求
			HttpGet request = new HttpGet(anjian_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, anjian_url);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				try{
					// Parsed with Gson rather than fastjson. A body that Gson cannot map to
					// PayQrcode becomes a failure result, not an exception.
					PayQrcode payQrcode = new Gson().fromJson(result, PayQrcode.class);
					resultData.setData(payQrcode);
					resultData.setStatus(Result.Status_Success);
				}catch (Exception ex){
					resultData.setStatus(Result.Status_Fail);
					resultData.setStatusText("statusCode:" + code);
				}
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 查询支付状态
	 *
	 */
	public ResultData<PayStatus> getPayStatus(String kitchenCode) {
		ResultData<PayStatus> resultData = new ResultData<>();
		// Same request shape and status handling as getPayQrcode, with only the kitchen code after
		// the token and the body mapped to PayStatus by Gson.
		try {
			// 请求地址
			String anjian_url = url_domain + url_pay_status + getToken() + "/" +  kitchenCode + "/";
			// 请求
			HttpGet request = new HttpGet(anjian_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, anjian_url);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				try{
					PayStatus payStatus = new Gson().fromJson(result, PayStatus.class);
					resultData.setData(payStatus);
					resultData.setStatus(Result.Status_Success);
				}catch (Exception ex){
					resultData.setStatus(Result.Status_Fail);
					resultData.setStatusText("statusCode:" + code);
				}
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 订单数量
	 *
	 * @param maxTime 最大订单的更新时间
	 */
	public Result queryOrderBillCount(String maxTime) {
		Result result = new Result();
		// Uses the same order-list path as queryOrderBill but with only the time segment, so the
		// server answers with a count rather than the list.
		try {
			// 请求地址
			String orderRecListCount_url = url_domain + url_orderRecList;
			// Spaces in maxTime become %20 and nothing else is escaped, so a value of A B is sent
			// as A%20B. A null maxTime throws inside the try and becomes a failure status.
			orderRecListCount_url += getToken() + "/" + maxTime.replace(" ", "%20") + "/";
			// 请求
			HttpGet request = new HttpGet(orderRecListCount_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, orderRecListCount_url);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONObject jsonObject = JSONObject.parseObject(value);
				// recordCount is stored under the key count, and a body without recordCount stores
				// null there.
				result.putData("count", jsonObject.getInteger("recordCount"));
				result.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				// 204 means nothing newer than maxTime and is reported as success with count 0, so
				// callers can treat it like an empty answer.
				result.putData("count", 0);
				result.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				// A 401 refreshes the login but does not retry. The returned Result keeps whatever
				// status a new Result starts with, since this branch sets none.
				doLogin();
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 订单列表
	 *
	 * @param maxTime 最后一张订单的时间
	 * @param maxNum  最大个数
	 */
	public ResultData<List<OrderBill>> queryOrderBill(String maxTime, int maxNum) {
		ResultData<List<OrderBill>> resultData = new ResultData<List<OrderBill>>();
		// The URL is built before the try block so it can go into the log record. A null maxTime,
		// or any exception raised while getToken logs in, therefore reaches the caller instead of
		// becoming a status.
		String url = url_domain + url_orderRecList;
		url += getToken() + "/" + maxTime.replace(" ", "%20") + "/" + maxNum + "/";

		//aliyun日志
		com.aliyun.sls.android.producer.Log aliYunLog = new com.aliyun.sls.android.producer.Log();
		aliYunLog.putContent("operatorId", SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
		aliYunLog.putContent("process", "下载呼叫中心订单");
		aliYunLog.putContent("params", "最大时间：" + maxTime + "请求个数：" + maxNum);
		aliYunLog.putContent("url", url);
		try {
			// Every step of the download is also passed to TabFmTodo.saveLog: the URL, the status
			// code, the parsed array and any exception message.
			TabFmTodo.saveLog("请求URL：" + url);

			// 请求
			HttpGet request = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			// Both the connection and socket timeouts are LinkTime, so a stalled list download
			// ends after 30 s as an exception status.
			httpClient.getParams().setParameter("http.connection.timeout", LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout", LinkTime);
			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, url);
			int code = response.getStatusLine().getStatusCode();

			aliYunLog.putContent("code", String.valueOf(code));
			TabFmTodo.saveLog("" + code);
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);

				JSONArray jsonArray = JSONArray.parseArray(value);

				// The whole JSON array goes to saveLog except when maxTime equals the fixed
				// starting timestamp in this check.
				if (!maxTime.equals("2010-01-01 00:00:00.000")) {
					TabFmTodo.saveLog(jsonArray + "");
				}
				OrderBill orderBill;
				List<OrderBill> orderBills = new ArrayList<OrderBill>();
				for (int i = 0; i < jsonArray.size(); i++) {
					orderBill = jsonArray.getObject(i, OrderBill.class);
					// send and receive arrive as JSON-array text. Removing brackets and double
					// quotes leaves a comma-separated list, so the text ["A1","B2"] becomes A1,B2,
					// and empty strings are left as they are.
					if (orderBill.getSend().length() > 0) {
						orderBill.setSend(orderBill.getSend().replace("[", "")
								.replace("]", "").replace("\"", ""));
					}
					if (orderBill.getReceive().length() > 0) {
						orderBill.setReceive(orderBill.getReceive()
								.replace("[", "").replace("]", "")
								.replace("\"", ""));
					}
					// orderType 0 marks an order from this list. queryRepairBill builds the same
					// OrderBill class with orderType 1.
					orderBill.setOrderType(0);
					orderBills.add(orderBill);
				}
				resultData.setData(orderBills);
				resultData.setStatus(Result.Status_Success);

				aliYunLog.putContent("body", value);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				// 204 is success with no data set, so callers must cope with a null list.
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				// A 401 refreshes the login without retrying. The result carries no status from
				// this method, and no log record is sent.
				doLogin();
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);

				// The body is read again inside its own try so that a failure while filling the
				// log cannot replace the failure result already set.
				try {
					aliYunLog.putContent("body", EntityUtils.toString(response.getEntity()));
				} catch (Exception e) {

				}
			}

			// The record is sent for 200 and for unexpected codes, but not for 204 or 401. On an
			// exception, the catch block sends it instead with the mapped status and the message.
			if (code != HttpStatus.SC_NO_CONTENT && code != HttpStatus.SC_UNAUTHORIZED) {
				AliYunLogUtil.getSingleton().send(aliYunLog);
			}

		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
			TabFmTodo.saveLog(e.getMessage());

			aliYunLog.putContent("code", String.valueOf(ExceptionUtil.getStatus(e)));
			aliYunLog.putContent("message", e.getMessage());
			AliYunLogUtil.getSingleton().send(aliYunLog);
		}

		return resultData;
	}

	/**
	 * 订单列表
	 *
	 * @param maxTime 最后一张订单的时间
	 * @param maxNum  最大个数
	 */
	public ResultData<List<OrderBill>> queryOrderBill2(String maxTime, int maxNum) {

		// Identical to queryOrderBill, including the log record and its process name. A change to
		// either method has to be made in both to keep them the same.
		ResultData<List<OrderBill>> resultData = new ResultData<List<OrderBill>>();
		String url = url_domain + url_orderRecList;
		url += getToken() + "/" + maxTime.replace(" ", "%20") + "/" + maxNum + "/";

		//aliyun日志
		com.aliyun.sls.android.producer.Log aliYunLog = new com.aliyun.sls.android.producer.Log();
		aliYunLog.putContent("operatorId", SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
		aliYunLog.putContent("process", "下载呼叫中心订单");
		aliYunLog.putContent("params", "最大时间：" + maxTime + "请求个数：" + maxNum);
		aliYunLog.putContent("url", url);
		try {
			TabFmTodo.saveLog("请求URL：" + url);

			// 请求
			HttpGet request = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout", LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout", LinkTime);
			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, url);
			int code = response.getStatusLine().getStatusCode();

			aliYunLog.putContent("code", String.valueOf(code));
			TabFmTodo.saveLog("" + code);
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);

				JSONArray jsonArray = JSONArray.parseArray(value);

				if (!maxTime.equals("2010-01-01 00:00:00.000")) {
					TabFmTodo.saveLog(jsonArray + "");
				}
				OrderBill orderBill;
				List<OrderBill> orderBills = new ArrayList<OrderBill>();
				for (int i = 0; i < jsonArray.size(); i++) {
					orderBill = jsonArray.getObject(i, OrderBill.class);
					if (orderBill.getSend().length() > 0) {
						orderBill.setSend(orderBill.getSend().replace("[", "")
								.replace("]", "").replace("\"", ""));
					}
					if (orderBill.getReceive().length() > 0) {
						orderBill.setReceive(orderBill.getReceive()
								.replace("[", "").replace("]", "")
								.replace("\"", ""));
					}
					orderBill.setOrderType(0);
					orderBills.add(orderBill);
				}
				resultData.setData(orderBills);
				resultData.setStatus(Result.Status_Success);

				aliYunLog.putContent("body", value);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);

				try {
					aliYunLog.putContent("body", EntityUtils.toString(response.getEntity()));
				} catch (Exception e) {

				}
			}

			if (code != HttpStatus.SC_NO_CONTENT && code != HttpStatus.SC_UNAUTHORIZED) {
				AliYunLogUtil.getSingleton().send(aliYunLog);
			}

		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
			TabFmTodo.saveLog(e.getMessage());

			aliYunLog.putContent("code", String.valueOf(ExceptionUtil.getStatus(e)));
			aliYunLog.putContent("message", e.getMessage());
			AliYunLogUtil.getSingleton().send(aliYunLog);
		}

		return resultData;
	}

	/**
	 * 接单
	 *
	 * @param number
	 * @param orderTime
	 * @param remark
	 */
	public Result orderBillReceive(String number, String orderTime,
			String remark) {
		Result result = new Result();
		try {
			// The URL carries only the token; the order number and new status travel in the POST
			// body.
			String url = url_domain + url_orderRecList;
			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);
			// Zero retries and no resending of a request that was already sent, so a network error
			// never delivers the same status change twice; the error is returned as a status
			// instead.
			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			// The body is a JSON array holding one object, built by string concatenation, where
			// status 2 is the value sent for accepting. Number N1, orderTime T and remark r give
			// [{"number":"N1","orderTime":"T","status":2,"remark":...}], with the remark passed
			// through StringUtil.toUnicode. number and orderTime are inserted unescaped, so they
			// must not contain double quotes.
			StringBuffer buffer = new StringBuffer();
			buffer.append("[{");
			buffer.append("\"number\":\"" + number + "\",");
			buffer.append("\"orderTime\":\"" + orderTime
					+ "\",");
			buffer.append("\"status\":2,");
			buffer.append("\"remark\":\""
					+ StringUtil.toUnicode(remark) + "\"");
			buffer.append("}]");

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The JSON text is sent as the form field data. This constructor gets no charset, so
			// the library default applies, unlike createOrder, updateCustomer and
			// postCylinderWeight, which pass utf-8.
			list.add(new BasicNameValuePair("data", buffer.toString()));
			Log.e("orderBillReceive", buffer.toString());
			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				JSONObject jsonObject = JSONObject.parseObject(results);

				// A non-empty denyList means the server refused the change. The first entry's
				// reason becomes the status text and its error the errno, and later entries are
				// ignored. A missing or empty denyList counts as success.
				JSONArray denyList = jsonObject.getJSONArray("denyList");
				if (denyList != null && denyList.size() > 0) {

					JSONObject object = (JSONObject) denyList.get(0);
					Object reasonObject = object.get("reason");
					String reason = reasonObject.toString();

					int errno = object.getIntValue("error");

					result.setStatus(Result.Status_Fail);
					result.setStatusText(reason);
					result.setErrno(errno);
				} else {

					result.setStatus(Result.Status_Success);
				}
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return orderBillReceive(number, orderTime, remark);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	public ResultData<RefuseBillResultBean> httpOrderRefuse(String number, String reason) {
		ResultData<RefuseBillResultBean> resultData = new ResultData<>();
		try {
			String url;
			// A non-empty reason is percent-encoded with Uri.encode so that spaces or Chinese text
			// fit in one path segment. A null or empty reason drops that segment, giving
			// OrderRefuse/token/number/.
			if (reason != null && !reason.equals("")) {
				String encode_reason = Uri.encode(reason, "utf-8");
				url = url_domain + url_OrderRefuse + getToken() + "/" + number + "/" + encode_reason + "/";
			} else {
				url = url_domain + url_OrderRefuse + getToken() + "/" + number + "/";
			}


			// 请求
			HttpGet request = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, url);
			int code = response.getStatusLine().getStatusCode();
			HttpEntity resultEntity = response.getEntity();

			// The body is read for every status before the code is checked, but only a 200 body is
			// parsed into RefuseBillResultBean.
			String value = EntityUtils.toString(resultEntity);
			if (code == HttpStatus.SC_OK) {
				RefuseBillResultBean refuseBillResultBean = JSON.parseObject(value, RefuseBillResultBean.class);
				resultData.setData(refuseBillResultBean);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				// 204 is success with no bean attached, so callers must handle null data.
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return httpOrderRefuse(number, reason);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 完成
	 *  @param number
	 * @param orderTime
	 * @param remark
	 * @param payMethod 支付方式
	 * @param payedMoney 所收取的现金金额
	 * @param receiveList 钢瓶码列表
	 * @param sendList 钢瓶码列表
	 * @param batchNo 配送单号
	 * @param signatureImgUrl 签收图片地址
	 * @param deliveryImgUrl 配送图片地址
	 */
	public Result orderBillComplete(String number, String orderTime,
			String remark, int payMethod, double payedMoney, List<String> receiveList, List<String> sendList,
									String batchNo, String signatureImgUrl, String deliveryImgUrl, int payType, double amount, double gpsLatitude,
									double gpsLongitude, String payMoney) {

		Result result = new Result();
		try {
			String url = url_domain + url_orderRecList;
			// Same token-only URL and POST form as orderBillReceive, sending status 5 with
			// payment, position, cylinder lists and image URLs.
			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);
			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			StringBuffer buffer = new StringBuffer();
			buffer.append("[{");
			buffer.append("\"number\":\"" + number + "\",");
			buffer.append("\"signatureImgUrl\":\"" + signatureImgUrl + "\",");
			buffer.append("\"deliveryImgUrl\":\"" + deliveryImgUrl + "\",");
            buffer.append("\"orderTime\":\"" + orderTime
					+ "\",");
			buffer.append("\"status\":5,");
			// Numbers are appended using Java's double-to-string conversion, so payedMoney 10 is
			// sent as 10.0 and the latitude and longitude keep full precision.
			buffer.append("\"payMethod\":"
					+ payMethod + ",");
			buffer.append("\"latitude\":"
					+ gpsLatitude + ",");
			buffer.append("\"longitude\":"
					+ gpsLongitude + ",");
			buffer.append("\"payType\":"
					+ payType + ",");
			buffer.append("\"payedMoney\":"
					+ payedMoney + ",");
			// payMoney is optional: null leaves the field out. Otherwise it is parsed, so 12.5 is
			// sent as 12.5 and 12 as 12.0. Text that is not a number throws NumberFormatException
			// before anything is sent and ends as a failure status.
			if(payMoney != null) {
				buffer.append("\"payMoney\":" + Double.parseDouble(payMoney) + ",");
			}
			// The cylinder code lists are serialized with fastjson, so a list of A1 and B2 is
			// written as ["A1","B2"] and a null list as null.
			buffer.append("\"send\":" + JSONArray.toJSONString(sendList) + ",");
			buffer.append("\"receive\":" + JSONArray.toJSONString(receiveList) + ",");
			// A null batchNo is sent as an empty string. signatureImgUrl and deliveryImgUrl have
			// no such check, so a null there is sent as the text null in quotes.
			buffer.append("\"batchNo\":\"" + (batchNo == null ? "" : batchNo) + "\",");
			buffer.append("\"remark\":\""
					+ StringUtil.toUnicode(remark) + "\"");
			buffer.append("}]");

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", buffer.toString()));
			Log.d("orderBillComplete", buffer.toString());
			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				JSONObject jsonObject = JSONObject.parseObject(results);

				JSONArray denyList = jsonObject.getJSONArray("denyList");
				// Unlike orderBillReceive, only the reason is copied from the first deny entry; no
				// errno is set.
				if (denyList != null && denyList.size() > 0) {
					JSONObject object = (JSONObject) denyList.get(0);
					Object reasonObject = object.get("reason");
					String reason = reasonObject.toString();

					result.setStatus(Result.Status_Fail);
					result.setStatusText(reason);
				} else {

					result.setStatus(Result.Status_Success);
				}
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return orderBillComplete(number, orderTime, remark, payMethod,

						payedMoney, receiveList, sendList, batchNo, signatureImgUrl, deliveryImgUrl, payType,
						amount, gpsLatitude, gpsLongitude, payMoney);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 完成（含残液回收信息）
	 *  @param number
	 * @param orderTime
	 * @param remark
	 * @param payMethod 支付方式
	 * @param payedMoney 所收取的现金金额
	 * @param receiveList 钢瓶码列表
	 * @param sendList 钢瓶码列表
	 * @param batchNo 配送单号
	 * @param signatureImgUrl 签收图片地址
	 * @param deliveryImgUrl 配送图片地址
	 */
	public Result orderBillCompleteRanBo(String number, String orderTime, String remark, int payMethod,
										 double payedMoney, List<String> receiveList, List<String> sendList,
										 String batchNo, String signatureImgUrl, String deliveryImgUrl, int payType, double amount,
										 double latitude, double longitude, String payMoney, String residualReturnId, List<OrderGasReturn> residualDetail) {

		Result result = new Result();
		try {
			// Builds the same request as orderBillComplete, with residualReturnId and
			// residualDetail inserted just before remark. Everything else, including the 401
			// retry, is the same.
			String url = url_domain + url_orderRecList;
			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);
			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			StringBuffer buffer = new StringBuffer();
			buffer.append("[{");
			buffer.append("\"number\":\"" + number + "\",");
			buffer.append("\"signatureImgUrl\":\"" + signatureImgUrl + "\",");
			buffer.append("\"deliveryImgUrl\":\"" + deliveryImgUrl + "\",");
            buffer.append("\"orderTime\":\"" + orderTime
					+ "\",");
			buffer.append("\"status\":5,");
			buffer.append("\"payMethod\":"
					+ payMethod + ",");
			buffer.append("\"latitude\":"
					+ latitude + ",");
			buffer.append("\"longitude\":"
					+ longitude + ",");
			buffer.append("\"payType\":"
					+ payType + ",");
			buffer.append("\"payedMoney\":"
					+ payedMoney + ",");
			if(payMoney != null) {
				buffer.append("\"payMoney\":" + Double.parseDouble(payMoney) + ",");
			}
			buffer.append("\"send\":" + JSONArray.toJSONString(sendList) + ",");
			buffer.append("\"receive\":" + JSONArray.toJSONString(receiveList) + ",");
			buffer.append("\"batchNo\":\"" + (batchNo == null ? "" : batchNo) + "\",");
			// residualReturnId is quoted as a string, so a null id is sent as the text null in
			// quotes. residualDetail is serialized by fastjson as an array of OrderGasReturn
			// objects.
			buffer.append("\"residualReturnId\":\"" + residualReturnId + "\",");
			buffer.append("\"residualDetail\":" + JSONArray.toJSONString(residualDetail) + ",");
			buffer.append("\"remark\":\""
					+ StringUtil.toUnicode(remark) + "\"");
			buffer.append("}]");

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", buffer.toString()));
			Log.d("orderBillComplete", buffer.toString());
			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				JSONObject jsonObject = JSONObject.parseObject(results);

				JSONArray denyList = jsonObject.getJSONArray("denyList");
				if (denyList != null && denyList.size() > 0) {
					JSONObject object = (JSONObject) denyList.get(0);
					Object reasonObject = object.get("reason");
					String reason = reasonObject.toString();

					result.setStatus(Result.Status_Fail);
					result.setStatusText(reason);
				} else {

					result.setStatus(Result.Status_Success);
				}
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return orderBillCompleteRanBo(number, orderTime, remark, payMethod,

						payedMoney, receiveList, sendList, batchNo, signatureImgUrl, deliveryImgUrl, payType,
						amount, latitude, longitude, payMoney, residualReturnId, residualDetail);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 维修单数量
	 *
	 * @param maxTime 最大订单的更新时间
	 */
	public Result queryRepairBillCount(String maxTime) {
		Result result = new Result();
		try {
			// Same as queryOrderBillCount on the repair path, except that a 401 here logs in again
			// and repeats the request after 200 ms.
			String repairRecListCount_url = url_domain + url_repairRecList;
			repairRecListCount_url += getToken() + "/"
					+ maxTime.replace(" ", "%20") + "/";
			// 请求
			HttpGet request = new HttpGet(repairRecListCount_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, repairRecListCount_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONObject jsonObject = JSONObject.parseObject(value);
				result.putData("count", jsonObject.getInteger("recordCount"));
				result.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				result.putData("count", 0);
				result.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return queryRepairBillCount(maxTime);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 维修单列表
	 *
	 * @param maxTime 最后一张订单的时间
	 * @param maxNum  最大个数
	 */
	public ResultData<List<OrderBill>> queryRepairBill(String maxTime,
			int maxNum) {
		ResultData<List<OrderBill>> resultData = new ResultData<List<OrderBill>>();
		try {

			// Same download as queryOrderBill on the repair path, without the send/receive cleanup
			// or the Aliyun log record.
			String url = url_domain + url_repairRecList;

			url += getToken() + "/" + maxTime.replace(" ", "%20") + "/"
					+ maxNum + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			HttpGet request = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());

			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.d(mTag, url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONArray jsonArray = JSONArray.parseArray(value);

				OrderBill orderBill;
				List<OrderBill> orderBills = new ArrayList<OrderBill>();

				for (int i = 0; i < jsonArray.size(); i++) {
					orderBill = jsonArray.getObject(i, OrderBill.class);
					// orderType 1 marks a repair bill, separating these entries from the order
					// bills, which carry 0.
					orderBill.setOrderType(1);
					orderBills.add(orderBill);
				}
				resultData.setData(orderBills);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				// Retries only when the new login succeeds. When the login fails, the result is
				// returned with no status set, which ends the recursion when the saved credentials
				// are wrong.
				int status = doLogin();
				if (status == Result.Status_Success) {
					Thread.sleep(200);
					return queryRepairBill(maxTime, maxNum);
				}
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 接单
	 *
	 * @param number
	 * @param orderTime
	 * @param remark
	 */
	public Result repairBillReceive(String number, String orderTime,
			String remark) {
		Result result = new Result();
		try {

			// Same POST as orderBillReceive, with status 2, sent to the repair path. Deny handling
			// keeps only the reason, not the errno.
			String url = url_domain + url_repairRecList;

			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			StringBuffer buffer = new StringBuffer();
			buffer.append("[{");
			buffer.append("\"number\":\"" + number + "\",");
			buffer.append("\"orderTime\":\"" + orderTime
					+ "\",");
			buffer.append("\"status\":2,");
			buffer.append("\"remark\":\""
					+ StringUtil.toUnicode(remark) + "\"");
			buffer.append("}]");

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", buffer.toString()));
			Log.d("repairBillReceive", buffer.toString());
			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				JSONObject jsonObject = JSONObject.parseObject(results);

				JSONArray denyList = jsonObject.getJSONArray("denyList");
				if (denyList != null && denyList.size() > 0) {
					JSONObject object = (JSONObject) denyList.get(0);
					Object reasonObject = object.get("reason");
					String reason = reasonObject.toString();

					result.setStatus(Result.Status_Fail);
					result.setStatusText(reason);
				} else {

					result.setStatus(Result.Status_Success);
				}
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return repairBillReceive(number, orderTime, remark);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 完成
	 *
	 * @param number
	 * @param orderTime
	 * @param remark
	 * @param payMethod
	 * @param payedMoney 所收取的现金金额
	 */
	public Result repairBillComplete(String number, String orderTime,
			String remark, int payMethod, double payedMoney, int payType) {
		Result result = new Result();
		try {

			String url = url_domain + url_repairRecList;

			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			StringBuffer buffer = new StringBuffer();
			buffer.append("[{");
			buffer.append("\"number\":\"" + number + "\",");
			buffer.append("\"orderTime\":\"" + orderTime + "\",");
			// Status 3 is the value sent when completing a repair bill, where order completion
			// sends 5.
			buffer.append("\"status\":3,");
			buffer.append("\"payMethod\":" + payMethod + ",");
			buffer.append("\"payedMoney\":" + payedMoney + ",");
			// payType is left out when it is 0, so 0 means not given; payType 2 adds "payType":2,
			// before the remark.
			if(payType != 0){
				buffer.append("\"payType\":" + payType + ",");
			}
			buffer.append("\"remark\":\"" + StringUtil.toUnicode(remark) + "\"");
			buffer.append("}]");

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", buffer.toString()));
			Log.d("repairBillComplete", buffer.toString());
			httppost.setEntity(new UrlEncodedFormEntity(list));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				JSONObject jsonObject = JSONObject.parseObject(results);

				JSONArray denyList = jsonObject.getJSONArray("denyList");
				if (denyList != null && denyList.size() > 0) {
					JSONObject object = (JSONObject) denyList.get(0);
					Object reasonObject = object.get("reason");
					String reason = reasonObject.toString();

					result.setStatus(Result.Status_Fail);
					result.setStatusText(reason);
				} else {
					result.setStatus(Result.Status_Success);
				}
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return repairBillComplete(number, orderTime, remark, payMethod,
						payedMoney, payType);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 公告列表
	 *
	 * @param maxTime 最后一条公告的时间
	 * @param maxNum  最大个数
	 */
	public ResultData<List<Notice>> queryNoticeList(String maxTime, int maxNum) {
		ResultData<List<Notice>> resultData = new ResultData<List<Notice>>();
		try {

			// Notices are paged by time and count like the order list. Codes other than 200, 204
			// and 401 fall through without setting any status or text.
			String url = url_domain + url_noticeRecList;

			url += getToken() + "/" + maxTime.replace(" ", "%20") + "/"
					+ maxNum + "/";

			HttpGet request = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONArray jsonArray = JSONArray.parseArray(value);

				Notice notice;
				List<Notice> noticeList = new ArrayList<Notice>();

				for (int i = 0; i < jsonArray.size(); i++) {
					notice = jsonArray.getObject(i, Notice.class);
					noticeList.add(notice);
				}
				resultData.setData(noticeList);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				int status = doLogin();
				// As in queryRepairBill, a retry follows only a successful login. Otherwise the
				// result goes back with no status set.
				if (status == Result.Status_Success) {
					Thread.sleep(200);
					return queryNoticeList(maxTime, maxNum);
				}
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 检查接受钢瓶条码
	 *
	 * @param customerCode
	 * @param barCode
	 */
	public ResultData<BarCodeCondition> checkAllowInputReclaimBarCode(
			String customerCode, String barCode) {
		ResultData<BarCodeCondition> resultData = new ResultData<BarCodeCondition>();

		try {
			// customerCode and barCode are raw path segments. The response maps onto
			// BarCodeCondition, which the caller inspects for whether the cylinder may be taken
			// back.
			String checkAllowCylinderList_url = url_domain + url_cylinder
					+ getToken() + "/" + customerCode + "/" + barCode + "/";

			// 请求
			HttpGet request = new HttpGet(checkAllowCylinderList_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, checkAllowCylinderList_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONObject jsonObject = JSONObject.parseObject(value);
				BarCodeCondition barCodeCondition = JSONObject.toJavaObject(
						jsonObject, BarCodeCondition.class);
				resultData.setData(barCodeCondition);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return checkAllowInputReclaimBarCode(customerCode, barCode);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 检查钢瓶条码（带附加条码）
	 */
	public ResultData<BarCodeCondition> checkAllowInputReclaimBarCode(
			String customerCode, String barCode, String barCodeExtra) {
		ResultData<BarCodeCondition> resultData = new ResultData<BarCodeCondition>();

		try {
			// Same check as the two-argument form, with barCodeExtra as one more path segment
			// after the bar code.
			String checkAllowCylinderList_url = url_domain + url_cylinder + getToken() + "/" + customerCode + "/" + barCode + "/" + barCodeExtra + "/";

			// 请求
			HttpGet request = new HttpGet(checkAllowCylinderList_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, checkAllowCylinderList_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONObject jsonObject = JSONObject.parseObject(value);
				BarCodeCondition barCodeCondition = JSONObject.toJavaObject(
						jsonObject, BarCodeCondition.class);
				resultData.setData(barCodeCondition);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return checkAllowInputReclaimBarCode(customerCode, barCode, barCodeExtra);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 服务器查询客户信息
	 *
	 * @param customerCode  客户编码
	 * @param cutomerName   客户姓名
	 * @param address       客户地址
	 * @param phoneNum      电话
	 * @param serviceType   服务类型
	 * @param queryCompany  查询公司
	 * @param queryClerk    查询营业员
	 */
	public ResultData<QueryCustomerInfo> queryCustomerInfo(
			String customerCode, String cutomerName, String address, String phoneNum,
			String serviceType, String queryCompany, String queryClerk) {

		ResultData<QueryCustomerInfo> resultData = new ResultData<QueryCustomerInfo>();
		try {
			// Every filter is a path segment in this fixed order. An empty value leaves an empty
			// segment such as //, and values are not encoded, so a name containing a space makes
			// the URI invalid and the call ends as a failure status.
			String queryCustomerInfo_url = url_domain + url_query_customer + getToken()  + "/"
					+ customerCode + "/" + cutomerName + "/" + address + "/" + phoneNum + "/" + serviceType
					+ "/" + queryCompany + "/" + queryClerk + "/";

			HttpGet request = new HttpGet(queryCustomerInfo_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, queryCustomerInfo_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONObject jsonObject = JSONObject.parseObject(value);
				QueryCustomerInfo customerInfo = JSONObject.toJavaObject(jsonObject, QueryCustomerInfo.class);
				resultData.setData(customerInfo);
				resultData.setStatus(Result.Status_Success);

			} else if (code == HttpStatus.SC_NO_CONTENT) {
				// 204 means no matching customer and gives success with null data.
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return queryCustomerInfo(customerCode, cutomerName, address, phoneNum, serviceType, queryCompany, queryClerk);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);

			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 服务器查询客户信息（含省市区街道）
	 *
	 * @param customerCode  客户编码
	 * @param cutomerName   客户姓名
	 * @param address       客户地址
	 * @param phoneNum      电话
	 * @param serviceType   服务类型
	 * @param queryCompany  查询公司
	 * @param queryClerk    查询营业员
	 */
	public ResultData<QueryCustomerInfo> queryCustomerInfo(
			String customerCode, String cutomerName, String address, String phoneNum,
			String serviceType, String queryCompany, String queryClerk, String province, String city, String county, String town, String street) {

		ResultData<QueryCustomerInfo> resultData = new ResultData<QueryCustomerInfo>();
		try {
			// Same query as the seven-argument form but on CustomerNew, with province, city,
			// county, town and street appended in that order.
			String queryCustomerInfo_url = url_domain + url_CustomerNew + getToken()  + "/"
					+ customerCode + "/" + cutomerName + "/" + address + "/" + phoneNum + "/" + serviceType
					+ "/" + queryCompany + "/" + queryClerk + "/"+province + "/"+city  + "/"+county  + "/"+town + "/"+street + "/";

			HttpGet request = new HttpGet(queryCustomerInfo_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			HttpResponse response = httpClient.execute(request);
			Log.e(mTag, queryCustomerInfo_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String value = EntityUtils.toString(entity);
				JSONObject jsonObject = JSONObject.parseObject(value);
				QueryCustomerInfo customerInfo = JSONObject.toJavaObject(jsonObject, QueryCustomerInfo.class);
				resultData.setData(customerInfo);
				resultData.setStatus(Result.Status_Success);

			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return queryCustomerInfo(customerCode, cutomerName, address, phoneNum, serviceType, queryCompany, queryClerk, province, city, county, town, street);
			} else {
				resultData.setStatus(Result.Status_Fail);
				resultData.setStatusText("statusCode:" + code);

			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 安检-查询客户
     */
    public ResultData<ArrayList<CustomerForSecurityModel>> queryCustomerInfo(String type, String keyword) {
        ResultData<ArrayList<CustomerForSecurityModel>> resultData = new ResultData<>();
        try {
            // Goes to the security service url_rhaj instead of url_domain and carries no token in
            // the path. The station code from SharedPreferences is sent as the City-Code header.
            String url = url_rhaj + "/api/Customer/GetCustomerIdbyField" + "/" + type + "/" + keyword + "/";

            HttpGet request = new HttpGet(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.addRequestInterceptor(new ApacheInterceptor());
			request.setHeader("City-Code", SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_STATION_CODE));
            HttpResponse response = httpClient.execute(request);
            Log.e(mTag, url);

            int code = response.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                String value = EntityUtils.toString(entity);
                Gson gson = new Gson();
                // A TypeToken keeps the generic element type, so Gson builds a list of
                // CustomerForSecurityModel rather than of maps.
                resultData.setData(gson.fromJson(value, new TypeToken<ArrayList<CustomerForSecurityModel>>(){}.getType()));
                resultData.setStatus(Result.Status_Success);
            } else if (code == HttpStatus.SC_NO_CONTENT) {
                resultData.setStatus(Result.Status_Success);
            } else if (code == HttpStatus.SC_UNAUTHORIZED) {
                doLogin();
                Thread.sleep(200);
                return queryCustomerInfo(type, keyword);
            } else {
                resultData.setStatus(Result.Status_Fail);
                resultData.setStatusText("statusCode:" + code);

            }
        } catch (Exception e) {
            resultData.setStatus(ExceptionUtil.getStatus(e));
            resultData.setStatusText(e.getMessage());
        }
        return resultData;
    }

	/**
	 * 服务项
	 * @param productCode
	 */
	public ResultData<List<ServeItems>> queryServeItems(String productCode) {
		ResultData<List<ServeItems>> resultData = new ResultData<List<ServeItems>>();
		try {
			String getServeItems_url = "";
			// An empty product code is sent as 0, so the path never has an empty segment. A null
			// code throws on equals and becomes a failure status.
			if (!productCode.equals("")) {
				getServeItems_url = url_domain + url_query_serve_items + getToken() + "/" + productCode + "/";
			} else {
				getServeItems_url = url_domain + url_query_serve_items + getToken() + "/" + "0" + "/";
			}
			// 请求
			HttpGet request = new HttpGet(getServeItems_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, getServeItems_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				Log.e("result", result);
				JSONArray jsonArray = JSONArray.parseArray(result);
				List<ServeItems> serveItems = new ArrayList<ServeItems>();
				for (int i = 0; i < jsonArray.size(); i++) {
					serveItems.add(jsonArray.getObject(i, ServeItems.class));
				}
				resultData.setData(serveItems);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				// Codes other than 200, 204 and 401 leave the result without a status.
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return queryServeItems(productCode);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	public Result createOrder(String jsonStr) {
		Result result = new Result();
		try {

			// jsonStr is sent unchanged as the form field data, encoded as UTF-8. On a 200 the raw
			// response body is returned as the status text for the caller to parse.
			String url = url_domain + url_createOder;
			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);
			TabFmTodo.saveLog("提交的数据:" + jsonStr);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", jsonStr));
			LogUtils.e("createOrder", jsonStr);
			httppost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				result.setStatus(Result.Status_Success);
				result.setStatusText(results);

			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return createOrder(jsonStr);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	public ResultData<String> queryMonthEnd(String customerCode) {
		ResultData<String> resultData = new ResultData<String>();
		try {
			String customerInfo_url = url_domain + url_Customer;
			customerInfo_url += getToken() + "/" + customerCode + "/";
			// 请求
			HttpGet request = new HttpGet(customerInfo_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, customerInfo_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				Log.e("result", result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				// monthEnd is returned as its string form, so a number 1 becomes the text 1. A
				// body without monthEnd still gives success with null data.
				Object object = jsonObject.get("monthEnd");
				if (object != null) {
					String monthEnd = jsonObject.get("monthEnd").toString();
					resultData.setData(monthEnd);
				}
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return queryMonthEnd(customerCode);
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	public ResultData<LoopData> checkLoop(String cylinderCode,
			String customerCode) {
		ResultData<LoopData> resultData = new ResultData<LoopData>();
		try {
			String checkLoop_url = url_domain + url_checkLoop;
			checkLoop_url += getToken() + "/" + cylinderCode + "/"
					+ customerCode + "/";
			// 请求
			HttpGet request = new HttpGet(checkLoop_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, checkLoop_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				// Success is set before the body is parsed. If parsing throws, the catch replaces
				// it with the mapped exception status.
				resultData.setStatus(Result.Status_Success);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				JSONObject json = JSONObject.parseObject(result);
				LoopData loopData = JSONObject.toJavaObject(json, LoopData.class);
				resultData.setData(loopData);

			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return checkLoop(cylinderCode, customerCode);
			} else {
				// Other codes are returned as the raw HTTP status with the server's reason phrase,
				// so a 500 comes back as status 500 rather than Result.Status_Fail.
				resultData.setStatus(code);
				resultData.setStatusText(response.getStatusLine()
						.getReasonPhrase());
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	// 拉取强制互换信息
	public ResultData<Forced> queryForced() {
		ResultData<Forced> resultData = new ResultData<Forced>();
		try {
			// Fixed address with a fixed district code in the query string. It needs no token and
			// has no 401 branch.
			String forced_url = "http://ecs2.gasserver.example:11111/api/ClosedLoop?districtCode=330382";
			// 请求
			HttpGet request = new HttpGet(forced_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, "http://ecs2.gasserver.example:11111/api/ClosedLoop?districtCode=330382");

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				resultData.setStatus(Result.Status_Success);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				JSONObject json = JSONObject.parseObject(result);
				Forced forceData = JSONObject.toJavaObject(json, Forced.class);
				resultData.setData(forceData);

			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else {
				resultData.setStatus(code);
				resultData.setStatusText(response.getStatusLine()
						.getReasonPhrase());
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	// 查询街道
	public ResultData<List<Street>> queryStreet(String township) {
		ResultData<List<Street>> resultData = new ResultData<>();
		try {
			// The township code becomes a file name on url_street; T1 requests
			// /location/town/T1.json. The code is not encoded.
			String street_url = url_street + "/location/town/" + township + ".json";
			// 请求
			HttpGet request = new HttpGet(street_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, street_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				resultData.setStatus(Result.Status_Success);
				HttpEntity entity = response.getEntity();
				// The body is decoded as UTF-8 explicitly, so Chinese street names come through
				// correctly whatever charset the response declares.
				String result = EntityUtils.toString(entity, "UTF-8");

				List<Street> streetList = new ArrayList<>();
				JSONObject json = JSON.parseObject(result);

				// The response is a flat JSON object. Each key and its string value become one
				// Street, so {"k":"v"} gives Street("k", "v"), and the list follows the parsed
				// object's key order.
				for (String key : json.keySet()) {
					Street street = new Street(key, json.getString(key));
					streetList.add(street);
				}
				resultData.setData(streetList);

			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else {
				resultData.setStatus(code);
				resultData.setStatusText(response.getStatusLine()
						.getReasonPhrase());
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 拉取营业员列表
	 */
	public ResultData<List<Salesman>> querySalesman() {
		ResultData<List<Salesman>> resultData = new ResultData<>();
		try {
			String Salesman_url = url_domain + url_Salesman;
			Salesman_url += getToken() + "/";
			// 请求
			HttpGet request = new HttpGet(Salesman_url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.addRequestInterceptor(new ApacheInterceptor());
			httpClient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpClient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			HttpResponse response = httpClient.execute(request);

			Log.e(mTag, Salesman_url);

			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);

				List<Salesman> salesmanList = new ArrayList<>();
				JSONArray jsonArray = JSONArray.parseArray(result);
				for (int i = 0; i < jsonArray.size(); i++) {
					salesmanList.add(jsonArray.getObject(i, Salesman.class));
				}

				resultData.setData(salesmanList);
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				resultData.setStatus(Result.Status_Success);
			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return querySalesman();
			} else {
				// As in checkLoop, unexpected codes are passed through as the raw HTTP status with
				// its reason phrase.
				resultData.setStatus(code);
				resultData.setStatusText(response.getStatusLine()
						.getReasonPhrase());
			}
		} catch (Exception e) {
			resultData.setStatus(ExceptionUtil.getStatus(e));
			resultData.setStatusText(e.getMessage());
		}
		return resultData;
	}

	/**
	 * 修改客户信息
	 */
	public Result updateCustomer(UpdateCustomer data) {
		Result result = new Result();
		try {

			String url = url_domain + url_updateCustomer;
			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			StringBuffer buffer = new StringBuffer();
			// Unlike the order bodies, this is a single JSON object, not an array. Each value is
			// quoted, so a null getter result is sent as the text null in quotes, and the values
			// are not escaped.
			buffer.append("{");
			buffer.append("\"customerCode\":\"" + data.getCustomerCode() + "\",");
			buffer.append("\"provinceCode\":\"" + data.getProvinceCode() + "\",");
			buffer.append("\"province\":\"" + data.getProvince() + "\",");
			buffer.append("\"cityCode\":\"" + data.getCityCode() + "\",");
			buffer.append("\"city\":\"" + data.getCity() + "\",");
			buffer.append("\"areaCode\":\"" + data.getAreaCode() + "\",");
			buffer.append("\"area\":\"" + data.getArea() + "\",");
			buffer.append("\"townCode\":\"" + data.getTownCode() + "\",");
			buffer.append("\"town\":\"" + data.getTown() + "\",");
			buffer.append("\"belongAccount\":\"" + data.getBelongAccount() + "\"");
			buffer.append("}");

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", buffer.toString()));
			LogUtils.e("updateCustomer", buffer.toString());
			httppost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				result.setStatus(Result.Status_Success);
				result.setStatusText(results);

			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return updateCustomer(data);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 非常住安检上报
	 * @param reportInfo
     * @return
     */
	public Result updateNonSecurity(String reportInfo) {
		Result result = new Result();
		try {
			// Sends reportInfo as a raw UTF-8 JSON body to the security service with the City-Code
			// header and no token. Any non-200 is a failure, with no login retry.
			String url = url_rhaj + "/api/HouseholdInspection/NonResident";

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(reportInfo, "utf-8");
			stringEntity.setContentType("application/json");
			httppost.setEntity(stringEntity);
			httppost.setHeader("City-Code", SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_STATION_CODE));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String ret = EntityUtils.toString(responseEntity);
				result.setStatus(Result.Status_Success);
				result.setStatusText(ret);

			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 常住安检上报
	 * @param reportInfo
	 * @return
	 */
	public Result updateSecurity(String reportInfo) {
		Result result = new Result();
		try {
			// Same as updateNonSecurity but on the resident path, which ends with a slash.
			String url = url_rhaj + "/api/HouseholdInspection/Resident/";

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(reportInfo, "utf-8");
			stringEntity.setContentType("application/json");
			httppost.setEntity(stringEntity);
			httppost.setHeader("City-Code", SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_STATION_CODE));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String ret = EntityUtils.toString(responseEntity);
				result.setStatus(Result.Status_Success);
				result.setStatusText(ret);

			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 *
	 * 拦截客户安检
	 * @param bareCode
     * @return
     */
	public Result refusedSecurity(String bareCode) {
		Result result = new Result();
		try {
			// bareCode is sent unchanged as the whole body with an application/json content type,
			// so the caller passes it already in JSON form.
			String url = url_rhaj + "/api/HouseholdInspection/Resident/Refused/";

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			// No retry handler is set on this client, so it keeps DefaultHttpClient's default
			// retry behavior, unlike the two report methods above.
			HttpPost httppost = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(bareCode, "utf-8");
			stringEntity.setContentType("application/json");
			httppost.setEntity(stringEntity);
			httppost.setHeader("City-Code", SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_STATION_CODE));
			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String ret = EntityUtils.toString(responseEntity);
				result.setStatus(Result.Status_Success);
				result.setStatusText(ret);

			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * 位置上传，401 时重新登录后重试
	 */
	public void uploadLatLng(final LocationService.RequestLatlng request, final Callback callback) {
		// The upload runs asynchronously on OkHttp's dispatcher. However, getToken is called on
		// the calling thread while the request is built and may block there on a login.
		String url = url_location + "/api/GISService/Add/";

		OkHttpClient client = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		// Gson serializes the request object as the JSON body; a new OkHttpClient is created for
		// each upload.
		RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(request));
		// The token goes into the Authorization header as is, with no scheme prefix.
		Request httpRequest = new Request.Builder().url(url).header("Authorization", getToken()).post(requestBody).build();
		Call call = client.newCall(httpRequest);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network failures are handed straight to the caller's callback.
				callback.onFailure(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// On a 401 the response is closed, the login runs on OkHttp's callback thread, and
				// after 200 ms a new upload is enqueued with the same callback. The caller's
				// callback never sees the 401, only the final failure or response.
				if (HttpStatus.SC_UNAUTHORIZED == response.code()) {
					response.close();
					HttpHelper.this.doLogin();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					HttpHelper.this.uploadLatLng(request, callback);
				} else {
					// Any other response, including error codes, goes to the callback unchanged.
					// The callback then owns the response and must close it.
					callback.onResponse(call, response);
				}
			}
		});

	}


	/**
	 * 发送钢瓶重量
	 * @param data
	 * @return
	 */
	public Result postCylinderWeight(String data) {
		Result result = new Result();
		try {

			// Same form POST as createOrder on the OrderGasSale path: data is sent unchanged in
			// UTF-8, and on a 200 the raw body is returned as the status text.
			String url = url_domain + url_cylinder_weight;
			url += getToken() + "/";

			TabFmTodo.saveLog("请求URL：" + url);
			TabFmTodo.saveLog("提交的数据:" + data);

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.addRequestInterceptor(new ApacheInterceptor());
			httpclient.getParams().setParameter("http.connection.timeout",
					LinkTime);
			httpclient.getParams().setParameter("http.socket.timeout",
					LinkTime);

			httpclient
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));
			HttpPost httppost = new HttpPost(url);

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("data", data));
			LogUtils.e("CylinderWeight", data);
			httppost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String results = EntityUtils.toString(entity);

				result.setStatus(Result.Status_Success);
				result.setStatusText(results);

			} else if (code == HttpStatus.SC_UNAUTHORIZED) {
				doLogin();
				Thread.sleep(200);
				return postCylinderWeight(data);
			} else {
				result.setStatus(Result.Status_Fail);
				result.setStatusText("statusCode:" + code);
			}
		} catch (Exception e) {
			result.setStatus(ExceptionUtil.getStatus(e));
			result.setStatusText(e.getMessage());
		}
		return result;
	}

	/**
	 * Exact match against fixed station codes; a null code returns false instead of throwing.
	 */
	public static boolean isJHY(String stationCode) {
		return stationCode != null && (stationCode.equals("51010101040") || stationCode.equals("51011401039") || stationCode.equals("51011601023"));
	}

	public static boolean isYZXD(String stationCode) {
		return stationCode != null && (stationCode.equals("32100201524") || stationCode.equals("32100301106") || stationCode.equals("32108101612") || stationCode.equals("32108101615")
		|| stationCode.equals("33018501127"));
	}

	/**
	 * One code in this list also appears in isDingyuan, so that station answers true to both
	 * checks.
	 */
	public static boolean isHengyuan(String stationCode){
		return stationCode != null && (stationCode.equals("32050601304") || stationCode.equals("32050601306") || stationCode.equals("32059801202") || stationCode.equals("32059901101")
		|| stationCode.equals("34112501517"));
	}

	public static boolean isDingyuan(String stationCode){
		return stationCode != null && (stationCode.equals("34112501517") || stationCode.equals("34112501512") || stationCode.equals("34112501513") || stationCode.equals("34112501515"));
	}

	/***
	 * 是否需要显示配送单信息页面
	 * @param stationCode
     * @return
     */
	public static boolean isJHYDeliveryInfoVisible(String stationCode){
		// The same codes as isHengyuan except its last one.
		return stationCode != null && (stationCode.equals("32050601304") || stationCode.equals("32050601306") || stationCode.equals("32059801202")
		|| stationCode.equals("32059901101"));
	}

	/**
	 * True only for one fixed station code; null returns false.
	 */
	public static boolean isNNBY(String code) { return code != null && code.equals("45010901131"); }


}
