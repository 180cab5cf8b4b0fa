/*
 * Builds a horizontal row of equally wide TextView tabs, one per TabItem, and keeps it in step
 * with a ViewPagerCompat both ways. setup adds a tab per item whose tap moves the pager to that
 * item's index. It also registers a page-change listener that re-colours the tabs, then selects
 * defaultIndex on both pager and row. bindViewPager turns parallel title and fragment arrays into
 * TabItems and keeps the pager's current page. The selection lives only in each child's selected
 * flag and text colour.
 */
package com.veltevio.gpgame.view.widget.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

import java.util.ArrayList;

/**
 * A row of tab titles over a ViewPagerCompat: a tap on a title shows its page, and the page shown
 * marks its title.
 */
public class GPTabIndicator extends LinearLayout
{
    /**
     * index is the pager page a tap on this tab opens; fragment is what TabPagerAdapter shows for
     * it.
     */
    public static class TabItem
    {
        public int index;
        public String title;
        public boolean showRedPoint;
        public Fragment fragment;

        public TabItem(int index, String title, boolean showRedPoint, Fragment fragment)
        {
            this.index = index;
            this.title = title;
            this.showRedPoint = showRedPoint;
            this.fragment = fragment;
        }
    }

    public GPTabIndicator(Context context)
    {
        this(context, null);
    }

    public GPTabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setup(int defaultIndex, ArrayList<TabItem> tabItems, final ViewPagerCompat viewPager, Context context)
    {
        // Clears earlier tabs so a repeated setup rebuilds the row instead of appending to it.
        removeAllViews();
        for (final TabItem item : tabItems)
        {
            TextView tab = new TextView(context);
            tab.setText(item.title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (viewPager != null)
                    {
                        viewPager.setCurrentItem(item.index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager != null)
        {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    select(position);
                }
            });
            viewPager.setCurrentItem(defaultIndex, false);
        }
        // Runs even without a pager, so the row still marks defaultIndex.
        select(defaultIndex);
    }

    public void bindViewPager(ViewPagerCompat viewPager, String[] titles, Context context, Fragment[] fragments)
    {
        ArrayList<TabItem> tabItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++)
        {
            tabItems.add(new TabItem(i, titles[i], false, fragments[i]));
        }
        // Keeps the page the pager already shows; fragments needs at least as many entries as
        // titles, or the loop throws.
        setup(viewPager.getCurrentItem(), tabItems, viewPager, context);
    }

    private void select(int position)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            TextView tab = (TextView) getChildAt(i);
            // Matches by child position, so item.index must equal the item's place in the list, as
            // bindViewPager builds them.
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position
                    ? R.color.gp_game_tab_indicator_selected : R.color.gp_game_tab_indicator_normal));
        }
    }
}
