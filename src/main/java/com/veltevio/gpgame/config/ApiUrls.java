package com.veltevio.gpgame.config;

import com.veltevio.gpgame.net.core.NetConfig;

/**
 * Full URLs on the store's server, built from NetConfig.baseUrl.
 */
public class ApiUrls {
    // 云控配置(JSON)
    public static String androidHtmlUrl;

    static {
        init();
    }

    /** Builds the URLs again; call after NetConfig.baseUrl changes. */
    public static void init() {
        androidHtmlUrl = NetConfig.baseUrl + "/config/android.json";
    }
}
