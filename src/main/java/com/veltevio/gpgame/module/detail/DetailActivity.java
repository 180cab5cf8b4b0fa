/*
 * Shows one game's detail page inside a sliding-up panel and finishes the activity when the panel
 * collapses or a close control is tapped. The game data comes from one of two places: a serialized
 * GameItem in the intent, or a network request by package name. In both cases SoftDataModel turns
 * the data into a DetailInfo, and then setupViews binds each page section from it. The fields
 * softData, detailInfo and pkgName are shared by the binding, click and share code, and setupViews
 * must not run until detailInfo is set. Comment updates arrive through DataChangeNotifier after
 * bindComments registers the activity, and the listener is removed again in onDestroy.
 */
package com.veltevio.gpgame.module.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.CommentProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.config.FakeSwitchConfig;
import com.veltevio.gpgame.engine.manager.DataChangeNotifier;
import com.veltevio.gpgame.engine.manager.DataManager;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.engine.manager.SoftDataModel;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;
import com.veltevio.gpgame.module.detail.view.DetailBigEventView;
import com.veltevio.gpgame.module.detail.view.DetailNewsView;
import com.veltevio.gpgame.module.detail.view.DetailRaidersView;
import com.veltevio.gpgame.module.detail.view.DetailRecommendView;
import com.veltevio.gpgame.module.detail.view.DetailSubscribeBtn;
import com.veltevio.gpgame.module.detail.view.DetailTagsView;
import com.veltevio.gpgame.module.detail.view.DetailTopView;
import com.veltevio.gpgame.module.detail.view.DetailVideoView;
import com.veltevio.gpgame.module.detail.view.DetailWordADView;
import com.veltevio.gpgame.module.detail.adapter.CommentAdapter;
import com.veltevio.gpgame.module.detail.adapter.ScreenshotAdapter;
import com.veltevio.gpgame.module.detail.model.DetailInfo;
import com.veltevio.gpgame.module.detail.request.DetailApi;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameDataUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.utils.share.ShareHelper;
import com.veltevio.gpgame.utils.share.ShareInfo;
import com.veltevio.gpgame.utils.share.tracker.ShareTracker;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.activity.CommentListActivity;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.DialogHelper;
import com.veltevio.gpgame.view.widget.CommentScoreLayout;
import com.veltevio.gpgame.view.widget.ExpandableTextView;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.NetworkHelper;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.veltevio.gpgame.view.widget.list.GPScrollView;
import com.veltevio.gpgame.view.widget.recycler.DividerDecoration;
import com.veltevio.gpgame.view.widget.slidinguppanel.SlidingUpPanelLayout;
import com.veltevio.gpgame.engine.download.manager.DownloadManager;
import com.veltevio.gpgame.engine.download.manager.DownloadTask;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.CodecUtils;
import com.xxlib.utils.NetUtils;
import com.xxlib.utils.prefs.PreferenceUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click, data-change, scroll and panel listener, so child views and
 * helper views are handed `this` and their events all reach the callbacks below.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener,
        DataChangeNotifier.DataChangeListener, GPScrollView.ScrollViewListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Cached in onCreate; bindScreenshots reads the screenshot spacing dimension from it.
     */
    private Resources resources;

    /**
     * Stays null until bindTopView runs; onScrollChanged fades it in and out.
     */
    private DetailTopView topView;

    /**
     * Found in onCreate. Only its collapse event is acted on, and collapsing closes the page.
     */
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Set in setupViews. The bind methods look up their section views inside this layout and the
     * inner one, so both must be non-null before any bind call.
     */
    private FrameLayout outsideLayout;
    private LinearLayout insideLayout;

    private RecyclerView commentList;
    private View commentView;
    private CommentScoreLayout commentScoreLayout;
    private CommentAdapter commentAdapter;

    private GPGameStateLayout stateLayout;

    /**
     * Set by setupDownloadButton. onScrollChanged uses its on-screen position to decide when the
     * top view appears.
     */
    private View downloadLine;

    /**
     * Taken from the intent extra or from the parsed GameItem. It is reused for retries, web
     * pages, comments and the own-app check.
     */
    private String pkgName;
    /**
     * The field starts as an empty string, but getStringExtra returns null when the app-name extra
     * is absent.
     */
    private String softName = "";

    /**
     * Created on the first share click and shown again on later clicks.
     */
    private BottomSheetDialog shareDialog;
    /**
     * Built once on the first share click; later clicks reuse the same text and URL.
     */
    private ShareInfo shareInfo;

    /**
     * Built from the intent's from-page and from-position extras (each -1 when missing). It is
     * passed to the download button and to the top view.
     */
    private ClickTrace.ClickTraceInfo fromWhere;

    /**
     * Filled either from the intent bytes or from a successful loadSoft response.
     */
    private GameProto2.GameItem softData;
    /**
     * Derived from softData by softDataModel; every bind method reads from it.
     */
    private DetailInfo detailInfo;
    private SoftDataModel softDataModel;

    /**
     * The flags are read and written only by onScrollChanged. topViewShown records whether the bar
     * is logically visible, and topViewAnimating blocks a new show while a hide animation runs.
     */
    private boolean topViewShown = false;
    private boolean topViewAnimating = false;

    /**
     * Posted with a delay by parseIntent so that setupViews runs on the next main-loop pass.
     */
    private static final int MSG_SHOW_LAYOUT = 1001;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * setupViews runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LAYOUT:
                    setupViews();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below.
        setContentView(R.layout.gp_game_detail_activity);
        resources = getResources();
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_up_panel_layout);
        if (slidingPanel != null) {
            slidingPanel.setPanelSlideListener(this);
        }
        // initStateLayout must run before parseIntent, because parseIntent and loadSoft report
        // their progress through stateLayout.
        initStateLayout();
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
        parseIntent();
    }

    /**
     * Chooses one of three sources. If the intent carries GameItem bytes, they are parsed and
     * shown without a request. If it carries only a package name, the details are fetched through
     * loadSoft. If it has neither, or has no extras at all, the failed state is shown, or the
     * activity finishes when no state layout exists.
     */
    private void parseIntent() {
        final Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            fromWhere = new ClickTrace.ClickTraceInfo();
            int fromPage = intent.getIntExtra("INTENT_KEY_DETAIL_FROM_WHERE", -1);
            int fromPosition = intent.getIntExtra("INTENT_KEY_DETAIL_FROM_POSITION", -1);
            fromWhere.setFromWhere(fromPage).setPosition(fromPosition).setFromDetail(true);

            softDataModel = new SoftDataModel();

            // When both extras are present, the serialized GameItem wins and no network request is
            // made.
            if (intent.getExtras().containsKey("INTENT_KEY_DETAIL_SOFT_DATA_V2")) {
                try {
                    byte[] gameItemData = intent.getByteArrayExtra("INTENT_KEY_DETAIL_SOFT_DATA_V2");
                    if (gameItemData != null) {
                        softData = GameProto2.GameItem.parseFrom(gameItemData);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A parse failure leaves softData null, so the check below finishes the
                    // activity.
                    e.printStackTrace();
                }

                if (softData == null) {
                    finish();
                    return;
                }

                // A GameItem without base data shows the failed state instead of closing the page.
                if (!softData.hasBase()) {
                    stateLayout.showFailed();
                    return;
                }

                // pkgName and softName change only when the package name is non-empty; otherwise
                // they keep their earlier values.
                if (softData.getBase() != null && softData.hasBase()
                        && softData.getBase().getSoftData() != null
                        && softData.getBase().hasSoftData()
                        && !TextUtils.isEmpty(softData.getBase().getSoftData().getPackageName())) {
                    pkgName = softData.getBase().getSoftData().getPackageName();
                    softName = softData.getBase().getSoftData().getAppName();
                }

                // If the model yields no DetailInfo, no layout message is posted and the loading
                // state stays on screen.
                softDataModel.setSoftData(softData);
                if (softDataModel.getDetailInfo() != null) {
                    detailInfo = softDataModel.getDetailInfo();
                    // The layout is built 100 ms later through the handler rather than inside
                    // onCreate.
                    handler.sendEmptyMessageDelayed(MSG_SHOW_LAYOUT, 100);
                }
            } else if (intent.getExtras().containsKey("INTENT_KEY_DETAIL_PKG_NAME")) {
                pkgName = intent.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME");
                softName = intent.getStringExtra("INTENT_KEY_DETAIL_APP_NAME");
                Logger.log("DetailActivity", "mPkgName " + pkgName);
                if (!TextUtils.isEmpty(pkgName)) {
                    if (stateLayout != null) {
                        stateLayout.showLoading();
                    }
                    // loadSoft shows either the views or a failed or no-network state, depending
                    // on the request outcome.
                    loadSoft(pkgName, softName);
                } else {
                    finish();
                    return;
                }
            } else {
                if (stateLayout != null) {
                    stateLayout.showFailed();
                } else {
                    finish();
                    return;
                }
            }
        } else {
            if (stateLayout != null) {
                stateLayout.showFailed();
            } else {
                finish();
                return;
            }
        }
    }

    /**
     * Builds the whole page from detailInfo and is called only after it is set, either from the
     * handler or from loadSoft's success path. It hides the state overlay, reveals the scroll
     * view, wires the close, group, share and feedback clicks, then binds each section in page
     * order.
     */
    private void setupViews() {
        if (stateLayout != null) {
            stateLayout.hide();
        }
        final GPScrollView scrollView = (GPScrollView) findViewById(R.id.detail_scrollView);
        if (scrollView != null) {
            if (scrollView.getVisibility() != View.VISIBLE) {
                scrollView.setVisibility(View.VISIBLE);
            }
            scrollView.setScrollViewListener(this);
        }
        // Each early return leaves every section unbound, and the download line stays unset as
        // well.
        if (slidingPanel == null) {
            return;
        }
        slidingPanel.setTouchEnabled(true);
        slidingPanel.findViewById(R.id.detail_bottom_content).setOnClickListener(this);
        slidingPanel.setShadowHeight(0);
        outsideLayout = (FrameLayout) findViewById(R.id.detail_outside_layout);
        if (outsideLayout == null) {
            return;
        }
        outsideLayout.setOnClickListener(this);
        insideLayout = (LinearLayout) outsideLayout.findViewById(R.id.detail_inside_layout);
        if (insideLayout == null) {
            return;
        }

        findViewById(R.id.detail_close_btn).setOnClickListener(this);

        findViewById(R.id.detail_group_btn).setOnClickListener(this);

        findViewById(R.id.detail_share_btn).setOnClickListener(this);

        findViewById(R.id.detail_feedback).setOnClickListener(this);

        bindSoftInfo();

        // The returned download state decides whether the subscribe button is enabled.
        int downloadState = setupDownloadButton();

        setupSubscribeButton(downloadState);

        bindBigEvents();

        bindWordAd();

        bindScreenshots();

        bindTags();

        bindDescription();

        bindVideos();

        bindRaiders();

        bindRecommend();

        bindNews();

        bindComments();

        // The top view is bound last, after the download line it depends on has been found.
        bindTopView();
    }

    /**
     * Empty icon URLs and names leave the layout's default content in place. The version text and
     * the size line are hidden entirely when the game has no download URL.
     */
    private void bindSoftInfo() {
        GPImageView softIcon = (GPImageView) outsideLayout.findViewById(R.id.detail_soft_icon);
        if (softIcon != null) {
            if (!TextUtils.isEmpty(detailInfo.getIconUrl())) {
                softIcon.setImage(detailInfo.getIconUrl());
            }
        }
        TextView softNameTextView = (TextView) insideLayout.findViewById(R.id.detail_soft_name);
        if (softNameTextView != null) {
            if (!TextUtils.isEmpty(detailInfo.getName())) {
                softNameTextView.setText(detailInfo.getName());
            }
        }
        TextView softVersion = (TextView) insideLayout.findViewById(R.id.detail_soft_version);
        if (softVersion != null) {
            if (TextUtils.isEmpty(detailInfo.getDownloadUrl())) {
                softVersion.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(detailInfo.getVersion())) {
                    softVersion.setText(getString(R.string.detail_version) + detailInfo.getVersion());
                }
            }
        }
        TextView softSizeAndUpdatetime = (TextView) insideLayout.findViewById(R.id.detail_soft_size_downloadcount_updatetime);
        if (softSizeAndUpdatetime != null) {
            if (TextUtils.isEmpty(detailInfo.getDownloadUrl())) {
                softSizeAndUpdatetime.setVisibility(View.GONE);
            } else {
                // Each part carries its own separator. For example, size "85MB", download count
                // 1200 and an empty update time give "85MB · " followed by the formatted count and
                // " · ". The count part appears only when the count is above zero.
                softSizeAndUpdatetime.setText((TextUtils.isEmpty(detailInfo.getSize()) ? "" : detailInfo.getSize() + " · ") + (detailInfo.getDownloadCount() > 0 ? FormatUtils.formatCount(detailInfo.getDownloadCount()) + " · " : "") + (TextUtils.isEmpty(detailInfo.getUpdateTime()) ? "" : detailInfo.getUpdateTime() + getString(R.string.detail_update_time)));
            }
        }
    }

    /**
     * Returns 2002 when the button view is missing and 2005 for this app's own package. Otherwise
     * it returns the state the button reports after binding softData.
     */
    private int setupDownloadButton() {
        DownloadProgressBar downloadProgressBar = (DownloadProgressBar) insideLayout.findViewById(R.id.detail_download_btn);
        if (downloadProgressBar == null) {
            return 2002;
        }

        downloadLine = insideLayout.findViewById(R.id.detail_download_line);

        int downloadState;
        // When the page describes the running application itself, the download button is hidden
        // and the line under it shrinks to a 1-pixel full-width strip with no margins.
        if (getApplication().getPackageName().equals(pkgName)) {
            downloadProgressBar.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(0, 0, 0, 0);
            downloadLine.setLayoutParams(layoutParams);
            downloadState = 2005;
        } else {
            if (softData != null) {
                downloadProgressBar.bindSoftData(softData);
            }
            // The button gets its own trace with from-where 2001. The intent-derived trace is
            // passed to it separately as the detail tag.
            ClickTrace.ClickTraceInfo buttonTrace = new ClickTrace.ClickTraceInfo();
            buttonTrace.setFromWhere(2001);
            downloadProgressBar.setFromWhere(buttonTrace);
            downloadProgressBar.setFromDetailTag(fromWhere);
            // The state is read after bindSoftData so that it reflects the bound game.
            downloadState = downloadProgressBar.getState();
        }
        return downloadState;
    }

    /**
     * The subscribe button appears only when FakeSwitchConfig.isFakeType3() is true; otherwise it
     * is hidden.
     */
    private void setupSubscribeButton(int downloadState) {
        DetailSubscribeBtn detailSubscribeBtn = (DetailSubscribeBtn) findViewById(R.id.detail_subscribe_btn);
        if (FakeSwitchConfig.isFakeType3()) {
            // The button is enabled unless the game is installed or the state is 2005.
            detailSubscribeBtn.bind(softData, (downloadState != DownloadProgressBar.STATE_INSTALLED && downloadState != 2005));
        } else {
            detailSubscribeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The section is hidden when the big-event list is null or empty.
     */
    private void bindBigEvents() {
        DetailBigEventView bigEvent = (DetailBigEventView) insideLayout.findViewById(R.id.detail_big_event_layout);
        if (bigEvent != null) {
            List<GameProto.BigEvent> bigEventList = detailInfo.getBigEvents();
            if (bigEventList != null && bigEventList.size() > 0) {
                bigEvent.setData(bigEventList);
            } else {
                bigEvent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ad is shown only when it has both a title and a URL. The activity is passed in as a
     * listener, and onClick handles the detail_word_ad_layout id by reporting the click and
     * opening the URL.
     */
    private void bindWordAd() {
        DetailWordADView wordADView = (DetailWordADView) insideLayout.findViewById(R.id.detail_word_ad_layout);
        if (wordADView != null) {
            if (detailInfo.getWordAd() != null
                    && !TextUtils.isEmpty(detailInfo.getWordAd().getTitle())
                    && !TextUtils.isEmpty(detailInfo.getWordAd().getUrl())) {
                wordADView.setData(detailInfo.getWordAd(), this);
            } else {
                wordADView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A horizontal strip is shown only for three or more pictures; with zero, one or two pictures
     * the view is hidden.
     */
    private void bindScreenshots() {
        RecyclerView resourceView = (RecyclerView) insideLayout.findViewById(R.id.detail_large_picture_view);
        if (resourceView != null) {
            if (detailInfo.getPictures() != null && detailInfo.getPictures().size() >= 3) {
                resourceView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                resourceView.setAdapter(new ScreenshotAdapter(this, detailInfo.getPictures()));
                final int spacing = resources.getDimensionPixelOffset(R.dimen.detail_large_pic_space);
                RecyclerView.ItemDecoration divider = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Only items after the first get a left gap. With three pictures, item 0
                        // has offset 0 and items 1 and 2 each get the spacing, so the strip has no
                        // leading gap.
                        if (parent.getChildAdapterPosition(view) != 0) {
                            outRect.left = spacing;
                        }
                    }
                };
                resourceView.addItemDecoration(divider);
            } else {
                resourceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tag views receive the activity as their click listener. onClick's detail_tag branch
     * reads each view's tag as a String and opens that tag's page.
     */
    private void bindTags() {
        DetailTagsView tagLayout = (DetailTagsView) insideLayout.findViewById(R.id.detail_tag_layout);
        if (tagLayout != null) {
            List<String> tagList = detailInfo.getTags();
            if (tagList != null && tagList.size() > 0) {
                tagLayout.setData(tagList, this);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The section shows when either text is non-empty, and the two are joined by a newline. For
     * example, introduction "Fun" with an empty description gives "Fun\n". The text collapses to
     * two lines.
     */
    private void bindDescription() {
        ExpandableTextView descTextView = (ExpandableTextView) insideLayout.findViewById(R.id.detail_description);
        if (descTextView != null) {
            if (TextUtils.isEmpty(detailInfo.getIntroduction())
                    && TextUtils.isEmpty(detailInfo.getDescription())) {
                descTextView.setVisibility(View.GONE);
            } else {
                descTextView.setText(detailInfo.getIntroduction() + "\n" + detailInfo.getDescription());
                descTextView.setMaxCollapsedLines(2);
            }
        }
    }

    /**
     * Videos need more than one entry, while raiders and news need at least one. When too few
     * entries exist, the wrapper with its divider line is hidden rather than just the inner view.
     */
    private void bindVideos() {
        DetailVideoView videoLayout = (DetailVideoView) insideLayout.findViewById(R.id.detail_video_layout);
        if (videoLayout != null) {
            if (detailInfo.getVideos() != null && detailInfo.getVideos().size() > 1) {
                videoLayout.setData(detailInfo.getVideos(), detailInfo.getVideoMoreUrl(), detailInfo.getName(), this);
            } else {
                insideLayout.findViewById(R.id.detail_video_layout_with_line).setVisibility(View.GONE);
            }
        }
    }

    private void bindRaiders() {
        DetailRaidersView raidersLayout = (DetailRaidersView) insideLayout.findViewById(R.id.detail_raiders_layout);
        if (raidersLayout != null) {
            if (detailInfo.getRaiders() != null && detailInfo.getRaiders().size() > 0) {
                raidersLayout.setData(detailInfo.getRaiders(), detailInfo.getRaidersMoreUrl(), detailInfo.getName(), this);
            } else {
                insideLayout.findViewById(R.id.detail_raiders_layout_with_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like videos, recommendations need at least two entries before the section is shown.
     */
    private void bindRecommend() {
        DetailRecommendView detailRecommendView = (DetailRecommendView) insideLayout.findViewById(R.id.detail_recommend_layout);
        if (detailRecommendView != null) {
            if (detailInfo.getRecommends() != null && detailInfo.getRecommends().size() > 1) {
                detailRecommendView.setData(detailInfo.getRecommends(), detailInfo.getName());
            } else {
                insideLayout.findViewById(R.id.detail_recommend_layout_with_line).setVisibility(View.GONE);
            }
        }
    }

    private void bindNews() {
        DetailNewsView newsView = (DetailNewsView) insideLayout.findViewById(R.id.detail_news_layout);
        if (newsView != null) {
            if (detailInfo.getNews() != null && detailInfo.getNews().size() > 0) {
                newsView.setData(detailInfo.getNews(), detailInfo.getNewsMoreUrl(), detailInfo.getName(), this);
            } else {
                insideLayout.findViewById(R.id.detail_news_layout_with_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers the activity with DataChangeNotifier only when the comment section exists; from
     * then on onItemUpdated and onListUpdated may be called. The score, edit and more controls all
     * route to onClick, which opens the comment list.
     */
    private void bindComments() {
        commentView = insideLayout.findViewById(R.id.detail_comment);

        if (commentView == null) {
            return;
        }

        DataChangeNotifier.getInstance().addListener(this);

        commentScoreLayout = (CommentScoreLayout) commentView.findViewById(R.id.score_layout);

        if (commentScoreLayout != null) {
            commentScoreLayout.setScore(detailInfo.getScore(), false);
            commentScoreLayout.setOnClickListener(this);
        }

        TextView commentEditView = (TextView) commentView.findViewById(R.id.comment_edit);
        if (commentEditView != null) {
            commentEditView.setOnClickListener(this);
        }

        TextView moreTextView = (TextView) commentView.findViewById(R.id.comment_more);
        if (moreTextView != null) {
            moreTextView.setOnClickListener(this);
        }

        commentList = (RecyclerView) commentView.findViewById(R.id.comment_list);
        if (commentList != null) {
            commentList.setLayoutManager(new DetailLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // With no initial comments, the list and the "more" link are hidden and the no-comment
            // hint is shown. onListUpdated can reverse this later.
            if (detailInfo.getComments() != null && detailInfo.getComments().size() > 0) {
                commentAdapter = new CommentAdapter(this, detailInfo.getComments(), this);
                commentList.setAdapter(commentAdapter);
                commentList.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
            } else {
                commentList.setVisibility(View.GONE);
                commentView.findViewById(R.id.comment_more).setVisibility(View.GONE);
                commentView.findViewById(R.id.comment_no_comment).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The network state is sampled once here and not refreshed when connectivity changes.
     */
    private void bindTopView() {
        topView = (DetailTopView) findViewById(R.id.detail_top_layout);
        if (topView != null) {
            boolean isNetworkConnected = NetworkHelper.isNetworkConnected(this);
            topView.bind(detailInfo, softData, this, isNetworkConnected, fromWhere);
        }
    }

    /**
     * The retry states (no network or request failed) show loading again and call loadSoft with
     * the current pkgName and softName. The state layout's close button finishes the page through
     * onClick.
     */
    private void initStateLayout() {
        stateLayout = (GPGameStateLayout) findViewById(R.id.detail_state_layout);
        if (stateLayout != null) {
            stateLayout.setOnStateClickListener(new GPGameStateLayout.OnStateClickListener() {
                @Override
                public void onStateClick(GPGameStateLayout.ClickType stateType) {
                    switch (stateType) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            if (stateLayout != null) {
                                stateLayout.showLoading();
                            }
                            loadSoft(pkgName, softName);
                            break;

                        default:
                            break;
                    }
                }
            });
            ImageView closeBtn = (ImageView) stateLayout.findViewById(R.id.detail_state_close_btn);
            if (closeBtn != null) {
                closeBtn.setClickable(true);
                closeBtn.setOnClickListener(this);
            }
        }
    }

    /**
     * Starts the detail request for the given package. An empty package name shows the failed
     * state without a request. If requestDetail returns false, the no-network state is shown. On
     * success the response is checked step by step, and any missing response, game item or base
     * data goes to onFailure, which shows the failed state.
     */
    private void loadSoft(String pkgName, String softName) {
        if (TextUtils.isEmpty(pkgName)) {
            if (stateLayout != null) {
                stateLayout.showFailed();
            }
            return;
        }
        boolean requestBegin = DetailApi.requestDetail(pkgName, softName, new RequestCallback() {
            @Override
            public void onSuccess(ResponseWrapper resp) {
                if (resp == null) {
                    onFailure(null);
                    return;
                }

                // The response payload is cast directly to SoftDetailResponse.
                GameProto2.SoftDetailResponse response = (GameProto2.SoftDetailResponse) resp.data;

                if (response == null || !response.hasGameItem()) {
                    onFailure(resp);
                    return;
                }

                GameProto2.GameItem item = response.getGameItem();

                if (item == null || !item.hasBase()) {
                    onFailure(resp);
                    return;
                }

                if (item.getBase() != null && item.hasBase()) {
                    // A successful response replaces the shared softData and detailInfo and then
                    // builds the views immediately, without the handler delay.
                    softData = item;
                    softDataModel.setSoftData(softData);
                    if (softDataModel.getDetailInfo() != null) {
                        detailInfo = softDataModel.getDetailInfo();
                        setupViews();
                    }
                    // Auto-download happens only when the intent asks for it. Since loadSoft is
                    // reached only from the package-name path and from retries, this never runs
                    // for the serialized GameItem path.
                    if (getIntent().getBooleanExtra("INTENT_KEY_DETAIL_START_DOWNLOAD", false)) {
                        String id;
                        try {
                            // The task id is the encoded download URL. If encoding throws, id
                            // stays null and is still passed to getTask.
                            id = CodecUtils.encode(softData.getBase().getSoftData().getDownloadFile().getUrl());
                        } catch (Exception e) {
                            id = null;
                            e.printStackTrace();
                        }
                        DownloadTask downloadTask = DownloadManager.getInstance().getTask(id);
                        // A task counts as downloading when it exists and is not stopped.
                        boolean isDownloading = downloadTask != null && downloadTask.getState() != DownloadTask.STATE_STOPPED;
                        // A URL that fails validation is handed to handleInvalidUrl, and no
                        // download starts.
                        if (FormatUtils.isValidUrl(GameDataUtils.getDownloadUrl(softData))) {
                            // The confirmation dialog appears only when all four hold: the intent
                            // asks for Wi-Fi-only, the device is on a mobile network, the
                            // is_download_only_wifi preference is true (its default), and no
                            // active task exists. For example, on mobile data with the preference
                            // off, the download starts at once.
                            if (getIntent().getBooleanExtra("INTENT_KEY_DETAIL_START_DOWNLOAD_WIFI_ONLY", false) &&
                                    NetUtils.isMobileNetwork(DetailActivity.this) && PreferenceUtils.getBoolean("is_download_only_wifi", true) &&
                                    !isDownloading) {
                                DialogConfig dialogConfig = new DialogConfig();
                                // The dialog cannot be cancelled, so the user must choose continue
                                // or cancel; only continue starts the download.
                                dialogConfig.cancelable = false;
                                dialogConfig.content = getString(R.string.gp_game_download_download_no_wifi_confirm);
                                dialogConfig.positiveText = getString(R.string.continuation);
                                dialogConfig.negativeText = getString(R.string.cancel);
                                dialogConfig.listener = new DialogConfig.ButtonListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog, Context context) {
                                        dialog.dismiss();
                                        DownloadHelper.startDownload(softData);
                                    }

                                    @Override
                                    public void onNegativeClick(Dialog dialog, Context context) {
                                        dialog.dismiss();
                                    }
                                };
                                DialogHelper.show(DetailActivity.this, dialogConfig);
                            } else {
                                DownloadHelper.startDownload(softData);
                            }
                        } else {
                            DownloadHelper.handleInvalidUrl(GameDataUtils.getDownloadUrl(softData));
                        }
                    }
                } else {
                    onFailure(resp);
                }
            }

            @Override
            public void onFailure(ResponseWrapper resp) {
                if (stateLayout != null) {
                    stateLayout.showFailed();
                }
            }
        });

        // A false return means the request never started, which this page treats as having no
        // network.
        if (!requestBegin) {
            if (stateLayout != null) {
                stateLayout.showNoNet();
            }
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapsing the panel closes the page with the slide-out transition set in finish.
        finish();
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }

    /**
     * location[1] is the download line's vertical position on screen. Once the line reaches or
     * passes the top edge (y <= 0), the top view fades in. When the line moves back below it, the
     * view slides up by its measured height and fades out. For example, y = -5 shows the bar, and
     * a later y = 40 while it is shown starts the hide animation.
     */
    @Override
    public void onScrollChanged(GPScrollView scrollView, int x, int y, int oldX, int oldY) {
        int[] location = new int[2];

        downloadLine.getLocationOnScreen(location);
        if (topView != null) {
            // While a hide animation runs, the show path is blocked. Because topViewShown is
            // already false, the else branch also does nothing, so the bar stays hidden until the
            // animation ends.
            if (location[1] <= 0 && !topViewAnimating) {
                if (!topViewShown) {
                    topViewShown = true;
                    topView.setVisibility(View.VISIBLE);
                    topView.setAlpha(0f);
                    // translationY(0) brings the view back from the offset left by the last hide.
                    // This animation has no listener.
                    topView.animate().translationY(0).alpha(1f).setDuration(200);
                }
            } else {
                if (topViewShown) {
                    topViewShown = false;
                    // The animating flag is cleared only in onAnimationEnd below.
                    topViewAnimating = true;
                    topView.animate()
                            .translationY(-topView.getMeasuredHeight())
                            .alpha(0f)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    topViewAnimating = false;
                                    topView.setVisibility(View.GONE);
                                    // A view's animator keeps its listener across animate() calls,
                                    // so it is cleared here to stop later show animations from
                                    // running this end handler and hiding the bar.
                                    topView.animate().setListener(null);
                                }
                            });
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Five close ids finish the page, and two share ids open
     * the share sheet. The remaining branches first report a statistics event and then open the
     * word ad, the comment list, a tag page, a section's "more" page or the feedback page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_bottom_content || id == R.id.detail_close_btn || id == R.id.left_img || id == R.id.detail_state_close_btn || id == R.id.detail_outside_layout) {
            finish();
        } else if (id == R.id.detail_share_btn || id == R.id.right_img) {
            StatisticsManager.report(1060, "name", detailInfo.getName(),
                    "fromWhere", 16);
            // Share info is built only once, so later share clicks reuse the title, URL and text
            // computed here.
            if (shareInfo == null) {
                String detailUrl;
                // The game's own detail URL is used only for normal or modified games that have
                // one; every other case uses a fixed fallback URL.
                if ((detailInfo.getSoftType() == GameProto.SoftWareType.SWT_Game
                        || detailInfo.getSoftType() == GameProto.SoftWareType.SWT_ModifiedGame)
                        && !TextUtils.isEmpty(detailInfo.getDetailUrl())) {
                    detailUrl = detailInfo.getDetailUrl();
                } else {
                    detailUrl = "http://app.example";
                }

                String title;
                // A non-empty share title from the base data takes precedence over the game name.
                if (softData != null && softData.getBase() != null && !TextUtils.isEmpty(softData.getBase().getShareTitle())) {
                    title = softData.getBase().getShareTitle();
                } else {
                    title = detailInfo.getName();
                }
                String summary = ShareTracker.buildShareText(2, detailInfo.getName(), detailUrl, detailInfo.getIntroduction());
                // The text at index 2 of DataManager's list replaces the built summary, but only
                // when the list has more than two entries and that entry's text is non-empty.
                String shareText = (DataManager.getInstance().getList() != null && DataManager.getInstance().getList().size() > 2
                        && !TextUtils.isEmpty(DataManager.getInstance().getList().get(2).getText()))
                        ? DataManager.getInstance().getList().get(2).getText() : summary;
                shareInfo = ShareHelper.createShareInfo(title, detailUrl, detailInfo.getIconUrl(), shareText, null);
                ShareTracker.applyDefaults(shareInfo);
                ShareTracker.setStatInfo(shareInfo, detailInfo.getName(), 16);
            }
            // The dialog is created with the first shareInfo and reused afterwards.
            if (shareDialog == null) {
                shareDialog = ShareHelper.createShareDialog(this, shareInfo);
            }
            shareDialog.show();
        } else if (id == R.id.detail_word_ad_layout) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("name", detailInfo.getName());
            // This branch reads getWordAd() without a null check, which relies on bindWordAd
            // attaching the activity only when a word ad exists.
            extraInfo.put("title", detailInfo.getWordAd().getTitle());
            StatisticsManager.report(2003, extraInfo);
            openWordAd();
        } else if (id == R.id.comment_item_layout || id == R.id.score_layout
                || id == R.id.comment_edit || id == R.id.comment_more) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("name", detailInfo.getName());
            // The score, edit and comment-item or more controls each report a different event
            // code. The comment item and "more" share one code, and all of them open the same
            // comment list.
            if (id == R.id.score_layout) {
                StatisticsManager.report(2019, extraInfo);
            } else if (id == R.id.comment_edit) {
                StatisticsManager.report(2018, extraInfo);
            } else {
                StatisticsManager.report(2020, extraInfo);
            }

            openCommentList();
        } else if (id == R.id.detail_tag) {
            // Tag views carry their tag text as the view tag. A null or empty tag is ignored.
            if (v.getTag() != null) {
                String tag = (String) v.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    Map<String, String> extraInfo = new HashMap<>();
                    extraInfo.put("name", detailInfo.getName());
                    extraInfo.put("label", tag);
                    StatisticsManager.report(2004, extraInfo);
                    GameNavigator.openTagPage(tag);
                }
            }
        } else if (id == R.id.detail_common_module_title_bar_more) {
            if (v.getTag() != null) {
                // The view's Integer tag selects the section whose "more" page opens.
                handleTitleBarMore((Integer) v.getTag());
            }
        } else if (id == R.id.detail_feedback) {
            GameNavigator.openFeedback(this, 5, detailInfo.getName());

            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("name", detailInfo.getName());
            StatisticsManager.report(2022, extraInfo);
        }
    }

    /**
     * Every close path runs through here, including panel collapse and the close buttons, so all
     * of them get the slide-out-bottom transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Style 0 opens all comments, 1 the video page, 2 raiders and 4 news, each after its own
     * statistics report. Any other value, including 3, is ignored.
     */
    private void handleTitleBarMore(int style) {
        switch (style) {
            case 0:
                Map<String, String> extraInfo = new HashMap<>();
                extraInfo.put("name", detailInfo.getName());
                StatisticsManager.report(2005, extraInfo);
                GameNavigator.openAllComments(this, pkgName, detailInfo.getName(), softData);
                break;

            case 1:
                extraInfo = new HashMap<>();
                extraInfo.put("name", detailInfo.getName());
                StatisticsManager.report(2017, extraInfo);
                openVideo();
                break;

            case 2:
                extraInfo = new HashMap<>();
                extraInfo.put("name", detailInfo.getName());
                StatisticsManager.report(2015, extraInfo);
                openRaiders();
                break;

            case 4:
                extraInfo = new HashMap<>();
                extraInfo.put("name", detailInfo.getName());
                StatisticsManager.report(2012, extraInfo);
                openNews();
                break;

            default:
                break;
        }
    }

    /**
     * Each opener does nothing when its URL is empty. The word ad passes false as the fourth
     * argument to openWebPage, while the video, raiders and news pages pass true.
     */
    private void openWordAd() {
        if (!TextUtils.isEmpty(detailInfo.getWordAd().getUrl())) {
            GameNavigator.openWebPage(this, detailInfo.getWordAd().getTitle(), detailInfo.getWordAd().getUrl(), false, pkgName);
        }
    }

    private void openVideo() {
        if (!TextUtils.isEmpty(detailInfo.getVideoMoreUrl())) {
            GameNavigator.openWebPage(this, getString(R.string.detail_video_web_title), detailInfo.getVideoMoreUrl(), true, pkgName);
        }
    }

    private void openRaiders() {
        if (!TextUtils.isEmpty(detailInfo.getRaidersMoreUrl())) {
            GameNavigator.openWebPage(this, getString(R.string.detail_raiders_web_title), detailInfo.getRaidersMoreUrl(), true, pkgName);
        }
    }

    private void openNews() {
        if (!TextUtils.isEmpty(detailInfo.getNewsMoreUrl())) {
            GameNavigator.openWebPage(this, getString(R.string.detail_news), detailInfo.getNewsMoreUrl(), true, pkgName);
        }
    }

    /**
     * Passes the game id, package name and serialized softData to the comment list. The name is
     * added only when it is non-empty.
     */
    private void openCommentList() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("INTENT_KEY_COMMENT_GAME_ID", detailInfo.getGameId());
        if (!TextUtils.isEmpty(detailInfo.getName())) {
            intent.putExtra("INTENT_KEY_COMMENT_GAME_NAME", detailInfo.getName());
        }
        intent.putExtra("INTENT_KEY_COMMENT_GAME_PKG_NAME", pkgName);
        intent.putExtra("INTENT_KEY_COMMENT_SOFT_DATA_V2", softData.toByteArray());
        startActivity(intent);
    }

    /**
     * Called by DataChangeNotifier with new rating stats. A null value is ignored; otherwise the
     * score is set and redrawn.
     */
    @Override
    public void onItemUpdated(CommentProto.RatingStats itemData) {
        if (itemData != null) {
            commentScoreLayout.setScore(itemData, false);
            commentScoreLayout.refresh();
        }
    }

    /**
     * Called by DataChangeNotifier with a new comment list. Null is ignored, and an empty list
     * switches to the no-comment hint. Otherwise only the first two comments are kept: five
     * comments show items 0 and 1, while a single comment is shown as it is.
     */
    @Override
    public void onListUpdated(List<CommentProto.CommentInfo> list) {
        if (list == null) {
            return;
        }
        if (list.size() <= 0) {
            commentList.setVisibility(View.GONE);
            commentView.findViewById(R.id.comment_more).setVisibility(View.GONE);
            commentView.findViewById(R.id.comment_no_comment).setVisibility(View.VISIBLE);
        } else {
            List<CommentProto.CommentInfo> infoList = new ArrayList<>();
            if (list.size() > 2) {
                infoList.add(list.get(0));
                infoList.add(list.get(1));
            } else {
                infoList.addAll(list);
            }
            // The adapter is created here when the initial detailInfo had no comments and
            // bindComments therefore never made one.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(this, infoList, this);
            }
            commentAdapter.setData(infoList);
            if (commentList != null) {
                commentList.setAdapter(commentAdapter);
                // detailInfo's comments are replaced only when the sizes differ, so a trimmed list
                // of the same length as the stored one is not copied in.
                if (detailInfo.getComments() == null || detailInfo.getComments().size() != infoList.size()) {
                    detailInfo.setComments(infoList);
                }
                if (commentList.getVisibility() != View.VISIBLE) {
                    commentList.setVisibility(View.VISIBLE);
                }
                // Showing the list also restores the "more" link and hides the no-comment hint,
                // undoing the empty state set by bindComments or an earlier empty update.
                if (commentView.findViewById(R.id.comment_more).getVisibility() != View.VISIBLE) {
                    commentView.findViewById(R.id.comment_more).setVisibility(View.VISIBLE);
                }
                if (commentView.findViewById(R.id.comment_no_comment).getVisibility() == View.VISIBLE) {
                    commentView.findViewById(R.id.comment_no_comment).setVisibility(View.GONE);
                }
                // The adapter is notified after setData and after re-attachment so the list
                // redraws with the new entries.
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A layout still pending would register the listener again after this.
        handler.removeMessages(MSG_SHOW_LAYOUT);
        // Unregisters the listener that bindComments added, so no comment updates reach this
        // activity after it is destroyed.
        DataChangeNotifier.getInstance().removeListener(this);
    }
}
