/*
 * Checks BottomFloatAdView against a bare FrameLayout. Showing the ad twice must add it only once,
 * and its close button must call the dismiss listener. Tapping the ad must start a VIEW intent on
 * a URL under NetConfig.baseUrl. Hiding it twice must leave the container empty.
 */
package com.veltevio.gpgame.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.core.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomFloatAdViewTest {
    @Test
    public void bottomAdShowsOnceClosesAndOpensTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BottomFloatAdView ad = new BottomFloatAdView(activity);
        // A one-element array lets the lambda count dismiss calls, since a lambda cannot change a
        // local int.
        final int[] closed = {0};
        ad.setDismissListener(v -> closed[0]++);
        ad.show(container);
        ad.show(container);
        assertEquals(1, container.getChildCount());
        ad.findViewById(R.id.gp_game_widget_bottom_float_ad_close).performClick();
        assertEquals(1, closed[0]);
        ad.performClick();
        // The ad starts its activity through the application, so the intent is read from the
        // application's shadow and not the activity's.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(NetConfig.baseUrl));
        ad.hide(container);
        ad.hide(container);
        assertEquals(0, container.getChildCount());
    }
}
