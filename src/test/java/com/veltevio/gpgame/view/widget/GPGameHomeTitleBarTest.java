/*
 * Drives the main screen's title bar through the app-wide singletons it listens to. Setting
 * UserSession and dispatching a login state must pass the user to the pay SDK stub and swap the
 * avatar, and clearing both must reset it. Unread counts sent through EventDispatcher must show or
 * hide the badge. The right icons must run their actions, and two quick avatar taps must open the
 * user page only once.
 */
package com.veltevio.gpgame.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.event.EventDispatcher;
import com.veltevio.gpgame.engine.manager.AccountManager;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.engine.manager.UnreadInfo;
import com.veltevio.gpgame.engine.manager.UserSession;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKLoginArgs;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.activity.GPMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPGameHomeTitleBarTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets a freshly built
     * GPMainActivity, with the bar taken from its layout.
     */
    private final GPMainActivity activity = Robolectric.buildActivity(GPMainActivity.class).setup().get();
    private final GPGameHomeTitleBar bar = activity.findViewById(R.id.gp_game_main_title_bar);

    @Before
    public void enableClicks() throws Exception {
        TestSupport.enableClicks();
    }

    private int iconRes() {
        // Reads which resource the avatar drawable came from, so the tests can tell the default
        // header apart from an image that was not loaded from that resource.
        return shadowOf(bar.mIconLeft.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void avatarAndSignInFollowLoginState() throws Exception {
        StubServer server = TestSupport.startServer();
        // The uin 4300000001 does not fit in an int; the assertion below expects it cut to 32
        // bits, 4300000001 − 4294967296 = 5032705.
        UserSession.getInstance().set("user1", 4300000001L, "key1", "小明", server.url() + StubServer.PLACEHOLDER_PNG);
        AccountManager.getInstance().dispatchLoginState(3);
        // After state 3 is dispatched, the pay SDK stub must hold the session's values.
        GPSDKLoginArgs args = GPApiFactory.createGPApi().getLoginArgs();
        assertEquals("user1", args.userName);
        assertEquals((int) 4300000001L, args.uin);
        assertEquals("key1", args.loginKey);
        assertEquals("小明", args.nickName);
        // The avatar comes from the stub server's placeholder PNG, so the test polls until the
        // icon is no longer the default header.
        TestSupport.await(() -> iconRes() != R.drawable.gp_game_default_person_header);

        // An empty session with state 2 must clear the SDK's arguments and bring back the default
        // header at once, without waiting.
        UserSession.getInstance().set(null, 0, null, null, null);
        AccountManager.getInstance().dispatchLoginState(2);
        assertNull(GPApiFactory.createGPApi().getLoginArgs());
        assertEquals(R.drawable.gp_game_default_person_header, iconRes());
        server.stop();
    }

    @Test
    public void unreadBadgeShowsCountCapsAbove99AndHidesAtZero() {
        TextView badge = bar.mUnreadCount;
        EventDispatcher.getInstance().dispatchUnreadCount(new UnreadInfo(7));
        assertEquals("7", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Counts above 99 are capped to the text "99+".
        EventDispatcher.getInstance().dispatchUnreadCount(new UnreadInfo(100));
        assertEquals("99+", badge.getText().toString());
        EventDispatcher.getInstance().dispatchUnreadCount(new UnreadInfo(0));
        // A count of 0 hides the badge with GONE, so it takes no space, rather than showing "0".
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void rightIconsTakeActionsAndAvatarTapOpensUserPageOnce() {
        boolean[] clicked = new boolean[2];
        bar.setRightIconAction(R.drawable.gp_game_default_icon, v -> clicked[0] = true);
        bar.setRightIcon2Action(R.drawable.gp_game_default_icon, v -> clicked[1] = true);
        assertEquals(View.VISIBLE, bar.mIconRight2.getVisibility());
        bar.mIconRight.performClick();
        bar.mIconRight2.performClick();
        assertTrue(clicked[0] && clicked[1]);

        bar.mIconLeft.performClick();
        // The second tap comes right after the first, so only one USER_PAGE intent may be queued,
        // as checked by the null that follows it.
        bar.mIconLeft.performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(GameNavigator.ACTION_PREFIX + "USER_PAGE", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
