/*
 * Opens tool 1013 under Robolectric against a mock server to check how the city list is filled.
 * The screen stores bundled city and path data and also asks the server, sending the stored data
 * version; a newer version in the answer replaces both the city cache and the path cache and
 * stores that version, while an equal version keeps the bundled cities. The server's reply is held
 * back by a latch until the bundled cities are cached, and tests then wait for log lines from the
 * fragment's tag. A third test holds the database in a transaction to see both saves run in order
 * and finish after the screen is destroyed.
 */
package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import com.ralbemex.db.CityCache;
import com.ralbemex.db.PathCache;
import com.ralbemex.util.ConfigPrefs;
import com.ralbemex.zxbg1.R;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HouseQualificationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened once the bundled data is cached, which releases the server's reply.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private MockWebServer server;
    private ToolSingleActivity activity;

    /**
     * Builds one city's JSON with a single path step whose next title is the city name followed by
     * "?", so served paths can be told apart from bundled ones.
     */
    private static String city(String name) {
        return "{\"city\":\"" + name + "\",\"choosePathData\":[{\"choosepath\":\"" + name
                + "\",\"isOver\":false,\"nextIitle\":\"" + name + "?\"}]}";
    }

    /**
     * Counts lines logged under the fragment's tag that begin with the given text.
     */
    private static long logs(String start) {
        return ShadowLog.getLogsForTag("FragmentHouseQualification").stream()
                .filter(log -> log.msg.startsWith(start)).count();
    }

    /** Opens the 1013 tool; the server answers once the bundled cities are cached, and is heard. */
    private void start(final String answer) throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Runs on the server's thread, so the wait blocks the reply, not the test.
                gate.await();
                return new MockResponse().setBody(answer);
            }
        });
        Intent intent = new Intent(app, ToolSingleActivity.class).putExtra("TOOLID_KEY", "1013");
        activity = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        // Polls until the bundled path for 深圳 has been stored, showing the bundled save has
        // finished.
        while (PathCache.getInstance(app).queryByCity("深圳") == null) {
            Thread.sleep(10);
        }
        gate.countDown();
        // Waits until two lines starting with "dataversion=nativDatas" have been logged.
        TestSupport.waitFor(() -> logs("dataversion=nativDatas") == 2);
        // Gives background work time to post its results, then runs them on the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the cached city names with spaces, in the order queryAll returns them.
     */
    private String cachedCities() {
        StringBuilder cities = new StringBuilder();
        for (HouseQualifData data : CityCache.getInstance(app).queryAll()) {
            cities.append(data.getCity()).append(' ');
        }
        return cities.toString().trim();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void equalVersionKeepsTheBundledCitiesAndNextOpensTheCheckedCity() throws Exception {
        start("{\"data\":{\"dataversion\":0,\"detail\":[" + city("广州") + "]}}");
        // Nothing was stored before, so the request sends version 0.
        assertTrue(server.takeRequest().getPath().contains("dataversion=0"));
        // The served version 0 is not newer than the stored 0, so the bundled cities stay and 广州
        // is ignored.
        assertEquals("北京 上海 深圳", cachedCities());
        GridView grid = activity.findViewById(R.id.fragment_qualification_gridView);
        assertEquals("上海", ((CheckBox) grid.getChildAt(1)).getText());
        activity.findViewById(R.id.btn_next).performClick();
        // Next with no city checked only shows a toast.
        assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
        // Checks the city at position 1, 上海.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        activity.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HosueQualifQuestionActivity.class.getName(), next.getComponent().getClassName());
        HouseQualifData.ChoosePathDataBean path = (HouseQualifData.ChoosePathDataBean) next.getSerializableExtra("nextInfo");
        // The title comes from the bundled data; a served path would read "上海?".
        assertEquals("您是否有上海户籍？", path.getNextTitle());
    }

    @Test
    public void newerVersionReplacesBothCaches() throws Exception {
        // Version 5 is newer than the stored 0, so the three served cities replace the bundled
        // ones.
        start("{\"data\":{\"dataversion\":5,\"detail\":[" + city("广州") + "," + city("杭州") + "," + city("成都") + "]}}");
        assertEquals("广州 杭州 成都", cachedCities());
        // The bundled path for 北京 is gone from the path cache as well.
        assertNull(PathCache.getInstance(app).queryByCity("北京"));
        assertEquals("杭州?", PathCache.getInstance(app).queryByCity("杭州").getNextTitle());
        // The new version is stored, so the next request will send 5.
        assertEquals(5, ConfigPrefs.getInstance(app).getHouseDataVersion());
    }

    @Test
    public void serverSaveWaitsForTheBundledOneAndEndsAfterTheScreenCloses() throws Exception {
        SQLiteDatabase db = CityCache.getInstance(app).getWritableDatabase();
        db.beginTransaction(); // holds both saves at their first write
        // Started here rather than through start, because this test needs no latch.
        server = TestSupport.startServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"dataversion\":5,\"detail\":[" + city("广州") + "]}}"));
        Intent intent = new Intent(app, ToolSingleActivity.class).putExtra("TOOLID_KEY", "1013");
        ActivityController<ToolSingleActivity> controller = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup();
        TestSupport.waitFor(() -> logs("dataversion=nativDatas") == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Destroys the screen while both saves are still blocked.
        controller.pause().stop().destroy();
        // Committing releases the lock, letting the blocked saves go on.
        db.setTransactionSuccessful();
        db.endTransaction();
        // Four "路径添加" lines and a closed dialog show both saves finished after the screen was
        // gone.
        TestSupport.waitFor(() -> logs("路径添加") == 4 && !dialog.isShowing());
        // Only 广州 remains, so the server's save ran after the bundled one.
        assertEquals("广州", cachedCities());
    }
}
