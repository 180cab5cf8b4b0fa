/*
 * Checks StarProgressLayout, which builds one row per star level from RatingStats. Rows run from
 * five stars down to one, and each bar shows that level's count out of the total. The first test
 * covers the row values, a null update and empty stats. The second draws one bar into a bitmap and
 * measures how much of its width is painted.
 */
package com.veltevio.gpgame.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.proto.CommentProto.RatingStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Native graphics mode makes drawing onto a Bitmap really set pixels, which the pixel count in the
 * second test needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarProgressLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private GPGameStarProgressBar bar(StarProgressLayout layout, int row) {
        return (GPGameStarProgressBar) layout.getChildAt(row).findViewById(R.id.star_progressBar);
    }

    @Test
    public void starRowsShowHighestFirstWithShareOfTotal() {
        StarProgressLayout layout = new StarProgressLayout(activity);
        // Counts are listed from one star up, while rows show five stars first. Row 0 therefore
        // gets 50 out of a max of 60, and row 4 gets 1.
        layout.setProgress(RatingStats.newBuilder().addAllStarCount(Arrays.asList(1, 2, 3, 4, 50)).setTotalCount(60).build());
        assertEquals(5, layout.getChildCount());
        assertEquals("5星", TestSupport.text(layout.getChildAt(0), R.id.star_text));
        assertEquals(60, bar(layout, 0).getMax());
        assertEquals(50, bar(layout, 0).getProgress());
        assertEquals(1, bar(layout, 4).getProgress());
        // A null update must leave the existing five rows and their values as they are.
        layout.setProgress(null);
        assertEquals(5, layout.getChildCount());
        assertEquals(50, bar(layout, 0).getProgress());

        StarProgressLayout empty = new StarProgressLayout(activity);
        empty.setProgress(RatingStats.getDefaultInstance());
        // With a total of 0, the max falls back to 100 and the progress to 0, and the bar uses a
        // plain ColorDrawable.
        assertEquals(100, bar(empty, 0).getMax());
        assertEquals(0, bar(empty, 0).getProgress());
        assertTrue(bar(empty, 0).getProgressDrawable() instanceof ColorDrawable);
    }

    @Test
    public void barPaintsItsStarsShareOfItsWidth() {
        StarProgressLayout layout = new StarProgressLayout(activity);
        // Row 4 holds the one-star count, 1 out of 3, so about 120 / 3 = 40 px should be painted;
        // 36–44 leaves room for edge pixels.
        layout.setProgress(RatingStats.newBuilder().addAllStarCount(Arrays.asList(1, 0, 0, 0, 2)).setTotalCount(3).build());
        GPGameStarProgressBar one = bar(layout, 4);
        one.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY));
        one.layout(0, 0, 120, 4);
        Bitmap bitmap = Bitmap.createBitmap(120, 4, Bitmap.Config.ARGB_8888);
        one.draw(new Canvas(bitmap));
        int painted = 0;
        for (int x = 0; x < 120; x++) {
            // Only the middle scanline, y = 2, is sampled; any pixel with alpha above 0 counts as
            // painted.
            painted += Color.alpha(bitmap.getPixel(x, 2)) > 0 ? 1 : 0;
        }
        assertTrue(painted + " of 120 px", painted >= 36 && painted <= 44);
    }
}
