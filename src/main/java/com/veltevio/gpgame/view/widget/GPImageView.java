package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image view that loads its picture from a URL through the image loader (GPApplication starts it).
 */
public class GPImageView extends ImageView {

    public GPImageView(Context context) {
        super(context);
    }

    public GPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    /** Uses the loader's default options. */
    public void setImage(String url) {
        setImage(url, (DisplayImageOptions) null);
    }

    /** Shows the drawable while loading, for no URL and on failure. */
    public void setImage(String url, int placeholderRes) {
        setImage(url, new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes).cacheInMemory(true).build());
    }

    public void loadImage(String url, DisplayImageOptions options) {
        setImage(url, options);
    }

    public void loadImage(String url, int placeholderRes) {
        setImage(url, placeholderRes);
    }
}
