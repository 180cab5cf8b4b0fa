/*
 * Fills the title bar's five view fields when ButterKnife.bind runs. bind looks up each view by id
 * in the given source, casts it, and stores it straight into the target's package-private field;
 * unbind sets them back to null. Only the left icon gets a click handler, and that handler
 * forwards to the target's onClickIconLeft.
 */
package com.veltevio.gpgame.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GPGameHomeTitleBar$$ViewBinder<T extends GPGameHomeTitleBar> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so every
        // id bound here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.gp_game_widget_home_title_bar_icon_left, "field 'mIconLeft' and method 'onClickIconLeft'");
        target.mIconLeft = finder.castView(view, R.id.gp_game_widget_home_title_bar_icon_left, "field 'mIconLeft'");
        // The debouncing listener drops repeat taps that arrive before the main thread re-enables
        // it, so a quick double tap calls onClickIconLeft only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickIconLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_widget_home_title_bar_unread_count, "field 'mUnreadCount'");
        target.mUnreadCount = finder.castView(view, R.id.gp_game_widget_home_title_bar_unread_count, "field 'mUnreadCount'");
        view = finder.findRequiredView(source, R.id.gp_game_widget_home_title_bar_icon_right, "field 'mIconRight'");
        target.mIconRight = finder.castView(view, R.id.gp_game_widget_home_title_bar_icon_right, "field 'mIconRight'");
        view = finder.findRequiredView(source, R.id.gp_game_widget_home_title_bar_icon_right2, "field 'mIconRight2'");
        target.mIconRight2 = finder.castView(view, R.id.gp_game_widget_home_title_bar_icon_right2, "field 'mIconRight2'");
        view = finder.findRequiredView(source, R.id.gp_game_widget_home_title_bar_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.gp_game_widget_home_title_bar_title, "field 'mTitle'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing the fields lets the views be released once the title bar is done with them; any
        // later use of these fields will hit null.
        target.mIconLeft = null;
        target.mUnreadCount = null;
        target.mIconRight = null;
        target.mIconRight2 = null;
        target.mTitle = null;
    }
}
