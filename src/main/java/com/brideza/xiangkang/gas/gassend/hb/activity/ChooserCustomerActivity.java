/*
 * Lets the user search customers by name, customer number or phone number and shows the matches
 * with a count. The label in tv_type selects which YPBiz lookup runs, and the search button and
 * keyboard search action run the same code. YPBiz answers through onSucess or onFailure, keyed by
 * REQUEST_SEARCH, and each answer replaces both the list and the adapter. The isShowYP extra only
 * picks the page title here and is kept in a public field.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseCustomerListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooserCustomerActivity extends Activity implements UpdateUI{
    private RecyclerView recyclerView;
    private TextView tv_records_quantity;
    private TextView tv_search;
    private TextView tv_title;
    private TextView tv_type;
    private EditText edit_keyword;
    /**
     * Holds the rows from the latest search; each answer replaces it with the list YPBiz returned.
     */
    private List<CustomerListBean> listall = new ArrayList<>();
    private int REQUEST_SEARCH = 1000;
    private YPBiz ypBiz;
    /**
     * Read from the launching intent and public, so other code with a reference to this activity
     * can read it.
     */
    public boolean isShowYP = false;//是否展示用户押瓶量
    /**
     * Index of the search type last picked, used as the preselected item when chooseType opens
     * again.
     */
    private int choose_pos = 0;
    private ChooseCustomerListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_customer);
        init();
    }

    private void init(){
        isShowYP = getIntent().getBooleanExtra("isShowYP",false);
        ypBiz = new YPBiz(ChooserCustomerActivity.this,this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_records_quantity = (TextView) findViewById(R.id.tv_records_quantity);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        edit_keyword = (EditText) findViewById(R.id.edit_keyword);
        // The title is the only place in this class where isShowYP changes what appears on screen.
        if(isShowYP){
            tv_title.setText("选择押瓶用户");
        }else {
            tv_title.setText("选择退气用户");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank keyword stops the search with a toast and sends no request.
                if(edit_keyword.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请输入查询条件");
                }else{
                    DialogUtil.getInstance().loadingShow(ChooserCustomerActivity.this,"正在加载，请稍后...");
                    // The trimmed label picks one of three lookups; the texts must match the items
                    // in chooseType exactly, or no branch runs.
                    if(tv_type.getText().toString().trim().equals("客户姓名")){
                        ypBiz.getCustomerListByName(REQUEST_SEARCH,edit_keyword.getText().toString().trim());
                    }else if(tv_type.getText().toString().trim().equals("客户编号")){
                        ypBiz.getCustomerListById(REQUEST_SEARCH,edit_keyword.getText().toString().trim());
                    }else if(tv_type.getText().toString().trim().equals("手机号码")){
                        ypBiz.getCustomerListByPhone(REQUEST_SEARCH,edit_keyword.getText().toString().trim());
                    }
                    // The keyboard is hidden after the request is sent; the answer comes back
                    // later through onSucess.
                    hideSoftKeyboard(ChooserCustomerActivity.this);
                }
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });
        edit_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions return false so the editor keeps its usual handling; only the
                // search action runs a query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyworkd = edit_keyword.getText().toString().trim();
                    if (keyworkd.isEmpty()) {
                        ToastUtil.show("请输入查询条件");
                        // Returning false on a blank keyword leaves the action unhandled, so the
                        // editor gets it as usual.
                        return false;
                    }
                    DialogUtil.getInstance().loadingShow(ChooserCustomerActivity.this,"正在加载，请稍后...");
                    if(tv_type.getText().toString().trim().equals("客户姓名")){
                        ypBiz.getCustomerListByName(REQUEST_SEARCH,edit_keyword.getText().toString().trim());
                    }else if(tv_type.getText().toString().trim().equals("客户编号")){
                        ypBiz.getCustomerListById(REQUEST_SEARCH,edit_keyword.getText().toString().trim());
                    }else if(tv_type.getText().toString().trim().equals("手机号码")){
                        ypBiz.getCustomerListByPhone(REQUEST_SEARCH,edit_keyword.getText().toString().trim());
                    }
                    hideSoftKeyboard(ChooserCustomerActivity.this);
                    // Returning true marks the search action as handled.
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onSucess(Object o, int requestCode, long totalCount) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_SEARCH){
            List<CustomerListBean>  list = (List<CustomerListBean>) o;
            // The count shows the size of the returned list; for example, three customers give the
            // text with 3 in it, and an empty answer gives 0.
            tv_records_quantity.setText("共"+ String.valueOf(list.size()) + "条数据");
            // The count view is made visible only after the first successful search.
            tv_records_quantity.setVisibility(View.VISIBLE);
            listall.clear();
            listall = list;
            // A new adapter over the new list is set on each answer instead of updating the old
            // one.
            adapter = new ChooseCustomerListAdapter(ChooserCustomerActivity.this,listall);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(Object o, int requestCode, long totalCount) {
        DialogUtil.getInstance().loadingHide();
        // o must be non-null here, since toString is called on it directly.
        ToastUtil.show(o.toString());
    }
    public void chooseType() {
        // Index 0 and 1 use text input and index 2 uses numbers; the choice also clears any
        // keyword already typed.
        final String[] items = new String[] { "客户姓名","客户编号","手机号码"};
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择搜索类型")
                .setSingleChoiceItems(items, choose_pos,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                choose_pos = which;
                                tv_type.setText(items[which]);
                                edit_keyword.setText("");
                                if(which == 0){
                                    edit_keyword.setInputType(InputType.TYPE_CLASS_TEXT);
                                    edit_keyword.setHint("请输入客户姓名");
                                }else if(which == 1){
                                    edit_keyword.setInputType(InputType.TYPE_CLASS_TEXT);
                                    edit_keyword.setHint("请输入客户编号");
                                }else {
                                    // The numeric input type applies only to the phone number
                                    // search.
                                    edit_keyword.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    edit_keyword.setHint("请输入手机号码");
                                }
                                // The dialog closes right after a pick; the button below has no
                                // listener and only dismisses.
                                dialog.cancel();
                            }
                        }).setPositiveButton("取消", null).create().show();
    }
    private static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
