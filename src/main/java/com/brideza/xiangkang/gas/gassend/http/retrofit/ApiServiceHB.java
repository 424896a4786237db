/*
 * Declares the Retrofit contract that the app uses to reach its gas-cylinder back end. Each
 * abstract method maps one HTTP call to a typed result: logins, customers, cylinder barcode and
 * closed-loop checks, household inspections, pledges, delivery orders and station transfers.
 * Retrofit builds the implementation at runtime, and each call returns an RxJava Observable that
 * emits a Response wrapper, so the HTTP status and error body reach the caller instead of being
 * turned into an error. Two request styles coexist: routes under /qpps and qpgl put a token in the
 * path and often send an object as a multipart "data" part, while the other routes take query
 * parameters or a JSON body. Several names are overloaded, and several routes are declared twice
 * with different body or result types.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brideza.xiangkang.gas.gassend.hb.activity.UpdateCustomerCardActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.APPURLBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.AssignOperator;
import com.brideza.xiangkang.gas.gassend.hb.bean.BadRecordsBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.BusinessOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckUpdateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckUploadBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBeanNew;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerAddressBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerBelongStationBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderCountBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderCountBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerInspectionInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderCountBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderInfoByNfcCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgePriceBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPositionClosedLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderTypeListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.DataInputInfo;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryDataBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryDetailByOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryInfo2Bean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryInfoByTimeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.hb.bean.FillingStationOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasApprovedBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasApprovedBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasPledgeReturnListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.HJZXLoginBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.HeadBranchStationList;
import com.brideza.xiangkang.gas.gassend.hb.bean.IdBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Implementation;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationDetail;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionDTO;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionResponse;
import com.brideza.xiangkang.gas.gassend.hb.bean.IsNotRepeatAndInRangeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufactureCompanyListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufacturingUnitBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MonthMoneyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MortgagedCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MortgagedCylinderBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockStatisticsBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderDetailProductBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.PipelineBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListByPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAddFillingVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestBindCylinderTempInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestBindQrcode;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerBindPkId;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestDispatchBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestFillingStationSalesVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestGasReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestModifyPwdBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestOperatorSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestPushRegistration;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestReceiveRentalBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSalesOrderInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationOperatorBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationYSSFVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTerminateOrder;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTransferringBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestUpdateSubstitution;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultAssignBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultXiFen;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevisePhoneBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ReviseTypeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevokeOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel2;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Security;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendingIdentifyingCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.StoreStatisticsBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubmitContractBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubmitCylinderResponseBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubstitutionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.TodoInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.URLConfigBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UncompletedOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.WithBottleInspectionDTO;
import com.brideza.xiangkang.gas.gassend.hb.bean.WithCylinderCheckRequestBean;
import com.brideza.xiangkang.gas.gassend.model.HBLoginInfo;
import com.brideza.xiangkang.gas.gassend.model.LoginInfo;
import com.brideza.xiangkang.gas.gassend.model.NonResident;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.model.RefusedSecurity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The interface holds no state and no default methods, so the object from Retrofit.create only
 * turns calls into requests. Routes that start with "/" resolve from the host root, and routes
 * without it resolve under the base URL's path. Because of this, the base URL chosen when creating
 * the service decides where the relative routes land.
 */
public interface ApiServiceHB {
    /**
     * All five login values travel as path segments, in the order the template lists them.
     * Retrofit percent-encodes each value, so a "/" inside the password becomes %2F and does not
     * start a new segment. A null argument makes Retrofit throw IllegalArgumentException while the
     * request is built, before anything is sent.
     */
    @GET("/qpps/passport/{comName}/{workName}/{pwd}/{pushId}/{deviceType}/")
    Observable<Response<HBLoginInfo>> login(
            @Path("comName") String comName,
            @Path("workName") String workName,
            @Path("pwd") String pwd,
            @Path("pushId") String pushId,
            @Path("deviceType") String deviceType);

    /**
     * The single "data" part carries the CreateCustomerBean after the configured converter
     * serializes it, and the token goes into the path. A later createCustomer overload posts a
     * CreateCustomerBeanNew as a JSON body to "/customer/". The two overloads differ in argument
     * count, so the call's arguments decide which route is used.
     */
    @Multipart
    @POST("/qpps/customer/{token}/")
    Observable<Response<CreateCustomerResponseBean>> createCustomer(
            @Path("token") String token,
            @Part("data") CreateCustomerBean customer);

    /**
     * This no-argument form asks "/qpps/upgrade/" with no query string. checkUploadNew hits the
     * same route with a Stationcode query. The two-argument checkUpload shares this name but goes
     * to a different route and returns a different bean type.
     */
    @GET("/qpps/upgrade/")
    Observable<Response<CheckUploadBean>> checkUpload();

    /**
     * This overload is picked when a number and a station code are passed. A null argument drops
     * that key from the query string instead of sending an empty value. For example, number "5"
     * with a null station code produces only Number=5.
     */
    @GET("/Config/Versions/GetVersion")
    Observable<Response<CheckUpdateBean>> checkUpload(@Query("Number") String number, @Query("StationCode") String stationCode);

    /**
     * This uses the same route as the no-argument checkUpload, but it sends the key "Stationcode"
     * with a lowercase c. The version route spells it "StationCode". Query keys go out exactly as
     * written, so each must stay spelled the way its own route expects.
     */
    @GET("/qpps/upgrade/")
    Observable<Response<CheckUploadBean>> checkUploadNew(@Query("Stationcode") String stationCode);

    //GET
    @GET("/customer/GasContract")
    Observable<Response<GasSupplyAgreement>> AppGetCustomerGasContract(
            @Query("CustomerId") String customerId);
    /**
     * This PUT sends back the same GasSupplyAgreement type that AppGetCustomerGasContract reads,
     * so a caller can fetch a contract, edit it and return it. CustomerGasContract posts to the
     * same path, and only the HTTP verb tells the two apart. With a Void result the body is null,
     * so success shows only in the Response code.
     */
    @PUT("/customer/GasContract")
    Observable<Response<Void>> UpdateCustomerGasContract(
            @Body GasSupplyAgreement body);

