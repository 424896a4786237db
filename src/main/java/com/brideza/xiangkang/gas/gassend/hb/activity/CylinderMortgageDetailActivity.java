/*
 * Shows one cylinder pledge record fetched by the "id" extra and, for some companies, prints it on
 * a Bluetooth printer. initView binds the views, shows a loading dialog and asks YPBiz for the
 * detail, with this activity as its UpdateUI listener; onSucess and onFailure both hide the
 * dialog. onSucess fills the texts and two lists and hides price and receipt rows depending on the
 * pledge type and a stored flag. When HttpHelper.isJHY accepts the stored company id, it also
 * shows a print button. Printing goes straight to a connected printer, or reconnects to the saved
 * address and prints from mHandler when message 101 arrives.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderMortgageDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImageAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DataBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ViewUtils;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 气瓶抵押详情
 */
public class CylinderMortgageDetailActivity extends FragmentActivity implements UpdateUI{


  private RecyclerView recyclerView;
  private RecyclerView recyclerView_iv;
  private CylinderMortgageDetailAdapter adapter;
  private ImageAdapter2 adapter_iv;  //显示附件图片adapter
  /**
   * Filled in onSucess; the print button and mHandler both read it, and the button is only wired
   * after it is set.
   */
  private CylinderPledgeDetailBean detailBean;
  private TextView tv_customer_info,tv_type,tv_recipe_num;
  private TextView tv_kh_price,tv_zj_price,tv_all_price;
  private RelativeLayout rl_price;

