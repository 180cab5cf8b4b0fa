/*
 * Checks HolderTopBanner, whose root view is a CycleImageViewPager. The pager is sized to the
 * screen, auto-play advances it only while enabled, and tapping the shown page opens the banner's
 * action URL and logs a 2200 event. banner() builds items whose content, action URL and collection
 * id can be traced into the intent and the log.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager;
import com.veltevio.gpgame.proto.GameProto2.BannerAction;
import com.veltevio.gpgame.proto.GameProto2.BannerCollection;
import com.veltevio.gpgame.proto.GameProto2.BannerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HolderTopBannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The action URL is the image URL plus "/page", the content is "c"+id, and the collection id
     * is always 7.
     */
    static BannerItem banner(int id, int type, String url) {
        return BannerItem.newBuilder().setBannerId(id).setImageUrl(url).setContent("c" + id)
                .setAction(BannerAction.newBuilder().setType(type).setUrl(url + "/page"))
                .setCollection(BannerCollection.newBuilder().setId(7)).build();
    }

    @Test
    public void bannerSizesPlaysAndReportsClicks() {
        FrameLayout parent = new FrameLayout(activity);
        View view = LayoutInflater.from(activity).inflate(HolderTopBanner.layoutRes, parent, false);
        HolderTopBanner holder = new HolderTopBanner(view);
        CycleImageViewPager pager = (CycleImageViewPager) view;
        activity.setContentView(parent);
        parent.addView(view);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, pager.getLayoutParams().width);
        // The height is the width divided by 2.25, cast to int; a 480-pixel width gives 213.
        assertEquals((int) (width / 2.25f), pager.getLayoutParams().height);

        holder.bindData(new HolderTopBanner.TopBannerData().setPage(2).setBanners(new ArrayList<>(Arrays.asList(
                banner(1, 1, "http://a"), banner(2, 111, "http://b")))));
        // Runs work posted by bindData before the starting page is read.
        shadowOf(Looper.getMainLooper()).idle();
        int first = pager.getCurrentItem();
        holder.setAutoPlay(true);
        // 3100 ms with auto-play on must move the pager forward by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, pager.getCurrentItem());
        holder.setAutoPlay(false);
        // With auto-play off, 6000 more ms must leave the page where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(first + 1, pager.getCurrentItem());

        // The second banner (type 111) is the current page now: let its scroll finish as a frame would, and tap it.
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals scrollX is the page on screen; only that one is
            // tapped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The started activity's data is the tapped banner's action URL.
        assertEquals("http://b/page", opened.getDataString());
        String click = ShadowLog.getLogsForTag("StatisticsManager").get(0).msg;
        // type joins the action type and the collection id as 111-7; pos=1 is the second banner.
        for (String part : new String[]{"event 2200 {", "keyId=2", "type=111-7", "content=c2", "page=2", "pos=1"}) {
            assertTrue(click, click.contains(part));
        }
    }
}
