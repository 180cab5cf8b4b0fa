/*
 * Shows an inflated ad banner as an overlay on a caller's FrameLayout. show adds it at full width
 * with bottom gravity, hide removes it, and a boolean flag stops repeated calls from adding or
 * removing it twice. Tapping anywhere on the banner asks GameNavigator to open the ad, while the
 * close button runs whatever listener the caller supplies.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GameNavigator;

/**
 * Banner pinned to the bottom of a FrameLayout. Tapping it opens the ad, and the close button uses
 * the listener from setDismissListener.
 */
public class BottomFloatAdView extends FrameLayout
{
    /**
     * True from a successful show until the next hide. It records that the view sits in some
     * container but not which one, so hide should get the same container that show did.
     */
    private volatile boolean attached;

    public BottomFloatAdView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.gp_game_widget_bottom_float_ad, this);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GameNavigator.openBottomFloatAd(getContext());
            }
        });
    }

    public void setDismissListener(OnClickListener listener)
    {
        findViewById(R.id.gp_game_widget_bottom_float_ad_close).setOnClickListener(listener);
    }

    public void show(FrameLayout container)
    {
        if (!attached && container != null)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            setLayoutParams(params);
            container.addView(BottomFloatAdView.this);
            attached = true;
        }
    }

    public void hide(FrameLayout container)
    {
        if (container != null && attached)
        {
            attached = false;
            container.removeView(BottomFloatAdView.this);
            container.invalidate();
        }
    }
}
