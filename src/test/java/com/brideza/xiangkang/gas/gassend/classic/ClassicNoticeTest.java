/*
 * Runs the notice flow end to end under Robolectric. setUp logs in through ClassicEnv and binds
 * the data-loading service, and tearDown stops that same environment. The test seeds notices into
 * the server store and waits until the main screen's to-do tab shows the unread count. It then
 * builds the list and view screens, each from the intent the previous screen started, and finally
 * replays the list's result to the main screen to check that the counter is refreshed.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Notice_List;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Notice_View;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brideza.xiangkang.gas.gassend.support.Tap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notices of the classic module: downloaded by the to-do tab, listed, read. */
@RunWith(RobolectricTestRunner.class)
public class ClassicNoticeTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Builds a notice with fixed content and sender and a creation time formatted from the current
     * clock, then adds it to the server's "notices" collection. The operatorId property is written
     * only when the argument is non-null, so a null call stores a notice with no operator field at
     * all.
     */
    private void addNotice(int id, String title, String operatorId) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("title", title);
        n.addProperty("content", "明日停气检修，请提前通知客户。");
        n.addProperty("sender", "调度中心");
        n.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (operatorId != null) n.addProperty("operatorId", operatorId);
        env.server.store().add("notices", n);
    }

    @Test
    public void readANoticeOfTheWorker() {
        addNotice(501, "停气通知", null);
        addNotice(502, "给别人的通知", "P2001");
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        // Advancing the main looper's clock by 1100 ms lets the delayed tasks the main screen
        // posted while starting up run before the counter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView unread = main.findViewById(R.id.tv_noticecount_readno);
        // The test expects only notice 501 to count as unread. Notice 502 carries operatorId P2001
        // and must be left out, so a count of 2 here would mean the per-operator filter failed.
        ClassicEnv.waitFor(() -> "1未读".equals(unread.getText().toString()));

        ClassicEnv.click(main.findViewById(R.id.ll_notice));
        // The intent is kept in toList because it is replayed at the end through receiveResult,
        // which pairs a result with the request that produced it.
        Intent toList = ClassicEnv.next(main);
        Act_Notice_List list = Robolectric.buildActivity(Act_Notice_List.class, toList).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter is set only after the asynchronous load finishes, so the null check stops
        // the poll from throwing before the list is filled.
        ClassicEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        Tap.item(lv, 0);
        assertEquals(0, NoticeDAO.getInstance().getReadNoCount());
        // Tapping the item marks the notice read in the local store and sets result code 20 on the
        // list. The main screen later receives that same code.
        assertEquals(20, shadowOf(list).getResultCode());

        Act_Notice_View view = Robolectric.buildActivity(Act_Notice_View.class, ClassicEnv.next(list)).setup().get();
        assertEquals("停气通知", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // The content is shown with a leading tab character, so the expected text must include it.
        assertEquals("\t明日停气检修，请提前通知客户。", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("发送人：调度中心", ((TextView) view.findViewById(R.id.tv_sender)).getText().toString());

        // back on the tab, the unread count follows
        shadowOf(main).receiveResult(toList, 20, null);
        // Idling runs the work that receiveResult queued, so the main screen can recount its
        // unread notices.
        shadowOf(Looper.getMainLooper()).idle();
        // With no unread notice left, the counter is blank rather than showing zero.
        ClassicEnv.waitFor(() -> "".equals(unread.getText().toString()));
    }
}
