package com.veltevio.gpgame.utils.share.tracker;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.share.ShareInfo;
import com.xxlib.utils.ContextHolder;

import java.io.File;

/**
 * 分享文案与统计: the share text, the defaults a share needs, and the statistics info.
 */
public class ShareTracker {
    /** The app id registered with WeChat (a setting). */
    public static String weChatAppId = "wxgpgame";

    /** The summary shared for a game: its name, introduction and page. */
    public static String buildShareText(int type, String name, String url, String intro) {
        return ContextHolder.getContext().getString(R.string.share_game_text, name,
                TextUtils.isEmpty(intro) ? "" : intro, url);
    }

    /** Fills the app id and, as the fallback thumbnail, the icon's copy in the image cache. */
    public static void applyDefaults(ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getAppId())) {
            shareInfo.setAppId(weChatAppId);
        }
        if (TextUtils.isEmpty(shareInfo.getFallbackThumbPath()) && !TextUtils.isEmpty(shareInfo.getIconUrl())
                && ImageLoader.getInstance().isInited()) {
            File icon = DiskCacheUtils.findInCache(shareInfo.getIconUrl(), ImageLoader.getInstance().getDiskCache());
            if (icon != null) {
                shareInfo.setFallbackThumbPath(icon.getPath());
            }
        }
    }

    public static void setStatInfo(ShareInfo shareInfo, String name, int from) {
        shareInfo.setStatInfo(name, from);
    }
}
