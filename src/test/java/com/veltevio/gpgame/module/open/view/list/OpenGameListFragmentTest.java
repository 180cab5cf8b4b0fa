/*
 * Drives the open-game list fragment through Robolectric against a stub server started for each
 * test. It reads what the RecyclerView would show by binding rows off-screen and joining their
 * visible texts. The public static helpers show, adapter, row and texts are also used by other
 * tests in the program, so changes to them reach further than this class. The tests cover
 * day-grouped first pages, load-more and refresh, the detail intent and statistics events on a
 * tap, empty, offline and failure states, and the date wording of formatDate. setUp fixes the time
 * zone and starts the server; tearDown stops it and resets the static fake switch.
 */
package com.veltevio.gpgame.module.open.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.config.FakeSwitchConfig;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.veltevio.gpgame.view.widget.list.GPPullView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OpenGameListFragmentTest {
    /**
     * Replaced mid-test when a test stops and restarts the server; tearDown stops whichever
     * instance is current at that point.
     */
    private StubServer server;

    /** A page the server holds no games for. */
    public static class EmptyPage extends OpenGameListFragment {
        /**
         * Changing only the page id keeps the whole load path of the real fragment, so the
         * empty-state test runs the same code and only the server's answer differs.
         */
        @Override
        protected int getPageId() {
            return 2;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Fixed so that day headers such as 06-01, the times in rows and the today or yesterday
        // words from formatDate come out the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // fakeType is static and one test sets it to 1; without this reset that value would carry
        // into later tests.
        FakeSwitchConfig.fakeType = 0;
    }

    public static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is already non-null when
        // show returns and callers can look up views at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static RecyclerView.Adapter adapter(Fragment f, int listId) {
        // Yields null while the fragment has not yet set an adapter; count relies on that.
        return ((RecyclerView) f.getView().findViewById(listId)).getAdapter();
    }

    /** The row at position, freshly bound. */
    @SuppressWarnings("unchecked")
    public static View row(Fragment f, int listId, int position) {
        RecyclerView list = (RecyclerView) f.getView().findViewById(listId);
        // Creates a detached holder for the position's own view type and binds it, so header and
        // game rows each get their proper layout and any position can be read whether or not the
        // list has laid it out. Each call binds afresh, which is why the fakeType check can rebind
        // row 2 and see different text.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the visible TextViews under v but the download buttons', joined by '|'. */
    public static String texts(View v) {
        // Hidden subtrees add nothing, and the download bar is skipped so row texts do not include
        // its label.
        if (v.getVisibility() != View.VISIBLE || v instanceof DownloadProgressBar) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        // The instanceof check in the loop condition makes a view that is neither a TextView nor a
        // ViewGroup yield an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static final int LIST = R.id.gp_open_game_base_recycler_view;

    private static int count(Fragment f) {
        // Returning zero before the adapter exists lets await conditions poll safely from the
        // moment the fragment is shown.
        return adapter(f, LIST) == null ? 0 : adapter(f, LIST).getItemCount();
    }

    @Test
    public void listGroupsGamesByDayAndPagesFromTheOffset() {
        OpenGameListFragment f = show(new OpenGameListFragment());
        TestSupport.await(() -> count(f) > 0);
        // 15 games under 06-01 (5), 06-02 (6) and 06-03 (4 of its 6)
        assertEquals(18, count(f));
        // Position 0 is the 06-01 header and positions 1 and 2 are its first games; a game row
        // reads as name, optional gift tag, category and size, then open time and test type.
        assertEquals("06-01|", texts(row(f, LIST, 0)));
        assertEquals("星海纪元|角色扮演 • 3.0MB|06-01 10:00  开测|", texts(row(f, LIST, 1)));
        assertEquals("剑影江湖|礼包|动作 • 10.0MB|06-01 10:30  删档内测|", texts(row(f, LIST, 2)));
        // With fakeType set to 1, the same row bound again loses its 礼包 tag.
        FakeSwitchConfig.fakeType = 1;
        assertEquals("剑影江湖|动作 • 10.0MB|06-01 10:30  删档内测|", texts(row(f, LIST, 2)));

        GPPullView pull = (GPPullView) f.getView().findViewById(R.id.gp_open_game_base_pull_view);
        f.onLoadMore(pull);
        TestSupport.await(() -> count(f) > 18);
        // the rest of 06-03 joins its header; 06-05 gets one; a short page ends paging
        assertEquals(26, count(f));
        // Positions 0 to 17 are the first page. The two remaining 06-03 games take positions 18
        // and 19 under the existing header, so the new 06-05 header lands at 20, and 26 minus 21
        // leaves five 06-05 games.
        assertEquals("06-05|", texts(row(f, LIST, 20)));
        assertTrue(texts(pull).endsWith(RuntimeEnvironment.getApplication().getString(R.string.gp_game_pull_no_more) + "|"));

        // Refresh replaces the list with the first page instead of appending to it, which brings
        // the count back to 18 and removes the no-more footer.
        f.onRefresh(pull);
        TestSupport.await(() -> count(f) == 18);
        assertEquals("06-01|", texts(row(f, LIST, 0)));
        assertEquals(false, texts(pull).contains("没有更多"));
    }

    @Test
    public void rowTapOpensTheGamesDetailAndReports() {
        OpenGameListFragment f = show(new OpenGameListFragment());
        TestSupport.await(() -> count(f) > 0);
        // Cleared so that only the events caused by this tap are in the log.
        ShadowLog.clear();
        row(f, LIST, 1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltevio.gpgame.module.detail.DetailActivity", intent.getComponent().getClassName());
        assertEquals("com.veltevio.demo.g01", intent.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
        // The detail intent carries the game's package and source 6, and the same fromWhere value
        // appears in the 1012 event.
        assertEquals(6, intent.getIntExtra("INTENT_KEY_DETAIL_FROM_WHERE", -1));
        String log = ShadowLog.getLogsForTag("StatisticsManager").toString();
        assertTrue(log, log.contains("event 2600 {name=星海纪元, pkg=com.veltevio.demo.g01, page=1}"));
        assertTrue(log, log.contains("event 1012 {") && log.contains("fromWhere=6"));
    }

    @Test
    public void emptyFirstPageShowsNoData() {
        EmptyPage f = show(new EmptyPage());
        // Waits for the empty wording because the page loads asynchronously; after that the
        // adapter holds no rows.
        TestSupport.await(() -> texts(f.getView()).contains("暂无公测游戏"));
        assertEquals(0, count(f));
    }

    @Test
    public void failuresShowStatesWhileEmptyAndAToastOverRows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the fragment shows the offline wording as soon as it is shown,
        // with no await. The saved network info is put back before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        OpenGameListFragment f = show(new OpenGameListFragment());
        View state = f.getView().findViewById(R.id.gp_open_game_base_state_layout);
        assertEquals("网络不给力，点击重试|", texts(state));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network present but the server down, the state view shows the load-failure
        // wording, which differs from the offline one.
        server.stop();
        state.performClick();
        TestSupport.await(() -> texts(state).equals("加载失败，点击重试|"));

        server = TestSupport.startServer();
        // A tap on the state view retries the load; success fills the 18 first-page rows and hides
        // the state view.
        state.performClick();
        TestSupport.await(() -> count(f) == 18);
        assertEquals(View.GONE, state.getVisibility());

        server.stop();
        GPPullView pull = (GPPullView) f.getView().findViewById(R.id.gp_open_game_base_pull_view);
        // Once rows exist, a failed refresh only shows a toast: the rows and the hidden state view
        // stay as they were.
        f.onRefresh(pull);
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络不给力，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(18, count(f));
        assertEquals(View.GONE, state.getVisibility());

        // the failed refresh kept the rows, so load-more goes on after them
        server = TestSupport.startServer();
        f.onLoadMore(pull);
        TestSupport.await(() -> count(f) > 18);
        assertEquals(26, count(f));
    }

    @Test
    public void openTimeWordsFollowTheCalendarDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        // formatDate takes seconds, hence the division. Noon keeps plus or minus 24 hours on the
        // neighbouring calendar dates. The boolean adds the time: true gives 今天 12:00, false gives
        // only 昨天.
        long noon = c.getTimeInMillis() / 1000;
        assertEquals("今天 12:00", OpenGameBaseFragment.formatDate(noon, true));
        assertEquals("昨天", OpenGameBaseFragment.formatDate(noon - 24 * 3600, false));
        assertEquals("明天 12:00", OpenGameBaseFragment.formatDate(noon + 24 * 3600, true));
        // A date a year back gets neither word and falls back to month-day plus time, which is
        // built here from the same Calendar so the expected text matches.
        c.add(Calendar.YEAR, -1);
        assertEquals(String.format("%1$tm-%1$td 12:00", c), OpenGameBaseFragment.formatDate(c.getTimeInMillis() / 1000, true));
    }
}
