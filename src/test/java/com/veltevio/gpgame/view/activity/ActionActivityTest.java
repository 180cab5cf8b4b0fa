/*
 * Loads the action centre list from the stub server, pages it from 15 to 18 rows and checks how
 * rows show tags, states, participant counts and times. Rows 0 to 3 cover an ended action with a
 * count and a time range, one under way, an upcoming one without a count, and one with no tag and
 * no bottom line. A tap on the click area of row 17 opens that action's page on the stub server
 * and logs event 3200.
 */
package com.veltevio.gpgame.view.activity;

import static com.veltevio.gpgame.TestSupport.loadMore;
import static com.veltevio.gpgame.TestSupport.row;
import static com.veltevio.gpgame.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void actionCentreShowsTagsStatesTimesAndReportsTaps() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // listView is read straight from the activity, and the list is driven through its
        // RecyclerView.
        RecyclerView rv = activity.listView.getRecyclerView();
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 15);
        loadMore(rv, 18);

        View ended = row(rv, 0);
        assertEquals("福利", text(ended, R.id.gp_game_action_item_tag));
        assertEquals("春季登录送好礼", text(ended, R.id.gp_game_action_item_title));
        assertEquals("已结束", text(ended, R.id.gp_game_action_item_state));
        assertEquals("12人参加", text(ended, R.id.gp_game_action_item_person_count));
        // The time text is a range joined by 至.
        assertTrue(text(ended, R.id.gp_game_action_item_time).contains("至"));
        View underway = row(rv, 1);
        assertEquals("新游", text(underway, R.id.gp_game_action_item_tag));
        assertEquals("进行中", text(underway, R.id.gp_game_action_item_state));
        View upcoming = row(rv, 2);
        assertEquals("热门", text(upcoming, R.id.gp_game_action_item_tag));
        assertEquals("即将开始", text(upcoming, R.id.gp_game_action_item_state));
        assertEquals(View.GONE, upcoming.findViewById(R.id.gp_game_action_item_person_count).getVisibility());
        View timeless = row(rv, 3);
        assertEquals(View.GONE, timeless.findViewById(R.id.gp_game_action_item_tag).getVisibility());
        assertEquals(View.GONE, timeless.findViewById(R.id.gp_game_action_item_bottom_line).getVisibility());

        // The tap goes to the row's click area, not its root view.
        row(rv, 17).findViewById(R.id.gp_game_action_item_click).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URL is built on the server's own base, so the stub serves the page. Position 17 maps
        // to action 18, and the event carries keyId 3017 and pos 17.
        assertEquals(server.url() + "/action/18", opened.getDataString());
        assertTrue(ShadowLog.getLogsForTag("StatisticsManager").get(0).msg.contains("event 3200 {keyId=3017, pos=17}"));
    }
}
