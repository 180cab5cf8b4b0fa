package com.veltevio.gpgame;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.veltevio.gpgame.utils.TimeUtils;
import com.xxlib.utils.ContextHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: holds the context for the utility library, starts the image loader and the clock's
 * tick (a TimeUtils posted to the default EventBus once a second on the main thread), and listens for installs.
 */
public class GPApplication extends Application {
    static {
        // The default EventBus takes the subscriber index once, before its first use.
        EventBus.builder().addIndex(new GPEventSubscriberIndex()).installDefaultEventBus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
        StoragePaths.downloadsDir = getFilesDir() + "/downloads/";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installs.addDataScheme("package");
        registerReceiver(new PackageInstallReceiver(), installs);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TimeUtils());
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
