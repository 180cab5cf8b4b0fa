/*
 * Fills the search bar's five view fields from its layout by id. For the search layout it also
 * sets a click that calls onClickSearchLayout. unbind nulls the same five fields.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * Binds the five annotated views of the search bar and its click.
 */
public class MainSearchView$$ViewBinder<T extends MainSearchView> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView throws when an id is missing and names the field in the message, so all
        // five ids must be in the bar's layout.
        view = finder.findRequiredView(source, R.id.gp_game_view_main_search_root, "field 'mMainSearchRoot'");
        target.mMainSearchRoot = finder.castView(view, R.id.gp_game_view_main_search_root, "field 'mMainSearchRoot'");
        // The search layout is both kept in a field and given the click, so its description names
        // both the field and the method.
        view = finder.findRequiredView(source, R.id.gp_game_view_main_search_layout, "field 'mMainSearchLayout' and method 'onClickSearchLayout'");
        target.mMainSearchLayout = finder.castView(view, R.id.gp_game_view_main_search_layout, "field 'mMainSearchLayout'");
        // Debounced, so a quick repeat tap calls onClickSearchLayout once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickSearchLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_view_main_search_tv_keyword, "field 'mMainSearchTvKeyword'");
        target.mMainSearchTvKeyword = finder.castView(view, R.id.gp_game_view_main_search_tv_keyword, "field 'mMainSearchTvKeyword'");
        view = finder.findRequiredView(source, R.id.gp_game_main_search_old_icon, "field 'mMainSearchOldIcon'");
        target.mMainSearchOldIcon = finder.castView(view, R.id.gp_game_main_search_old_icon, "field 'mMainSearchOldIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_main_search_new_icon, "field 'mMainSearchNewIcon'");
        target.mMainSearchNewIcon = finder.castView(view, R.id.gp_game_main_search_new_icon, "field 'mMainSearchNewIcon'");
    }

    @Override
    public void unbind(T target)
    {
        // Only the fields are cleared; the click listener on the search layout is not removed
        // here.
        target.mMainSearchRoot = null;
        target.mMainSearchLayout = null;
        target.mMainSearchTvKeyword = null;
        target.mMainSearchOldIcon = null;
        target.mMainSearchNewIcon = null;
    }
}
