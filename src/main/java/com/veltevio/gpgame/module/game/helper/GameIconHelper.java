/*
 * Holds the default pictures for game images and one set of Universal Image Loader options built
 * around the default icon.
 */
package com.veltevio.gpgame.module.game.helper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltevio.gpgame.R;

/**
 * Image options and default pictures for game icons and banners.
 */
public class GameIconHelper {
    private static DisplayImageOptions iconOptions;

    public static DisplayImageOptions getIconOptions() {
        // Built on the first call and reused after that. The default icon stands in while loading,
        // for an empty URI and on failure, and images are cached both in memory and on disk.
        if (iconOptions == null) {
            iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(getDefaultIcon())
                    .showImageForEmptyUri(getDefaultIcon()).showImageOnFail(getDefaultIcon())
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        return iconOptions;
    }

    public static int getDefaultIcon() {
        return R.drawable.gp_game_default_icon;
    }

    public static int getDefaultBackground() {
        return R.drawable.gp_game_default_background;
    }
}