    //获取余气签字信息
    @GET("/customer/GasApproved/Detail")
    Observable<Response<GasApprovedBean>> queryGasApprovedDetail(
            @Query("id") String id);
    //获取余气签字信息
    @GET("/customer/GasApproved/Detail")
    Observable<Response<GasApprovedBean2>> queryGasApprovedDetail2(
            @Query("id") String id);
    //提交余气签字信息
    @POST("/customer/GasApproved/Update")
    Observable<Response<Void>> updateGasApproved(
            @Body GasApprovedBean bean);
    /**
     * This shares the Update route with updateGasApproved but serializes a GasApprovedBean2. It
     * pairs with queryGasApprovedDetail2, which reads the same Detail route as
     * queryGasApprovedDetail into that second bean type. The server sees only JSON, so the two
     * pairs differ just in which fields the client maps.
     */
    @POST("/customer/GasApproved/Update")
    Observable<Response<Void>> updateGasApproved2(
            @Body GasApprovedBean2 bean);
    /**
     * 燃气余气 单据详情
     */
    @GET("/CylinderPledge/ResidualReturn/ResidualReturnDetail")
    Observable<Response<GasReturnDetailBean>> getGasReturnDetail(
            @Query("HeaderId") String residualId);
    /**
     * This takes no arguments and expects a JSON array mapped to HeadBranchStationList items. On a
     * non-2xx reply the Response body is null and the content sits in errorBody, so callers must
     * check isSuccessful before reading the list.
     */
    @GET("/fillingStation/HeadBranchStationList")
    Observable<Response<List<HeadBranchStationList>>> getHeadBranchStationList();
    //GET
    @GET("/Config/App/{stationCode}")
    Observable<Response<URLConfigBean>> urlConfig(
            @Path("stationCode") String stationCode,
            @Query("webApiUrl") Boolean webApiUrl,
            @Query("callCenterWebApiUrl") Boolean callCenterWebApiUrl,
            @Query("featureSwitch") Boolean featureSwitch,
            @Query("customer") Boolean customer,
            @Query("fileServiceUrl") Boolean fileServiceUrl,
            @Query("closedLoop") Boolean closedLoop,
            @Query("HouseholdInspection") Boolean HouseholdInspection,
            @Query("Delivery") Boolean Delivery,
            @Query("MortgageBottle") Boolean MortgageBottle,
            @Query("Oss") Boolean Oss
    );

    /**
     * 按城市代码获取接口地址
     */
    @GET("/Config/App/webApiUrl/{cityCode}/")
    Observable<Response<APPURLBean>> appGetURL(@Path("cityCode") String cityCode);

    //GET
    @GET("/cylinder/barcodeValid")
    Observable<Response<CylinderValidResult>> getBarcodeValid(@QueryMap Map<String, String> queryMap);
    //GET
    @GET("/cylinder/barcodeValidV2")
    Observable<Response<CylinderValidResult>> getBarcodeValidV2(@QueryMap Map<String, String> queryMap);

    //GET
    @GET("qpgl/token/{guid}/")
    Observable<Response<HJZXLoginBean>> hjzxLogin(
            @Path("guid") String guid);


    //GET
    @GET("/qpgl/passport/{companyCode}/{userPass}/")
    Observable<Response<LoginInfo>> hjzxReLogin(
            @Path("companyCode") String companyCode,
            @Path("userPass") String userPass);

    /**
     * 获取关联人
     */
    @Multipart
    @POST("/qpps/HouseholdInspectionCustomer2/{token}/")
    Observable<Response<CustomerInspectionInfoBean>> customerNeedResident(
            @Path("token") String token,
            @Part("data") IdBean po);

    /**
     * 住户安检 - 新接口
     */
    @GET("/HouseholdInspection/NewTemplate")
    Observable<Response<InspectionResponse>> getHouseholdInspectionTemplateNew(
            @Query("customerType") int customerType,
            @Query("inspectType") int enterSecurityEnum
    );
    /**
     * 房客1 -【入户模版】
     */
    @GET("/HouseholdInspection/Template")
    Observable<Response<List<Security>>> HouseholdInspectionTemplate();

    /**
     * 房客2 - 根据客户主键获取客户信息
     */
    @GET("/HouseholdInspection/customer2")
    Observable<Response<CheckHouseholdInspectionBean>> checkHouseholdInspection(@Query("id") String id);

    /**
     * 房客3 - 【检查隐患】
     */
    @POST("/HouseholdInspection/UploadRecord")
    Observable<Response<Void>> uploadHouseholdInspectionRecord(@Body EnterSecurity po);

    /**
     * This shares the UploadRecord route with uploadHouseholdInspectionRecord but sends an
     * InspectionDTO. It reads a SecurityResultBean from the reply, whereas the older method
     * declares Void and ignores any reply body. Which overload a screen calls decides both the
     * JSON shape sent and whether the server's result is kept.
     */
    @POST("/HouseholdInspection/UploadRecord")
    Observable<Response<SecurityResultBean>> uploadHouseholdInspectionRecordNew(@Body InspectionDTO po);

    /**
     * 随瓶安检上传
     */
    @POST("/HouseholdInspection/InspectionWithBottle/Upload")
    Observable<Response<Void>> uploadWithCylinderCheck(@Body WithCylinderCheckRequestBean body);

    /**
     * This hits the same InspectionWithBottle upload route as uploadWithCylinderCheck but
     * serializes a WithBottleInspectionDTO instead of a WithCylinderCheckRequestBean. Both return
     * Void, so the response code alone shows whether the upload was accepted.
     */
    @POST("/HouseholdInspection/InspectionWithBottle/Upload")
    Observable<Response<Void>> uploadWithCylinderCheckNew(@Body WithBottleInspectionDTO body);

    /**
     * 房客6 - 常用项
     */
    @GET("/Customer/GetNonResidentSubCategory")
    Observable<Response<List<ResultXiFen>>> GetNonResidentSubCategory();


    /**
     * 房客8 - 上传安检记录
     */
    @Multipart
    @POST("/qpps/HouseholdInspectionUploadRecord/{token}/")
    Observable<Response<Void>> HouseholdInspectionUploadRecord(
            @Path("token") String token,
            @Part("data") EnterSecurity enterSecurity);

    /**
     * 检查隐患
     * (非居民)
     */
    @Multipart
    @POST("/qpps/HouseholdInspectionNonResident/{token}/")
    Observable<Response<Void>> nonResident(
            @Path("token") String token,
            @Part("data") NonResident nonResident);
    /**
     * （房客或者非居民）
     */
    @Multipart
    @POST("/qpps/HouseholdInspectionResident/{token}/")
    Observable<Response<Void>> householdInspectionResident(
            @Path("token") String token,
            @Part("data") com.brideza.xiangkang.gas.gassend.model.EnterSecurity enterSecurity);

    /**
     *
     * 提交关联人(非居民)关联人拒绝
     */

    @POST("/HouseholdInspection/Resident/Refused/")
    Observable<Response<Void>> HouseholdInspectionResidentRefused(
            @Body RefusedSecurity po);
    /**
     *
     * 提交关联人(非居民)关联人拒绝
     */

    @Multipart
    @POST("/qpps/HouseholdInspectionResidentRefused/{token}/")
    Observable<Response<Void>> HouseholdInspectionResidentRefused(
            @Path("token") String token,
            @Part("data") RefusedSecurity refusedSecurity);
    /**
     *
     * 非居民模版
     */
    @GET("/qpps/HouseholdInspectionTemplate/{token}/")
    Observable<Response<List<Security>>> HouseholdInspectionTemplate(
            @Path("token") String token);


    //POST, 参数首先被toJson()方法转换为json, 再放在form中, 以data字段传给后台服务器
    @Multipart
    @POST("/qpps/{uri}/{token}/")
    Observable<Response<SubmitCylinderResponseBean>> submitCylinder(
            @Path("uri") String uri,
            @Path("token") String token,
            @Part("data") Map<String, Object> data);

