package com.veltevio.gpgame.view.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; the pages then change only through setCurrentItem
 * (the tab indicator).
 */
public class ViewPagerCompat extends ViewPager
{
    /** Whether a swipe changes the page. */
    public boolean scrollable = true;

    public ViewPagerCompat(Context context)
    {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return scrollable && super.onTouchEvent(ev);
    }
}
