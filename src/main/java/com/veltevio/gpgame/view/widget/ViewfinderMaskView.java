/*
 * Draws a dimming mask over the whole view that leaves a central window clear and outlines it. The
 * window spans the width minus horizontalPadding on each side, and it is centred vertically with a
 * height equal to the view's width.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ViewfinderMaskView extends View
{
    private Paint paint;

    /**
     * Given in dp here and converted to pixels in the constructor, so 40 dp at density 3 becomes
     * 120 px. setHorizontalPadding later takes pixels as they are.
     */
    private int horizontalPadding = 40;

    private int frameColor = Color.parseColor("#FFFFFF");

    private int strokeWidth = 1;

    public ViewfinderMaskView(Context context, AttributeSet attrs,
                              int defStyle)
    {
        super(context, attrs, defStyle);
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources()
                .getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ViewfinderMaskView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ViewfinderMaskView(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Makes the window as tall as the view is wide. A 1080 by 1920 view gives 420, so the
        // window runs from y 420 to 1500. If the view is wider than it is tall, this value goes
        // negative.
        int verticalPadding = (getHeight() - getWidth()) / 2;
        // Four translucent black bands surround the window. Afterwards, frameColor is used only for
        // the outline stroke.
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
                getHeight(), paint);
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
                verticalPadding, paint);
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
                getWidth() - horizontalPadding, getHeight(), paint);
        paint.setColor(frameColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding, getWidth()
                - horizontalPadding, getHeight() - verticalPadding, paint);
    }

    public void setHorizontalPadding(int horizontalPadding)
    {
        // Takes effect at the next draw, since nothing here invalidates the view.
        this.horizontalPadding = horizontalPadding;
    }
}
