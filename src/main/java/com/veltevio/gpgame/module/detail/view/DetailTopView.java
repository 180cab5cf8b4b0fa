/*
 * Fills the floating top bar from a DetailInfo. The constructor inflates the bar's layout into
 * this view. bind then sets the close and share clicks, the icon, the name and the download
 * button. The download button shows only while the network is connected.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.detail.model.DetailInfo;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;

/**
 * The bar that floats at the top once the detail is scrolled: close (left_img), icon, name, the download
 * button while there is network, and share (right_img).
 */
public class DetailTopView extends LinearLayout {
    public DetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as parent and attached, so the bar's children become this
        // layout's own and the findViewById calls in bind find them.
        LayoutInflater.from(context).inflate(R.layout.gp_game_detail_top_view, this);
    }

    public void bind(DetailInfo info, GameProto2.GameItem item, View.OnClickListener listener, boolean networkConnected,
                     ClickTrace.ClickTraceInfo trace) {
        // Close and share use one listener, so the listener has to tell them apart by the clicked
        // view.
        findViewById(R.id.left_img).setOnClickListener(listener);
        findViewById(R.id.right_img).setOnClickListener(listener);
        ((GPImageView) findViewById(R.id.detail_top_icon)).setImage(info.getIconUrl());
        ((TextView) findViewById(R.id.detail_top_name)).setText(info.getName());
        DownloadProgressBar download = (DownloadProgressBar) findViewById(R.id.detail_top_download_btn);
        download.setVisibility(networkConnected ? VISIBLE : GONE);
        // With network but a null item, the button is shown but not bound to any game.
        if (networkConnected && item != null) {
            download.bindSoftData(item);
            download.setFromWhere(trace);
        }
    }
}
