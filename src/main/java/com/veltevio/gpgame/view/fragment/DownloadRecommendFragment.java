/*
 * Declares a handler that takes a DownloadRecommendEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.engine.manager.recommend.DownloadRecommendEvent;

public class DownloadRecommendFragment {
    public void onDownloadRecomandInfo(DownloadRecommendEvent event) {
    }
}
