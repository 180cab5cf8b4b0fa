/*
 * Tests the rank screen against the stub server, reusing show, row and texts from
 * OpenGameListFragmentTest. GPGameRankActivity loads rank categories and turns them into pager
 * tabs. Each tab is backed by a RankListFragment whose RANK_LIST_ID and RANK_LIST_LAYOUT_TYPE
 * arguments choose the list and whether a top-three row heads it. The tests check tab labels,
 * arguments and the switch event, the search and back buttons, category failure states with retry,
 * paging and taps in a rank list, and the rank list's no-data, failure and offline states.
 */
package com.veltevio.gpgame.module.rank.view.activity;

import static com.veltevio.gpgame.module.open.view.list.OpenGameListFragmentTest.row;
import static com.veltevio.gpgame.module.open.view.list.OpenGameListFragmentTest.show;
import static com.veltevio.gpgame.module.open.view.list.OpenGameListFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.module.open.view.list.OpenGameListFragmentTest;
import com.veltevio.gpgame.module.rank.view.list.RankListFragment;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GPGameRankActivityTest {
    private static final int LIST = R.id.gp_game_fragment_rank_recyclerView;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a rank list fragment the way the pager would, from an id and a layout type, and
     * attaches it through the shared show helper so its view exists on return.
     */
    private static RankListFragment rankList(int id, int layoutType) {
        Bundle args = new Bundle();
        args.putInt("RANK_LIST_ID", id);
        args.putInt("RANK_LIST_LAYOUT_TYPE", layoutType);
        RankListFragment f = new RankListFragment();
        f.setArguments(args);
        return show(f);
    }

    private static int count(RankListFragment f) {
        // Returns zero while no adapter is set, so await can poll from the start.
        return OpenGameListFragmentTest.adapter(f, LIST) == null ? 0 : OpenGameListFragmentTest.adapter(f, LIST).getItemCount();
    }

    @Test
    public void categoriesBecomeTabsThatReportAndTheBarSearchesAndCloses() {
        GPGameRankActivity a = Robolectric.buildActivity(GPGameRankActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.gp_game_activity_rank_view_pager_compat);
        // The adapter is only set once the categories have arrived.
        TestSupport.await(() -> pager.getAdapter() != null);
        assertEquals("热门榜|新游榜|预约榜|", texts(a.findViewById(R.id.gp_game_activity_rank_indicator)));
        // The third tab's fragment gets rank id 3 and layout type -1.
        Bundle args = ((TabPagerAdapter) pager.getAdapter()).getItem(2).getArguments();
        assertEquals(3, args.getInt("RANK_LIST_ID"));
        assertEquals(-1, args.getInt("RANK_LIST_LAYOUT_TYPE"));

        ShadowLog.clear();
        // Switching to tab 1 logs exactly one event 1600 with the tab position and name; the whole
        // log list is compared, so any extra event would fail the check.
        pager.setCurrentItem(1);
        assertEquals("[event 1600 {pos=1, name=新游榜}]", ShadowLog.getLogsForTag("StatisticsManager").stream()
                .map(l -> l.msg).toList().toString());

        // right_img2 starts the search action and left_img finishes the activity.
        a.findViewById(R.id.right_img2).performClick();
        assertEquals("com.veltevio.gpgame.action.SEARCH", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.left_img).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoryFailuresShowStatesAndATapRetries() throws Exception {
        // An empty body yields no categories and the no-category wording rather than a failure.
        server.route("/rank/categories", q -> new byte[0]);
        GPGameRankActivity a = Robolectric.buildActivity(GPGameRankActivity.class).setup().get();
        View state = a.findViewById(R.id.gp_game_activity_rank_state_outer);
        TestSupport.await(() -> texts(state).equals("暂无排行分类|"));

        // With the server down, a tap retries and fails; after the server restarts, a further tap
        // loads the categories and hides the state view.
        server.stop();
        state.performClick();
        TestSupport.await(() -> texts(state).equals("加载失败，点击重试|"));

        server = TestSupport.startServer();
        state.performClick();
        TestSupport.await(() -> state.getVisibility() == View.GONE);
    }

    @Test
    public void topThreeHeadTheFirstPageAndLoadMoreAppendsAfterLastId() {
        // Layout type 1 puts the top three in row 0 and ranks from 4 onward in single rows. So 13
        // rows hold ranks 1 to 15, and row 17 after load-more is rank 20.
        RankListFragment f = rankList(1, 1);
        TestSupport.await(() -> count(f) > 0);
        assertEquals(13, count(f));
        // The text walk reads the three places in view order, not rank order: the first-place view
        // holds 古墓迷踪, the middle text.
        assertEquals("蒸汽时代|古墓迷踪|水果消消乐|", texts(row(f, LIST, 0)));
        assertTrue(texts(row(f, LIST, 1)).startsWith("4|龙之谷地|"));

        GPPullView pull = (GPPullView) f.getView().findViewById(R.id.gp_game_fragment_rank_pullView);
        f.onLoadMore(pull);
        TestSupport.await(() -> count(f) > 13);
        assertEquals(18, count(f));
        assertTrue(texts(row(f, LIST, 17)).startsWith("20|萌宠乐园|"));
        // After this page the footer shows the no-more wording.
        assertTrue(texts(pull).endsWith("没有更多了|"));

        // Layout type 0 has no top-three row, so row 0 is rank 1.
        RankListFragment plain = rankList(2, 0);
        TestSupport.await(() -> count(plain) > 0);
        assertEquals(6, count(plain));
        assertTrue(texts(row(plain, LIST, 0)).startsWith("1|机甲风暴|"));
    }

    @Test
    public void topThreeTapOpensTheGameAndReports() {
        RankListFragment f = rankList(1, 1);
        TestSupport.await(() -> count(f) > 0);
        ShadowLog.clear();
        // Only the first-place view inside row 0 is tapped. The detail intent carries that game's
        // package and name, and the first logged event is 1601 for the same game.
        row(f, LIST, 0).findViewById(R.id.gp_game_rank_top3_1st_root).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltevio.demo.g22", intent.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
        assertEquals("古墓迷踪", intent.getStringExtra("INTENT_KEY_DETAIL_APP_NAME"));
        String event = ShadowLog.getLogsForTag("StatisticsManager").get(0).msg;
        assertTrue(event, event.startsWith("event 1601 {") && event.contains("name=古墓迷踪") && event.contains("pkg=com.veltevio.demo.g22"));
    }

    @Test
    public void rankListStatesNoDataWithoutRequestAndFailureOnFirstLoad() {
        server.stop();
        // With the server already stopped, id 3 and layout type -1 show the no-data wording at
        // once, with no await and no request that could fail.
        RankListFragment none = rankList(3, -1);
        View state = none.getView().findViewById(R.id.gp_game_fragment_rank_stateLayout);
        assertEquals("暂无榜单数据|", texts(state));

        // The same stopped server makes a list with id 1 fail on its first load, while the earlier
        // list stays on no-data.
        RankListFragment failed = rankList(1, 1);
        View failedState = failed.getView().findViewById(R.id.gp_game_fragment_rank_stateLayout);
        TestSupport.await(() -> texts(failedState).equals("加载失败，点击重试|"));
        assertEquals("暂无榜单数据|", texts(state));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the offline wording appears immediately when the fragment is
        // shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        View offline = rankList(1, 1).getView().findViewById(R.id.gp_game_fragment_rank_stateLayout);
        assertEquals("网络不给力，点击重试|", texts(offline));
    }
}
