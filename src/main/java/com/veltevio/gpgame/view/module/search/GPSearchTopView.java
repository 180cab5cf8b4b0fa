/*
 * Declares a handler that takes a SearchEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.module.search;

import com.veltevio.gpgame.model.SearchEvent;

public class GPSearchTopView {
    public void onEventMainThread(SearchEvent event) {
    }
}