    /**
     * This route has no leading slash, so it is resolved relative to the base URL's path. For
     * example, with a base path of /a/ it becomes /a/qpgl/CusInspection/{token}/{customerId}/. A
     * route that starts with "/qpps" would ignore /a/ and go to the host root.
     */
    @GET("qpgl/CusInspection/{token}/{customerId}/")
    Observable<Response<SecurityCustomerInfoBean>> getCustomerInfo(
            @Path("token") String token,
            @Path("customerId") String customerId);

    /**
     * porterCode is a long and Retrofit writes it with toString, so 1024 becomes the segment
     * "1024". The result type ResultAssignBean is shared with cancelOrder and returnOrder, so all
     * three order actions can be handled by the same response code on the caller's side.
     */
    @GET("qpgl/Assign/{token}/{orderNumber}/{porterCode}/")
    Observable<Response<ResultAssignBean>> assignOrder(
            @Path("token") String token,
            @Path("orderNumber") String orderNumber,
            @Path("porterCode") long porterCode);

    //取消工单
    @GET("qpgl/OrderCancle/{token}/{orderNumber}/")
    Observable<Response<ResultAssignBean>> cancelOrder(
            @Path("token") String token,
            @Path("orderNumber") String orderNumber);

    //退回工单
    @GET("qpgl/OrderReturn/{token}/{orderNumber}/")
    Observable<Response<ResultAssignBean>> returnOrder(
            @Path("token") String token,
            @Path("orderNumber") String orderNumber);

    /**
     * The order number is placed in the path after the token, and the reply is read as a list of
     * product lines. A null token or order number throws when the request is built. An order with
     * no products comes back as whatever array the server sends, which may be empty.
     */
    @GET("qpgl/OrderDetail/{token}/{orderNumber}/")
    Observable<Response<List<OrderDetailProductBean>>> getOrderDetail(
            @Path("token") String token,
            @Path("orderNumber") String orderNumber);

    //POST, 参数首先被toJson()方法转换为json, 再放在form中, 以data字段传给后台服务器
    @POST("/qpps/UpdateAddressByCustomerInfoGuid/{token}/")
    @Multipart
    Observable<Response<UpdateCustomerInfoBean>> UpdateAddressByCustomerInfoGuid(
            @Path("token") String token,
            @Part("data") CustomerAddressBean po);

    /**
     * The date is passed as a single path segment in whatever format the caller builds. A value
     * containing "/" is encoded as %2F and is not split into segments. The relative qpgl route is
     * resolved under the base URL's path.
     */
    @GET("qpgl/OptSummary/{token}/{date}/")
    Observable<Response<DeliveryInfo2Bean>> getDelivery(
            @Path("token") String token,
            @Path("date") String date);

    //GET - 获取历史送气信息
    @GET("qpgl/OptDeliverySum/{token}/{beginDate}/{endDate}/")
    Observable<Response<List<DeliveryDataBean>>> getDeliveryInfo(
            @Path("token") String token,
            @Path("beginDate") String beginDate,
            @Path("endDate") String endDate);

    /**
     * OrderAssigned and OrderAssign, in the next method, differ by one letter in the route. Both
     * read a List of BusinessOrderBean filtered by the keyword segment. Swapping the two routes
     * would still compile and parse, so the route text is the only thing that separates the two
     * lists.
     */
    @GET("qpgl/OrderAssigned/{token}/{keyword}/")
    Observable<Response<List<BusinessOrderBean>>> getOrderAssigned(
            @Path("token") String token,
            @Path("keyword") String keyword);

    /**
     * This mirrors getOrderAssigned with the route OrderAssign. The keyword is encoded as one path
     * segment, so spaces become %20 rather than breaking the URL. A null keyword throws
     * IllegalArgumentException before the request is sent.
     */
    @GET("qpgl/OrderAssign/{token}/{keyword}/")
    Observable<Response<List<BusinessOrderBean>>> getOrderAssign(
            @Path("token") String token,
            @Path("keyword") String keyword);

    /**
     * 钢瓶 - 钢瓶标签
     * (存量气，单个查询)
     */
    @GET("/qpps/Cylinder/{token}/{barcode}/")
    Observable<Response<CylinderInfoBean>> cylinderInfo(@Path("token") String token, @Path("barcode") String barcode);
    /**
     * This returns the same CylinderInfoBean as cylinderInfo, but the barcode goes in the barCode
     * query instead of a path segment and there is no token argument. A null barcode leaves the
     * query off entirely, and the request is still sent.
     */
    @GET("/cylinder/CylinderInfo")
    Observable<Response<CylinderInfoBean>> cylinderInfoNew(@Query("barCode") String barCode);


    //GET - 钢瓶电子标签 - 获取供气单位
    @GET("/qpps/factory/{token}/{internalTime}/")
    Observable<Response<ArrayList<ManufacturingUnitBean>>> manufacturingUnit(
            @Path("token") String token,
            @Path("internalTime") String internalTime);

    //获取钢瓶制造单位列表
    @GET("/cylindervendor")
    Observable<Response<List<ManufactureCompanyListBean>>> getManufactureCompany();

    //POST, 参数首先被toJson()方法转换为json, 再放在form中, 以data字段传给后台服务器
    @POST("/qpps/Cylinder/{token}/{companyId}/")
    @Multipart
    Observable<Response<Void>> postManufactuingUnitData(
            @Path("token") String token,
            @Path("companyId") String companyId,
            @Part("data") DataInputInfo po);

    //GET, 区域限制
    @GET("/config/CylinderCountLimit2/{areaCode}/")
    Observable<Response<CylinderCountBean>> cylinderCount(@Path("areaCode") String areaCode);

    /**
     * 钢瓶 - 钢瓶位置闭环
     *
     */
    @GET("/qpps/CylinderPositionClosedLoop/{token}/{barcode}/{proType}/")
    Observable<Response<CylinderPositionClosedLoopBean>> cylinderPositionClosedLoop(@Path("token") String token, @Path("barcode") String barcode, @Path("proType") int proType);

    /**
     * 钢瓶 - 钢瓶位置闭环
     * 返回最近一次的客户
     */
    @GET("/qpps/CylinderPositionClosedLoopV2/{token}/{barcode}/{proType}/{customerId}/")
    Observable<Response<CylinderPositionClosedLoopBean>> cylinderPositionClosedLoop(@Path("token") String token, @Path("barcode") String barcode, @Path("proType") int proType,@Path("customerId") String customerId);
    /**
     * This reads the same CylinderPositionClosedLoopBean as the two cylinderPositionClosedLoop
     * overloads, but it sends only a barCode query to an absolute route. It uses no token, proType
     * or customer id, so whatever the server does with those inputs in the older routes does not
     * apply here.
     */
    @GET("/cylinder/toCustomer")
    Observable<Response<CylinderPositionClosedLoopBean>> cylinderState2(@Query("barCode") String barcode);

    //GET - 检查用户是否已存在
    @GET("/qpps/customer/{token}/{queryKey}/{queryData}/")
    Observable<Response<List<QueryCustomerBean>>> queryCustomer(
            @Path("token") String token,
            @Path("queryKey") String queryKey,
            @Path("queryData") String queryData);

    //GET - 查询客户主键Id
    //或者
    //CustomerName：客户名称
    //或者
    //PhoneNo：手机号
    @GET("/Customer/GetCustomerIdbyField/{FieldData}/{KeyData}")
    Observable<Response<List<QueryCustomerBean>>> GetCustomerIdbyField(
            @Path("FieldData") String FieldData,
            @Path("KeyData") String KeyData
    );

