/*
 * Shows a row of banner images in a CycleImageViewPager sized to the full screen width, and turns
 * a banner tap into BannerReporter handling plus a statistics report. bindData hands the pager the
 * image URLs in list order, along with the click listener. When a tap returns a URL, the listener
 * looks it up among the banners of the data bound at that moment. setAutoPlay starts or stops the
 * pager's cycling.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager;
import com.veltevio.gpgame.utils.BannerReporter;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HolderTopBanner extends RecyclerView.ViewHolder {

    public static int layoutRes = R.layout.gp_game_holder_top_banner_pager;

    private CycleImageViewPager pager;
    private Context             context;
    private TopBannerData       data;

    public HolderTopBanner(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // The layout's root view must itself be a CycleImageViewPager and must already have layout
        // params, or these lines fail.
        pager = (CycleImageViewPager) itemView;
        ViewGroup.LayoutParams lp = pager.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        // Height is width / 2.25, so a 1080 px wide screen gives 480 px.
        lp.height = (int) (ScreenUtils.getScreenWidth() / 2.25f);
        pager.setLayoutParams(lp);
    }

    public void bindData(TopBannerData data) {
        this.data = data;
        ArrayList<String> banners = new ArrayList<>();
        for (int i = 0; i < this.data.banners.size(); i++) {
            GameProto2.BannerItem banner = this.data.banners.get(i);
            banners.add(banner.getImageUrl());
        }

        pager.setOnBannerClickListener(bannerListener);
        pager.setImageUrls(banners);
    }

    public void setAutoPlay(boolean play) {
        if (play) {
            pager.startAutoPlay();
        } else {
            pager.stopAutoPlay();
        }
    }
    private CycleImageViewPager.BannerClickListener bannerListener = new CycleImageViewPager.BannerClickListener() {
        @Override
        public void onBannerClick(String imageUrl) {
            // Matches by URL rather than index, so every banner sharing the clicked URL is handled
            // and reported, each with its own index i as pos.
            for (int i = 0; i < data.banners.size(); i++) {
                if (data.banners.get(i).getImageUrl().equals(imageUrl)) {
                    BannerReporter.setSource(StatisticsManager.getPageSource(data.getPage()));
                    BannerReporter.handleClick(context, data.banners.get(i));
                    String type = data.banners.get(i).getAction().getType() + "";
                    // Type 111 appends the collection id, giving a value such as 111-42.
                    if (data.banners.get(i).getAction().getType() == 111) {
                        type = type + "-" + data.banners.get(i).getCollection().getId();
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("keyId", String.valueOf(data.banners.get(i).getBannerId()));
                    map.put("type", type);
                    map.put("content", data.banners.get(i).getContent());
                    map.put("page", String.valueOf(data.getPage()));
                    map.put("pos", String.valueOf(i));
                    StatisticsManager.report(2200, map);
                }
            }
        }
    };

    public static class TopBannerData {
        private int page;

        /**
         * Starts empty, so a TopBannerData bound without setBanners shows no images instead of
         * failing.
         */
        private ArrayList<GameProto2.BannerItem> banners = new ArrayList<>();

        public int getPage() {
            return page;
        }

        public TopBannerData setPage(int page) {
            this.page = page;
            return this;
        }

        public TopBannerData setBanners(ArrayList<GameProto2.BannerItem> banners) {
            this.banners = banners;
            return this;
        }
    }
}
