package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.download.manager.DownloadManager;
import com.veltevio.gpgame.proto.GameProto2;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

/**
 * 下载: starts a game's download in the download registry.
 */
public class DownloadHelper {
    /** Starts, or restarts after a stop, the game's download; an invalid address goes to handleInvalidUrl. */
    public static void startDownload(GameProto2.GameItem item) {
        String url = GameDataUtils.getDownloadUrl(item);
        if (!FormatUtils.isValidUrl(url)) {
            handleInvalidUrl(url);
            return;
        }
        DownloadManager.getInstance().start(url);
    }

    /** Tells the user that the game can't be downloaded. */
    public static void handleInvalidUrl(String url) {
        Logger.log("DownloadHelper", "无效下载地址-" + url);
        ToastUtils.show(R.string.download_invalid_url);
    }
}
