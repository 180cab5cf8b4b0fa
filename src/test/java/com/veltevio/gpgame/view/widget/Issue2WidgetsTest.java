package com.veltevio.gpgame.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.proto.CommentProto.RatingStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Issue2WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private GPGameStarProgressBar bar(StarProgressLayout layout, int row) {
        return (GPGameStarProgressBar) layout.getChildAt(row).findViewById(R.id.star_progressBar);
    }

    @Test
    public void starRowsShowHighestFirstWithShareOfTotal() {
        StarProgressLayout layout = new StarProgressLayout(activity);
        layout.setProgress(RatingStats.newBuilder().addAllStarCount(Arrays.asList(1, 2, 3, 4, 50)).setTotalCount(60).build());
        assertEquals(5, layout.getChildCount());
        assertEquals("5星", ((TextView) layout.getChildAt(0).findViewById(R.id.star_text)).getText().toString());
        assertEquals(60, bar(layout, 0).getMax());
        assertEquals(50, bar(layout, 0).getProgress());
        assertEquals(1, bar(layout, 4).getProgress());
        layout.setProgress(null);
        assertEquals(5, layout.getChildCount());
        assertEquals(50, bar(layout, 0).getProgress());

        StarProgressLayout empty = new StarProgressLayout(activity);
        empty.setProgress(RatingStats.getDefaultInstance());
        assertEquals(100, bar(empty, 0).getMax());
        assertEquals(0, bar(empty, 0).getProgress());
        assertTrue(bar(empty, 0).getProgressDrawable() instanceof ColorDrawable);
    }

    @Test
    public void viewfinderDrawsFourBandsAndOutline() {
        ViewfinderMaskView view = new ViewfinderMaskView(activity);
        view.setHorizontalPadding(10);
        view.layout(0, 0, 100, 200);
        final List<String> rects = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                rects.add((int) l + "," + (int) t + "," + (int) r + "," + (int) b + (p.getStyle() == Paint.Style.STROKE ? "S" : "F"));
            }
        });
        assertEquals("[0,0,10,200F, 90,0,100,200F, 10,0,90,50F, 10,150,90,200F, 10,50,90,150S]", rects.toString());
    }

    @Test
    public void bottomAdShowsOnceClosesAndOpensTheAd() {
        FrameLayout container = new FrameLayout(activity);
        BottomFloatAdView ad = new BottomFloatAdView(activity);
        final int[] closed = {0};
        ad.setDisMissListener(v -> closed[0]++);
        ad.show(container);
        ad.show(container);
        assertEquals(1, container.getChildCount());
        ad.findViewById(R.id.gp_game_widget_bottom_float_ad_close).performClick();
        assertEquals(1, closed[0]);
        ad.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(NetConfig.baseUrl));
        ad.hide(container);
        ad.hide(container);
        assertEquals(0, container.getChildCount());
    }
}
