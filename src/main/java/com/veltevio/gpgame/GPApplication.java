package com.veltevio.gpgame;

import android.app.Application;

import com.xxlib.utils.ContextHolder;

/**
 * The application: holds the context for the utility library.
 */
public class GPApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
    }
}
