package com.veltevio.gpgame.module.pay.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    /** The image in assets under name, or null when it can't be read */
    public static Drawable getDrawable(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }
}
