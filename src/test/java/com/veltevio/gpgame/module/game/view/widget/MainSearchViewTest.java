/*
 * Tests MainSearchView inside GPMainActivity. The view shows the keyword from SearchWordManager
 * unless the current tab and FakeSwitchConfig hide it. A tap starts the search action and logs
 * event 1500 with a position. applyProgress narrows the view and cross-fades its icons. The static
 * tab index, switch type and search word survive between tests, so reset() puts all three back
 * after each one.
 */
package com.veltevio.gpgame.module.game.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.config.FakeSwitchConfig;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.engine.manager.SearchWord;
import com.veltevio.gpgame.engine.manager.SearchWordManager;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.xxlib.utils.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainSearchViewTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and view.
     */
    private final GPMainActivity activity = Robolectric.buildActivity(GPMainActivity.class).setup().get();
    private final MainSearchView view = activity.findViewById(R.id.gp_game_main_search_view);

    @Before
    public void enableClicks() throws Exception {
        TestSupport.enableClicks();
    }

    @After
    public void reset() {
        FakeSwitchConfig.fakeType = 0;
        GPMainActivity.currentTabIndex = 0;
        SearchWordManager.getInstance().setSearchWord(new SearchWord(""));
    }

    private Intent tap() {
        // Clicks, runs the main looper so posted work finishes, then returns the next started
        // activity.
        view.mMainSearchLayout.performClick();
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void searchWordShowsAndTapSearchesItAndReportsPosition() {
        SearchWordManager.getInstance().setSearchWord(new SearchWord("原神"));
        // The hint wraps the word in quotes after two spaces.
        assertEquals("大家都在搜  \"原神\"", view.mMainSearchTvKeyword.getText().toString());
        Intent search = tap();
        assertEquals(GameNavigator.ACTION_PREFIX + "SEARCH", search.getAction());
        assertEquals("原神", search.getStringExtra("keyword"));
        // On tab 0 the click reports pos=11.
        assertTrue(ShadowLog.getLogsForTag("StatisticsManager").get(0).msg.endsWith("1500 {pos=11}"));

        GPMainActivity.currentTabIndex = 2;
        FakeSwitchConfig.fakeType = 3;
        // The word is set again after changing tab and switch type so the view renders under the
        // new state; it then shows the default hint and the click reports pos=0.
        SearchWordManager.getInstance().setSearchWord(new SearchWord("原神"));
        assertEquals(activity.getString(R.string.gp_game_main_title_search_key_default), view.mMainSearchTvKeyword.getText().toString());
        tap();
        assertTrue(ShadowLog.getLogsForTag("StatisticsManager").get(1).msg.endsWith("1500 {pos=0}"));

        SearchWordManager.getInstance().setSearchWord(new SearchWord(""));
        assertEquals(activity.getString(R.string.gp_game_main_title_search_key_default), view.mMainSearchTvKeyword.getText().toString());
        // An empty word shows the default hint and sends no keyword extra.
        assertNull(tap().getStringExtra("keyword"));
    }

    @Test
    public void progressNarrowsFadesKeywordAndSwapsIcons() {
        // Narrowest width is the content height plus both side margins.
        int narrowest = activity.getResources().getDimensionPixelSize(R.dimen.gp_game_main_search_view_content_height)
                + 2 * activity.getResources().getDimensionPixelSize(R.dimen.gp_game_main_search_view_content_length_margin);
        view.applyProgress(0.3);
        // Width goes linearly from screen width at progress 0 to narrowest at 1: for a 480-pixel
        // screen, a narrowest of 100 and progress 0.3, it is (380 × 0.7 + 100) = 366.
        assertEquals((int) ((ScreenUtils.getScreenWidth() - narrowest) * 0.7 + narrowest), view.getLayoutParams().width);
        // Keyword alpha is 1 − progress, and at 0.3 both icons sit at half alpha.
        assertEquals(0.7f, view.mMainSearchTvKeyword.getAlpha(), 1e-4);
        assertEquals(0.5f, view.mMainSearchOldIcon.getAlpha(), 1e-4);
        assertEquals(0.5f, view.mMainSearchNewIcon.getAlpha(), 1e-4);

        view.applyProgress(1);
        assertEquals(narrowest, view.getLayoutParams().width);
        // At full progress the keyword is hidden.
        assertEquals(View.GONE, view.mMainSearchTvKeyword.getVisibility());

        view.applyProgress(0.1);
        // At 0.1 only the old icon shows, and the keyword is visible again.
        assertEquals(1f, view.mMainSearchOldIcon.getAlpha(), 0);
        assertEquals(0f, view.mMainSearchNewIcon.getAlpha(), 0);
        assertEquals(View.VISIBLE, view.mMainSearchTvKeyword.getVisibility());
    }
}
