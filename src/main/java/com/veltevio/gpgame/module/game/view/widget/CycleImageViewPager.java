/*
 * Shows a list of image URLs as pages. With more than one image, the adapter reports
 * Integer.MAX_VALUE pages and maps each page to an image by position modulo the count, so swiping
 * keeps going round. setImageUrls copies the URLs, installs a new adapter and jumps far into the
 * range. startAutoPlay posts a runnable that turns one page every three seconds and reposts itself
 * until stopAutoPlay removes it. A page click passes its URL to the listener set at that moment.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

/**
 * A pager of banner images that loops past its last image back to the first, turns on by itself
 * while auto play runs, and tells its listener which image was clicked.
 */
public class CycleImageViewPager extends ViewPager {

    public interface BannerClickListener {
        void onBannerClick(String imageUrl);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ArrayList<String> imageUrls = new ArrayList<>();
    private BannerClickListener bannerClickListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Moves forward with animation. Posting itself again keeps auto play running until
            // removeCallbacks drops it.
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public CycleImageViewPager(Context context) {
        this(context, null);
    }

    public CycleImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setImageUrls(ArrayList<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        setAdapter(new ImageAdapter());
        // Starts far from both ends so that it loops either way.
        if (imageUrls.size() > 1) {
            // For example, 4 images start at page 4000. 4000 % 4 is 0, so the first image shows
            // with 4000 pages behind it. The jump is not animated, so no scroll is seen.
            setCurrentItem(imageUrls.size() * 1000, false);
        }
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from stacking up several turnPage loops. With one
        // image or none, auto play never starts.
        removeCallbacks(turnPage);
        if (imageUrls.size() > 1) {
            postDelayed(turnPage, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(turnPage);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With 0 or 1 image the count is the real size, so an empty list has no pages and
            // instantiateItem never takes a modulo by zero.
            return imageUrls.size() > 1 ? Integer.MAX_VALUE : imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = imageUrls.get(position % imageUrls.size());
            GPImageView image = new GPImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImage(url);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after the pages exist still gets
                    // the click.
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(url);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object that instantiateItem returns is the view itself.
            return view == object;
        }
    }
}