    /**
     *  客户卡号修改
     */
    @Multipart
    @POST("/qpps/UpdateCustomerNumberByCustomerInfoGuid/{token}/")
    Observable<Response<UpdateCustomerInfoBean>> UpdateCustomerNumberByCustomerInfoGuid(
            @Path("token") String token,
            @Part("data") UpdateCustomerCardActivity.ReviseCustomerCardBean po);

    /**
     *  合同号修改
     */
    @Multipart
    @POST("/qpps/UpdateContractNumberByCustomerInfoGuid/{token}/")
    Observable<Response<UpdateCustomerInfoBean>> UpdateContractNumberByCustomerInfoGuid(
            @Path("token") String token,
            @Part("data") SubmitContractBean po);

    /**
     *  表具型号修改
     */
    @Multipart
    @POST("/qpps/UpdateTypeByCustomerInfoGuid/{token}/")
    Observable<Response<UpdateCustomerInfoBean>> UpdateTypeByCustomerInfoGuid(
            @Path("token") String token,
            @Part("data") ReviseTypeBean po);

    /**
     *  联系方式修改
     */
    @Multipart
    @POST("/qpps/UpdatePhoneNumberByCustomerInfoGuid/{token}/")
    Observable<Response<UpdateCustomerInfoBean>> updatePhoneNumberByCustomerInfoGuid(
            @Path("token") String token,
            @Part("data") RevisePhoneBean po);


    /**
     * 钢瓶 - 钢瓶标签
     * (存量气，批量查询)
     */
    @GET("/qpps/CustomerCylinderCount/{token}/{customerNum}/")
    Observable<Response<List<CustomerCylinderCountBean>>> customerCylinderCount(@Path("token") String token, @Path("customerNum") String customerNum);
    /**
     * This reads one CustomerCylinderCountBean2 keyed by the customerId query. The older
     * customerCylinderCount takes a customer number in the path and reads a list of
     * CustomerCylinderCountBean. Callers switching between them must change both the identifier
     * they pass and the shape they read.
     */
    @GET("/CustomerStock/storage")
    Observable<Response<CustomerCylinderCountBean2>> customerCylinderCountNew(@Query("customerId") String customerId);

    //钢瓶 - 钢瓶标签(抵押, 退押)
    @Multipart
    @POST("/qpps/CustomerMortgage/{token}/")
    Observable<Response<Void>> customerMortgage(
            @Path("token") String token,
            @Part("data") MortgagedCylinderBean po);
    /**
     * This sends a MortgagedCylinderBean2 as a JSON body to CustomerMortgage/Insert.
     * customerMortgage posts a MortgagedCylinderBean as a multipart "data" part with a token in
     * the path. Both return Void, so the outcome is known only from the response code.
     */
    @POST("/CustomerMortgage/Insert")
    Observable<Response<Void>> customerMortgageNew(@Body MortgagedCylinderBean2 body);

    //获取月结信息
    @GET("qpgl/CustomerDebt/{token}/{customerId}/")
    Observable<Response<MonthMoneyBean>> getMonthMoney(
            @Path("token") String token,
            @Path("customerId") String customerId);

    /**
     * 管道气调整
     */
    @POST("HouseholdInspection/InspectionSafetyCheck/Upload")
    Observable<Response<Void>> uploadInspectionSafetyCheck(@Body PipelineBean po);

    /**
     * 检查是否可以调整管道气
     */
    @GET("HouseholdInspection/InspectionSafetyCheck/IsNeedCheck")
    Observable<Response<Boolean>> queryCheckStatus(@Query("customerId") String customerId);

    /**
     * 调气记录列表
     */
    @GET("/HouseholdInspection/InspectionSafetyCheck/SubstitutionList")
    Observable<Response<List<SubstitutionBean>>> getSubstitutionList(
            @Query("PageIndex") int pageIndex,
            @Query("PageSize") int pageSize,
            @Query("Status") int ysSegmentType
    );

    /**
     * 调气记录详情
     */
    @GET("/HouseholdInspection/InspectionSafetyCheck/DetailSubstitution")
    Observable<Response<RequestUpdateSubstitution>> detailSubstitution(@Query("CustomerId") String customerId);

    /**
     * 提交调气记录
     */
    @POST("/HouseholdInspection/InspectionSafetyCheck/UpdateSubstitution")
    Observable<Response<Void>> updateSubstitution(@Body RequestUpdateSubstitution body);

    /**
     * 判断客户钢瓶数量是否超出上限
     */
    @GET("/CylinderPledge/IsCylinderCountsBeyondTheLimit")
    Observable<Response<Boolean>> IsCylinderCountsBeyondTheLimit(
            @Query("CustomerId") String CustomerId,
            @Query("SettingAlertsAmount") int SettingAlertsAmount,
            @Query("CurrentCylinderCount") int CurrentCylinderCount
    );

    /**
     * From and To are sent as query strings exactly as the caller formats them, with capitalized
     * keys. A null bound drops that key, so for example passing only From yields "?From=..." with
     * no To parameter.
     */
    @GET("/delivery/CountByTime")
    Observable<Response<DeliveryInfoByTimeBean>> getDeliveryInfoByTime(
            @Query("From") String From,
            @Query("To") String To);

    /**
     * 按时间统计门店数据
     */
    @GET("/delivery/SupplyStationCountByTime")
    Observable<Response<StoreStatisticsBean>> getStoreStatisticsByTime(
            @Query("From") String From,
            @Query("To") String To,
            @Query("BelongTo") String BelongTo);
    /**
     * 获取字典列表
     */
    @GET("/Cylinder/GetCylinderTypeList")
    Observable<Response<List<CylinderTypeListBean>>>getCylinderTypeList();
    /**
     * 获取字典列表
     */
    @GET("/Cylinder/GetCylinderSepcificationList")
    Observable<Response<List<CylinderSepcificationListBean>>>getCylinderSepcificationList();

    /**
     * 查询客户Id
     */
    @GET("/Customer/GetCustomerIdbyField/CustomerId/{keywords}")
    Observable<Response<List<CustomerListBean>>>getCustomerListById(
            @Path("keywords") String keywords
    );
    /**
     * 查询客户Name
     */
    @GET("/Customer/GetCustomerIdbyField/CustomerName/{keywords}")
    Observable<Response<List<CustomerListBean>>>getCustomerListByName(
            @Path("keywords") String keywords
    );
    /**
     * 查询客户手机号
     */
    @GET("/Customer/GetCustomerIdbyField/PhoneNo/{keywords}")
    Observable<Response<List<CustomerListBean>>>getCustomerListByPhone(
            @Path("keywords") String keywords
    );

