package com.velrelor.mini.util.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.service.promotion.R;
import com.velrelor.mini.util.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address rules the main screen rests on: TabHostUtil's joins and PageUtils' checks. */
@RunWith(RobolectricTestRunner.class)
public class TabHostUtilTest {

    private Activity activity;
    private String ip;
    private String height;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ip = string(R.string.url_ip);
        height = "&height=" + activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    @Test
    public void categoryPathsTakeQuestionMarkOthersAmpersand() {
        String child = string(R.string.url_child);

        assertEquals(ip + string(R.string.url_categories) + "?" + child + height,
                TabHostUtil.getUrl(activity, TabHostUtil.TAB_CATEGORY));
        assertEquals(ip + string(R.string.url_categories_az) + "?" + child + height,
                TabHostUtil.getUrl(activity, TabHostUtil.TAB_CATEGORY_AZ));
        assertEquals(ip + string(R.string.url_daily) + "&" + child + height,
                TabHostUtil.getUrl(activity, TabHostUtil.TAB_DAILY));
    }

    @Test
    public void familyFilterPicksLevelAndTopAppsStaysUnchanged() {
        SettingUtil.setEnableFamilyFilter(activity, false);

        assertEquals(ip + string(R.string.url_home) + string(R.string.url_order_popular)
                + "&" + string(R.string.url_adult) + height,
                TabHostUtil.getUrl(activity, TabHostUtil.TAB_POPULAR));
        assertEquals(string(R.string.url_top_apps),
                TabHostUtil.getUrl(activity, TabHostUtil.TAB_TOP_APPS));
    }

    @Test
    public void searchUrlAddsFilterAndNoHeight() {
        assertEquals(ip + string(R.string.url_search) + "cat&" + string(R.string.url_child),
                TabHostUtil.getSearchUrl(activity, "cat"));
    }

    @Test
    public void categoryChecksMatchWholeSegmentsIgnoringCase() {
        assertTrue(PageUtils.isMainCategory(ip + string(R.string.url_categories_az) + "?x=1"));
        assertTrue(PageUtils.isSecondCategory(ip + "BestWallpaperCategory/nature/"));
        assertFalse(PageUtils.isMainCategory(ip + "bestwallpapercategory/nature/"));
        assertFalse(PageUtils.isSecondCategory(ip + "bestwallpapercategories/"));
        assertFalse(PageUtils.isSecondCategory(ip + "bestwallpapercategory?x=1"));
        assertFalse(PageUtils.isMainCategory(null));
    }

    @Test
    public void changeUrlLevelFlipsLevelOrGivesNull() {
        assertEquals("a?contentlevel=0&b", PageUtils.changeUrlLevel("a?contentlevel=1&b", false));
        assertEquals("a?contentlevel=1", PageUtils.changeUrlLevel("a?contentlevel=0", true));
        assertNull(PageUtils.changeUrlLevel(string(R.string.url_top_apps), true));
        assertNull(PageUtils.changeUrlLevel(null, false));
    }

    private String string(int id) {
        return activity.getString(id);
    }
}
