/*
 * Serves one FragmentPagerAdapter page per TabItem, in list order: the count is the list's size,
 * and each position returns that item's fragment and title. The list is held by reference, so
 * later changes to it are seen here.
 */
package com.veltevio.gpgame.view.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per tab item, showing the item's fragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter
{
    private ArrayList<GPTabIndicator.TabItem> tabItems;

    public TabPagerAdapter(FragmentManager fm, ArrayList<GPTabIndicator.TabItem> tabItems)
    {
        super(fm);
        this.tabItems = tabItems;
    }

    @Override
    public Fragment getItem(int position)
    {
        return tabItems.get(position).fragment;
    }

    @Override
    public int getCount()
    {
        return tabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabItems.get(position).title;
    }
}
