/*
 * Lets the user pick which server the app talks to. init fills the list from the ServerArr string
 * array, and a tap sets the static HttpHelper.url_domain from the tapped position and closes the
 * screen. The "key" extra decides whether url_text is shown. A touch that starts outside the
 * window, beyond the touch slop, is consumed before the default touch handling runs.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_serverchoose)
public class ChooseServerActivity extends ActivityBase {

    private ApplicationGas app;
    private Context mContext = null;
    @ViewInject(R.id.serverlist)
    private ListView serverlist;
    @ViewInject(R.id.url_text)
    private TextView url_text;

    private AppPreferences mPref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Binds the @ContentView layout and the @ViewInject fields; the views are null until this
        // runs, so it must come before init.
        x.view().inject(this); // 初始化注解
        app = (ApplicationGas) getApplication();
        mContext = this;
        mPref = ApplicationGas.appPreferences;

        init();
    }

    private void init() {

        // The caller must send a "key" extra, because equals is called on it directly; only
        // "first" shows url_text.
        if (getIntent().getStringExtra("key").equals("first")) {
            url_text.setVisibility(View.VISIBLE);
        }else{
            url_text.setVisibility(View.GONE);
        }

        String[] ServerArr = getResources().getStringArray(R.array.ServerArr);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                R.layout.serverchoose_textitem, ServerArr);
        serverlist.setAdapter(mAdapter);

        serverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Position 0 selects url_zjtz, 1 selects url_jq, and any other position selects
                // url_test, so ServerArr must list its entries in that order.
                HttpHelper.url_domain = arg2 == 0 ? HttpHelper.url_zjtz : arg2 == 1 ? HttpHelper.url_jq : HttpHelper.url_test;
                finish();
            }
        });

    }

    /**
     * Maps the current domain back to a list position: url_zjtz gives 0, url_jq gives 1, and any
     * other domain gives 2.
     */
    private void listSetSelection() {
        int index = 0;
        if (HttpHelper.url_domain.equals(HttpHelper.url_zjtz)) {
            if (index != 0) {
                index = 0;
            }
        } else if (HttpHelper.url_domain.equals(HttpHelper.url_jq)) {
            if (index != 1) {
                index = 1;
            }
        } else{
            if (index != 2) {
                index = 2;
            }
        }

        serverlist.setSelection(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent even) {
        // Returning true consumes only the down event of a touch that lands outside the window.
        if (even.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(ChooseServerActivity.this, even)) {
            return true;
        }
        return super.onTouchEvent(even);
    }

    /**
     * Counts a point as outside only past the scaled window touch slop. For example, with slop 16
     * and width 600, x = 610 is inside and x = 620 is outside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context)
                .getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

}
