package com.veltevio.gpgame.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.manager.GiftCache;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameThreeCell;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderTopBanner;
import com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager;
import com.veltevio.gpgame.module.my.message.view.reply.MessageReplyItemView;
import com.veltevio.gpgame.proto.GameProto2.BannerAction;
import com.veltevio.gpgame.proto.GameProto2.BannerCollection;
import com.veltevio.gpgame.proto.GameProto2.BannerItem;
import com.veltevio.gpgame.proto.GameProto2.FileInfo;
import com.veltevio.gpgame.proto.GameProto2.GameBaseInfo;
import com.veltevio.gpgame.proto.GameProto2.GameDetail;
import com.veltevio.gpgame.proto.GameProto2.GameItem;
import com.veltevio.gpgame.proto.GameProto2.GameSoftBase;
import com.veltevio.gpgame.proto.GameProto2.GameSoftData;
import com.veltevio.gpgame.proto.GroupProto.ReplyMessage;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.widget.ListViewBase;
import com.xxlib.utils.FormatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 7: activity centre, game gift list, top banner and three-game holders, reply message row. */
@RunWith(RobolectricTestRunner.class)
public class Issue7ListsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pages by scrolling to the list's end. */
    static void loadMore(RecyclerView rv, int expected) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == expected);
    }

    @Test
    public void actionCentreShowsTagsStatesTimesAndReportsTaps() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        RecyclerView rv = activity.listView.getRecyclerView();
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 15);
        loadMore(rv, 18);

        View ended = row(rv, 0);
        assertEquals("福利", text(ended, R.id.gp_game_action_item_tag));
        assertEquals("春季登录送好礼", text(ended, R.id.gp_game_action_item_title));
        assertEquals("已结束", text(ended, R.id.gp_game_action_item_state));
        assertEquals("12人参加", text(ended, R.id.gp_game_action_item_person_count));
        assertTrue(text(ended, R.id.gp_game_action_item_time).contains("至"));
        View underway = row(rv, 1);
        assertEquals("新游", text(underway, R.id.gp_game_action_item_tag));
        assertEquals("进行中", text(underway, R.id.gp_game_action_item_state));
        View upcoming = row(rv, 2);
        assertEquals("热门", text(upcoming, R.id.gp_game_action_item_tag));
        assertEquals("即将开始", text(upcoming, R.id.gp_game_action_item_state));
        assertEquals(View.GONE, upcoming.findViewById(R.id.gp_game_action_item_person_count).getVisibility());
        View timeless = row(rv, 3);
        assertEquals(View.GONE, timeless.findViewById(R.id.gp_game_action_item_tag).getVisibility());
        assertEquals(View.GONE, timeless.findViewById(R.id.gp_game_action_item_bottom_line).getVisibility());

        row(rv, 17).findViewById(R.id.gp_game_action_item_click).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.url() + "/action/18", opened.getDataString());
        assertTrue(ShadowLog.getLogsForTag("StatisticsManager").get(0).msg.contains("event 3200 {keyId=3017, pos=17}"));
    }

    static Intent gifts(String pkg) {
        return new Intent(RuntimeEnvironment.getApplication(), AGameGiftListActivity.class)
                .putExtra("A_GAME_GIFTS_PACKAGE_NAME", pkg).putExtra("A_GAME_GIFTS_APP_NAME", "仙境");
    }

    @Test
    public void giftListPagesAfterTheLastGiftAndCachesEveryPage() {
        assertTrue(Robolectric.buildActivity(AGameGiftListActivity.class, gifts(" ")).setup().get().isFinishing());

        AGameGiftListActivity activity = Robolectric.buildActivity(AGameGiftListActivity.class, gifts("com.example.fairy")).setup().get();
        assertEquals("仙境礼包", text(activity.getWindow().getDecorView(), R.id.gp_game_widget_title_bar_title));
        RecyclerView rv = ((ListViewBase) ((ViewGroup) activity.findViewById(R.id.fragment_placeholder)).getChildAt(0)).getRecyclerView();
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 15);
        assertNotNull(GiftCache.getInstance().get(145));
        assertNull(GiftCache.getInstance().get(148));
        loadMore(rv, 18);
        assertEquals("中秋礼包", text(row(rv, 17), R.id.gp_game_item_a_game_gift_list_name));
        assertNotNull(GiftCache.getInstance().get(154));
        assertNull(GiftCache.getInstance().get(500));
    }

    @Test
    public void giftListWithNoGiftsShowsTheEmptyWording() {
        AGameGiftListActivity activity = Robolectric.buildActivity(AGameGiftListActivity.class, gifts("com.example.none")).setup().get();
        TestSupport.await(() -> shows(activity.getWindow().getDecorView(), "该游戏暂无礼包"));
    }

    static BannerItem banner(int id, int type, String url) {
        return BannerItem.newBuilder().setBannerId(id).setImageUrl(url).setContent("c" + id)
                .setAction(BannerAction.newBuilder().setType(type).setUrl(url + "/page"))
                .setCollection(BannerCollection.newBuilder().setId(7)).build();
    }

    @Test
    public void bannerSizesPlaysAndReportsClicks() {
        FrameLayout parent = new FrameLayout(activity);
        View view = LayoutInflater.from(activity).inflate(HolderTopBanner.layoutRes, parent, false);
        HolderTopBanner holder = new HolderTopBanner(view);
        CycleImageViewPager pager = (CycleImageViewPager) view;
        activity.setContentView(parent);
        parent.addView(view);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, pager.getLayoutParams().width);
        assertEquals((int) (width / 2.25f), pager.getLayoutParams().height);

        holder.bindData(new HolderTopBanner.TopBannerData().setPage(2).setBanners(new ArrayList<>(Arrays.asList(
                banner(1, 1, "http://a"), banner(2, 111, "http://b")))));
        shadowOf(Looper.getMainLooper()).idle();
        int first = pager.getCurrentItem();
        holder.setAutoPlay(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, pager.getCurrentItem());
        holder.setAutoPlay(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(first + 1, pager.getCurrentItem());

        // The second banner (type 111) is the current page now: let its scroll finish as a frame would, and tap it.
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://b/page", opened.getDataString());
        String click = ShadowLog.getLogsForTag("StatisticsManager").get(0).msg;
        for (String part : new String[]{"event 2200 {", "keyId=2", "type=111-7", "content=c2", "page=2", "pos=1"}) {
            assertTrue(click, click.contains(part));
        }
    }

    static GameItem game(int appId, long size) {
        String pkg = "com.example.g" + appId;
        return GameItem.newBuilder()
                .setDetail(GameDetail.newBuilder().setBaseInfo(GameBaseInfo.newBuilder().setName("游戏" + appId)
                        .setPackageName(pkg).setPackageFile(FileInfo.newBuilder().setSize(size))))
                .setSoftData(GameSoftData.newBuilder().setBase(GameSoftBase.newBuilder().setAppId(appId).setPackageName(pkg)))
                .build();
    }

    @Test
    public void bindsThreeGamesAndOpensTheTappedOne() {
        View view = LayoutInflater.from(activity).inflate(HolderGameThreeCell.layoutRes, new FrameLayout(activity), false);
        HolderGameThreeCell holder = new HolderGameThreeCell(view);
        holder.bindData(new HolderGameThreeCell.GameThreeCellData().setPage(2).setPos(5).setOffset(1)
                .setItems(new ArrayList<>(Arrays.asList(game(1, 1048576), game(2, 2048), game(3, 0)))));
        assertEquals("游戏1", ((TextView) view.findViewById(R.id.gp_game_holder_game_three_cell_name1)).getText().toString());
        assertEquals("1.0MB", ((TextView) view.findViewById(R.id.gp_game_holder_game_three_cell_game_size1)).getText().toString());
        assertEquals("       ", ((TextView) view.findViewById(R.id.gp_game_holder_game_three_cell_game_size3)).getText().toString());

        view.findViewById(R.id.gp_game_holder_game_three_cell_game_layout2).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltevio.gpgame.module.detail.DetailActivity", opened.getComponent().getClassName());
        assertEquals("com.example.g2", opened.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
        assertEquals(5, opened.getIntExtra("INTENT_KEY_DETAIL_FROM_POSITION", -1));
        String click = ShadowLog.getLogsForTag("StatisticsManager").get(0).msg;
        for (String part : new String[]{"event 2205 {", "name=游戏2", "pkg=com.example.g2", "mPos=5", "mInnerPos=4", "page=2"}) {
            assertTrue(click, click.contains(part));
        }
        String game = ShadowLog.getLogsForTag("StatisticsManager").get(1).msg;
        assertTrue(game, game.startsWith("event 1012 {") && game.contains("pkg=com.example.g2") && game.contains("fromWhere=4"));
    }

    private final List<Object> events = new ArrayList<>();
    private View view;

    private void bind(int postStatus, boolean toComment, String quote) {
        view = LayoutInflater.from(activity).inflate(R.layout.gp_game_my_message_reply_item, new FrameLayout(activity), false);
        MessageReplyItemView holder = new MessageReplyItemView(view, new RecyclerView(activity), new MessageReplyItemView.ReplyActionListener() {
            @Override
            public void onReply(ReplyMessage item) {
                events.add(item);
            }

            @Override
            public void onItemTouched() {
                events.add("touched");
            }
        });
        holder.bind(ReplyMessage.newBuilder()
                .setReply(GroupProto.Reply.newBuilder().setId(9).setCommentId(4).setContent("好玩").setTime(1577836800L)
                        .setReplyToComment(toComment).setQuote(GroupProto.Quote.newBuilder().setId(3).setContent(quote))
                        .setUser(GroupProto.User.newBuilder().setUid(77).setNickName("小明")))
                .setPost(GroupProto.Post.newBuilder().setStatus(postStatus).setTitle("攻略帖")
                        .setGroup(GroupProto.Group.newBuilder().setName("仙境群")))
                .build());
    }

    private Intent tap(int id) {
        view.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void replyToPostShowsTheRowAndRoutesTaps() {
        bind(1, false, "");
        assertEquals("小明", text(view, R.id.gp_game_my_message_reply_item_user_name));
        assertEquals("好玩", text(view, R.id.gp_game_my_message_reply_item_comment));
        assertEquals("攻略帖", text(view, R.id.gp_game_my_message_reply_item_quote));
        assertEquals("仙境群", text(view, R.id.gp_game_my_message_reply_item_group_name));
        assertEquals(FormatUtil.formatTime(1577836800L), text(view, R.id.gp_game_my_message_reply_item_time));
        assertEquals(View.VISIBLE, view.findViewById(R.id.gp_game_my_message_reply_item_btn_reply).getVisibility());

        Intent detail = tap(R.id.gp_game_my_message_reply_item_comment);
        assertEquals("com.veltevio.gpgame.action.REPLY_DETAIL 9 4", detail.getAction() + " "
                + detail.getIntExtra("replyId", 0) + " " + detail.getIntExtra("commentId", 0));
        assertEquals(77, tap(R.id.gp_game_my_message_reply_item_user_icon).getIntExtra("uid", 0));
        assertEquals("com.veltevio.gpgame.action.CHAT", tap(R.id.gp_game_my_message_reply_item_btn_chat).getAction());
        assertNull(tap(R.id.gp_game_my_message_reply_item_btn_reply));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2, events.size());
        assertEquals("touched", events.get(1));
    }

    @Test
    public void quoteFollowsReplyKindAndPostStatus() {
        bind(1, true, "原评论");
        assertEquals("原评论", text(view, R.id.gp_game_my_message_reply_item_quote));
        Intent post = tap(R.id.gp_game_my_message_reply_item_quote);
        assertEquals("com.veltevio.gpgame.action.POST_DETAIL 3", post.getAction() + " " + post.getIntExtra("commentId", 0));

        bind(1, true, "");
        assertEquals("该评论已被删除", text(view, R.id.gp_game_my_message_reply_item_quote));
        assertEquals(View.GONE, view.findViewById(R.id.gp_game_my_message_reply_item_btn_reply).getVisibility());
        assertNull(tap(R.id.gp_game_my_message_reply_item_quote));

        bind(0, false, "");
        assertEquals("该帖子已被删除", text(view, R.id.gp_game_my_message_reply_item_quote));
        assertEquals(View.GONE, view.findViewById(R.id.gp_game_my_message_reply_item_btn_reply).getVisibility());
        assertNull(tap(R.id.gp_game_my_message_reply_item_comment));
    }
}
