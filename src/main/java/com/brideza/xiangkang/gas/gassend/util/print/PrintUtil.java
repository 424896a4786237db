/*
 * Builds paper receipts for gas deliveries, gas returns, orders and cylinder pledges and sends
 * them to a receipt printer. Each public print method runs on an xUtils background task, takes the
 * shared BluetoothPrinter from PrintHelper into the static mPrinter, writes the header lines, then
 * hands a Table to printTable. msm8909PrintText does the same through an IZKCService and has its
 * own table printers. printTable and msm8909PrintTable store the table's split regex, column
 * widths and rows in static fields that the row printers read, and unPrintColumnMap carries cell
 * text that did not fit over to the next printed row. Logos are scaled by compressPic and turned
 * into printer bit-image bytes by draw2PxPoint.
 */
package com.brideza.xiangkang.gas.gassend.util.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.printer.bluetooth.android.PrinterType;
import com.printer.bluetooth.android.Table;
import com.printer.bluetooth.android.util.Utils;
import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.x;

public class PrintUtil {
    /**
     * Groups thousands with commas and keeps at most two decimals, dropping trailing zeros: 1234.5
     * prints as "1,234.5" and 12.0 as "12".
     */
    private static DecimalFormat format = new DecimalFormat("###,###,###,###.##");
    private static String tab = "        ";
    /**
     * Used by every Bluetooth print path and by changeLines and printTable; each public method
     * reassigns it from PrintHelper before printing, so those helpers rely on that assignment
     * having run first.
     */
    private static BluetoothPrinter mPrinter = null;
    static String mtype = Build.MODEL;
    // table separators for narrow printers and for the T9
    private static final String separator_T3 = "==============================\n";
    private static final String separator_T9 = "==============================================\n";

    /**
     * Split regex, column widths, rows and current split row of the table being printed; set at
     * the start of printTable or msm8909PrintTable and read by the row printers, so they only hold
     * meaning during one of those calls.
     */
    private static String tableReg;
    private static int[] tableColWidth;
    private static List<String> tableData;
    private static String[] tableLine;

