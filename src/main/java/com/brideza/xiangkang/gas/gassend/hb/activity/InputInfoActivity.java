/*
 * Records one liquefied petroleum gas cylinder (manufacturer, factory number, pressure, volume,
 * wall thickness, own number, barcode and four year-month dates), checks it and posts it to the
 * server as a DataInputInfo. A barcode arrives from the serial-port scanner through scanCallback
 * and afterScanAction, or from BaseScanActivity through onActivityResult. The date text views hold
 * the date state. Choosing a manufacture date fills in the scrap date, and choosing a last
 * inspection date fills in the next one, so the later checks compare those strings. The spinner
 * and scanner write into the shared data bean as they fire, and setData fills in the rest just
 * before uploadInfo sends it.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.smartdevicesdk.device.DeviceInfo;
import com.smartdevicesdk.device.DeviceManage;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.DataInputInfo;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.CheckEdit;
import com.brideza.xiangkang.gas.gassend.hb.utils.JSONUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.widget.MyDatePickerDialog;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.StringMapListUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import retrofit2.Response;

public class InputInfoActivity extends Activity {
    /**
     * et_inputinfo_make shows the manufacturer name and is not focusable, so a tap opens
     * ChooseCompanyActivity instead of the keyboard.
     */
    private  EditText et_inputinfo_number, et_inputinfo_pressure, et_inputinfo_volume, et_inputinfo_design, et_inputinfo_own,et_inputinfo_bar_code,
                      et_inputinfo_make ;
    private  Spinner sp_gas_type;
    private  TextView  tv_make_date, tv_scrap_time, tv_last_time, tv_next_time;
    private  Button bt_inputinfo_bar_code, bt_inputinfo_upload;
    /**
     * Hold the last two preset values that setGasType received for the selected spinner position;
     * they are also copied into data.
     */
    private  String data01, data02;
    /**
     * Created in initView. The spinner and scanner write parts of it as events happen, and setData
     * overwrites the remaining fields right before upload.
     */
    private  DataInputInfo data;
    private  ProgressDialog pd;
    BaseScan scanner = null;
    TipSound sound;
    /**
     * Looked up once for the class; onCreate reads the scanner serial port and baud rate from it.
     */
    public  static DeviceInfo devInfo = DeviceManage.getDevInfo("PDA3501");
    public  String scode;//扫描到的条形码
    protected  String gasTypeName;//气体类型
    /**
     * Year and month taken in onCreate from a GMT+8 Time; month is 0-based (0–11), so the pickers
     * are opened with monthNow + 1.
     */
    private  int yearNow;
    private  int monthNow;
    private  String url;
    private  String proCode;
    private  String proName;
    /**
     * Compared with "ww808_emmc" in the barcode button handler to choose the hardware scanner over
     * the camera scan activity.
     */
    String mtype= Build.MODEL;//获取手机型号，进而确定启用哪种扫描

    /**
     * Every date the screen stores uses this fixed-width, zero-padded format, so plain
     * String.compareTo orders them in time. For example, "2019-03" sorts before "2019-11", which
     * sorts before "2020-01".
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");//设置日期格式

    /**********************************************IO板扫描条形码，并获得条形码返回值****************************************************/
    ScanCallBackListener scanCallback = new ScanCallBackListener() {//重写IO板扫码返回结果
        @Override
        public void RevDataOn(final String code) {
            // The code is trimmed before afterScanAction, which moves the UI update onto the UI
            // thread.
            afterScanAction(code.trim());
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_info);
        Time t=new Time("GMT+8"); // 使用GMT+8时区
        t.setToNow(); // 取得系统时间。
        yearNow = t.year;
        monthNow = t.month;
        // initView must run first: it finds the views that setListener attaches to, and it creates
        // data, which setGasType writes when the spinner reports its selection.
        initView();
        setListener();
        //IO板扫描条形码
        sound = new TipSound(this, R.raw.scan);
        String portName = devInfo.getScannerSerialport();
        int baudrate = devInfo.getScannerBaudrate();
        scanner = new BaseScan(portName, baudrate);
        scanner.setBack(scanCallback);// 注册条码接受事件。
        // Powers the scanner and then calls closeScan; scan() is called only from the barcode
        // button and from key 135 in onKeyDown.
        scanner.openPower();
        scanner.closeScan();
        //加载地址
        url = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }
    /**
     * Plays the tip sound and closes the scan, then shows the code on the UI thread. A blank code
     * leaves both the field and data unchanged and shows a toast asking for a new scan.
     */
    private  void afterScanAction(String scode) {
        this.scode = scode;
        TipSound.play();
        scanner.closeScan();
        runOnUiThread(new Runnable() {
            public void run() {
                if (scode != null && StringUtil.trimString(scode).length() > 0) {
                    et_inputinfo_bar_code.setText(scode);
                    data.setBarcode(scode);//设置条形码
                } else {//如果码为空，则让用户再次扫描
                    Toast.makeText(InputInfoActivity.this, "扫描错误,请重新扫描!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initView() {
        tv_make_date = (TextView) findViewById(R.id.tv_inputinfo_click_date);
        tv_last_time = (TextView) findViewById(R.id.tv_inputinfo_click_lasttime);
        tv_next_time = (TextView) findViewById(R.id.tv_inputinfo_click_nexttime);
        tv_scrap_time = (TextView) findViewById(R.id.tv_inputinfo_click_scrap);
        bt_inputinfo_bar_code = (Button) findViewById(R.id.bt_inputinfo_bar_code);
        sp_gas_type = (Spinner) findViewById(R.id.sp_inputinfo_gas_type);
        et_inputinfo_pressure = (EditText) findViewById(R.id.et_inputinfo_pressure);
        et_inputinfo_volume = (EditText) findViewById(R.id.et_inputinfo_volume);
        bt_inputinfo_upload = (Button) findViewById(R.id.bt_inputinfo_upload);
        et_inputinfo_make = (EditText) findViewById(R.id.et_inputinfo_make);
        et_inputinfo_design = (EditText) findViewById(R.id.et_inputinfo_design);
        et_inputinfo_bar_code = (EditText) findViewById(R.id.et_inputinfo_bar_code);
        et_inputinfo_number = (EditText) findViewById(R.id.et_inputinfo_number);
        et_inputinfo_own = (EditText) findViewById(R.id.et_inputinfo_own);
        CheckEdit.setEditText(et_inputinfo_pressure);//设置数字edittext
        CheckEdit.setEditText(et_inputinfo_volume);//设置数字edittext
        CheckEdit.setEditText(et_inputinfo_design);//设置数字edittext
        data = new DataInputInfo();
        et_inputinfo_make.setFocusable(false);
        // The manufacturer comes from the launching intent's "name" and "code" extras; a result
        // with request code 2 replaces both later.
        proName = getIntent().getStringExtra("name");
        proCode = getIntent().getStringExtra("code");
        et_inputinfo_make.setText(proName);
        // Not cancelable; uploadInfo shows it and dismisses it on success, on failure and when no
        // network is found.
        pd = new ProgressDialog(this);
        pd.setTitle("正在上传数据……");
        pd.setCancelable(false);
        // Adds the manufacturer passed in to the saved recent list straight away.
        saveCompany();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
    }
    private void setListener() {
        tv_make_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both dates, builds the manufacture month, derives the scrap month with
                // setScrapYear, and then lets checkMakeTime1 recompute the next inspection if a
                // last inspection is already set. Example: year 2010, month index 2 gives
                // "2010-03" and scrap "2022-03".
                new MyDatePickerDialog(InputInfoActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year,
                                                  int month, int dayOfMonth) {
                                // 清空制造日期和报废日期的显示
                                setMakeScropDate("", "");
                                // 统一年月的格式
                                String checkNewStr = checkMonthLenght(""
                                        + (month + 1));
                                // 设置制造日期
                                String new_date = year + "-" + checkNewStr;
                                // 设置报废日期
                                String newScrapDate = setScrapYear(year, month) + "-"
                                        + checkNewStr;
                                setMakeScropDate(new_date, newScrapDate);
                                // 设置下次检查日期（末检日期+4年，不晚于报废日期）
                                checkMakeTime1(new_date, newScrapDate);
                            }
                        }, yearNow, monthNow + 1, 0).show();
            }
        });
        tv_last_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new MyDatePickerDialog(InputInfoActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year,
                                                  int month, int dayOfMonth) {
                                // 清空其他两个日期的显示
                                setLastNextDate("", "");
                                // 统一年月的格式
                                String checkLastStr = checkMonthLenght(""
                                        + (month + 1));
                                // 设置末检日期
                                String lastDate = year + "-" + checkLastStr;
                                // 设置下次检查日期（需要是末检日期+4年，且不晚于报废日期）
                                String newNextDate = year + 4 + "-" + checkLastStr;
                                // Caps the next date at the scrap date. Example: next "2022-05"
                                // with scrap "2021-09" becomes "2021-09".
                                newNextDate = checkLastTime1(lastDate, newNextDate);
                                if (!newNextDate.equals("")) {
                                    setLastNextDate(lastDate, newNextDate);
                                }
                            }
                        }, yearNow, monthNow + 1, 0).show();
            }
        });
        bt_inputinfo_bar_code.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                }
                else{
                // Request code 820 matches the onActivityResult branch that reads the "result"
                // extra into the barcode field.
                startActivityForResult(new Intent(InputInfoActivity.this,BaseScanActivity.class),820);
                }
            }
        });
        // 设置spiner以及spinner的监听事件
        sp_gas_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position indexes R.array.spinner_gas_type. Positions 0 to 5 load a preset;
                // any other position changes only gasTypeName.
                String[] gasTypes = getResources().getStringArray(R.array.spinner_gas_type);
                gasTypeName = gasTypes[position];// 获取类型名字
                if (position == 0) {// 切换气体类型
                    // Arguments in order: nominal pressure, volume, design wall thickness, data01,
                    // data02.
                    setGasType("2.1", "4.7", "2.5", "3.4", "3.2");
                } else if (position == 1) {
                    setGasType("2.1", "12", "2", "7", "3.2");
                } else if (position == 2) {
                    setGasType("2.1", "23.5", "2.5", "13", "3.4");
                } else if (position == 3) {
                    setGasType("2.26", "26.2", "2.5", "16.5", "3.4");
                } else if (position == 4) {
                    setGasType("2.1", "35.5", "2.5", "16.5", "3.2");
                } else if (position == 5) {
                    setGasType("2.1", "118", "2.9", "47", "3.2");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        et_inputinfo_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InputInfoActivity.this, ChooseCompanyActivity.class);
                intent.putExtra("key", "input");
                // Request code 2 is handled in onActivityResult, which takes the new name and code
                // and saves them with saveCompany.
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * 切换钢瓶气体类型，设置压力、容积、壁厚及附加数据
     */
    private void setGasType(String pressure, String volume, String design,
                            String newData01, String newData02) {
        // A preset overwrites any pressure, volume or thickness the user typed before changing the
        // type.
        et_inputinfo_pressure.setText(pressure);
        et_inputinfo_volume.setText(volume);
        et_inputinfo_design.setText(design);
        data01 = newData01;
        data02 = newData02;
        data.setData01(data01);
        data.setData02(data02);
    }

    // 此处用于检查月份的长度，如果不足就在前面补0
    private String checkMonthLenght(String str) {
        // Pads a one-digit month so the yyyy-MM strings keep a fixed width: "3" becomes "03", and
        // "11" is returned unchanged.
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 设置制造日期和报废日期的显示
     */
    private void setMakeScropDate(String makeStr, String scropStr) {
        tv_make_date.setText(makeStr);
        tv_scrap_time.setText(scropStr);
    }

    private void setLastNextDate(String lastStr, String nextStr) {
        tv_last_time.setText(lastStr);
        tv_next_time.setText(nextStr);
    }

    // 获取当前日期,转化为yyyy-MM格式
    private String getCurTime() {
        // Formats with the device's default time zone, not the GMT+8 used for yearNow and
        // monthNow.
        return df.format(new Date());
    }

    /**
     * Does nothing unless a last inspection date is shown; in that case it sets next to last + 4
     * years, capped at the new scrap date. Example: last "2019-06" gives "2023-06", and scrap
     * "2022-03" makes next "2022-03". Returns false only when parsing fails.
     */
    private boolean checkMakeTime1(String newMakeTime, String newScrapTime) {
        try {
            /*
             * 已选末检日期时，下次检查时间为末检日期+4年；若晚于报废日期，则为报废日期
             */
            String lastTimes = tv_last_time.getText().toString();
            if (!lastTimes.equals("")) {
                String nextDateStr = getDateAddYears(4, lastTimes);
                Date nextDate = df.parse(nextDateStr);
                Date scop = df.parse(newScrapTime);
                long diff1 = scop.getTime() - nextDate.getTime();
                // 此次大于等于0时，说明不应大于最晚年月
                if (diff1 >= 0) {
                    tv_next_time.setText(nextDateStr);
                } else {
                    tv_next_time.setText(newScrapTime);
                }
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 此处用于检查末检时间：需先选择制造时间，下检时间不能晚于报废时间
    private String checkLastTime1(String newLastTime, String newNextTime) {
        // The scrap date is set in the same call as the manufacture date, so a non-empty
        // manufacture date means the scrap string is present to compare with.
        String makeTime = tv_make_date.getText().toString();
        String scrapTime = tv_scrap_time.getText().toString();
        if (makeTime.equals("")) {// 制造时间未选择
            myToast("请先选择制造时间");
            newNextTime = "";
        } else if (newNextTime.compareTo(scrapTime) > 0) {// 此处和报废时间有关系
            newNextTime = scrapTime;
        }
        return newNextTime;
    }

    // 日期加上指定年数，解析失败时返回空字符串
    private String getDateAddYears(int years, String dateStr) {
        try {
            Date date = df.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, years);
            return df.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    // 检查四个日期是否满足情况
    private boolean checkFourTime() {
        // Runs the checks in order; the first one that fails shows its toast and the method
        // returns false. Every comparison is lexicographic on yyyy-MM strings, compared with the
        // current month from getCurTime.
        String curTime = getCurTime();
        String makeDate = tv_make_date.getText().toString();
        String scrapDate = tv_scrap_time.getText().toString();
        String lastTime = tv_last_time.getText().toString();
        String nextTime = tv_next_time.getText().toString();
        if (makeDate.equals("")) {
            myToast("制造年月不能为空 !");
        } else if (lastTime.equals("")) {
            myToast("末检年月不能为空! ");
        } else if (makeDate.compareTo(curTime) > 0) {
            myToast("制造时间不能大于当前时间 ");
        } else if (scrapDate.compareTo(curTime) < 0) {
            myToast("报废时间不能小于当前时间 ");
        } else if (lastTime.compareTo(curTime) > 0) {
            myToast("末检时间不能大于当前时间 ");
        } else if (makeDate.compareTo(lastTime) > 0) {
            myToast("制造时间不能大于末检时间 ");
        } else if (lastTime.compareTo(nextTime) > 0) {
            myToast("末检时间不能大于下检时间 ");
        } else if (nextTime.compareTo(scrapDate) > 0) {
            myToast("下检时间不能大于报废时间 ");
        } else {
            return true;
        }
        return false;
    }

    private void myToast(String str) {
        Toast.makeText(InputInfoActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each text field is rejected when it is empty or exactly "0", so "0.0" passes. The barcode
     * must also be exactly 10 characters, and the dates are checked last. Only the first failing
     * check shows a message.
     */
    private Boolean checkEdit() {
        if (et_inputinfo_number.getText().toString().equals("") || et_inputinfo_number.getText().toString().equals("0")) {
            myToast("出厂编号不能为空或0");
        } else if (et_inputinfo_pressure.getText().toString().equals("")||et_inputinfo_pressure.getText().toString().equals("0")) {
            myToast("公称工作压力不能为空或0");
        } else if (et_inputinfo_volume.getText().toString().equals("")||et_inputinfo_volume.getText().toString().equals("0")) {
            myToast("容积不能为空或0");
        } else if (et_inputinfo_design.getText().toString().equals("")||et_inputinfo_design.getText().toString().equals("0")) {
            myToast("设计壁厚不能为空或0");
        }
        else if(et_inputinfo_own.getText().toString().equals("")||et_inputinfo_own.getText().toString().equals("0")) {
            myToast("自有编号不能为空或0");
        }else if (et_inputinfo_bar_code.getText().toString().equals("")||et_inputinfo_bar_code.getText().toString().equals("0")) {
            myToast("条形码不能为空");
        } else if (et_inputinfo_bar_code.getText().toString().length()!=10) {
            myToast("请检查条形码长度");
        }
        else if (!checkFourTime()) {

        } else {
            return true;
        }
        return false;
    }

    private void saveCompany() {
        // Serialises {code, name} to JSON and loads the stored list from HB_COMP. It removes an
        // entry with the same name, puts the new one first and drops the last entry when the list
        // exceeds 5. Example: 5 stored entries without this name grow to 6, then the oldest is
        // dropped.
        Map<String, Object> map = new HashMap<>();
        map.put("code", proCode);
        map.put("name", proName);
        // 将字典转为字符串
        String str = JSONUtil.toJson(map);
        // 将字符串转为列表
        List lis = StringMapListUtil.StringToList(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMP, ""));
        if (lis == null)
            lis = new ArrayList<>();
        // 遍历列表，查看有没有重复的内容存在
        checkList(lis, map);
        // 将字符串加入列表头
        lis.add(0, str);
        // 如果列表大于5，则删除最后一个
        if (lis.size() > 5)
            lis.remove(lis.size() - 1);
        // 将列表转为字符串
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMP, "" + lis);
    }
    /**
     * Removes only the first entry whose name matches. The break matters: if the for-each loop
     * continued after list.remove, the next step would throw ConcurrentModificationException. A
     * JSONException ends the search early.
     */
    private void checkList(List<Object> list, Map<String, Object> map) {
        try {
            for (Object temp : list) {
                JSONObject jsonObject = new JSONObject(temp.toString());
                if (jsonObject.getString("name").equals(map.get("name"))) {
                    list.remove(temp);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for the upload button. A fast double click is ignored, and uploadInfo runs only
     * after checkEdit passes.
     */
    public void click(View view) {
        if (view.getId() == R.id.bt_inputinfo_upload) {
            if (ButtonUtils.isFastDoubleClick()) {//防止重复点击按钮
                return;
            }
            Boolean fishedEdit = checkEdit();

            if (fishedEdit) {
                uploadInfo();
            }

        }
    }
    /**
     * 检查网络是否可用
     */
    public boolean isNetworkAvailable(Activity context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        // Returns true for the first network in the CONNECTED state and prints each checked
        // network's state and type along the way.
        NetworkInfo[] networkInfoArray = connMgr.getAllNetworkInfo();
        if (networkInfoArray != null && networkInfoArray.length > 0) {
            for (int i = 0; i < networkInfoArray.length; i++) {
                System.out.println(i + "===状态===" + networkInfoArray[i].getState());
                System.out.println(i + "===类型===" + networkInfoArray[i].getTypeName());
                // 判断当前的网络连接状态是否为连接状态
                if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Strips ASCII and full-width commas, straight and curly double quotes and line breaks, then
     * trims. Example: "A,12\n" becomes "A12".
     */
    private String replaceAndTrimStr(String str){
        if(str==null||str.equals("")||str.length()==0){
            return "";
        }
        String regEx = ",|\"|，|“|”|\r\n|\r|\n|\n\r";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    /**
     * Cylinder type "3" and medium "6" are fixed codes, and the model is the spinner's gas type
     * name. The barcode is read from the field, so a camera scan result that only set the field is
     * still sent.
     */
    private void setData() {
        data.setFactoryCode(proCode);
        data.setFactoryNumber(replaceAndTrimStr(et_inputinfo_number.getText().toString().trim()));//去掉空格
        //设置钢瓶类型typeCode
        data.setCylinderTypeCode("3");
        //设置medium code 这里默认为液化石油气,code:6
        data.setMediumCode("6");
        data.setModel(gasTypeName);
        data.setFactoryDate(tv_make_date.getText().toString());
        data.setLastInspectDate(tv_last_time.getText().toString());
        data.setNextInspectDate(tv_next_time.getText().toString());
        data.setScrappedDate(tv_scrap_time.getText().toString());
        data.setActualMediumName("液化石油气");
        data.setOwnNumber(replaceAndTrimStr(et_inputinfo_own.getText().toString().trim()));
        data.setNominalPressure(et_inputinfo_pressure.getText().toString());
        data.setCylinderVolume(et_inputinfo_volume.getText().toString());
        data.setDesignThickness(et_inputinfo_design.getText().toString());
        data.setBarcode(et_inputinfo_bar_code.getText().toString());
    }
    private void uploadInfo() {
        pd.show();
        setData();
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", new Gson().toJson(data));
        if (isNetworkAvailable(this)) {
            // defer builds the Retrofit call at subscription, so the token and company id are read
            // then. The calls are composed with applySchedulers and then relogin(1).
            Observable.defer(new Callable<ObservableSource<Response<Void>>>() {
                @Override
                public ObservableSource<Response<Void>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(url)
                            .postManufactuingUnitData(ApplicationGas.HB_Token, SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID), data);
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            // On success only the barcode, factory number and own number are
                            // cleared; the type, dates and manufacturer stay for the next entry.
                            pd.dismiss();
                            ToastUtil.showErr("上传成功");
                            //初始化输入框部分
                            et_inputinfo_bar_code.setText("");
                            et_inputinfo_number.setText("");
                            et_inputinfo_own.setText("");
                        }
                        @Override
                        public void onFailure(Object errorMsg) {
                            pd.dismiss();
                            ToastUtil.showErr("上传失败");
                        }
                    });
        } else {
            pd.dismiss();
            Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware key 135 starts a scan, and the event is still passed to super.
        if (keyCode == 135) {// 键值在按下的时候执行扫描
            scanner.scan();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 2) {
            proName = data.getStringExtra("name");
            proCode = data.getStringExtra("code");
            et_inputinfo_make.setText(proName);
            saveCompany();
        }else if(resultCode == RESULT_OK && requestCode == 820){
            // The barcode text is replaced only when the result intent is not null.
            if(data!=null) {
                et_inputinfo_bar_code.setText(data.getStringExtra("result"));
            }
        }
    }
    // 根据制造年月计算报废年份
    private  int setScrapYear(int y, int m) {
        int jd = y;
        if (y < 2007) {
            jd = jd + 15;
        } else if (y == 2007) {
            if (m < 1) {
                jd = jd + 15;
            } else {
                jd = jd + 12;
            }
        } else {
            jd = jd + 12;
        }
        return jd;
    }
}
