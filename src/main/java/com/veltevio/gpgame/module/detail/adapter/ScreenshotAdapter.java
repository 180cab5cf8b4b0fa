/*
 * Feeds a RecyclerView one GPImageView per picture URL. Each view holder is inflated from the
 * screenshot item layout, and each bind hands the URL at that position to setImage. The list is
 * kept as passed in, so the item count follows it, and any change to it needs the adapter to be
 * notified.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.List;

/**
 * The detail's screenshot strip: one image per picture URL.
 */
public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.Holder> {
    private final Context context;
    private final List<String> pictures;

    public ScreenshotAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root is cast to GPImageView, so it must be one. attachToRoot is false
        // because the RecyclerView adds the view itself.
        return new Holder((GPImageView) LayoutInflater.from(context).inflate(R.layout.gp_game_detail_screenshot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImage(pictures.get(position));
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final GPImageView image;

        Holder(GPImageView image) {
            super(image);
            this.image = image;
        }
    }
}
