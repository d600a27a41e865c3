/*
 * Starts the home activity under Robolectric and checks the header, the four-tile quick grid, and
 * where each tile or fixed entry leads. Every tap goes through one helper that clears the log,
 * clicks, takes the started intent and checks its target class, that its flags are exactly
 * NEW_TASK, and whether exactly one AVAnalytics line with the expected event id was logged. Tests
 * then read tool ids, titles and URLs from the intent's extras.
 */
package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.zxbg1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The event is the expected analytics id, or null when the tap must log nothing under that
     * tag.
     */
    private Intent open(View view, Class<?> screen, String event) {
        // Clears earlier log lines, so only this tap's analytics line is counted.
        ShadowLog.clear();
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Compared with equals, so any flag besides NEW_TASK fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals(event == null ? 0 : 1, ShadowLog.getLogsForTag("AVAnalytics").size());
        if (event != null) {
            assertEquals("房贷首页入口统计:" + event, ShadowLog.getLogsForTag("AVAnalytics").get(0).msg);
        }
        return intent;
    }

    @Test
    public void gridShowsFourToolsAndOpensTheTappedOne() {
        assertEquals("首页", ((TextView) activity.findViewById(R.id.header_title)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.header_back).getVisibility());
        GridView grid = activity.findViewById(R.id.houseloantotal_quick);
        String[] titles = {"购房力", "算房贷", "房产税", "早还贷"};
        int[] icons = {2130838079, 2130838082, 2130838084, 2130838083};
        // The grid already has child views because setup measured and laid it out.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View item = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.quick_title)).getText());
            ImageView icon = item.findViewById(R.id.quick_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The second tile opens tool 1001 and logs no analytics line.
        assertEquals("1001", open(grid.getChildAt(1), ToolSingleActivity.class, null).getStringExtra("TOOLID_KEY"));
    }

    @Test
    public void fixedEntriesOpenTheirScreens() {
        View zhuangxiu = activity.findViewById(R.id.houseloantotal_zhuangxiu);
        assertEquals("1012", open(zhuangxiu, ToolSingleActivity.class, "1012").getStringExtra("TOOLID_KEY"));
        View zige = activity.findViewById(R.id.house_zige);
        assertEquals("1013", open(zige, ToolSingleActivity.class, "1013").getStringExtra("TOOLID_KEY"));
        open(activity.findViewById(R.id.house_credit), CreditInfoMainActivity.class, "1004");
        // The fund entry opens the web screen with a fixed title and URL and logs nothing.
        Intent web = open(activity.findViewById(R.id.house_gjj), WebActivity.class, null);
        assertEquals("公积金查询", web.getStringExtra("WEBPAGE_TITLE"));
        assertEquals("http://gjj.9188.com/query/?source=13001&from=hsk", web.getStringExtra("WEBPAGE_URL"));
    }
}
