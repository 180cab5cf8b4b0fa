/*
 * A plain class whose one public method takes an exomedia i event.
 */
package com.veltevio.gpgame.view.widget.videoplayer;

import com.devbrackets.android.exomedia.b.i;

public class GPVideoView {
    public void onExoPlayerProgressEvent(i event) {
    }
}