    /**
     * 获取用户信息
     */
    @GET("Customer/toDo")
    Observable<Response<TodoInfoBean>> getTodoInfo(
            @Query("Id") String CustomerId
    );
    /**
     * App确认充瓶
     */
    @POST("/OpFillingStationVehicle/transferringOrder/fillingVehicle")
    Observable<Response<Void>>addFillingVehicle(
            @Body RequestAddFillingVehicle body
    );
    /**
     *  查询钢瓶信息
     */
    @GET("/cylinder/GetCylinderInfoByNfcCode")
    Observable<Response<CylinderInfoByNfcCodeBean>>GetCylinderInfoByNfcCode(
            @Query("nfccode") String NfcCode
    );
    /**
     * 绑定钢瓶临时信息
     */
    @POST("/cylinder/BindCylinderTempInfo")
    Observable<Response<Void>> BindCylinderTempInfo(
            @Body RequestBindCylinderTempInfoBean body
    );
    /**
     * 调配单列表(送气员充气用)
     */
    @GET("/OpFillingStationVehicle/transferringOrder")
    Observable<Response<List<Implementation>>>transferringOrder(
            @Query("status") int status,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );
    /**
     * 调配单详情
     */
    @GET("/OpFillingStationVehicle/transferringOrder/detail")
    Observable<Response<ImplementationDetail>>transferringOrderDetail(
            @Query("id") String id
    );
    /**
     * 提交调配单
     */
    @PUT("/OpFillingStationVehicle/TransferringOrder")
    Observable<Response<Void>> submitTransferring(
            @Body RequestTransferringBean body
    );
    /**
     * This reads a CylinderPledgeDetailBean for one pledge, selected by the PledgeId query. A null
     * id removes the key, so the server receives the route with no id at all.
     */
    @GET("/CylinderPledge/CylinderPledgeDetail")
    Observable<Response<CylinderPledgeDetailBean>>getCylinderPledgeDetail(
            @Query("PledgeId") String PledgeId
    );
    /**
     * The server matches the route segment "AppCystomerCylinderPledge" literally, so it has to
     * stay spelled as it is. The customerId argument is sent under the lowercase key customerId,
     * and the reply maps to a CustomerCylinderPledgeBean.
     */
    @GET("/CylinderPledge/AppCystomerCylinderPledge")
    Observable<Response<CustomerCylinderPledgeBean>>getCustomerCylinderPledge(
            @Query("customerId") String CustomerId
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller
     */
    //查询申请单列表
    @GET("/CylinderPledge/CylinderPledgeList")
    Observable<Response<List<CylinderPledgeListBean>>>getCylinderPledgeList(
            @Query("PageIndex") int PageIndex,
            @Query("PageSize") int PageSize,
            @Query("CustomerName") String CustomerName,
            @Query("CustomerNumber") String CustomerNumber,
            @Query("CustomerPhone") String CustomerPhone,
            @Query("CustomerAddress") String CustomerAddress,
            @Query("BillNumber") String BillNumber,
            @Query("PledgeReturnStatus") String PledgeReturnStatus,
            @Query("PledgeType") String PledgeType,
            @Query("HasOtherSupplyStationData") boolean HasOtherSupplyStationData
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 钢瓶抵押记录总数AppCylinderPledgeListCount
     */
    @GET("/CylinderPledge/AppCylinderPledgeListCount")
    Observable<Response<Integer>>getCylinderPledgeListCount(
            @Query("CustomerName") String CustomerName,
            @Query("CustomerNumber") String CustomerNumber,
            @Query("CustomerPhone") String CustomerPhone,
            @Query("CustomerAddress") String CustomerAddress,
            @Query("BillNumber") String BillNumber,
            @Query("PledgeReturnStatus") String PledgeReturnStatus,
            @Query("PledgeType") String PledgeType,
            @Query("HasOtherSupplyStationData") boolean HasOtherSupplyStationData
    );
    /**
     * 查询充气单位电子台帐（补差）
     */
    @GET("/CylinderPledge/CylinderPledgePrice")
    Observable<Response<List<CylinderPledgePriceBean>>>getCylinderPledgePrice(
            @Query("fillingStationGuid") String fillingStationGuid
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 提交押瓶
     */
    @POST("/CylinderPledge/AppCylinderPledgeCreate")
    Observable<Response<CreateResultBean>> appCylinderPledgeCreate(
            @Body RequestAppCylinderPledgeCreateBean body);

    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 钢瓶退押详情
     */
    @GET("/CylinderPledge/CylinderPledgeReturnDetail")
    Observable<Response<CylinderPledgeReturnDetailBean>>getCylinderPledgeReturnDetail(
            @Query("Id") String Id
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 钢瓶退押列表
     */
    @GET("/CylinderPledge/CylinderPledgeReturnList")
    Observable<Response<List<CylinderPledgeReturnListBean>>>getCylinderPledgeReturnList(
            @Query("PageIndex") int PageIndex,
            @Query("PageSize") int PageSize,
            @Query("CustomerName") String CustomerName,
            @Query("CustomerNumber") String CustomerNumber,
            @Query("CustomerPhone") String CustomerPhone,
            @Query("CustomerAddress") String CustomerAddress,
            @Query("BillNumber") String BillNumber,
            @Query("HasOtherSupplyStationData") boolean HasOtherSupplyStationData
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 钢瓶抵押记录总数APP钢瓶退回列表数量
     */
    @GET("/CylinderPledge/AppCylinderPledgeReturnListCount")
    Observable<Response<Integer>>getCylinderPledgeReturnListCount(
            @Query("CustomerName") String CustomerName,
            @Query("CustomerNumber") String CustomerNumber,
            @Query("CustomerPhone") String CustomerPhone,
            @Query("CustomerAddress") String CustomerAddress,
            @Query("BillNumber") String BillNumber,
            @Query("HasOtherSupplyStationData") boolean HasOtherSupplyStationData
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 提交退押记录
     */
    @POST("/CylinderPledge/AppCylinderPledgeReturnCreate")
    Observable<Response<CreateResultBean>> AppCylinderPledgeReturnCreate(
            @Body RequestAppCylinderPledgeReturnCreateBean body);
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 提交信息
     */
    @POST("/CylinderPledge/ResidualReturn")
    Observable<Response<CreateResultBean>> AppGasReturnCreate(
            @Body RequestGasReturnCreateBean body);
    /**
     *CylinderPledge(?) 钢瓶抵押记录Controller 钢瓶退款紀錄APP
     */
    @GET("/CylinderPledge/ResidualReturn/App")
    Observable<Response<List<GasPledgeReturnListBean>>>getGasPledgeReturnList(
            @Query("PageIndex") int PageIndex,
            @Query("PageSize") int PageSize,
            @Query("CustomerName") String CustomerName,
            @Query("HasOtherSupplyStationData") boolean HasOtherSupplyStationData
    );
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 钢瓶退款紀錄Count
     */
    @GET("/CylinderPledge/ResidualReturn/AppTotal")
    Observable<Response<Integer>>getGasPledgeReturnListCount(
            @Query("CustomerName") String CustomerName,
            @Query("HasOtherSupplyStationData") boolean HasOtherSupplyStationData
    );

    /**
     *
     * 获取客户所属站点列表
     */
    @GET("/supplyStation/APPStationDDLlist")
    Observable<Response<List<CustomerBelongStationBean>>>getCustomerBelongStation();
    /**
     * CylinderPledge(?) 钢瓶抵押记录Controller 气站选中充气单位时展示的单据详情（气站上传钢瓶抵押详情）
     */
    @GET("/CylinderPledge/RentalOrderDetail")
    Observable<Response<RentalOrderDetailBean>> getRentalOrderDetail(
            @Query("Id") String Id);
    //获取配气员调拨给送气员客户钢瓶抵押交易List(APP 送气员接受 根据客户Id获取客户钢瓶抵押交易)
    @GET("/CylinderPledge/RentalOrderList")
    Observable<Response<RentalOrderListBean>> getRentalOrderListByCustomerId(
            @Query("PageIndex") int PageIndex,
            @Query("CountPerPage") int CountPerPage,
            @Query("HasReceived") boolean HasReceived,
            @Query("CustomerId") String CustomerId
    );
    /**
     *  气站(司机)送检到检测站后：从充气单中获取钢瓶
     */
    @GET("/CylinderPledge/RentalOrderList")
    Observable<Response<RentalOrderListBean>> getRentalOrderList(
            @Query("PageIndex") int PageIndex,
            @Query("CountPerPage") int CountPerPage,
            @Query("HasReceived") boolean HasReceived,
            @Query("CustomerName") String CustomerName
    );
    /**
     *   请求：(本站接受气点或者别的气站送的钢瓶)
     *  气站扫描一瓶钢瓶，调用接口做相应操作
     */
    @POST("/CylinderPledge/ReceiveRental")
    Observable<Response<Void>> receiveRental(
            @Body RequestReceiveRentalBean body);
    /**
     * 根据押瓶单获取租赁单列表
     */
    @GET("/CylinderPledge/RentalOrderListByPledge")
    Observable<Response<RentalOrderListByPledgeBean>> getRentalOrderListByPledge(
            @Query("PledgeId") String PledgeId);
    /**
     *  气站批量扫描：（气站或气点扫描 单/多瓶收回钢瓶）：回收作用
     */
    @POST("/StationStock/ScanReceiveBottle")
    Observable<Response<Void>> scanReceiveBottle(
            @Body ScanReceiveBottleBean body);
    /**
     * 检查条码是否超时
     */
    @GET("/StationStock/IsTimeOut")
    Observable<Response<Boolean>> checkBarcodeIsTimeOut(
            @Query("objectType") int objectType,@Query("barcode") String barcode,@Query("objectId") String objectId
            );
    /**
     * 获取字典模块
     */
    @GET("/StationStock/ModuleInfo")
    Observable<Response<List<String>>> queryModuleInfo();

    /**
     * 登录
     */
    @POST("connect/token/client/operator")
    Observable<Response<LoginInfoBean>> loginGY(
            @Body LoginPostBean po
    );

    /**
     * This PUTs a RequestPushRegistration as JSON to the operator push endpoint. The result is
     * Void, so a successful registration is known only from a 2xx code in the Response.
     */
    @PUT("/operator/PushRegistration")
    Observable<Response<Void>> pushRegistration(@Body RequestPushRegistration pushRegistration);

    /**
     * This DELETE carries no parameters and no body, and it targets the route ending in
     * deregister. Because it returns Void, the caller learns the outcome only from the Response
     * code.
     */
    @DELETE("/operator/PushRegistration/deregister")
    Observable<Response<Void>> logout();
    /**
     * 公用接口-----------安检，抵押 角标
     */
    @GET("/qpps/workload/{token}/")
    Observable<Response<JsonObject>> deliveryInfo(@Path("token") String token);

    //获取省列表
    @GET("geo/division/provinceList")
    Observable<Response<ArrayList<CountyBean>>> getProvinceList();

    //获取市列表
    @GET("geo/division/cityList/{provinceCode}/")
    Observable<Response<ArrayList<CountyBean>>> getCityList(@Path("provinceCode") String ProvinceCode);

    //获取县级市列表
    @GET("geo/division/districtList/{cityCode}/")
    Observable<Response<ArrayList<CountyBean>>> getDistrictList(@Path("cityCode") String cityCode);

    //获取乡镇列表
    @GET("geo/division/townList/{districtCode}/")
    Observable<Response<ArrayList<CountyBean>>> getTownList(@Path("districtCode") String fdistrictCode);

    /**
     * The phone number goes into the path after the token, so each character that is not allowed
     * in a path segment is percent-encoded. For example, a leading "+" is sent as-is because "+"
     * is legal in a path. The reply maps to a SendingIdentifyingCodeBean.
     */
    @GET("/qpps/SendingIdentifyingCode/{token}/{phone}/")
    Observable<Response<SendingIdentifyingCodeBean>> sendingIdentifyingCode(
            @Path("token") String token,
            @Path("phone") String phone);



    /**
     * 修改密码
     */
    @PUT("/operator/ChangePassWord")
    Observable<Response<Void>> modifyPwd(
            @Body RequestModifyPwdBean body
    );
    /**
     * 气站调拨接口 1
     */
    @POST("/supplyStationOperator/upload")
    Observable<Response<Void>> supplyStationOperator(
            @Body RequestSupplyStationOperatorBean2 body
    );

    /**
     * This posts a RequestSupplyStationSalesVehicleBean as JSON to the supply station sales
     * vehicle root route. The result is Void, so only the status code reports whether it was
     * accepted.
     */
    @POST("/supplyStationSalesVehicle")
    Observable<Response<Void>> supplyStationSalesVehicle(
            @Body RequestSupplyStationSalesVehicleBean body
    );

    /**
     * This and customerZTSF both post to OpSupplyStationVehicle/Upload, each with its own body
     * type. The server receives only JSON, so the route must accept both the
     * RequestSupplyStationYSSFVehicleBean shape and the SaveDeliveryRequestModel2 shape.
     */
    @POST("/OpSupplyStationVehicle/Upload")
    Observable<Response<Void>> supplyStationYSSFVehicle(
            @Body RequestSupplyStationYSSFVehicleBean body
    );

    /**
     * The body type is SaveDeliveryRequestModel2, the same type that submitCylinder3 sends to
     * delivery/SaveDelivery. One model instance can therefore be sent to either route, and the
     * method name is all that separates the two.
     */
    @POST("/OpSupplyStationVehicle/Upload")
    Observable<Response<Void>> customerZTSF(
            @Body SaveDeliveryRequestModel2 body
    );

    /**
     * This posts a FillingStationOperatorBean as JSON to the filling station operator route. It
     * declares Void, so any reply body is discarded and the caller relies on the status code.
     */
    @POST("/fillingStationOperator")
    Observable<Response<Void>> fillingStationOperatorBean(
            @Body FillingStationOperatorBean body
    );

    /**
     * This posts a RequestFillingStationSalesVehicle as JSON. It returns Void, so a failure shows
     * only as a non-2xx code, with details left in errorBody.
     */
    @POST("/fillingStationSalesVehicle")
    Observable<Response<Void>> fillingStationSalesVehicle(
            @Body RequestFillingStationSalesVehicle body
    );

    /**
     * This posts a RequestOperatorSalesVehicleBean as JSON to OperatorSalesVehicle. Like the other
     * transfer uploads here, it returns Void and reports the outcome only through the Response
     * code.
     */
    @POST("/OperatorSalesVehicle")
    Observable<Response<Void>> operatorSalesVehicle(
            @Body RequestOperatorSalesVehicleBean body
    );

    /**
     * 获取操作员列表
     */
    @GET("qpgl/OperatorList/{token}/")
    Observable<Response<List<AssignOperator>>> getOperatorList(
            @Path("token") String token);
    /**
     * This overloads getOperatorList with query parameters, which are added in declaration order.
     * Scope is a primitive int and is always sent, while null strings are dropped. For example, a
     * null code, name "Li", scope 0 and a null station give "?OperatorName=Li&Scope=0".
     */
    @GET("/operator/queryList")
    Observable<Response<List<OperatorListBean>>> getOperatorList(
            @Query("OperatorCode") String OperatorCode,
            @Query("OperatorName") String OperatorName,
            @Query("Scope") int Scope,
            @Query("StationId") String StationId
    );
    /**
     * 获取操作员不良记录
     */
    @GET("/operator/BadRecord")
    Observable<Response<BadRecordsBean>> badRecord(
            @Query("operatorInfoGuid") String operatorInfoGuid
    );
    /**
     * 获取送气员库存明细
     */
    @GET("/DeliveryManStock/OperatorStockDetail")
    Observable<Response<List<OperatorStockDetailBean>>> OperatorStockDetail2(
            @Query("operatorId") String operatorId,
            @Query("type") int Type
    );

    /**
     * 获取客户信息
     */
    @GET("qpgl/CusInfo/{token}/{customerGuid}/")
    Observable<Response<List<OrderCustomer>>> queryByBarcode(
            @Path("token") String token,
            @Path("customerGuid") String customerGuid);

    /**
     *  获取气站
     */
    @GET("/supplyStation/listforddl")
    Observable<Response<List<ShopListBean>>> getListforddl();

    /**
     * 获取配送单
     */
    @GET("/delivery/deliveryOrder")
    Observable<Response<List<SalesOrderListBean>>> getSalesOrderList(@Query("status") int status,
                                                               @Query("pageSize") int pagesize,
                                                               @Query("pageIndex") int pageIndex,
                                                               @Query("operatorId") String operatorId);

    /**
     * This reads the list of uncompleted orders for the operatorId query. A null operatorId omits
     * the key, and the route is then requested with no filter at all.
     */
    @GET("/delivery/uncompletedOrder")
    Observable<Response<List<UncompletedOrderListBean>>> getUncompletedOrderList(@Query("operatorId") String operatorId);
    /**
     * The cancel, abort and plain deliveryOrder routes are all PUT requests with different body
     * types, and each returns Void. A caller must pick the method by the action it wants, because
     * the server sees only the route and the JSON.
     */
    @PUT("/delivery/deliveryOrder/cancel")
    Observable<Response<Void>> revokeOrder(@Body RevokeOrderBean body);
    /**
     * This sends a RequestTerminateOrder to the abort route. Like revokeOrder, it returns Void and
     * gives no reply body to read, so the caller acts on the response code alone.
     */
    @PUT("/delivery/deliveryOrder/abort")
    Observable<Response<Void>> terminateOrder(@Body RequestTerminateOrder body);
    /**
     * This PUT to the base deliveryOrder route submits a RequestSalesOrderInfoBean. deliveryOrder
     * posts an OrderBean to the same path, and only the HTTP verb and body type separate an update
     * from a new order.
     */
    @PUT("/delivery/deliveryOrder")
    Observable<Response<Void>> submitSalesOrder(@Body RequestSalesOrderInfoBean body);
    /**
     * 获取配送单详情
     */
    @GET("/delivery/deliveryOrder/detail")
    Observable<Response<SalesOrderDetailBean>> getSalesOrderDetail(@Query("id")String id);
    /**
     * 派单
     */
    @POST("/delivery/deliveryOrder/dispatch")
    Observable<Response<Void>> dispatch(@Body RequestDispatchBean body);
    /**
     * 新建配送单
     */
    @POST("/delivery/deliveryOrder")
    Observable<Response<Void>> deliveryOrder(@Body OrderBean body);
    /**
     * This sends six query parameters in declaration order. The int and boolean ones are
     * primitives and are always present, and booleans are written as "true" or "false". For
     * example, null dates with type 1, full false, page 1 and size 20 give
     * "?DeliveryType=1&IsFull=false&PageIndex=1&PageSize=20".
     */
    @GET("/delivery/DeliveryDetailByOperator")
    Observable<Response<DeliveryDetailByOperatorBean>> getDeliveryDetailByOperator(@Query("From")String from, @Query("To")String to, @Query("DeliveryType")int DeliveryType,
                                                                                   @Query("IsFull")boolean IsFull, @Query("PageIndex")int PageIndex,@Query("PageSize")int PageSize);
    /**
     * 获取车辆列表
     */
    @GET("/SalesTruck/list")
    Observable<Response<List<SalesTruckListBean>>> getSalesTruckList();
    /**
     * 获取运输车辆列表
     */
    @GET("/TransportVehicle/list")
    Observable<Response<List<TransportVehicleListBean>>> getTransportVehicleList();
    /**
     * App扫码表
     */
    @POST("/delivery/SaveDelivery")
    Observable<Response<ApiResult>> submitCylinder2(
            @Body SaveDeliveryRequestModel body);
    /**
     * This shares delivery/SaveDelivery with submitCylinder2 but serializes a
     * SaveDeliveryRequestModel2. Both read an ApiResult, so the caller can handle the reply the
     * same way whichever model it sends.
     */
    @POST("/delivery/SaveDelivery")
    Observable<Response<ApiResult>> submitCylinder3(
            @Body SaveDeliveryRequestModel2 body);
    /**
     * 新建客户
     */
    @POST("/customer/")
    Observable<Response<CreateCustomerResponseBean2>>createCustomer(
            @Body CreateCustomerBeanNew body
    );
    /**
     * 修改客户信息
     */
    @PUT("/Customer/")
    Observable<Response<UpdateInfoResultBean>> updateUserinfo(
            @Body CustomerUpdateModel body
    );
    /**
     * This overload declares its body as Object. Java picks the CustomerUpdateModel version for
     * arguments of that type and this one for any other argument. The converter gets no field type
     * from this signature, so the JSON depends on the runtime object passed.
     */
    @PUT("/Customer/")
    Observable<Response<UpdateInfoResultBean>> updateUserinfo(
            @Body Object body
    );
    /**
     * Customer 客户 - 第二次扫码绑定信息
     */
    @POST("/customer/BindPkId")
    Observable<Response<Void>>bindPkId(
            @Body RequestCustomerBindPkId body
    );
    /**
     * 查询钢瓶物联状态（App司机查询钢瓶,气站钢瓶条码查询）
     */
    @GET("/cylinder/IsNotRepeatAndInRange")
    Observable<Response<IsNotRepeatAndInRangeBean>>IsNotRepeatAndInRange(
            @Query("barcode") String barcode
    );
    /**
     * 检查是否已经绑定二维码
     */
    @GET("/Customer/IsQrCodeBinding")
    Observable<Response<Boolean>>checkQrcode(
            @Query("QrCode") String QrCode
    );
    /**
     * 绑定二维码
     */
    @POST("/Customer/qrCodeBinding")
    Observable<Response<Void>>bindQrcode(
            @Body RequestBindQrcode body
    );
    /**
     * 身份证识别
     */
    @POST("rest/160601/ocr/ocr_idcard.json")
    Observable<Response<AliyunIdCardBean>> aliyunIdCard(
            @Body RequestAliyunIdCardBean body
    );
    /**
     * This POST shares /customer/GasContract with the GET AppGetCustomerGasContract and the PUT
     * UpdateCustomerGasContract. It sends the same GasSupplyAgreement type, and only the verb
     * tells the server which action is meant.
     */
    @POST("/customer/GasContract")
    Observable<Response<Void>> CustomerGasContract(
            @Body GasSupplyAgreement body);
    /**
     * 获取送气员库存统计
     */
    @GET("/DeliveryManStock/OperatorStockStatistics")
    Observable<Response<List<OperatorStockStatisticsBean>>>OperatorStockStatistics2(
            @Query("operatorId") String operatorId
    );
    /**
     * 安检单详情
     */
    @GET("/householdInspection/InspectionOrder/orderDetail")
    Observable<Response<SecurityDetailBean>>getSecurityDetail(
            @Query("orderNo") String orderNo
    );
    /**
     * 安检单列表
     */
    @GET("/householdInspection/inspectionOrder")
    Observable<Response<List<SecurityListBean>>> getSecurityList(@Query("status") int status,
                                                               @Query("pageSize") int pagesize,
                                                               @Query("pageIndex") int pageIndex,
                                                               @Query("operatorId") String operatorId);

    /**
     * 上传签名图片
     */
    @Multipart
    @POST("/api/file/")
    Observable<Response<JsonArray>> postSignPicture(@Part List<MultipartBody.Part> parts);

    /**
     * OpFillingStationVehicle 调配车ClosedLoopController
     */
    @GET("/fillingStationOperator/ClosedLoop")
    Observable<Response<CloseLoopBean_Baijiang>> recycleClosedLoop_CPZSQGSF(
            @Query("BarCode") String barcode,
            @Query("ToStation") boolean ToStation,
            @Query("IsEmpty") boolean IsEmpty,
            @Query("StationId") String StationId,
            @Query("OperatorId") String OperatorId
    );
    /**
     * 闭环 - App钢瓶闭环查询
     */
    @GET("/api/ClosedLoop")
    Observable<Response<CloseLoopBean>>closedLoop(
            @Query("districtCode") String districtCode
    );
    /**
     * 补台账
     */
    @GET("/delivery/ClosedLoop/recycle")
    Observable<Response<Integer>>recycleClosedLoop(
            @Query("Barcode") String barcode,
            @Query("CustomerId") String CustomerId
    );
    /**
     * AlgType and both booleans are primitives and are always sent, while null strings are
     * dropped. For example, AlgType 2, barcode "A1", ToDeliveryMan true, IsEmpty false and null
     * ids give "?AlgType=2&BarCode=A1&ToDeliveryMan=true&IsEmpty=false".
     */
    @GET("/delivery/closedLoop")
    Observable<Response<CloseLoopBean_Baijiang>>recycleClosedLoop_KHPS(@Query("AlgType") int AlgType,
                                                                 @Query("BarCode") String barcode,
                                                                 @Query("ToDeliveryMan") boolean ToDeliveryMan,
                                                                 @Query("IsEmpty") boolean isEmpty,
                                                                 @Query("StationId") String stationId,
                                                                 @Query("CustomerId") String customerId,
                                                                 @Query("OperatorId") String operatorId
    );
    /**
     * This has the same shape as recycleClosedLoop_KHPS except that it has no OperatorId, and it
     * targets delivery/customerClosedLoop. The same rules apply: the int and boolean values are
     * always in the query, and null strings are omitted.
     */
    @GET("/delivery/customerClosedLoop")
    Observable<Response<CloseLoopBean_Baijiang>>recycleClosedLoop_KHZT(@Query("AlgType") int AlgType,
                                                                 @Query("BarCode") String barcode,
                                                                 @Query("ToDeliveryMan") boolean ToDeliveryMan,
                                                                 @Query("IsEmpty") boolean isEmpty,
                                                                 @Query("StationId") String stationId,
                                                                 @Query("CustomerId") String customerId
    );
    /**
     * This uses the key "toStation" with a lowercase t, while recycleClosedLoop_CPZSQGSF and
     * recycleClosedLoop_CPZZXC send "ToStation". Keys are sent exactly as written, so each one has
     * to match its own route.
     */
    @GET("/supplyStationOperator/ClosedLoop")
    Observable<Response<CloseLoopBean_Baijiang>> recycleClosedLoop_MDPS(
            @Query("BarCode") String barcode,
            @Query("toStation") boolean toStation,
            @Query("IsEmpty") boolean isEmpty,
            @Query("StationId") String stationId
    );

    /**
     * This has the same four parameters and keys as recycleClosedLoop_MDPS but goes to the
     * supplyStationSalesVehicle route. Both read a CloseLoopBean_Baijiang, so the caller can parse
     * the two results the same way.
     */
    @GET("/supplyStationSalesVehicle/ClosedLoop")
    Observable<Response<CloseLoopBean_Baijiang>> recycleClosedLoop_MDZX(
            @Query("BarCode") String barcode,
            @Query("toStation") boolean toStation,
            @Query("IsEmpty") boolean isEmpty,
            @Query("StationId") String stationId
    );

    /**
     * Unlike the other station closed-loop queries here, this one has no StationId. It sends only
     * BarCode plus two booleans that are always present. For example, "B2" with true and false
     * gives "?BarCode=B2&toStation=true&IsEmpty=false".
     */
    @GET("/OpSupplyStationVehicle/closedLoop")
    Observable<Response<CloseLoopBean_Baijiang>> recycleClosedLoop_MDYS(
            @Query("BarCode") String barcode,
            @Query("toStation") boolean toStation,
            @Query("IsEmpty") boolean IsEmpty
    );
    /**
     * The direction flag here is ToFillingStation rather than a ToStation key. A null stationId
     * drops StationId from the query, while both booleans are always sent as "true" or "false".
     */
    @GET("/OpFillingStationVehicle/ClosedLoop")
      Observable<Response<CloseLoopBean_Baijiang>> recycleClosedLoop_CBZYS(
            @Query("BarCode") String barcode,
            @Query("ToFillingStation") boolean ToFillingStation,
            @Query("IsEmpty") boolean IsEmpty,
            @Query("StationId") String stationId
    );
    /**
     * This mirrors recycleClosedLoop_CPZSQGSF's ToStation and IsEmpty keys, but it has no
     * OperatorId and goes to the fillingStationSalesVehicle route. Its result is read into the
     * same CloseLoopBean_Baijiang as every other closed-loop check in this interface.
     */
    @GET("/fillingStationSalesVehicle/ClosedLoop")
    Observable<Response<CloseLoopBean_Baijiang>> recycleClosedLoop_CPZZXC(
            @Query("BarCode") String barcode,
            @Query("ToStation") boolean ToStation,
            @Query("IsEmpty") boolean IsEmpty,
            @Query("StationId") String stationId
    );
}
