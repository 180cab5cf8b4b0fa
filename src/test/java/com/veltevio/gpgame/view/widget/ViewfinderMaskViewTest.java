/*
 * Checks ViewfinderMaskView by recording every drawRect call on a 100×200 view with a horizontal
 * padding of 10. It expects four filled bands around a clear window and then a stroked outline of
 * that window, in this exact order.
 */
package com.veltevio.gpgame.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewfinderMaskViewTest {
    @Test
    public void viewfinderDrawsFourBandsAndOutline() {
        ViewfinderMaskView view = new ViewfinderMaskView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setHorizontalPadding(10);
        view.layout(0, 0, 100, 200);
        final List<String> rects = new ArrayList<>();
        // The Canvas subclass logs each rectangle as "l,t,r,b", ending in S for a stroke or F for
        // a fill.
        view.draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                rects.add((int) l + "," + (int) t + "," + (int) r + "," + (int) b + (p.getStyle() == Paint.Style.STROKE ? "S" : "F"));
            }
        });
        // The window spans x 10–90 and y 50–150. The left and right bands take full height, and
        // the top and bottom bands fill only the space between them.
        assertEquals("[0,0,10,200F, 90,0,100,200F, 10,0,90,50F, 10,150,90,200F, 10,50,90,150S]", rects.toString());
    }
}
