/*
 * Draws the main-screen search bar, which shrinks and restyles itself as a progress value grows
 * from 0 to 1. It shows the current hint keyword from SearchWordManager and opens search with that
 * keyword on tap. The view registers for keyword changes only while it is attached to a window.
 * applyProgress sets width, keyword fade, background and icon cross-fade in one pass and stores
 * the value, which the constructor's posted call replays once the view is in place.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.FakeSwitchConfig;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.engine.manager.SearchWord;
import com.veltevio.gpgame.engine.manager.SearchWordManager;
import com.veltevio.gpgame.module.game.util.ShapeDrawables;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 包含搜索关键词，以及搜索图标
 */
public class MainSearchView extends FrameLayout implements SearchWordManager.SearchWordListener {

    @Bind(R.id.gp_game_view_main_search_root)
    FrameLayout mMainSearchRoot;
    @Bind(R.id.gp_game_view_main_search_layout)
    LinearLayout mMainSearchLayout;
    @Bind(R.id.gp_game_view_main_search_tv_keyword)
    TextView mMainSearchTvKeyword;
    @Bind(R.id.gp_game_main_search_old_icon)
    ImageView mMainSearchOldIcon;
    @Bind(R.id.gp_game_main_search_new_icon)
    ImageView mMainSearchNewIcon;
    private int collapsedWidth;
    private double progress = 0.0d;
    private String keyword = null;

    private int  maxBgColor;
    private int  whiteColor;

    private Drawable collapsedBackground;

    public MainSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gp_game_view_main_serach, this, true);
        ButterKnife.bind(this, this);
        // Narrowest width is the content height plus a margin on each side, so 40 px plus 2 * 12
        // px gives 64 px.
        collapsedWidth = getResources().getDimensionPixelSize(R.dimen.gp_game_main_search_view_content_height)
                + getResources().getDimensionPixelSize(R.dimen.gp_game_main_search_view_content_length_margin) * 2;
        maxBgColor = getResources().getColor(R.color.gp_game_main_search_bg_max);
        whiteColor = getResources().getColor(android.R.color.white);
        // Used whenever progress is above 0.2. Its 14 dp corner radius equals what the blended
        // background reaches at progress 0.2.
        collapsedBackground = ShapeDrawables.create(maxBgColor,
                (int)(14 * ScreenUtils.getDensity()), getResources().getColor(R.color.gp_game_main_search_stroke_color));

        // applyProgress writes to getLayoutParams(), which an inflated view gets from its parent
        // only after construction, so posting defers the first call. The call reads the field when
        // it runs, so it uses the latest stored progress.
        post(new Runnable() {
            @Override
            public void run() {
                applyProgress(progress);
            }
        });
    }

    /**
     * progress runs from 0 (full width, keyword shown) to 1 (narrow, keyword hidden). With a 1080
     * px screen, collapsedWidth 120 and progress 0.5, the width is 960 * 0.5 + 120 = 600.
     */
    public void applyProgress(double progress) {
        mMainSearchTvKeyword.setAlpha((float) (1 - progress));
        getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - collapsedWidth) * (1 - progress) + collapsedWidth);

        // 关键字完全透明时隐藏
        if (mMainSearchTvKeyword.getAlpha() == 0) {
            mMainSearchTvKeyword.setVisibility(GONE);
        } else {
            mMainSearchTvKeyword.setVisibility(VISIBLE);
        }

        if (progress <= 0.2) {
            // Up to 0.2 the background is rebuilt on every call. Its color moves from white to
            // maxBgColor by progress * 5, and its corner radius grows from 2 dp to 2 + 60 * 0.2 =
            // 14 dp.
            int fitBgColor = blendColor((float) (progress * 5), whiteColor, maxBgColor);
            mMainSearchLayout.setBackgroundDrawable(ShapeDrawables.create(fitBgColor,
                    (int) ((float) (2 + 60 * progress) * ScreenUtils.getDensity()), getResources().getColor(R.color.gp_game_main_search_stroke_color)));
        }else {
            mMainSearchLayout.setBackgroundDrawable(collapsedBackground);
        }

        if (progress > 0.2) {
            mMainSearchOldIcon.setAlpha((float) (1 - (progress - 0.2) * 5));
            // Between 0.2 and 0.4 the old icon fades out as the new one fades in: (0.4 - 0.2) * 5 = 1.
            mMainSearchNewIcon.setAlpha((float) (progress - 0.2) * 5f);
        } else {
            mMainSearchNewIcon.setAlpha(0f);
            mMainSearchOldIcon.setAlpha(1.0f);
        }

        // The width was changed on the existing params object without setLayoutParams, so a layout
        // pass is requested explicitly.
        requestLayout();
        this.progress = progress;
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero; progress is not clamped.
     * With a channel going from 255 to 235 at progress 0.5, the result is 255 + (int) (-10.0) =
     * 245.
     */
    public Integer blendColor(float progress, Integer from, Integer to) {
        int toA = Color.alpha(to);
        int fromA = Color.alpha(from);
        int toR = Color.red(to);
        int fromR = Color.red(from);
        int toG = Color.green(to);
        int fromG = Color.green(from);
        int toB = Color.blue(to);
        int fromB = Color.blue(from);
        return Color.argb((int) ((toA - fromA) * progress) + fromA,
                fromR + (int) ((toR - fromR) * progress),
                fromG + (int) ((toG - fromG) * progress),
                fromB + (int) ((toB - fromB) * progress));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with removeListener in onDetachedFromWindow, so keyword updates arrive only while
        // the view is attached.
        SearchWordManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SearchWordManager.getInstance().removeListener(this);
    }

    @OnClick(R.id.gp_game_view_main_search_layout)
    public void onClickSearchLayout() {
        // keyword is null when no hint word is set. The reported pos is 11 only while tab index 0
        // is current, and 0 otherwise.
        GameNavigator.openSearch(getContext(), keyword);
        int pos = 0;
        switch (GPMainActivity.currentTabIndex) {
            case 0:
                pos = 11;
                break;

            default:
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pos", pos+"");
        StatisticsManager.report(1500, map);

    }

    @Override
    public void onSearchWordChanged(SearchWord word) {
        // A non-empty word is stored even when FakeSwitchConfig.isFakeType3() shows the default
        // text, so a tap still searches for it. An empty word clears keyword.
        if (!StringUtils.isEmpty(word.getWord())) {
            keyword = word.getWord();
            if (FakeSwitchConfig.isFakeType3()) {
                mMainSearchTvKeyword.setText(R.string.gp_game_main_title_search_key_default);
            } else {
                mMainSearchTvKeyword.setText(StringUtils.format("%s", new Object[]{getResources().getString(R.string.gp_game_main_title_search_key) + "  \""+keyword+"\""}));
            }
        } else {
            keyword = null;
            mMainSearchTvKeyword.setText(R.string.gp_game_main_title_search_key_default);
        }
    }
}
