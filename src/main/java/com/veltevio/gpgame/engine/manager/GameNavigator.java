package com.veltevio.gpgame.engine.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veltevio.gpgame.net.core.NetConfig;

/**
 * Opens screens and pages.
 */
public class GameNavigator {

    /** The bottom banner's ad page (ads are not rebuilt: the page is handed to the browser). */
    public static void openBottomFloatAd(Context context) {
        openBrowser(context, NetConfig.baseUrl + "/ad/bottom_float");
    }

    static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