    /**
     * Overflow text per column index for the row being printed; it is filled when a cell holds a
     * line break or is wider than its column, printed as an extra row by printNewLine, then reset
     * to null.
     */
    private static HashMap<Integer, String> unPrintColumnMap;
    /**
     * Prints a delivery slip with customer data, the bill code sCode, three-column tables of full
     * cylinders sent (mList) and empty ones collected (dkList), the goods lines and the fee
     * totals; the work runs on an xUtils task, so the method returns before anything is printed.
     */
    public static void printSalesOrderBill(final Context context, final SalesOrderDetailBean model, final List<String> ddList, final List<String> mList, final List<String> dkList, final List<String> dhkList, final String sCode){

        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Fetched again on every call, so the task prints on whatever printer PrintHelper
                // holds at that moment.
                mPrinter=PrintHelper.getInstance().mPrinter;
                mPrinter.init();
                mPrinter.setLeftMargin(10,10);
                mPrinter.setPrinter(13, 1);
                mPrinter.printText(" 示例甲燃料集团送气单\n\n");
                mPrinter.setPrinter(13, 0);
                mPrinter.printText("-----------------------------------------------"+"\n");
                mPrinter.printText(" 客户名称："+model.getCustomer().getName()+"\n");
                mPrinter.printText(" 联系方式："+model.getCustomer().getContact()+"\n");
                mPrinter.printText(" 配送地址："+model.getCustomer().getDeliveryAddress()+"\n");
                mPrinter.printText(" 身份证/营业执照编码："+model.getCustomer().getIdentityNum()+"\n");
                mPrinter.printText(" 单据号："+sCode+"\n");
                mPrinter.printText( "-----------------------------------------------"+"\n");
                // The sent-cylinder block, including its count line, is left out when mList is
                // null or empty.
                if(mList!=null&&mList.size()>0){
                    mPrinter.printText(" 共发送满瓶气瓶数量："+mList.size()+"\n");

                    // The padding below adds blank entries, so it works on a serialized copy and
                    // leaves the caller's mList unchanged.
                    List<String> addTableContent = PrintUtil.deepCopy(mList);
                    String param;
                    // Header cells beyond the number of barcodes stay blank: one barcode gives one
                    // header, two give two, three or more fill all three columns.
                    if(addTableContent.size()==1){
                        param = "条码; ; ";
                    }else if(addTableContent.size()==2){
                        param = "条码;条码; ";
                    }else {
                        param = "条码;条码;条码";
                    }
                    Table table = new Table(param,";",new int[]{16,16,16});
                    // pad the barcodes to whole rows of three
                    if(addTableContent.size()%3==1){
                        addTableContent.add("");
                        addTableContent.add("");
                    }else if(addTableContent.size()%3==2){
                        addTableContent.add("");
                    }
                    for (int i=0;i<addTableContent.size();i=i+3){
                        // Cells are joined with ';', the same separator passed to Table.
                        String row = ""+addTableContent.get(i)+";"+addTableContent.get(i+1)+";"+addTableContent.get(i+2);
                        table.add(row);
                    }
                    table.setHasSeparator(false);
                    printTable(table);
                    mPrinter.printText("-----------------------------------------------"+"\n");
                }
                // The same layout for empty cylinders collected; the header and padding rules
                // match the sent-cylinder block above.
                if(dkList!=null&&dkList.size()>0){
                    mPrinter.printText(" 共回收空瓶气瓶数量："+dkList.size()+"\n");
                    List<String> addTableContent = PrintUtil.deepCopy(dkList);
                    String param;
                    if(addTableContent.size()==1){
                        param = "条码; ; ";
                    }else if(addTableContent.size()==2){
                        param = "条码;条码; ";
                    }else {
                        param = "条码;条码;条码";
                    }
                    Table table = new Table(param,";",new int[]{16,16,16});
                    if(addTableContent.size()%3==1){
                        addTableContent.add("");
                        addTableContent.add("");
                    }else if(addTableContent.size()%3==2){
                        addTableContent.add("");
                    }
                    for (int i=0;i<addTableContent.size();i=i+3){
                        String row = ""+addTableContent.get(i)+";"+addTableContent.get(i+1)+";"+addTableContent.get(i+2);
                        table.add(row);
                    }

                    table.setHasSeparator(false);
                    printTable(table);
                    mPrinter.printText("-----------------------------------------------"+"\n");
                }

                mPrinter.printText(" 商品信息："+"\n");
                // Widths 15, 10, 10 and 10 add up to 45, the same line width getLAndRString1 uses
                // for the fee lines below.
                Table table = new Table("商品名称;规格;数量;金额", ";", new int[]{15, 10, 10, 10});
                // The first column is always the fixed product name; spec, count and unit price
                // come from each detail bean, and a null getDetail() would throw inside the task.
                for (SalesOrderDetailBean.DetailBean detailBean:model.getDetail()){
                    String row = "液化石油气"+";"+detailBean.getSpec()+";"+detailBean.getCount()+";"+detailBean.getUnitPrice();
                    table.add(row);
                }
                table.setHasSeparator(false);
                printTable(table);

                mPrinter.printText("-----------------------------------------------"+"\n");
                // getLAndRString1 right-aligns the amount on a 45-character line, wider than the
                // 30 used by getLAndRString.
                mPrinter.printText(getLAndRString1(" 楼层费：",model.getFloorFee()+"元")+"\n");
                mPrinter.printText("-----------------------------------------------"+"\n");
                mPrinter.printText(getLAndRString1(" 配送费：",model.getDeliveryFee()+"元")+"\n");
                mPrinter.printText("-----------------------------------------------"+"\n");
                mPrinter.printText(getLAndRString1(" 合计费用：",model.getTotalFee()+"元")+"\n");
                mPrinter.printText("-----------------------------------------------"+"\n");
                mPrinter.printText(" 服务质量： 优 □    良 □    差 □"+"\n");
                mPrinter.printText(" 钢瓶试漏情况： 已试漏合格 □    不要求试漏 □"+"\n");
                mPrinter.printText(" 示例甲统一客户热线： 400-000-0000"+"\n\n\n");
                mPrinter.printText(getLAndRString(" 配送工签字：          ", "客户签字：          "));
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
            }
        });
    }

    /**
     * Prints a gas-return receipt with return time, customer data, one table row per detail entry,
     * the total, all non-empty cylinder barcodes on one line and the operator name;
     * getDetailModel() is iterated twice and must not be null.
     */
    public static void printGasReturnBill(final Context context, final GasReturnDetailBean model){
        x.task().run(new Runnable() {
            @Override
            public void run() {
                mPrinter = PrintHelper.getInstance().mPrinter;
                mPrinter.init();
                mPrinter.setPrinter(13, 1);
                mPrinter.printText(" 退余气专用票据\n\n");

                mPrinter.setPrinter(13, 0);
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.printText(" 退气时间："+ TimeUtils.getTimeFormat3(model.getOperationTime())+"\n");

                mPrinter.printText(" 客户名称："+model.getCustomerName()+"\n");
                mPrinter.printText(" 客户电话："+model.getCustomerPhone()+"\n");
                mPrinter.printText(" 客户地址："+model.getCustomerAddress()+"\n");

                mPrinter.setCharacterMultiple(0, 0);
                // The unit price cell is filled with a single space, which printTableLine trims to
                // empty and pads, so that column prints blank.
                Table table = new Table("规格;数量;退气净重;单价;退气金额", ";", new int[]{8, 8, 10, 8,10});
                List<GasReturnDetailBean.DetailModelBean> dmList = model.getDetailModel();
                for (GasReturnDetailBean.DetailModelBean detailModelBean:dmList) {
                    String row = detailModelBean.getCylinderSpec()+";"+ detailModelBean.getCylinderCount()+ ";"
                            + detailModelBean.getReturnWeight() + "KG" + ";"
                            + " " + ";" + detailModelBean.getReturnMoney();
                    table.add(row);
                }
                table.setHasSeparator(false);
                printTable(table);

                mPrinter.printText(" \n");
                mPrinter.printText(" 合计金额：        "+model.getTotalMoney()+"      元\n");

                // Appends each barcode followed by two spaces and skips null or empty ones; "A1",
                // "", "B2" gives "A1  B2  ".
                String content="";
                for (GasReturnDetailBean.DetailModelBean detailModelBean:dmList) {
                    String code = detailModelBean.getCylinderBarcode();
                    if(!TextUtils.isEmpty(code)){
                        code = code+"  ";
                        content+=code;
                    }
                }
                mPrinter.printText(" 气瓶条码："+content+"\n");
                mPrinter.printText(" 送气工："+model.getOperatorName()+"\n");
                mPrinter.printText(" 客户签字："+"\n");

                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");
                mPrinter.printText(" \n");

            }
        });
    }

    /**
     * Prints an order receipt on the Bluetooth printer. Order type 0 gets a delivery title, a
     * table with a spec column and the sent and collected cylinder lines; any other type gets a
     * repair title and a three-column table.
     */
    public static void printOrderBill(final Context context, final String payStyle, final String send, final String receive, final OrderBill model) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                mPrinter=PrintHelper.getInstance().mPrinter;
                mPrinter.init();
                mPrinter.setPrinter(13, 1);

                // order type 0 is a delivery, anything else a repair
                if(model.getOrderType()==0){

                    // The delivery title depends on the company id stored by SPForHBUtil, read
                    // with an empty default.
                    if(HttpHelper.isYZXD(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))){
                        mPrinter.printText("示例乙燃料集团\n" +
                                "销售回单\n\n");
                    }else {
                        mPrinter.printText("液化气配送专用收据\n\n");
                    }
                }else {
                    mPrinter.printText("液化气维修专用收据\n\n");
                }

                mPrinter.setPrinter(13, 0);
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.printText("订单号:" + model.getNumber() + "\n");
                mPrinter.printText("订气时间:" + DateUtil.format(model.getOrderTime(), "yyyy-MM-dd HH:mm") + "\n");
                mPrinter.printText("客户名称:" + model.getCustomerName()+"\n");
                mPrinter.printText("联系电话:" + model.getCustomerPhone()+"\n");
                mPrinter.printText("客户地址:" + StringUtil.trimString(model.getCustomerAddress())+"\n");
                mPrinter.setCharacterMultiple(0, 0);
                Table table;
                if(model.getOrderType()==0) {
                    // TIII and T5 printers get narrower widths, 32 characters in all against 35
                    // for other printer types.
                    if (mPrinter.getCurrentPrintType() == PrinterType.TIII || mPrinter.getCurrentPrintType() == PrinterType.T5) {
                        table = new Table("项目;规格;数量;单价", ";", new int[]{6, 10, 6, 10});
                    } else {
                        table = new Table("项目;规格;数量;单价", ";", new int[]{6, 13, 8, 8});
                    }
                    List<OrderBillDetail> orderList = model.getOrderList();
                    // A null or empty order list adds no rows.
                    if (orderList!=null&&orderList.size()>0){
                        for(int i = 0;i<orderList.size();i++){
                            OrderBillDetail orderBillDetail = orderList.get(i);
                            String row = StringUtil.trimString(orderBillDetail.getCostItem())+";"+orderBillDetail.getSpecification()+";"+orderBillDetail.getCount()+";"+orderBillDetail.getPrice();
                            table.add(row);
                        }
                    }
                }else {
                    // Repair widths add up to 38 on TIII and T5 and to 42 on other printers.
                    if (mPrinter.getCurrentPrintType() == PrinterType.TIII || mPrinter.getCurrentPrintType() == PrinterType.T5) {
                        table = new Table("项目;数量;单价", ";", new int[]{10, 8, 20});
                    } else {
                        table = new Table("项目;数量;单价", ";", new int[]{14, 8, 20});
                    }
                    List<OrderBillDetail> orderList = model.getOrderList();
                    if (orderList!=null&&orderList.size()>0){
                        for(int i = 0;i<orderList.size();i++){
                            OrderBillDetail orderBillDetail = orderList.get(i);
                            String row = StringUtil.trimString(orderBillDetail.getCostItem())+";"+orderBillDetail.getCount()+";"+orderBillDetail.getPrice();
                            table.add(row);
                        }
                    }
                }

                // With the separator on, printTable frames the rows with '=' lines whose length
                // depends on whether the printer is a T9.
                table.setHasSeparator(true);
                printTable(table);
                // The total is formatted with format and right-aligned on a 30-character line by
                // getLAndRString.
                mPrinter.printText(getLAndRString("合计金额:", format.format(model.getMoney()))+"\n");

                // The payment-method line prints only for companies matched by HttpHelper.isJHY;
                // codes 0 to 3 each get a fixed label and any other code prints nothing.
                if(HttpHelper.isJHY(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                    if (model.getPayMethod()==0) {
                        mPrinter.printText("支付方式：货到付款\n");
                    } else if (model.getPayMethod()==1) {
                        mPrinter.printText("支付方式：微信已支付\n");
                    } else if (model.getPayMethod()==2) {
                        mPrinter.printText("支付方式：积分兑换\n");
                    } else if (model.getPayMethod()==3) {
                        mPrinter.printText("支付方式：月结\n");
                    }
                }

                // Pay text on the left and the paid amount on the right, sharing one 30-character
                // line.
                mPrinter.printText(getLAndRString("支付:"+model.getPayMethodTxt(), "实收:" + format.format(model.getPayedMoney()))+"\n");
                if(model.getOrderType()==0) {
                    mPrinter.printText("发送气瓶:" + StringUtil.trimString(model.getSend()) + "\n");
                    mPrinter.printText("回收气瓶:" + StringUtil.trimString(model.getReceive()) + "\n");
                }
                mPrinter.printText("送气工:" + send + "    " + "\n\n\n");
                mPrinter.printText("客户签字：_________________" + "\n");
                mPrinter.printText("备注:" + StringUtil.trimString(model.getRemark()) + "\n\n\n\n\n\n");
            }
        });

    }

    /**
     * Prints the same order receipt as printOrderBill through an IZKCService, using the narrow
     * column widths on every device. A RemoteException from any call is caught once around the
     * whole body, so the rest of the receipt is skipped after the first failing call.
     */
    public static void msm8909PrintText(final IZKCService zkcService,final Context context, final String payStyle, final String send, final String receive, final OrderBill model) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    if(model.getOrderType()==0) {
                        // The title rule is the same as in printOrderBill: company id for delivery
                        // orders, repair title otherwise.
                        if(HttpHelper.isYZXD(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                            zkcService.printTextAlgin("示例乙燃料集团\n" +
                                    "销售回单\n\n", 0, 1, 1);
                        }else {
                            zkcService.printTextAlgin("液化气配送专用收据\n\n", 0, 1, 1);
                        }
                    }else {
                        zkcService.printTextAlgin("液化气维修专用收据\n\n", 0, 1, 1);
                    }

                    zkcService.printGBKText(("订单号:" + model.getNumber()) + "\n");
                    zkcService.printGBKText(("订气时间:" + DateUtil.format(model.getOrderTime(), "yyyy-MM-dd HH:mm") )+ "\n");
                    zkcService.printGBKText(("客户名称:" + model.getCustomerName()) + "\n");
                    zkcService.printGBKText(("联系电话:" + model.getCustomerPhone()) + "\n");
                    zkcService.printGBKText(("客户地址:" + StringUtil.trimString(model.getCustomerAddress())) + "\n");
                    Table table;
                    if(model.getOrderType()==0) {
                        table = new Table("项目;规格;数量;单价", ";", new int[]{6, 10, 6, 10});
                        List<OrderBillDetail> orderList = model.getOrderList();
                        if (orderList!=null&&orderList.size()>0){
                            for(int i = 0;i<orderList.size();i++){
                                OrderBillDetail orderBillDetail = orderList.get(i);
                                String row = StringUtil.trimString(orderBillDetail.getCostItem())+";"+orderBillDetail.getSpecification()+";"+orderBillDetail.getCount()+";"+orderBillDetail.getPrice();
                                table.add(row);
                            }
                        }
                    }else {
                        table = new Table("项目;数量;单价", ";", new int[]{10, 8, 20});
                        List<OrderBillDetail> orderList = model.getOrderList();
                        if (orderList!=null&&orderList.size()>0){
                            for(int i = 0;i<orderList.size();i++){
                                OrderBillDetail orderBillDetail = orderList.get(i);
                                String row = StringUtil.trimString(orderBillDetail.getCostItem())+";"+orderBillDetail.getCount()+";"+orderBillDetail.getPrice();
                                table.add(row);
                            }
                        }
                    }

                    table.setHasSeparator(true);
                    // The service-based table printer always draws the 30-character separator.
                    msm8909PrintTable(zkcService,table);

                    // Unlike printOrderBill, the total and paid lines come before the isJHY
                    // payment-method line here.
                    zkcService.printGBKText(getLAndRString("合计金额:", format.format(model.getMoney())) + "\n");
                    zkcService.printGBKText(getLAndRString("支付:"+model.getPayMethodTxt(), "实收:" + format.format(model.getPayedMoney())) + "\n");

                    if(HttpHelper.isJHY(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                        if (model.getPayMethod()==0) {
                            zkcService.printGBKText("支付方式：货到付款\n");
                        } else if (model.getPayMethod()==1) {
                            zkcService.printGBKText("支付方式：微信已支付\n");
                        } else if (model.getPayMethod()==2) {
                            zkcService.printGBKText("支付方式：积分兑换\n");
                        } else if (model.getPayMethod()==3) {
                            zkcService.printGBKText("支付方式：月结\n");
                        }
                    }

                    if(model.getOrderType()==0) {
                        zkcService.printGBKText(("发送气瓶:" + StringUtil.trimString(model.getSend())) + "\n");
                        zkcService.printGBKText(("回收气瓶:" + StringUtil.trimString(model.getReceive())) + "\n");
                    }

                    zkcService.printGBKText(("送气工:" + send + "    ") + "\n\n\n");
                    zkcService.printGBKText(("客户签字：_________________") + "\n");
                    zkcService.printGBKText(("备注:" + StringUtil.trimString(model.getRemark())) + "\n\n\n\n\n\n");
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
        });

    }




    /**
     * Prints a delivery ticket with customer number, operator, goods table, payment and cylinder
     * lines, an optional store logo and hotline, fixed gas-use notes, a signature line and the
     * remark.
     */
    public static void printOrderBillJHY(final Context context, final String payStyle, final String send, final String receive, final OrderBill model) {
        String  jhyStoreFlag= SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_JHY_STORE_FLAG,null);

        // The store flag is read on the caller's thread before any task starts; only delivery
        // orders (type 0) with a stored flag other than "3" take this layout, and every other
        // case, including a missing flag, goes to printOrderBill.
        if(model.getOrderType()==0&&jhyStoreFlag!=null&&!jhyStoreFlag.equals("3")){
            x.task().run(() -> {
                mPrinter=PrintHelper.getInstance().mPrinter;
                mPrinter.init();
                mPrinter.setPrinter(13, 1);
                mPrinter.printText("示例丙能源集团\n" +
                        "配送专用票据\n\n");


                mPrinter.setPrinter(13, 0);
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.printText("订单号:" + model.getNumber() + "\n");
                mPrinter.printText("订气时间:" + DateUtil.format(model.getOrderTime(), "yyyy-MM-dd HH:mm") + "\n");
                mPrinter.printText("客户名称:" + model.getCustomerName()+"\n");
                mPrinter.printText("客户证号:" + model.getCustomerNumber()+"\n");
                mPrinter.printText("客户电话:" + model.getCustomerPhone()+"\n");
                mPrinter.printText("送气工:" + send + "\n");
                mPrinter.printText("客户地址:" + StringUtil.trimString(model.getCustomerAddress())+"\n");
                mPrinter.setCharacterMultiple(0, 0);
                Table table;

                // The widths match the delivery table in printOrderBill: 32 characters on TIII and
                // T5, 35 elsewhere.
                if (mPrinter.getCurrentPrintType() == PrinterType.TIII || mPrinter.getCurrentPrintType() == PrinterType.T5) {
                    table = new Table("项目;规格;数量;单价", ";", new int[]{6, 10, 6, 10});
                } else {
                    table = new Table("项目;规格;数量;单价", ";", new int[]{6, 13, 8, 8});
                }
                List<OrderBillDetail> orderList = model.getOrderList();
                if (orderList!=null&&orderList.size()>0){
                    for(int i = 0;i<orderList.size();i++){
                        OrderBillDetail orderBillDetail = orderList.get(i);
                        String row = StringUtil.trimString(orderBillDetail.getCostItem())+";"+orderBillDetail.getSpecification()+";"+orderBillDetail.getCount()+";"+orderBillDetail.getPrice();
                        table.add(row);
                    }
                }
                table.setHasSeparator(true);
                printTable(table);

                if(HttpHelper.isJHY(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                    if (model.getPayMethod()==0) {
                        mPrinter.printText("支付方式：货到付款\n");
                    } else if (model.getPayMethod()==1) {
                        mPrinter.printText("支付方式：微信已支付\n");
                    } else if (model.getPayMethod()==2) {
                        mPrinter.printText("支付方式：积分兑换\n");
                    } else if (model.getPayMethod()==3) {
                        mPrinter.printText("支付方式：月结\n");
                    }
                }

                // Total and paid amount share one 30-character line; if their lengths reach 30 or
                // more, the two are joined with no space between them.
                mPrinter.printText(getLAndRString("合计金额:" + format.format(model.getMoney()), "实收:" + format.format(model.getPayedMoney())) + "\n");

                    mPrinter.printText("发送气瓶:" + StringUtil.trimString(model.getSend()) + "\n");
                    mPrinter.printText("回收气瓶:" + StringUtil.trimString(model.getReceive()) + "\n");

                mPrinter.setPrinter(13, 1);

                // store-specific logo and service hotline
                if(jhyStoreFlag.equals("1")){
                    // The drawable is scaled to 240x240 by compressPic and converted to bit-image
                    // command bytes by draw2PxPoint, then sent raw.
                    byte[] bytes = draw2PxPoint(compressPic(BitmapFactory.decodeResource(context.getResources(), R.drawable.jhy_sales)));
                    mPrinter.printByteData(bytes);
                    mPrinter.printText("服务热线\n000-00000001\n");
                }else if(jhyStoreFlag.equals("2")){
                    byte[] bytes = draw2PxPoint(compressPic(BitmapFactory.decodeResource(context.getResources(), R.drawable.jhy_xindu)));
                    mPrinter.printByteData(bytes);
                    mPrinter.printText("服务热线\n000-00000002\n");
                }

                mPrinter.setPrinter(13, 0);
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.printText("用气须知：\n" +
                        "1、请当面核对供方所供应的液化气瓶是否有封口，是否存在漏气现象，是否提供销售单据。\n" +
                        "2、燃气使用过程中，指定专人负责，期间不得离开。\n" +
                        "3、保持用气场所通风顺畅，钢瓶严禁倒置、卧放、加热使用。\n" +
                        "4、用气完毕，及时关闭钢瓶角阀和灶具开关。\n" +
                        "5、若需中止合作，请及时将钢瓶退还供方；开封钢瓶原则不退还气款。\n" +
                        "6、当液化气泄漏时，应立即关闭钢瓶角阀，停止作业；待供方检修后方可继续作业。\n" +
                        "7、发生无法控制事故时请尽快撤离危险现场，确保人员安全，到室外拨打火警电话119报警并及时通知供方。 \n\n" +
                        "\n");

                mPrinter.printText("客户签字：_________________" + "\n\n");
                mPrinter.printText("备注:" + StringUtil.trimString(model.getRemark()) + "\n\n\n\n\n\n");
                // Six more blank lines on top of the remark's own line breaks.
                changeLines(6);
            });

        }else {
            printOrderBill(context, payStyle,  send,receive,  model);
        }

    }

    /**
     * Feeds num blank lines on mPrinter; zero or a negative num prints nothing.
     */
    private static void changeLines(int num) {
        for (int i = 0; i < num; i++) {
            mPrinter.printText(" \n");
        }
    }

    /**
     * Prints the cylinder pledge / return receipt.
     */
    public static void printMortgageReturnJHY(final Context context, final CylinderPledgeDetailBean model,
                                              final CylinderPledgeReturnDetailBean returnModel,final String billTime,final String billAddress,final String pledgeTypeTxt) {
        // If model is set, its header wins and returnModel's header is ignored; with both null, no
        // header prints. The pledge table is filled only from model and the return table only from
        // returnModel, so the other table shows no rows.
        x.task().run(() -> {
            mPrinter = PrintHelper.getInstance().mPrinter;
            mPrinter.init();
            mPrinter.setPrinter(13, 1);
            mPrinter.printText("示例丙能源集团\n" +
                    "押瓶退瓶专用票据\n\n");
            mPrinter.setPrinter(13, 0);
            mPrinter.setCharacterMultiple(0, 0);
            if (model != null) {
                mPrinter.printText("押瓶号:" + model.getBillNum() + "\n");
                mPrinter.printText("押瓶时间:" + billTime + "\n");
                mPrinter.printText("客户名称:" + model.getCustomerName() + "\n");
                mPrinter.printText("客户证号:" + model.getCustomerNumber() + "\n");
                mPrinter.printText("押瓶方式:" + model.getPledgeType()+"\n");
                mPrinter.printText("送气工:" + model.getOperatorName() + "\n");
                mPrinter.printText("客户地址:" + billAddress + "\n");
            }else if (returnModel != null) {
                mPrinter.printText("押瓶号:" + returnModel.getReturnBillNum() + "\n");
                mPrinter.printText("押瓶时间:" + billTime + "\n");
                mPrinter.printText("客户名称:" + returnModel.getCustomerName() + "\n");
                mPrinter.printText("客户证号:" + returnModel.getCustomerNumber() + "\n");
                mPrinter.printText("押瓶方式:" + pledgeTypeTxt+"\n");
                mPrinter.printText("送气工:" + returnModel.getOperatorName() + "\n");
                mPrinter.printText("客户地址:" + billAddress + "\n");
            }

            mPrinter.setCharacterMultiple(0, 0);
            mPrinter.printText("押瓶欠瓶信息: \n");

            Table table;

            if (mPrinter.getCurrentPrintType() == PrinterType.TIII || mPrinter.getCurrentPrintType() == PrinterType.T5) {
                // Widths add up to 32 on TIII and T5 and to 35 on other printers; the return table
                // below keeps the same totals.
                table = new Table("规格;数量;押金", ";", new int[]{12, 8, 12});
            } else {
                table = new Table("规格;数量;押金", ";", new int[]{15, 10, 10});
            }
            List<CylinderPledgeDetailBean.DetailModelBean> detailList = (model!=null)?model.getDetailModel():null;
            if (detailList != null && detailList.size() > 0) {
                for (int i = 0; i < detailList.size(); i++) {
                    CylinderPledgeDetailBean.DetailModelBean detailModelBean = detailList.get(i);

                    // Each pledge row shows spec, current count and deposit price.
                    String row = (detailModelBean.getCylinderSpec())+ ";"
                            + (detailModelBean.getCurrentCount()) + ";"
                            + detailModelBean.getDepositPrice();
                    table.add(row);
                }
            }
            table.setHasSeparator(true);
            printTable(table);


            mPrinter.setCharacterMultiple(0, 0);
            mPrinter.printText("\n退瓶还瓶信息: \n");
            Table returnTable;
            if (mPrinter.getCurrentPrintType() == PrinterType.TIII || mPrinter.getCurrentPrintType() == PrinterType.T5) {
                returnTable = new Table("规格;数量;", ";", new int[]{16, 16});
            } else {
                returnTable = new Table("规格;数量;", ";", new int[]{20, 15});
            }

            List<CylinderPledgeReturnDetailBean.DetailModelBean> returnDetailList = (returnModel!=null)?returnModel.getDetailModel():null;
            if (returnDetailList != null && returnDetailList.size() > 0) {
                for (int i = 0; i < returnDetailList.size(); i++) {
                    CylinderPledgeReturnDetailBean.DetailModelBean detailModelBean = returnDetailList.get(i);
                    String specWeight = detailModelBean.getCylinderSpec();
                    String row = (specWeight) + ";"
                            + detailModelBean.getCylinderCount();
                    returnTable.add(row);
                }
            }
            returnTable.setHasSeparator(true);
            printTable(returnTable);

          // The refund total comes from returnModel as returned, without format; without a
          // returnModel only the feed lines print.
          if(returnModel!=null) {
              mPrinter.printText("退押总金额:" + returnModel.getTotalPrice() + "\n\n\n\n");
          }else {
              mPrinter.printText("\n\n\n\n");
          }
        });
    }

    /**
     * Copies src by writing it to an in-memory ObjectOutputStream and reading it back, so the list
     * and every element must be Serializable. Any failure is printed and an empty ArrayList is
     * returned, so a caller such as printSalesOrderBill then adds no barcode rows.
     */
    public static <E> List<E> deepCopy(List<E> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in =new ObjectInputStream(byteIn);
            return (List<E>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<E>();
        }
    }

    // scales the bitmap to 240x240 on a white background
    private static Bitmap compressPic(Bitmap bitMap) {
        final int hh = 240;
        final int ww = 240;
        int w = bitMap.getWidth();
        int h = bitMap.getHeight();
        Bitmap resizeBitmap = Bitmap.createBitmap(hh, ww, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resizeBitmap);
        canvas.drawColor(Color.WHITE);
        // The whole source is stretched onto 240x240, so the aspect ratio is not kept; the white
        // fill shows through transparent source pixels, which then print as blank dots.
        canvas.drawBitmap(bitMap, new Rect(0, 0, w, h), new Rect(0, 0, hh, ww), null);
        return resizeBitmap;
    }

    // 1 for a dark pixel, 0 for a light or out-of-range one
    private static byte px2Byte(int x, int y, Bitmap bit) {
        // Coordinates outside the bitmap, reached in a last stripe when the height is not a
        // multiple of 24, count as blank.
        if (x < bit.getWidth() && y < bit.getHeight()) {
            byte b;
            int pixel = bit.getPixel(x, y);
            // Alpha is ignored; only the red, green and blue channels are taken.
            int red = (pixel & 0x00ff0000) >> 16;
            int green = (pixel & 0x0000ff00) >> 8;
            int blue = pixel & 0x000000ff;
            blue = RGB2Gray(red, green, blue);
            // Threshold at gray 128: pure red (255,0,0) gives gray 76 and prints as a dot, while
            // white stays blank.
            if (blue < 128) {
                b = 1;
            } else {
                b = 0;
            }
            return b;
        } else {
            return 0;
        }
    }

    /**
     * Weights of 0.299, 0.587 and 0.114 with the fraction truncated, so channels in 0..255 give a
     * result in 0..255.
     */
    private static int RGB2Gray(int r, int g, int b) {
        int gray = (int) (0.29900 * r + 0.58700 * g + 0.11400 * b);
        return gray;
    }

    // converts the bitmap into ESC/POS 24-dot bit image commands
    private static byte[] draw2PxPoint(Bitmap bitmap) {
        int k = 0;
        // One bit per pixel plus 1000 bytes for commands: a 240x240 image gets 8200 bytes, of
        // which 3 line-spacing bytes and 10 stripes of 5 header, 720 data and 1 line-feed bytes
        // use 7263.
        byte[] data = new byte[bitmap.getWidth() * bitmap.getHeight() / 8 + 1000];
        // line spacing 0
        data[k++] = 0x1B;
        data[k++] = 0x33;
        data[k++] = 0x00;
        // One pass per 24-dot stripe; dividing by 24f rounds up, so 240 rows give 10 stripes and
        // 250 rows give 11, the last reaching past the image.
        for (int j = 0; j < bitmap.getHeight() / 24f; j++) {
            // ESC *
            data[k++] = 0x1B;
            data[k++] = 0x2A;
            // m
            data[k++] = 33;
            // The width is split into low and high bytes: 240 gives nL 240 and nH 0.
            data[k++] = (byte) (bitmap.getWidth() % 256); // nL
            data[k++] = (byte) (bitmap.getWidth() / 256); // nH
            // For each column, three bytes of eight vertical dots cover the stripe's 24 rows, with
            // the top dot in the highest bit.
            for (int i = 0; i < bitmap.getWidth(); i++) {
                for (int m = 0; m < 3; m++) {
                    for (int n = 0; n < 8; n++) {
                        byte b = px2Byte(i, j * 24 + m * 8 + n, bitmap);
                        // data[k] becomes 2*data[k]+b, shifting earlier dots left; the dots
                        // 1,0,0,0,0,0,0,1 end as 0x81.
                        data[k] += data[k] + b;
                    }
                    k++;
                }
            }
            // A line feed ends the stripe; with zero line spacing the next stripe prints directly
            // below it.
            data[k++] = 10;
        }
        return data;
    }


    // right-aligns str2 after str1 on a 30-character line
    private static String getLAndRString(String str1, String str2) {
        int len1 = Utils.getStringCharacterLength(str1);
        int len2 = Utils.getStringCharacterLength(str2);
        StringBuffer strBuffer = new StringBuffer(str2);
        // Inserts 30 - (len1 + len2) leading spaces before str2, as lengths are counted by
        // Utils.getStringCharacterLength: lengths 5 and 4 give 21 spaces; at 30 or more the loop
        // does not run and the strings are joined directly.
        for (int i = 0; i < (30 - (len1 + len2)); i++) {
            strBuffer.insert(0, " ");
        }
        str1 += strBuffer.toString();
        return str1;
    }

    // right-aligns str2 after str1 on a 45-character line
    private static String getLAndRString1(String str1, String str2) {
        int len1 = Utils.getStringCharacterLength(str1);
        int len2 = Utils.getStringCharacterLength(str2);
        StringBuffer strBuffer = new StringBuffer(str2);
        // Same rule with 45 in place of 30: lengths 10 and 5 give 30 spaces.
        for (int i = 0; i < (45 - (len1 + len2)); i++) {
            strBuffer.insert(0, " ");
        }
        str1 += strBuffer.toString();
        return str1;
    }

   
    /**
     * Prints a table on the bluetooth printer.
     *
     * @param table
     */
    private static void printTable(Table table) {
        // A null table prints nothing.
        if (table != null) {
            tableReg = table.getRegularExpression();
            tableData = table.getTableData();
            tableColWidth = table.getColumnWidth();

            if (table.hasSeparator()) {
                // T9 printers get the 46-character '=' line and all others the 30-character one.
                if (mPrinter.getCurrentPrintType() == PrinterType.T9) {
                    mPrinter.printText(separator_T9);
                } else {
                    mPrinter.printText(separator_T3);
                }
            }

            for (int i = 0; i < tableData.size(); i++) {
                String line = tableData.get(i);
                // Each row is split into cells on the table's regex, and the overflow map is
                // cleared so nothing carries over from the previous row.
                tableLine = line.split(tableReg);
                unPrintColumnMap = null;
                printTableLine(tableLine);
            }

            if (table.hasSeparator()) {
                if (mPrinter.getCurrentPrintType() == PrinterType.T9) {
                    mPrinter.printText(separator_T9);
                } else {
                    mPrinter.printText(separator_T3);
                }
            }
        }
    }

    /**
     * Prints one table row; text that does not fit a column is moved to the following row.
     *
     * @param line
     */
    private static void printTableLine(String[] line) {
        StringBuffer outBuf = new StringBuffer();
        for (int i = 0; i < line.length; i++) {
            // Trimming turns a cell of only spaces into an empty string, which is then padded to
            // full width.
            line[i] = line[i].trim();
            int expect = line[i].indexOf("\n");
            // For a line break in a cell, the text after it is carried, the cell is cut and the
            // row is printed again from column 0, then printNewLine prints the carried text. If
            // that second pass finds more overflow in later columns, its own printNewLine prints
            // every carried cell in one row and clears the map, so the printNewLine call here
            // finds nothing.
            if (expect != -1) {
                if (unPrintColumnMap == null) {
                    unPrintColumnMap = new HashMap<Integer, String>();
                }
                unPrintColumnMap.put(i, line[i].substring(expect + 1));
                line[i] = line[i].substring(0, expect);
                printTableLine(line);
                printNewLine(line);
                return;
            }

            int columnLen = Utils.getStringCharacterLength(line[i]);
            // Columns beyond the widths given to Table default to 8 characters.
            int expectLen = (i < tableColWidth.length) ? tableColWidth[i] : 8;
            // A cell wider than its column keeps the prefix Utils.getSubLength fits into expectLen
            // and carries the rest; if each letter counts as one, "ABCDEFGHIJ" in a 6-wide column
            // prints "ABCDEF" and then "GHIJ" on the next row.
            if (columnLen > expectLen) {
                int subLen = Utils.getSubLength(line[i], expectLen);
                if (unPrintColumnMap == null) {
                    unPrintColumnMap = new HashMap<Integer, String>();
                }
                unPrintColumnMap.put(i,
                        line[i].substring(subLen, line[i].length()));
                line[i] = line[i].substring(0, subLen);
                printTableLine(line);
                printNewLine(line);
                return;
            }
            // pad the cell with spaces up to the column width
            StringBuffer strBuffer = new StringBuffer(line[i]);
            if (i == 0) {
                // Spaces are added on the right and then on the left in turn until the width is
                // reached, centering the text with any odd space on the right: 5 characters in
                // width 10 get 2 spaces on the left and 3 on the right.
                for (int j = 0; j < (expectLen - columnLen); j++) {
                    if (Utils.getStringCharacterLength(strBuffer.toString()) < expectLen) {
                        strBuffer.append(" ");
                    }
                    if (Utils.getStringCharacterLength(strBuffer.toString()) >= expectLen) {
                        break;
                    }
                    strBuffer.insert(0, " ");
                }
                outBuf.append(strBuffer);
            } else {
                // Columns after the first are padded by the same alternating rule.
                for (int j = 0; j < (expectLen - columnLen); j++) {
                    if (Utils.getStringCharacterLength(strBuffer.toString()) < expectLen) {
                        strBuffer.append(" ");
                    }
                    if (Utils.getStringCharacterLength(strBuffer.toString()) >= expectLen) {
                        break;
                    }
                    strBuffer.insert(0, " ");
                }
                outBuf.append(strBuffer);
            }
        }
        // The last cell's trailing spaces are stripped before the line break is added.
        mPrinter.printText(outBuf.toString().replaceAll("\\s+$", "") + "\n");
    }

    /**
     * Prints the overflow collected in unPrintColumnMap as a new row.
     *
     * @param line
     */
    private static void printNewLine(String[] line) {
        String[] newLine = null;
        // Builds a row as long as the one just printed, placing each carried text under its column
        // index; columns with nothing carried get one space, which printTableLine trims and pads
        // to blank.
        if (unPrintColumnMap != null && unPrintColumnMap.size() > 0) {
            newLine = new String[line.length];
            Iterator<HashMap.Entry<Integer, String>> iter = unPrintColumnMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                HashMap.Entry<Integer, String> entry = iter.next();
                Integer key = entry.getKey();
                String val = entry.getValue();
                if (key < line.length) {
                    newLine[key] = val;
                }
            }
            // The map is cleared before printing, so the new row can collect its own overflow,
            // which then prints as a further row.
            unPrintColumnMap = null;
            for (int i = 0; i < newLine.length; i++) {
                if (newLine[i] == null || newLine[i] == "") {
                    newLine[i] = " ";
                }
            }
            printTableLine(newLine);
        }
    }


    /**
     * Prints a table through the msm8909 print service.
     *
     * @param table
     * @throws RemoteException
     */
    private static void msm8909PrintTable(IZKCService zkcService,Table table) throws RemoteException {
        // Same flow as printTable, but it always uses the 30-character separator and sends text
        // through printGBKText; a RemoteException stops the table and reaches the caller.
        if (table != null) {
            tableReg = table.getRegularExpression();
            tableData = table.getTableData();
            tableColWidth = table.getColumnWidth();

            if (table.hasSeparator()) {

                    zkcService.printGBKText(separator_T3);

            }

            for (int i = 0; i < tableData.size(); i++) {
                String line = tableData.get(i);
                tableLine = line.split(tableReg);
                unPrintColumnMap = null;
                msm8909PrintTableLine(zkcService,tableLine);
            }

            if (table.hasSeparator()) {
                    zkcService.printGBKText(separator_T3);
            }
        }
    }

    /**
     * Prints one table row through the msm8909 print service.
     *
     * @param line
     * @throws RemoteException
     */
    private static void msm8909PrintTableLine(IZKCService zkcService,String[] line) throws RemoteException {
        // Same splitting, carrying and centering rules as printTableLine, with each finished row
        // sent through printGBKText.
        StringBuffer outBuf = new StringBuffer();
        for (int i = 0; i < line.length; i++) {
            line[i] = line[i].trim();
            int expect = line[i].indexOf("\n");
            if (expect != -1) {
                if (unPrintColumnMap == null) {
                    unPrintColumnMap = new HashMap<Integer, String>();
                }
                unPrintColumnMap.put(i, line[i].substring(expect + 1));
                line[i] = line[i].substring(0, expect);
                msm8909PrintTableLine(zkcService,line);
                msm8909PrintNewLine(zkcService,line);
                return;
            }

            int columnLen = Utils.getStringCharacterLength(line[i]);
            int expectLen = (i < tableColWidth.length) ? tableColWidth[i] : 8;
            if (columnLen > expectLen) {
                int subLen = Utils.getSubLength(line[i], expectLen);
                if (unPrintColumnMap == null) {
                    unPrintColumnMap = new HashMap<Integer, String>();
                }
                unPrintColumnMap.put(i,
                        line[i].substring(subLen, line[i].length()));
                line[i] = line[i].substring(0, subLen);
                msm8909PrintTableLine(zkcService,line);
                msm8909PrintNewLine(zkcService,line);
                return;
            }
            StringBuffer strBuffer = new StringBuffer(line[i]);
            if (i == 0) {
                for (int j = 0; j < (expectLen - columnLen); j++) {
                    if (Utils.getStringCharacterLength(strBuffer.toString()) < expectLen) {
                        strBuffer.append(" ");
                    }
                    if (Utils.getStringCharacterLength(strBuffer.toString()) >= expectLen) {
                        break;
                    }
                    strBuffer.insert(0, " ");
                }
                outBuf.append(strBuffer);
            } else {
                for (int j = 0; j < (expectLen - columnLen); j++) {
                    if (Utils.getStringCharacterLength(strBuffer.toString()) < expectLen) {
                        strBuffer.append(" ");
                    }
                    if (Utils.getStringCharacterLength(strBuffer.toString()) >= expectLen) {
                        break;
                    }
                    strBuffer.insert(0, " ");
                }
                outBuf.append(strBuffer);
            }
        }
        zkcService.printGBKText(outBuf.toString().replaceAll("\\s+$", "") + "\n");
    }

    /**
     * Prints the overflow collected in unPrintColumnMap as a new row through the msm8909 print service.
     *
     * @param line
     * @throws RemoteException
     */
    private static void msm8909PrintNewLine(IZKCService zkcService,String[] line) throws RemoteException {
        // Same as printNewLine, with the carried row printed through the service.
        String[] newLine = null;
        if (unPrintColumnMap != null && unPrintColumnMap.size() > 0) {
            newLine = new String[line.length];
            Iterator<HashMap.Entry<Integer, String>> iter = unPrintColumnMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                HashMap.Entry<Integer, String> entry = iter.next();
                Integer key = entry.getKey();
                String val = entry.getValue();
                if (key < line.length) {
                    newLine[key] = val;
                }
            }
            unPrintColumnMap = null;
            for (int i = 0; i < newLine.length; i++) {
                if (newLine[i] == null || newLine[i] == "") {
                    newLine[i] = " ";
                }
            }
            msm8909PrintTableLine(zkcService,newLine);
        }
    }
}
