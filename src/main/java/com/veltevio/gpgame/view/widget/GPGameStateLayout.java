/*
 * Shows one state at a time through show. show records the state a tap will report, shows the
 * spinner only while loading, sets the message and makes the layout visible. The no-data wording
 * is kept between calls, so showNoData(int) also changes what later showNoData calls show. A tap
 * reaches the listener only while a state is recorded and a listener is set; showContent clears
 * the state and hides the layout.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.gpgame.R;

/**
 * Covers a page while it loads or has nothing to show: loading, no data (with its wording), request
 * failed and no network. A tap on the last three tells the listener which state was tapped. Showing
 * the content hides the layout.
 */
public class GPGameStateLayout extends FrameLayout implements View.OnClickListener
{
    public enum ClickType
    {
        CLICK_NO_DATA, CLICK_NO_NET, CLICK_REQUEST_FAILED
    }

    public interface OnStateClickListener
    {
        void onStateClick(ClickType clickType);
    }

    private ProgressBar progress;
    private TextView message;
    /**
     * This wording is used by showNoData and replaced by setNoDataWording or showNoData(int).
     */
    private int noDataWording = R.string.gp_game_state_no_data;
    /** The state a tap reports; null while loading or hidden. */
    private ClickType clickType;
    private OnStateClickListener listener;

    public GPGameStateLayout(Context context)
    {
        this(context, null);
    }

    public GPGameStateLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A background set in XML is kept. Only a view without one gets white, which covers the
        // page underneath.
        if (getBackground() == null)
        {
            setBackgroundColor(Color.WHITE);
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        box.addView(progress);
        box.addView(message);
        // The spinner and message are centered in the frame at their own size.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole layout takes the tap, not just the message.
        setOnClickListener(this);
    }

    public void setOnStateClickListener(OnStateClickListener listener)
    {
        this.listener = listener;
    }

    public void setNoDataWording(int resId)
    {
        noDataWording = resId;
    }

    public void showLoading()
    {
        // A null type marks loading: the spinner shows and taps report nothing.
        show(null, R.string.gp_game_state_loading);
    }

    public void showNoData()
    {
        show(ClickType.CLICK_NO_DATA, noDataWording);
    }

    public void showNoData(int resId)
    {
        setNoDataWording(resId);
        showNoData();
    }

    public void showRequestFailed()
    {
        show(ClickType.CLICK_REQUEST_FAILED, R.string.gp_game_state_request_failed);
    }

    public void showFailed()
    {
        showRequestFailed();
    }

    public void showNoNet()
    {
        show(ClickType.CLICK_NO_NET, R.string.gp_game_state_no_net);
    }

    public void showContent()
    {
        // The state is cleared, so a tap cannot report it while the page content is showing.
        clickType = null;
        setVisibility(GONE);
    }

    public void hide()
    {
        showContent();
    }

    private void show(ClickType type, int textRes)
    {
        clickType = type;
        // For example, show(CLICK_NO_NET, ...) hides the spinner, while show(null, ...) shows it.
        progress.setVisibility(type == null ? VISIBLE : GONE);
        message.setText(textRes);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        // Taps while loading or with no listener are dropped.
        if (clickType != null && listener != null)
        {
            listener.onStateClick(clickType);
        }
    }
}
