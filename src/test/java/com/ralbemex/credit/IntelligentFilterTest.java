/*
 * Hosts FragmentIntelligentFilter in a bare FragmentActivity and checks what it does with its
 * arguments and listeners. Each show builds a page with two items, the first holding the value
 * "it", passes it with a modify flag, sets the submit, page and star listeners so each one records
 * into one list, and commits at once so the view exists when show returns. Tests then tap rows of
 * the filter view and compare the list, the stored page id, the saved value and the AVAnalytics
 * log.
 */
package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.util.ConfigPrefs;
import com.ralbemex.zxbg1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fragment's caller, as its comments describe it: arguments, then listeners. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentFilterTest {
    /**
     * Everything the three listeners reported, in the order they reported it.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    /**
     * The first item of each page; its value is set in show, and star taps are expected to report
     * this same object.
     */
    private final IntelligentFilterItemData it = new IntelligentFilterItemData();

    private ViewGroup show(int pageId, boolean modify) {
        IntelligentFilterData data = new IntelligentFilterData();
        data.setPageId(pageId);
        data.setPropertyName("industry");
        data.setItems(Arrays.asList(it, new IntelligentFilterItemData()));
        // Set after the list is built; the list holds the same object, so the fragment sees the
        // value.
        it.setValue("it");
        Bundle args = new Bundle();
        args.putSerializable("filterData", data);
        args.putBoolean("modify", modify);
        FragmentIntelligentFilter fragment = new FragmentIntelligentFilter();
        fragment.setArguments(args);
        fragment.setSubmitListener((page, value) -> heard.add(page + "=" + value));
        fragment.setPageListener(page -> heard.add(page));
        fragment.setStarClickListener(item -> heard.add(item));
        // commitNow runs the transaction before returning, so the fragment's view can be found on
        // the next line.
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return host.get().findViewById(R.id.filter_view);
    }

    private String saved() {
        return ConfigPrefs.getInstance(host.get()).getString("industry", null);
    }

    @Test
    public void pickSavesTheValueAndTellsTheListeners() {
        ViewGroup view = show(1050, false);
        // Showing page 1050 stores its id and logs one analytics line.
        assertEquals(1050, ConfigPrefs.getInstance(host.get()).getFilterPageId());
        assertEquals("填写办卡资料:行业性质", ShadowLog.getLogsForTag("AVAnalytics").get(0).msg);
        ((ViewGroup) view.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("it", saved());
        ((ViewGroup) view.getChildAt(1)).getChildAt(1).performClick();
        // Pausing and resuming makes the page listener fire again with 1050.
        host.pause().resume();
        // Page listener on show, submit on the name tap, the item on the star tap, then the page
        // listener again on resume.
        assertEquals(Arrays.asList(1050, "1050=it", it, 1050), heard);
    }

    @Test
    public void pageIdMovesForwardOnlyAndPage1000SavesNothing() {
        // A higher id stored first, so a show with a lower id can be seen not to replace it.
        ConfigPrefs.getInstance(host.get()).setFilterPageId(1060);
        ((ViewGroup) show(1000, false).getChildAt(1)).getChildAt(0).performClick();
        // A submit on page 1000 still reaches the listener but stores nothing.
        assertNull(saved());
        // Index 0 holds the page listener's report, so the submit is at index 1.
        assertEquals("1000=it", heard.get(1));
        show(1070, true);
        // In modify mode even the larger id 1070 leaves the stored 1060 in place.
        assertEquals(1060, ConfigPrefs.getInstance(host.get()).getFilterPageId());
        // Neither the page-1000 show nor the modify-mode show logged an analytics line.
        assertEquals(0, ShadowLog.getLogsForTag("AVAnalytics").size());
    }
}
