package com.veltevio.gpgame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.proto.GameProto2;
import com.xxlib.utils.log.Logger;

/**
 * Handles a banner tap: logs it with the source set before, and opens the banner's page.
 */
public class BannerReporter {
    private static int source;

    public static void setSource(int source) {
        BannerReporter.source = source;
    }

    public static void handleClick(Context context, GameProto2.BannerItem banner) {
        Logger.log("BannerReporter", "banner " + banner.getBannerId() + " action " + banner.getAction().getType() + " source " + source);
        if (!TextUtils.isEmpty(banner.getAction().getUrl())) {
            GameNavigator.openWebPage(context, banner.getTitle(), banner.getAction().getUrl(), true, null);
        }
    }
}