  private TextView tv_order_num,tv_total_price;
  private List<DataBean> listall = new ArrayList<>();
  private int REQUEST_GET_DETAIL = 1000;
  private YPBiz ypBiz;
  private String id;
  private RelativeLayout rl_kh_price,rl_zj_price,rl_all_price,rl_recipe_num,rl_type;
  /**
   * Stays 1 unless onSucess sees the pledge type 欠瓶, when it becomes 3.
   */
  public int PledgeType = 1; //3-欠瓶
  private TextView tv_print;
  /**
   * operateTime and address are read from intent extras only on the print-enabled path, and are
   * passed to the print call.
   */
  private String operateTime;//操作时间
  private String address;//地址

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cylinder_mortgage_detail);

    initView();

  }


  private void initView() {
    // The activity serves as both the context and the result listener for YPBiz.
    ypBiz = new YPBiz(this, this);
    id = getIntent().getStringExtra("id");

    recyclerView = findViewById(R.id.recyclerView);
    recyclerView_iv = findViewById(R.id.recyclerView_iv);
    tv_customer_info = findViewById(R.id.tv_customer_info);
    tv_type = findViewById(R.id.tv_type);
    tv_kh_price = findViewById(R.id.tv_kh_price);
    tv_zj_price = findViewById(R.id.tv_zj_price);
    tv_all_price = findViewById(R.id.tv_all_price);
    rl_price = findViewById(R.id.rl_price);
    rl_kh_price = findViewById(R.id.rl_kh_price);
    rl_zj_price = findViewById(R.id.rl_zj_price);
    rl_all_price = findViewById(R.id.rl_all_price);
    tv_recipe_num = findViewById(R.id.tv_recipe_num);
    rl_recipe_num = findViewById(R.id.rl_recipe_num);
    rl_type = findViewById(R.id.rl_type);
    tv_order_num = findViewById(R.id.tv_order_num);
    tv_total_price = findViewById(R.id.tv_total_price);

    //显示模式:
    LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
    recyclerView.setLayoutManager(layoutManager);
    GridLayoutManager layoutManager_vp = new GridLayoutManager(this, 3);//这里用线性宫格显示 类似于grid view
    recyclerView_iv.setLayoutManager(layoutManager_vp);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setHasFixedSize(false);

    recyclerView_iv.setNestedScrollingEnabled(false);
    recyclerView_iv.setHasFixedSize(false);

    // The dialog stays up until onSucess or onFailure hides it.
    DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
    ypBiz.getCylinderPledgeDetail(REQUEST_GET_DETAIL,id);

  }


    //获取详情
    @Override
    public void onSucess(Object o, int i, long l) {
      DialogUtil.getInstance().loadingHide();

      // The response is cast to CylinderPledgeDetailBean; this class issues only the
      // REQUEST_GET_DETAIL request.
      detailBean = (CylinderPledgeDetailBean) o;
      tv_customer_info.setText(detailBean.getCustomerName());
      tv_type.setText(detailBean.getPledgeType());

      // Receipt numbers are shown joined with commas, so [A1, B2] gives A1,B2; an empty or missing
      // list leaves the text as laid out.
      if(detailBean.getReceiptNums() != null && detailBean.getReceiptNums().size()>0){
        tv_recipe_num.setText(listToString(detailBean.getReceiptNums()));
      }

      // For the 欠瓶 type, all price, type and receipt rows are hidden regardless of the stored
      // flag.
      if(detailBean.getPledgeType() != null && detailBean.getPledgeType().equals("欠瓶")){
        //欠瓶，不需要显示
        PledgeType = 3;
        rl_price.setVisibility(View.GONE);
        rl_type.setVisibility(View.GONE);
        rl_recipe_num.setVisibility(View.GONE);
        rl_kh_price.setVisibility(View.GONE);
        rl_zj_price.setVisibility(View.GONE);
        rl_all_price.setVisibility(View.GONE);
      }else {
        // Defaults to true, so the receipt and price rows are hidden only when the flag was stored
        // as false.
        boolean hasReceiptNums = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_RECEIPT_NUMS,true);

        if (!hasReceiptNums){//没有票据号码
          rl_recipe_num.setVisibility(View.GONE);
          rl_kh_price.setVisibility(View.GONE);
          rl_zj_price.setVisibility(View.GONE);
          rl_all_price.setVisibility(View.GONE);
        }
      }

      tv_order_num.setText(detailBean.getBillNum());
      tv_total_price.setText(detailBean.getTotalPrice()+"元");

      tv_kh_price.setText(detailBean.getAccountFee()+"元");
      tv_zj_price.setText(detailBean.getCovertingAmount()+"元");
      tv_all_price.setText(detailBean.getAmountReceivable()+"元");

      //设置物品数量
      adapter = new CylinderMortgageDetailAdapter(this,detailBean.getDetailModel());
      recyclerView.setAdapter(adapter);

      adapter_iv = new ImageAdapter2(CylinderMortgageDetailActivity.this, detailBean.getAttachmentUrls());
      recyclerView_iv.setAdapter(adapter_iv);

      String companyId = SPForHBUtil.getInstance().
              getString(SPForHBUtil.HB_COMPANYID, "");
      // The print button stays hidden unless HttpHelper.isJHY accepts the company id stored in
      // SPForHBUtil, which is an empty string when none is stored.
      if (HttpHelper.isJHY(companyId)) {
        operateTime = getIntent().getStringExtra("operateTime");
        address = getIntent().getStringExtra("address");
        tv_print = findViewById(R.id.tv_print);
        tv_print.setVisibility(View.VISIBLE);
        tv_print.setOnClickListener(view -> {

          // Returns early when ViewUtils.isFastDoubleClick2000 reports a repeated tap, so a quick
          // double tap starts only one print.
          if (ViewUtils.isFastDoubleClick2000()) {
            return;
          }

          DateUtil.getCurrentTime();


          BluetoothPrinter printer = PrintHelper.getInstance().mPrinter;
          // A printer already connected through PrintHelper prints at once. Otherwise a stored
          // address is needed to reconnect, and without one the user is sent to Act_PrintConfig.
          if (printer != null && printer.isConnected()) {
            //已经连接上打印机了
            PrintUtil.printMortgageReturnJHY(this, detailBean, null, operateTime, address, null);
          } else {
            // 读取曾经连接上的打印机地址，如果没有，到蓝牙配置界面进行配置
            String address_print = SharedPreferencesUtil.getInstance().getString("printer_address");
            if (address_print == null || address_print.equals("")) {
              Intent intent = new Intent(this, Act_PrintConfig.class);
              startActivity(intent);
            } else {
              // The connection reports to mHandler. The 打印中 dialog shown next is hidden there on
              // message 101 or 102, and printing happens only on 101.
              PrintHelper.getInstance().initPrinter(PrintHelper.
                  getInstance().mBluetoothAdapter.getRemoteDevice(address_print), mHandler);
              DialogUtil.getInstance().loadingShow(this, "打印中...");
            }
          }
        });
      }
    }

    @Override
    public void onFailure(Object o, int i, long l) {
      DialogUtil.getInstance().loadingHide();
    }

  /**
   * 将List<String> str 转换为逗号分割的字符串
   * @param list
   * @return
   */

  public static String listToString(List<String> list) {

    // Appends each element with a trailing comma and then drops the last character, so [a, b]
    // builds "a,b," and returns "a,b". A null or empty list returns an empty string.
    StringBuilder builder = new StringBuilder();
    if(list != null && list.size()>0){
      for (int i = 0; i < list.size(); i++) {
        String str = list.get(i);
        str =str +",";
        builder.append(str);
      }
    }

    return builder.toString().isEmpty() ? "" : builder.toString().substring(0, builder.toString().length() - 1);

  }

  /**
   * Static, so shared by every instance of this activity; mHandler sets these from printer
   * messages and onStop clears both.
   */
  private static boolean isSuccess;
  private static boolean isClose;
  private final Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 101: // 打印机连接成功
          isSuccess = true;

          DateUtil.getCurrentTime();
          PrintUtil.printMortgageReturnJHY(CylinderMortgageDetailActivity.this, detailBean, null, operateTime, address, null);

          DialogUtil.getInstance().loadingHide();
          break;
        case 102: // 打印机连接失败
          DialogUtil.getInstance().loadingHide();
          // The configuration screen opens only when no disconnect (103) or success (101) came
          // before this failure since the last reset; both flags are cleared afterwards.
          if (!isClose && !isSuccess) {
            Intent intent = new Intent(CylinderMortgageDetailActivity.this, Act_PrintConfig.class);
            startActivity(intent);
          }
          isClose = false;
          isSuccess = false;
          break;
        case 103: // 打印机已断开
          isClose = true;
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onStop() {
    // Clearing here means the next connection attempt starts with neither a success nor a
    // disconnect recorded.
    super.onStop();
    isClose = false;
    isSuccess = false;
  }
}
