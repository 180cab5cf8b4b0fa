/*
 * Wires a three-game row's views into its holder. For each of the three slots, bind finds the
 * icon, name, size and download views by id and casts them into the holder's fields. It also sets
 * a click on the slot's layout that calls onClickRoot1, 2 or 3. unbind clears the twelve view
 * fields again. The target is final so the click listeners can keep it and call it later.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * Binds the three slots' views of the three-game row and wires each slot's click to its onClickRoot
 * method.
 */
public class HolderGameThreeCell$$ViewBinder<T extends HolderGameThreeCell> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup. Each view is stored in a field or given a listener
        // before the next lookup overwrites it.
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is not in the
        // layout, so every listed id must exist in the row's layout.
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_icon1, "field 'mIcon1'");
        // castView casts to the field's type, so the view with this id must match the type mIcon1
        // is declared with.
        target.mIcon1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_icon1, "field 'mIcon1'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_name1, "field 'mName1'");
        target.mName1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_name1, "field 'mName1'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_size1, "field 'mGameSize1'");
        target.mGameSize1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_game_size1, "field 'mGameSize1'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_btn_download1, "field 'mBtnDownload1'");
        target.mBtnDownload1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_btn_download1, "field 'mBtnDownload1'");
        // The slot's whole layout is looked up only to take the click; no field keeps it.
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_layout1, "method 'onClickRoot1'");
        // DebouncingOnClickListener drops a further click that arrives before the earlier one has
        // been handled, so a double tap calls onClickRoot1 once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickRoot1();
            }
        });
        // Slot 2 repeats slot 1 with the ids ending in 2.
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_icon2, "field 'mIcon2'");
        target.mIcon2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_icon2, "field 'mIcon2'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_name2, "field 'mName2'");
        target.mName2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_name2, "field 'mName2'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_size2, "field 'mGameSize2'");
        target.mGameSize2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_game_size2, "field 'mGameSize2'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_btn_download2, "field 'mBtnDownload2'");
        target.mBtnDownload2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_btn_download2, "field 'mBtnDownload2'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_layout2, "method 'onClickRoot2'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickRoot2();
            }
        });
        // Slot 3 follows the same pattern with the ids ending in 3.
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_icon3, "field 'mIcon3'");
        target.mIcon3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_icon3, "field 'mIcon3'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_name3, "field 'mName3'");
        target.mName3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_name3, "field 'mName3'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_size3, "field 'mGameSize3'");
        target.mGameSize3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_game_size3, "field 'mGameSize3'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_btn_download3, "field 'mBtnDownload3'");
        target.mBtnDownload3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_btn_download3, "field 'mBtnDownload3'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_layout3, "method 'onClickRoot3'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickRoot3();
            }
        });
    }

    /**
     * Nulls the twelve view fields so the holder no longer refers to the views. The click
     * listeners set in bind stay on the slot layouts.
     */
    @Override
    public void unbind(T target)
    {
        target.mIcon1 = null;
        target.mName1 = null;
        target.mGameSize1 = null;
        target.mBtnDownload1 = null;
        target.mIcon2 = null;
        target.mName2 = null;
        target.mGameSize2 = null;
        target.mBtnDownload2 = null;
        target.mIcon3 = null;
        target.mName3 = null;
        target.mGameSize3 = null;
        target.mBtnDownload3 = null;
    }
}
