/*
 * Hosts the main screen: a bottom navigation bar with two tabs (to-do orders and personal info),
 * each backed by a fragment switched through FragmentTabAdapter. onCreate starts the background
 * services, registers the printer state receiver through PrintHelper, and builds the adapter from
 * two parallel lists of fragments and nav view ids. currIndex holds the view id of the selected
 * tab. navClick uses it to highlight the new tab, grey out the old one, and tell the adapter which
 * id to show. Activity results are passed on to both tab fragments.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.service.GuardService;
import com.brideza.xiangkang.gas.gassend.service.JobWakeUpService;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.ui.adapter.FragmentTabAdapter;
import com.brideza.xiangkang.gas.gassend.ui.fragment.TabFmMy;
import com.brideza.xiangkang.gas.gassend.ui.fragment.TabFmTodo;
import com.brideza.xiangkang.gas.gassend.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_main)
public class Act_Main extends FragmentActivity{

    public Act_Main() {
    }

    /**
     * 菜单索引
     */
    public static final int MENU_TODO = 0;
    public static final int MENU_SEARCH = 1;
    public static final int MENU_ME = 2;

    @ViewInject(R.id.tv_back)
    private TextView tv_bace;//返回

    @ViewInject(R.id.nav_todo)
    private LinearLayout nav_todo;//工单
    @ViewInject(R.id.nav_image_todo)
    private ImageView nav_image_todo;
    @ViewInject(R.id.nav_text_todo)
    private TextView nav_text_todo;

    @ViewInject(R.id.nav_me)
    private LinearLayout nav_me;//个人信息
    @ViewInject(R.id.nav_image_me)
    private ImageView nav_image_me;
    @ViewInject(R.id.nav_text_me)
    private TextView nav_text_me;

    // Tab Fragment 集合
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Parallel to fragments: the nav id at position i selects the fragment at position i, so both
     * lists must be filled in the same order.
     */
    public List<Integer> navIds = new ArrayList<Integer>();
    private FragmentTabAdapter tabAdapter;

    // 当前TabIndex值
    private int currIndex = R.id.nav_todo;
    /**
     * Set to this activity in onCreate.
     */
    private Context mContext = null;

    // Tab Fragment
    TabFmTodo tabFmTodo = new TabFmTodo();
    /**
     * The same two instances are put into fragments and also receive onActivityResult calls
     * directly.
     */
    TabFmMy tabFmMy = new TabFmMy();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        this.mContext = this;
        // Locks the screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The services are started here as well as at login, so they also run when this screen
        // opens without going through Act_Login.
        startService(new Intent(this, LoadDataService.class));
        startService(new Intent(this, GuardService.class));

        if (Build.VERSION.SDK_INT >= 21){
               startService(new Intent(this, JobWakeUpService.class));
        }

        // Added in the same order as navIds below: the to-do tab first, then the personal tab.
        fragments.add(tabFmTodo);
        fragments.add(tabFmMy);

        navIds.add(R.id.nav_todo);
        navIds.add(R.id.nav_me);

        // The singleton PrintHelper receives this activity as its context before doStateReceiver
        // registers the printer state broadcast receiver.
        PrintHelper.getInstance().mContext = this;
        PrintHelper.getInstance().doStateReceiver();//注册状态广播


        // Created only after both lists are filled, since the adapter takes them together with the
        // tab_content container id.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, navIds);
    }

    /**
     * 处理事件
     */

    @Event(value = {R.id.tv_back}, type = View.OnClickListener.class)
    private void back(View v) {
        this.finish();
    }

    @Event(value = {R.id.nav_todo, R.id.nav_me}, type = View.OnClickListener.class)
    private void navClick(View v) {
        // The tapped view's id is used as the tab key, not a list position.
        int index = v.getId();

        // Tapping the tab that is already selected does nothing.
        if (index == currIndex) {
            return;
        }

        // The first switch highlights the tapped tab and the second greys out the previous one.
        // For example, tapping "me" while on to-do sets main_nav_me and main_nav_todooff, then
        // shows the nav_me fragment. The to-do order count is refreshed both when entering and
        // when leaving that tab.
        switch (index) {
            case R.id.nav_todo:
                nav_image_todo.setImageResource(R.drawable.main_nav_todo);
                nav_text_todo.setTextColor(Color.parseColor(ColorUtil.app));

                //更新工单数量
                if(fragments.get(0) instanceof TabFmTodo){
                    ((TabFmTodo) fragments.get(0)).changeOrderBillNumber();
                }
                break;
            case R.id.nav_me:
                nav_image_me.setImageResource(R.drawable.main_nav_me);
                nav_text_me.setTextColor(Color.parseColor(ColorUtil.app));
                break;
        }

        switch (currIndex) {
            case R.id.nav_todo:
                nav_image_todo.setImageResource(R.drawable.main_nav_todooff);
                nav_text_todo.setTextColor(Color.parseColor(ColorUtil.grey));

                if(fragments.get(0) instanceof TabFmTodo){
                    ((TabFmTodo) fragments.get(0)).changeOrderBillNumber();
                }
                break;
            case R.id.nav_me:
                nav_image_me.setImageResource(R.drawable.main_nav_meoff);
                nav_text_me.setTextColor(Color.parseColor(ColorUtil.grey));

                break;
        }
        // currIndex is updated only after the adapter switch, so the second switch above still
        // sees the previously selected tab.
        tabAdapter.onCheckedChanged(index);
        currIndex = index;
    }


    private long temptime = 0;

    private BadgeView badgeTodo = null;


    /**
     * Key handling is passed straight to the default activity behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to both fragments whatever its requestCode, so each fragment must
        // ignore codes it does not own.
        tabFmMy.onActivityResult(requestCode, resultCode, intent);
        tabFmTodo.onActivityResult(requestCode,resultCode,intent);

    }

    @Override
    public void onBackPressed() {
        // Uses the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }
}
