/*
 * Opens the gift list activity for a game on the stub server. The intent carries a package name,
 * an app name, source 3 and a serialized GameItem. The test then checks the title, paging, the
 * gift cache and the intent that a tapped gift starts. The row, text, loadMore and shows helpers
 * come from TestSupport. A blank package name makes the activity finish at once, and a package
 * with no gifts shows the empty wording.
 */
package com.veltevio.gpgame.view.activity;

import static com.veltevio.gpgame.TestSupport.loadMore;
import static com.veltevio.gpgame.TestSupport.row;
import static com.veltevio.gpgame.TestSupport.shows;
import static com.veltevio.gpgame.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.manager.GiftCache;
import com.veltevio.gpgame.proto.GameProto2.GameItem;
import com.veltevio.gpgame.proto.GameProto2.GameSoftBase;
import com.veltevio.gpgame.proto.GameProto2.GameSoftData;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.widget.ListViewBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AGameGiftListActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Its only content is app id 8, and the gift detail intent must carry it back unchanged.
     */
    private static final GameItem SOFT_DATA = GameItem.newBuilder()
            .setSoftData(GameSoftData.newBuilder().setBase(GameSoftBase.newBuilder().setAppId(8))).build();

    static Intent gifts(String pkg) {
        return new Intent(RuntimeEnvironment.getApplication(), AGameGiftListActivity.class)
                .putExtra("A_GAME_GIFTS_PACKAGE_NAME", pkg).putExtra("A_GAME_GIFTS_APP_NAME", "仙境")
                .putExtra("A_GAME_GIFTS_FROM_WHERE", 3).putExtra("A_GAME_GIFTS_SOFTDATA_V2", SOFT_DATA.toByteArray());
    }

    @Test
    public void giftListPagesAfterTheLastGiftCachesEveryPageAndOpensTheTappedGift() throws Exception {
        // A package name of a single space counts as blank, so the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(AGameGiftListActivity.class, gifts(" ")).setup().get().isFinishing());

        AGameGiftListActivity activity = Robolectric.buildActivity(AGameGiftListActivity.class, gifts("com.example.fairy")).setup().get();
        // The title is the app name followed by 礼包.
        assertEquals("仙境礼包", text(activity.getWindow().getDecorView(), R.id.gp_game_widget_title_bar_title));
        // The list view is the first child of the placeholder, and the RecyclerView is reached
        // through it.
        RecyclerView rv = ((ListViewBase) ((ViewGroup) activity.findViewById(R.id.fragment_placeholder)).getChildAt(0)).getRecyclerView();
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 15);
        // Gift 145 is cached after the first page of 15 and gift 148 is not. After the second
        // page, 154 is cached too, so each loaded page adds to the cache.
        assertNotNull(GiftCache.getInstance().get(145));
        assertNull(GiftCache.getInstance().get(148));
        loadMore(rv, 18);
        assertEquals("中秋礼包", text(row(rv, 17), R.id.gp_game_item_a_game_gift_list_name));
        assertNotNull(GiftCache.getInstance().get(154));
        assertNull(GiftCache.getInstance().get(500));

        // Row 17, the last of 18, is gift 154. The opened intent carries its id together with the
        // app name and source 3 taken from the list's own intent.
        row(rv, 17).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltevio.gpgame.action.GIFT 154 仙境 3", opened.getAction() + " " + opened.getIntExtra("giftId", 0)
                + " " + opened.getStringExtra("appName") + " " + opened.getIntExtra("fromWhere", -1));
        assertEquals(SOFT_DATA, GameItem.parseFrom(opened.getByteArrayExtra("softData")));
    }

    @Test
    public void giftListWithNoGiftsShowsTheEmptyWording() {
        AGameGiftListActivity activity = Robolectric.buildActivity(AGameGiftListActivity.class, gifts("com.example.none")).setup().get();
        TestSupport.await(() -> shows(activity.getWindow().getDecorView(), "该游戏暂无礼包"));
    }
}
