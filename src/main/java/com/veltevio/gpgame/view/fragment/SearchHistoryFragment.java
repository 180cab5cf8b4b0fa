/*
 * Declares handlers for SearchHistoryEvent and GroupEvent; neither body does anything with its
 * event.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.model.SearchHistoryEvent;
import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class SearchHistoryFragment {
    public void onAddSearchHistoryEvent(SearchHistoryEvent event) {
    }

    public void onPostEvent(GroupEvent event) {
    }
}
