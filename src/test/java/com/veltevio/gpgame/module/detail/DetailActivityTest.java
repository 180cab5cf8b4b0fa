/*
 * Tests DetailActivity against stub-server data. It covers which sections bind for a full and a
 * sparse game; the state layout on failure, without network and on retry; and opening from
 * serialized GameItem bytes or with no extras. It also covers the Intents and statistics events
 * that taps fire, the comment section and its updates through DataChangeNotifier, and the top bar
 * tied to scrolling. Helpers open and load the activity, read text and visibility by view id, read
 * the state layout's message, and search StatisticsManager log lines for an event id. ShadowLog is
 * cleared before each test, so reported only sees that test's events.
 */
package com.veltevio.gpgame.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.manager.DataChangeNotifier;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.proto.CommentProto;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.activity.CommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DetailActivity open(Intent intent) {
        // setup() returns once the activity is resumed; loading the data continues asynchronously
        // after that.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static Intent byPackage(String pkg) {
        // The app name is passed empty, so any name on screen must come from the loaded data.
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("INTENT_KEY_DETAIL_PKG_NAME", pkg).putExtra("INTENT_KEY_DETAIL_APP_NAME", "");
    }

    private static DetailActivity loaded(String pkg) {
        DetailActivity a = open(byPackage(pkg));
        // The scroll view turns visible once the data is bound; the extra 100 ms idle runs work
        // posted with delays up to that long.
        TestSupport.await(() -> a.findViewById(R.id.detail_scrollView).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    private static String text(Activity a, int id) {
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The state layout's message, or null when it is hidden. */
    private static String state(Activity a) {
        ViewGroup layout = (ViewGroup) a.findViewById(R.id.detail_state_layout);
        // The message is the second child of the layout's first child, so a change to the state
        // layout's view structure breaks this helper.
        return layout.getVisibility() != View.VISIBLE ? null : ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static boolean reported(int id) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsManager")) {
            // The trailing space keeps an id from matching a longer one: "event 201 " is not a
            // prefix of "event 2012 ...".
            if (item.msg.startsWith("event " + id + " ")) {
                return true;
            }
        }
        return false;
    }

    private static Intent next() {
        // Each call takes the next started Intent off the queue, so calls must follow the order of
        // the taps.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View more(Activity a, int section) {
        // Each section holds its own title bar, so searching within the section picks that
        // section's more button.
        return a.findViewById(section).findViewById(R.id.detail_common_module_title_bar_more);
    }

    @Test
    public void opensByPackageAndBindsEachSection() {
        DetailActivity a = open(byPackage("com.game.starsea"));
        // A null state means the state layout is hidden, that is, the load has finished.
        TestSupport.await(() -> state(a) == null);
        assertEquals("星海传说", text(a, R.id.detail_soft_name));
        assertEquals("版本：2.3.1", text(a, R.id.detail_soft_version));
        // Only the size and download-count prefix is checked; the update-time tail is not.
        assertTrue(text(a, R.id.detail_soft_size_downloadcount_updatetime).startsWith("35.2MB · 12.5万 · "));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.detail_big_event_layout)).getChildCount());
        assertEquals("新版本福利活动", text(a, R.id.detail_word_ad_layout));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.detail_large_picture_view)).getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.detail_tag_layout)).getChildCount());
        assertEquals("大航海题材角色扮演手游\n组建舰队，探索未知海域，与好友一起争夺海上霸权。", text(a, R.id.detail_description));
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.detail_video_layout)).getChildCount());
        for (int id : new int[]{R.id.detail_video_layout_with_line, R.id.detail_raiders_layout_with_line,
                R.id.detail_recommend_layout_with_line, R.id.detail_news_layout_with_line}) {
            assertTrue(shown(a, id));
        }
        assertFalse(shown(a, R.id.detail_subscribe_btn));

        // The sparse game hides each optional section and the comment list and shows the
        // no-comment view instead.
        DetailActivity sparse = loaded("com.game.tinyfarm");
        for (int id : new int[]{R.id.detail_big_event_layout, R.id.detail_word_ad_layout, R.id.detail_large_picture_view,
                R.id.detail_tag_layout, R.id.detail_description, R.id.detail_video_layout_with_line,
                R.id.detail_raiders_layout_with_line, R.id.detail_recommend_layout_with_line,
                R.id.detail_news_layout_with_line, R.id.comment_list, R.id.comment_more}) {
            assertFalse(shown(sparse, id));
        }
        assertTrue(shown(sparse, R.id.comment_no_comment));
    }

    @Test
    public void failureNoNetworkRetryAndOtherOpenings() {
        DetailActivity missing = open(byPackage("com.game.none"));
        // An unknown package ends in the request-failed message.
        TestSupport.await(() -> missing.getString(R.string.gp_game_state_request_failed).equals(state(missing)));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the no-network message shows at once. The saved network is put
        // back before the retry tap so the request can go out.
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailActivity offline = open(byPackage("com.game.starsea"));
        assertEquals(offline.getString(R.string.gp_game_state_no_net), state(offline));
        shadowOf(cm).setActiveNetworkInfo(network);
        offline.findViewById(R.id.detail_state_layout).performClick();
        // The tap switches to the loading message at once, and the data follows later.
        assertEquals(offline.getString(R.string.gp_game_state_loading), state(offline));
        TestSupport.await(() -> "星海传说".equals(text(offline, R.id.detail_soft_name)));

        // With the server stopped, an activity opened from GameItem bytes still shows the name and
        // no state message, so it needs no request.
        server.stop();
        GameProto2.GameItem item = GameProto2.GameItem.newBuilder().setBase(GameProto2.GameBase.newBuilder()
                .setSoftData(GameProto2.SoftData.newBuilder().setPackageName("com.game.offline").setAppName("离线游戏"))).build();
        DetailActivity fromBytes = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("INTENT_KEY_DETAIL_SOFT_DATA_V2", item.toByteArray()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("离线游戏", text(fromBytes, R.id.detail_soft_name));
        assertEquals(null, state(fromBytes));

        // Without extras the request-failed state shows; an empty package name makes the activity
        // finish at once.
        DetailActivity noExtras = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class));
        assertEquals(noExtras.getString(R.string.gp_game_state_request_failed), state(noExtras));
        assertTrue(open(byPackage("")).isFinishing());
    }

    @Test
    public void tapsOpenPagesWithTheirReports() {
        DetailActivity a = loaded("com.game.starsea");
        ((ViewGroup) a.findViewById(R.id.detail_tag_layout)).getChildAt(0).performClick();
        Intent tag = next();
        assertEquals(GameNavigator.ACTION_PREFIX + "TAG_PAGE", tag.getAction());
        assertEquals("角色扮演", tag.getStringExtra("tag"));
        assertTrue(reported(2004));

        // Each pair is a section and the event id its more button must report; each tap opens a
        // URL on the stub server.
        int[][] sections = {{R.id.detail_video_layout, 2017}, {R.id.detail_raiders_layout, 2015}, {R.id.detail_news_layout, 2012}};
        for (int[] section : sections) {
            more(a, section[0]).performClick();
            assertTrue(next().getDataString().startsWith(server.url() + "/"));
            assertTrue(reported(section[1]));
        }
        View allComments = more(a, R.id.detail_video_layout);
        // With its tag set to 0, the same more button opens CommentListActivity and reports 2005
        // instead of a URL.
        allComments.setTag(0);
        allComments.performClick();
        assertEquals(CommentListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(reported(2005));

        a.findViewById(R.id.detail_word_ad_layout).performClick();
        assertEquals(server.url() + "/ad/starsea", next().getDataString());
        assertTrue(reported(2003));
        a.findViewById(R.id.detail_feedback).performClick();
        assertEquals("星海传说", next().getStringExtra("name"));
        assertTrue(reported(2022));

        // Closing finishes with the slide_out_bottom exit animation; collapsing the sliding panel
        // also finishes a freshly loaded copy.
        a.findViewById(R.id.detail_close_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(R.anim.slide_out_bottom, shadowOf(a).getPendingTransitionExitAnimationResourceId());
        DetailActivity panel = loaded("com.game.starsea");
        panel.onPanelCollapsed(panel.findViewById(R.id.sliding_up_panel_layout));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void commentsOpenTheListAndFollowUpdates() {
        DetailActivity a = loaded("com.game.starsea");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.comment_list);
        // The detail page shows two comments and a score of 4.0 from the server.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("4.0", text(a, R.id.comment_score_text));

        int[][] taps = {{R.id.score_layout, 2019}, {R.id.comment_edit, 2018}, {R.id.comment_more, 2020}};
        Intent intent = null;
        // Each tap's Intent carries game id 101. The last one, from comment_more, is kept and used
        // to open the full list.
        for (int[] tap : taps) {
            a.findViewById(tap[0]).performClick();
            intent = next();
            assertEquals(101, intent.getIntExtra("INTENT_KEY_COMMENT_GAME_ID", 0));
            assertTrue(reported(tap[1]));
        }
        list.getChildAt(0).performClick();
        assertEquals(CommentListActivity.class.getName(), next().getComponent().getClassName());

        // The full list loads three comments, one more than the detail page shows.
        CommentListActivity all = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView allList = (RecyclerView) all.findViewById(R.id.comment_list_view);
        TestSupport.await(() -> allList.getAdapter().getItemCount() == 3);

        // Pushed stats re-render the score at once: a score of 3f displays as 3.0.
        DataChangeNotifier.getInstance().notifyItemUpdated(CommentProto.RatingStats.newBuilder()
                .addAllStarCount(Arrays.asList(1, 0, 0, 0, 1)).setTotalCount(2).setScore(3f).build());
        assertEquals("3.0", text(a, R.id.comment_score_text));
        DataChangeNotifier.getInstance().notifyListUpdated(Arrays.asList(
                CommentProto.CommentInfo.newBuilder().setUserName("甲").build(),
                CommentProto.CommentInfo.newBuilder().setUserName("乙").build(),
                CommentProto.CommentInfo.newBuilder().setUserName("丙").build()));
        // Three pushed comments still show as two rows, the first being the first one pushed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("甲", TestSupport.text(list.getChildAt(0), R.id.comment_user_name));
    }

    @Test
    public void scrollingTheDownloadLineToTheTopShowsTheTopBar() {
        DetailActivity a = loaded("com.game.starsea");
        View scroll = a.findViewById(R.id.detail_scrollView);
        View line = a.findViewById(R.id.detail_download_line);
        // Scrolling 200 px past the download line's bottom shows the top bar; after scrolling
        // back, it is hidden only once the looper has idled 500 ms.
        scroll.scrollTo(0, line.getBottom() + 200);
        assertTrue(shown(a, R.id.detail_top_layout));
        scroll.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shown(a, R.id.detail_top_layout));
    }
}
