package com.veltevio.gpgame;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltevio.gpgame.config.StoragePaths;
import com.xxlib.utils.ContextHolder;

/**
 * The application: holds the context for the utility library and starts the image loader.
 */
public class GPApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
        StoragePaths.downloadsDir = getFilesDir() + "/downloads/";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
