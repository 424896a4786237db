/*
 * Lets the user search operators by name or by work number and hands the picked operator back to
 * the launching activity as the result. initView reads StationId, Scope, isNeedGetUncompletedOrder
 * and isWz from the launching intent, wires the views, and for some scopes issues a first load at
 * once. The keyboard search action and the search button both call DeliveryBiz.getOperatorList
 * with REQUEST_OPERATOR_INFO, and DeliveryBiz answers through onSucess or onFailure, which branch
 * on the request code. rerurnData either returns the operator at once or first requests its
 * uncompleted orders and returns both from onSucess, so operatorListBean must be stored before
 * that request is sent.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseOperatorAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class ChooseOperatorActivity extends FragmentActivity implements UpdateUI, View.OnClickListener {
    private RecyclerView recycler_view;
    private DeliveryBiz deliveryBiz;
    private TextView tv_type;
    private EditText edit_keyword;
    private TextView tv_search;
    /**
     * Request codes passed to DeliveryBiz and echoed back to onSucess so each answer is routed to
     * its own branch.
     */
    private int REQUEST_OPERATOR_INFO = 1000;
    private int REQUEST_UNCOMPLETE_ORDER = 2000;
    /**
     * Index of the search type last picked in chooseType, reused as the preselected item the next
     * time the dialog opens.
     */
    private int choose_pos = 0;
    /**
     * When true, choosing an operator costs one more network round trip to fetch that operator's
     * uncompleted orders before the page closes.
     */
    private boolean isNeedGetUncompletedOrder = false;
    private String stationId;
    private int Scope = 1;

    /**
     * Operator held between rerurnData and the uncompleted-order answer, so onSucess can put it
     * into the result next to the order list.
     */
    private OperatorListBean operatorListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_operator);
        initView();

    }

    private void initView() {
        stationId = getIntent().getStringExtra("StationId");
        // Scope defaults to 1 when the caller sets no value; every later search sends this field
        // unchanged.
        Scope =  getIntent().getIntExtra("Scope",1);
        isNeedGetUncompletedOrder = getIntent().getBooleanExtra("isNeedGetUncompletedOrder",false);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_search = (TextView) findViewById(R.id.tv_search);
        edit_keyword = (EditText) findViewById(R.id.edit_keyword);
        tv_type.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        deliveryBiz = new DeliveryBiz(this,this);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(manager);

        edit_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a query; returning false for other actions lets
                // the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyworkd = edit_keyword.getText().toString().trim();
                    if (keyworkd.isEmpty()) {
                        ToastUtil.show("请输入查询条件");
                        return false;
                    }
                    DialogUtil.getInstance().loadingShow(ChooseOperatorActivity.this,"加载中，请稍后...");
                    // The keyword's argument slot depends on the type label: with the name label
                    // the first string argument is empty and the keyword goes second; otherwise
                    // the keyword goes first and the second is empty.
                    if (tv_type.getText().toString().equals("姓名")){
                        deliveryBiz.getOperatorList(REQUEST_OPERATOR_INFO,"",edit_keyword.getText().toString().trim(),Scope,stationId);
                    } else {
                        deliveryBiz.getOperatorList(REQUEST_OPERATOR_INFO,edit_keyword.getText().toString().trim(),"",Scope,stationId);
                    }
                    hideSoftKeyboard(ChooseOperatorActivity.this);
                    return true;
                }
                return false;
            }
        });

        // isWz only affects the first load below and never changes the Scope field.
        boolean isWz = getIntent().getBooleanExtra("isWz",false);
        // the initial load may use scope 2 while later searches keep the original Scope
        int scope = Scope;
        // Worked cases: Scope 1 with isWz true loads with scope 2; Scope 3 with isWz false loads
        // with 3; Scope 1 with isWz false sends nothing and waits for a user search.
        if(scope == 2 || scope == 3 || isWz){
            if(isWz && scope == 1){
                scope = 2;
            }
            DialogUtil.getInstance().loadingShow(this,"加载中，请稍后...");
            // This first load uses whatever the keyword field holds at creation, so both string
            // arguments may be empty.
            if (tv_type.getText().toString().equals("姓名")){
                deliveryBiz.getOperatorList(REQUEST_OPERATOR_INFO,"",edit_keyword.getText().toString().trim(),scope,stationId);
            } else {
                deliveryBiz.getOperatorList(REQUEST_OPERATOR_INFO,edit_keyword.getText().toString().trim(),"",scope,stationId);
            }
        }
    }

    @Override
    public void onSucess(Object o, int requestCode, long totalCount) {
        // The loading dialog is hidden before branching, so it closes for every answer, including
        // one with an unknown request code.
        DialogUtil.getInstance().loadingHide();
        if(requestCode == REQUEST_OPERATOR_INFO){
            List<OperatorListBean> list = (List<OperatorListBean>) o;
            // A new adapter is built for each answer, so every search fully replaces the rows
            // shown.
            ChooseOperatorAdapter adapter = new ChooseOperatorAdapter(ChooseOperatorActivity.this,list);
            recycler_view.setAdapter(adapter);
        }else if(requestCode == REQUEST_UNCOMPLETE_ORDER){
            List list = (List) o;
            // The launching intent is reused as the result, so its original extras go back to the
            // caller along with data and list.
            Intent intent = getIntent();
            intent.putExtra("data",operatorListBean);
            // The cast needs the returned list to implement Serializable; otherwise it throws
            // ClassCastException before setResult runs.
            intent.putExtra("list", (Serializable) list);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object o, int requestCode, long totalCount) {
        DialogUtil.getInstance().loadingHide();
        // Errors from both request codes end up here, so a failed order lookup leaves the page
        // open.
        ToastUtil.show(o.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_type:
                chooseType();
                break;
            case R.id.tv_search:
                // An empty or blank keyword sends nothing; this check matches the one in the
                // editor action listener.
                if(edit_keyword.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请输入查询条件");
                }else{
                    DialogUtil.getInstance().loadingShow(this,"加载中，请稍后...");
                    if (tv_type.getText().toString().equals("姓名")){
                        deliveryBiz.getOperatorList(REQUEST_OPERATOR_INFO,"",edit_keyword.getText().toString().trim(),Scope,stationId);
                    } else {
                        deliveryBiz.getOperatorList(REQUEST_OPERATOR_INFO,edit_keyword.getText().toString().trim(),"",Scope,stationId);
                    }
                    hideSoftKeyboard(ChooseOperatorActivity.this);
                }
                break;
            default:
                break;
        }
    }

    //选择完成，退出此页面
    public void rerurnData(OperatorListBean operatorListBean){
        if(isNeedGetUncompletedOrder){
            this.operatorListBean = operatorListBean;
            DialogUtil.getInstance().loadingShow(this,"加载中，请稍后...");
            deliveryBiz.getUncompletedOrderList(REQUEST_UNCOMPLETE_ORDER,operatorListBean.getOperatorId());
        }else {
            Intent intent = getIntent();
            intent.putExtra("data",operatorListBean);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    public void chooseType() {
        // The label copied into tv_type is compared later to pick the argument slot, so these
        // texts must stay in step with the equals checks in the search code.
        final String[] items = new String[] { "姓名","工号"};
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择搜索类型")
                .setSingleChoiceItems(items, choose_pos,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                choose_pos = which;
                                tv_type.setText(items[which]);
                                // Clearing the keyword stops text typed for one type from being
                                // sent as the other.
                                edit_keyword.setText("");
                                if(which == 0){
                                    edit_keyword.setInputType(InputType.TYPE_CLASS_TEXT);
                                    edit_keyword.setHint("请输入姓名进行查询");
                                }else {
                                    // Work numbers get a numeric keyboard; names use plain text
                                    // input.
                                    edit_keyword.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    edit_keyword.setHint("请输入工号进行查询");
                                }
                                // Closing right after a pick makes the single-choice list behave
                                // like one tap; the button below has no listener and only
                                // dismisses.
                                dialog.cancel();
                            }
                        }).setPositiveButton("取消", null).create().show();
    }

    private static void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view has focus, because hideSoftInputFromWindow needs a window
        // token from a focused view.
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
