/*
 * Declares a handler that takes a SearchHistoryEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.model.SearchHistoryEvent;

public class SearchHistoryListFragment {
    public void onAddSearchHistoryEvent(SearchHistoryEvent event) {
    }
}
