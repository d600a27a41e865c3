/*
 * Drives the credit screen under Robolectric against a local mock server. Each test stores the
 * login flag, queues the server's answers, starts the activity, and waits until 1048633 has been
 * posted on the event bus before it checks views, started intents, toasts, dialogs and cached
 * preferences. The test registers itself on the default bus and records every Integer posted. It
 * also checks the static level helpers of FragmentCIXyb, whose bounds a served answer replaces.
 */
package com.ralbemex.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.CreditXybData;
import com.ralbemex.data.CreditXybLevelData;
import com.ralbemex.ui.CreditScoresDashboard;
import com.ralbemex.util.ConfigPrefs;
import com.ralbemex.zxbg1.R;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreditScoreTest {
    /**
     * The served answer; its level bounds and names differ from the ones set in setUp, so the
     * tests can tell which set is in use.
     */
    private static final String ANSWER = "{\"data\":{\"creditScores\":\"620\",\"privilegeCount\":\"2\","
            + "\"updateDate\":\"2026-12-01\",\"zxStatus\":\"ACHIEVE_REPORT\",\"zxSubtitle\":\"报告已出\","
            + "\"getXyk\":true,\"xykSubtitle\":\"2张卡\",\"getGjj\":false,\"gjjSubtitle\":\"未导入\","
            + "\"getSb\":true,\"sbSubtitle\":\"已导入\",\"gjjUrl\":\"http://localhost/gjj\",\"sbUrl\":\"http://localhost/sb\","
            + "\"creditLevel\":{\"level\":\"300,500,600,700,800,900\",\"levelName\":\"差,中,良,优,极\"}}}";
    /**
     * Every Integer posted on the bus during a test, in order.
     */
    private final List<Integer> events = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<CreditInfoMainActivity> controller;
    private CreditInfoMainActivity activity;

    /**
     * greenrobot EventBus finds public methods named onEvent by reflection and delivers posts
     * whose type matches the parameter.
     */
    public void onEvent(Integer value) {
        events.add(value);
    }

    @Before
    public void setUp() throws Exception {
        // The level config is static and a served answer overwrites it, so it is reset before each
        // test to keep tests independent of their order.
        FragmentCIXyb.levelConfig = new CreditXybLevelData("350,550,600,650,700,950", "较差,中等,良好,优秀,极好");
        server = TestSupport.startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // Ends the activity's lifecycle so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    /**
     * The login flag is written before the activity is built, so the screen sees it on creation.
     */
    private void start(boolean loggedIn, String... answers) throws Exception {
        ConfigPrefs.getInstance(app).putBoolean("logged_in", loggedIn);
        for (String answer : answers) {
            server.enqueue(new MockResponse().setBody(answer));
        }
        controller = Robolectric.buildActivity(CreditInfoMainActivity.class).setup();
        activity = controller.get();
        // With no answers there is nothing to wait for; tests that expect failures do their own
        // waiting.
        if (answers.length > 0) {
            TestSupport.waitFor(() -> events.contains(1048633));
        }
        // Runs main-thread tasks due within the next two seconds, including delayed ones, so the
        // screen is settled before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int drawable(int id) {
        View view = activity.findViewById(id);
        // Checks an ImageView's image or any other view's background, returning the resource id it
        // was created from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Consumes the next started intent, giving null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String opened(int id) {
        // Throws when the click started nothing; tests that expect nothing call click instead.
        return click(id).getComponent().getClassName();
    }

    @Test
    public void servedAnswerFillsTheScreenAndTheCache() throws Exception {
        start(true, ANSWER);
        assertEquals(620, ((CreditScoresDashboard) activity.findViewById(R.id.credit_scores)).getScore());
        // 620 falls between the served bounds 600 and 700, the third band.
        assertEquals(R.drawable.credit_score_bg_shape_3, drawable(R.id.top));
        assertEquals("查看|获取|查看|查看", text(R.id.zx_btn) + "|" + text(R.id.gjj_btn) + "|"
                + text(R.id.xyk_btn) + "|" + text(R.id.sb_btn));
        assertEquals(R.drawable.ic_zhengxin_purple, drawable(R.id.zhengxin));
        assertEquals(R.drawable.ic_credit_card_green, drawable(R.id.credit_card));
        assertEquals(R.drawable.ic_house, drawable(R.id.house));
        assertEquals(R.drawable.ic_safeguard_orange, drawable(R.id.shebao));
        assertEquals("报告已出|2张卡|未导入|已导入", text(R.id.zx_subtitle) + "|" + text(R.id.xyk_subtitle) + "|"
                + text(R.id.gjj_subtitle) + "|" + text(R.id.sb_subtitle));
        assertEquals("620", ConfigPrefs.getInstance(app).getString("credit_score", ""));
        assertTrue(ConfigPrefs.getInstance(app).getString("credit_xybdata", "").contains("2张卡"));
        // the server's bounds replace the defaults: 550 now falls in the second band
        assertEquals(1, FragmentCIXyb.getLevelIndex("550"));
        assertEquals("信用中", FragmentCIXyb.getLevelComment(1));
    }

    @Test
    public void loggedInActionsOpenTheirScreens() throws Exception {
        start(true, ANSWER);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_point).getVisibility());
        assertEquals(CreditPrivilegeActivity.class.getName(), opened(R.id.credit_privilege));
        assertEquals(View.GONE, activity.findViewById(R.id.red_point).getVisibility());
        // Opening the privileges screen stores the served count of 2 and hides the red point.
        assertEquals(2, ConfigPrefs.getInstance(app).getInt("credit_privilege_count", 0));
        Intent share = click(R.id.scores_sort);
        assertEquals(CreditShareScoresActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(620, share.getIntExtra("scores", 0));
        // 620 is in the third band, whose served name is 良.
        assertEquals("信用良", share.getStringExtra("comment"));
        assertEquals("不必仰望别人|自己亦是风景", share.getStringExtra("levelstr"));
        assertEquals(CardBillMangerActivity.class.getName(), opened(R.id.xyk));
        Intent gjj = click(R.id.gjj);
        assertEquals("获取公积金", gjj.getStringExtra("WEBPAGE_TITLE"));
        assertEquals("http://localhost/gjj", gjj.getStringExtra("WEBPAGE_URL"));
        assertEquals("查看社保", click(R.id.sb).getStringExtra("WEBPAGE_TITLE"));
        assertEquals(CreditScoresHistoryActivity.class.getName(), opened(R.id.credit_scores));
        assertEquals(CreditInfoMainActivity.class.getName(), opened(R.id.zx));
    }

    @Test
    public void scoreBelowTheFirstBoundOnlyToasts() throws Exception {
        // The answer has no level data, so the bounds set in setUp stay, and 300 is below their
        // first bound of 350.
        start(true, "{\"data\":{\"creditScores\":\"300\",\"privilegeCount\":\"0\"}}");
        assertEquals(View.GONE, activity.findViewById(R.id.red_point).getVisibility());
        assertNull(click(R.id.scores_sort));
        assertEquals("初入江湖，大侠先攒点分吧!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(click(R.id.credit_privilege));
        assertEquals("初入江湖，大侠先攒点分吧!", ShadowToast.getTextOfLatestToast());
        // getXyk is absent here, so the card entry opens the bank list instead of the bill
        // manager.
        assertEquals(BankListActivity.class.getName(), opened(R.id.xyk));
    }

    @Test
    public void loggedOutOpenClearsCacheAndActionsAskForLogin() throws Exception {
        // Stale cached data and a privilege count are stored first, to show that a logged-out
        // start clears them.
        ConfigPrefs.getInstance(app).putString("credit_xybdata", "{\"getXyk\":true,\"creditScores\":\"700\"}");
        ConfigPrefs.getInstance(app).putInt("credit_privilege_count", 5);
        // No answer is awaited; the failing response only covers a request the screen may make.
        server.enqueue(new MockResponse().setResponseCode(500));
        start(false);
        assertEquals("获取", text(R.id.xyk_btn));
        assertEquals(R.drawable.ic_credit_card, drawable(R.id.credit_card));
        assertEquals(View.GONE, activity.findViewById(R.id.red_point).getVisibility());
        assertFalse(ConfigPrefs.getInstance(app).getString("credit_xybdata", "").contains("700"));
        assertEquals(0, ConfigPrefs.getInstance(app).getInt("credit_privilege_count", 5));
        for (int id : new int[]{R.id.scores_sort, R.id.credit_privilege, R.id.xyk, R.id.gjj, R.id.sb}) {
            assertEquals(LoginActivity.class.getName(), opened(id));
        }
    }

    @Test
    public void failedFetchShowsOneDialogThatReloads() throws Exception {
        // One failing response for the first load and one for the reload the dialog triggers.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        start(true);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("哎呀！获取数据失败了", message.getText().toString());
        // Removing the active network makes the reload report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the server has seen both requests and the dialog is showing again.
        TestSupport.waitFor(() -> server.getRequestCount() == 2 && dialog.isShowing());
        assertEquals("您的网络未连接", message.getText().toString());
        // The reload reuses the same dialog and only changes its message.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eventsReloadAndClear() throws Exception {
        // Answers are used in order: the first load, the reload on 1048630, then the reload on a
        // CreditXybData post.
        start(true, ANSWER, "{\"data\":{\"creditScores\":\"640\",\"getXyk\":false}}", ANSWER);
        events.clear();
        // Leads to a second request, served the answer with getXyk false, so the card button reads
        // 获取.
        EventBus.getDefault().post(1048630);
        TestSupport.waitFor(() -> events.contains(1048633));
        assertEquals(2, server.getRequestCount());
        assertEquals("获取", text(R.id.xyk_btn));
        events.clear();
        // A CreditXybData post also refetches, taking the third answer, so the card button returns
        // to 查看.
        EventBus.getDefault().post(new CreditXybData());
        TestSupport.waitFor(() -> events.contains(1048633));
        assertEquals("查看", text(R.id.xyk_btn));
        // Checked straight after the post with no waiting, so this change happens within the post
        // on this thread.
        EventBus.getDefault().post(1048631);
        assertEquals("获取", text(R.id.xyk_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void levelHelpersAtTheirEdges() {
        // With bounds 350,550,600,650,700,950, 300 is below 350 and gets -1.
        assertEquals(-1, FragmentCIXyb.getLevelIndex("300"));
        // 550 equals the second bound and still gets 0, so each band includes its upper bound.
        assertEquals(0, FragmentCIXyb.getLevelIndex("550"));
        // 620 lies above 600 and up to 650, the third band.
        assertEquals(2, FragmentCIXyb.getLevelIndex("620"));
        // 1000 is above the last bound 950 and still gets the last index, 4.
        assertEquals(4, FragmentCIXyb.getLevelIndex("1000"));
        // Text that is not a number gets -1, the same as a score below the first bound.
        assertEquals(-1, FragmentCIXyb.getLevelIndex("abc"));
        assertEquals("前路漫漫|既是终点总能到达", FragmentCIXyb.getShareComment("550"));
        assertEquals("暂无数据", FragmentCIXyb.getLevelComment(-1));
        assertEquals("良好", FragmentCIXyb.buildLevelData("620").getLevelName());
    }
}
