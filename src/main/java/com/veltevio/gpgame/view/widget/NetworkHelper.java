package com.veltevio.gpgame.view.widget;

import android.content.Context;

import com.xxlib.utils.NetUtils;

/**
 * Network state for views.
 */
public class NetworkHelper {
    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }
}
