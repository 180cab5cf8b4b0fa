/*
 * Activity-centre screen: a title bar with a back button above a paged list of activity banners.
 * ActionListView asks ActionRequest for pages of 15 items and passes the item list of each
 * response to the list base. ActionItemHolder binds each item to a banner image, a coloured tag, a
 * time range, a state label and a participant count. Banner clicks go to BannerReporter and
 * StatisticsManager. The context field holds this activity, and both inner classes use it for
 * inflation, resources and clicks.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.helper.GameIconHelper;
import com.veltevio.gpgame.net.ActionRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.ActionProto;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.utils.BannerReporter;
import com.veltevio.gpgame.utils.TimeUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.ListViewBase;
import com.veltevio.gpgame.view.widget.ListViewInterface;
import com.veltevio.gpgame.view.widget.ViewHolderBase;
import com.xxlib.utils.DateUtil;
import com.xxlib.utils.ScreenUtil;
import com.xxlib.utils.StringUtil;
import com.xxlib.utils.log.Logger;

import java.util.Date;
import java.util.List;

/**
 * Title: ActionActivity
 * <p>
 * Description:
 * 活动中心
 * </p>
 */
public class ActionActivity extends BaseActivity {

    protected ActionListView listView;
    /**
     * Set to this in onCreate before initTitleBar, which needs it to build the list view. The
     * inner classes read it later.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.gp_game_frame_layout_with_titlebar);
        // initTitleBar also creates the list and adds it to the frame layout, so this one call
        // builds the whole screen.
        initTitleBar();
    }

    private void initTitleBar() {
        setStatusBarColor(R.color.gp_game_v200_standard_color_title_bar_bg);
        fitStatusBar(findViewById(R.id.gp_game_rl_root));
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        titleBar.setTitle(R.string.action_title);
        titleBar.setLeftButton(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout wrapper = (FrameLayout) findViewById(R.id.gp_game_frame_layout);
        this.listView = new ActionListView(context);
        wrapper.addView(listView);
    }

    class ActionListView extends ListViewBase {

        public ActionListView(Context context) {
            super(context);
            this.setNoDataWording(R.string.gp_game_no_data_action_tip_text);
        }

        @Override
        protected ListViewInterface getGPListBaseInter() {
            return new ListViewInterface() {
                @Override
                public ViewHolderBase createViewHolder() {
                    return new ActionItemHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_action_list_item, null),
                            getRecyclerView());
                }

                @Override
                public boolean requestData(int count, final RequestCallback requestCallback) {
                    // count and the page size of 15 are passed through unchanged. The returned
                    // flag goes straight back to the list base.
                    return ActionRequest.requestActions(count,15, new RequestCallback() {
                        @Override
                        public void onSuccess(ResponseWrapper obj) {
                            // The cast relies on obj.data holding an ActionResponse. The same
                            // wrapper is then passed on with data replaced by the item list.
                            ActionProto.ActionResponse messageResponse = (ActionProto.ActionResponse) obj.data;
                            List<ActionProto.ActionItem> data = messageResponse.getPage().getItemsList();
                            obj.data = data;
                            requestCallback.onSuccess(obj);
                        }

                        @Override
                        public void onFailure(ResponseWrapper obj) {
                            requestCallback.onFailure(obj);
                        }
                    });
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }


    class ActionItemHolder extends ViewHolderBase {
        GPImageView banner;
        TextView title;
        TextView tag;
        TextView time;
        TextView state;
        TextView personCount;
        View bottomLine;
        View divider;
        View clickArea;

        public ActionItemHolder(View itemView, RecyclerView parent) {
            super(itemView, parent);
            banner = (GPImageView) itemView.findViewById(R.id.gp_game_action_item_banner_image);
            title = (TextView) itemView.findViewById(R.id.gp_game_action_item_title);
            tag = (TextView) itemView.findViewById(R.id.gp_game_action_item_tag);
            time = (TextView) itemView.findViewById(R.id.gp_game_action_item_time);
            state = (TextView) itemView.findViewById(R.id.gp_game_action_item_state);
            personCount = (TextView) itemView.findViewById(R.id.gp_game_action_item_person_count);
            bottomLine = itemView.findViewById(R.id.gp_game_action_item_bottom_line);
            divider = itemView.findViewById(R.id.gp_game_divider);
            clickArea = itemView.findViewById(R.id.gp_game_action_item_click);
            // 横幅宽度为屏幕宽度减去左右边距, 宽高比 2.25:1
            int width = ScreenUtil.getScreenWidth() - (int) ScreenUtil.dpToPx(context, 30f);
            // Example: on a 1080 px wide screen at density 3, the 30 dp margin is 90 px, so width
            // is 990 px and height is 990 / 2.25 = 440 px.
            ViewGroup.LayoutParams param = banner.getLayoutParams();
            param.height = (int) (width / 2.25f);
            param.width = width;
            banner.setLayoutParams(param);
            banner.requestLayout();
        }

        @Override
        public void bindData(Object... args) {
            // args[0] is the ActionItem and args[2] its list position. args[1] is not read here.
            ActionProto.ActionItem result = (ActionProto.ActionItem) args[0];
            // This local banner shadows the image view field, which is why the view is reached as
            // this.banner below.
            final GameProto2.BannerItem banner = result.getBanner();
            int tagType = banner.getTagInfo().getType();
            final int pos = (int) args[2];
            // Each bind sets the tag's visibility again, so a tag hidden by an earlier bind of
            // this holder shows up again when a known type arrives.
            tag.setVisibility(View.VISIBLE);
            // Types 101, 102 and 105 each pick a label, text colour and background. Any other type
            // hides the tag.
            if (tagType == 101) {
                tag.setText("福利");
                tag.setTextColor(context.getResources().getColor(R.color.gp_game_action_tag_fuli));
                tag.setBackgroundResource(R.drawable.gp_game_action_item_tag_bg_fuli);
            } else if (tagType == 102) {
                tag.setText("新游");
                tag.setTextColor(context.getResources().getColor(R.color.gp_game_action_tag_new_game));
                tag.setBackgroundResource(R.drawable.gp_game_action_item_tag_bg_new_game);
            } else if (tagType == 105) {
                tag.setText("热门");
                tag.setTextColor(context.getResources().getColor(R.color.gp_game_action_tag_hot));
                tag.setBackgroundResource(R.drawable.gp_game_action_item_tag_bg_hot);
            } else {
                tag.setVisibility(View.GONE);
            }
            // The image and the title each have their own try block, so a failure in one is logged
            // and the rest of the bind still runs.
            try {
                this.banner.setBackgroundResource(GameIconHelper.getDefaultBackground());
                this.banner.setImage(banner.getImageUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                title.setText(banner.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The position is stored as the view's tag and read back on click, so the report uses
            // the position from the latest bind.
            clickArea.setTag(pos);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source is set to 0 before handleClick runs.
                    BannerReporter.setSource(0);
                    BannerReporter.handleClick(context, banner);
                    Integer p = (Integer) v.getTag();
                    // The report pairs keyId with the banner's key id and pos with the stored
                    // position.
                    StatisticsManager.report(3200, "keyId", banner.getKeyId(), "pos", p);
                }
            });
            try {
                // If start and end are both 0 there is no time range. The bottom line is hidden,
                // and the state, count and time views are not updated.
                if (result.getStartTime() == 0 && result.getEndTime() == 0) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                    // The state is chosen by comparing the formatted strings for now, start and
                    // end, all built with FULL_FORMAT, and not the raw time values.
                    String startTime = (DateUtil.format(result.getStartTime(), DateUtil.FULL_FORMAT));
                    String endTime =  (DateUtil.format(result.getEndTime(), DateUtil.FULL_FORMAT));
                    // The participant count is shown here and hidden again only for activities
                    // that have not started yet.
                    personCount.setVisibility(View.VISIBLE);
                    personCount.setText(StringUtil.format("%d人参加", new Object[]{result.getJoinCount()}));
                    String curDate = DateUtil.FULL_FORMAT.format(new Date(TimeUtils.getCurrentTime()));
                    Logger.log("ActionActivity", " startTime = " + startTime + " ; endTime  = " + endTime + " ; curDate = " + curDate);
                    // After the end gives ended, before the start gives upcoming, and anything
                    // between, including strings that match exactly, gives underway.
                    if (curDate.compareTo(endTime) > 0) {
                        state.setText("已结束");
                        state.setTextColor(context.getResources().getColor(R.color.gp_game_action_end));
                    } else if (curDate.compareTo(startTime) < 0) {
                        state.setText("即将开始");
                        state.setTextColor(context.getResources().getColor(R.color.gp_game_action_start));
                        personCount.setVisibility(View.GONE);
                    } else {
                        state.setText("进行中");
                        state.setTextColor(context.getResources().getColor(R.color.gp_game_action_underway));
                    }
                    // The displayed range uses DISPLAY_FORMAT, not the comparison format, and
                    // joins the two dates as start 至 end.
                    String start = DateUtil.format(result.getStartTime(), DateUtil.DISPLAY_FORMAT);
                    String end = DateUtil.format(result.getEndTime(), DateUtil.DISPLAY_FORMAT);
                    time.setText(StringUtil.format("%s至%s", new Object[]{start,end}));
                }
            } catch (Resources.NotFoundException e) {
                // Only Resources.NotFoundException from this block is caught. Any other exception
                // propagates out of bindData.
                e.printStackTrace();
            }
            // The divider is hidden on every bind, whatever the item.
            divider.setVisibility(View.GONE);
        }
    }

}
