/*
 * Tests MessageReplyItemView, one reply-message row. The row shows who replied, what they wrote,
 * the quoted post or comment and the group. Taps open reply detail, profile, chat or post detail,
 * while the reply button and touches go to the listener. bind() reuses one holder and view across
 * calls as a list would, so later binds also check that fields and visibility change with the new
 * data.
 */
package com.veltevio.gpgame.module.my.message.view.reply;

import static com.veltevio.gpgame.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.proto.GroupProto.ReplyMessage;
import com.xxlib.utils.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageReplyItemViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records listener callbacks in order: the ReplyMessage from onReply and "touched" from
     * onItemTouched.
     */
    private final List<Object> events = new ArrayList<>();
    private View view;
    private MessageReplyItemView holder;
    /**
     * Reply text for the next bind; one test empties it.
     */
    private String content = "好玩";

    /** Binds the one holder, as a list recycles it */
    private void bind(int postStatus, boolean toComment, String quote) {
        // The holder and view are created only once; every later bind rebinds the same view.
        if (holder == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.gp_game_my_message_reply_item, new FrameLayout(activity), false);
            holder = new MessageReplyItemView(view, new RecyclerView(activity), new MessageReplyItemView.ReplyActionListener() {
                @Override
                public void onReply(ReplyMessage item) {
                    events.add(item);
                }

                @Override
                public void onItemTouched() {
                    events.add("touched");
                }
            });
        }
        // Fixed ids are reply 9, comment 4, quote 3 and user 77; postStatus, toComment and quote
        // vary per call.
        holder.bind(ReplyMessage.newBuilder()
                .setReply(GroupProto.Reply.newBuilder().setId(9).setCommentId(4).setContent(content).setTime(1577836800L)
                        .setReplyToComment(toComment).setQuote(GroupProto.Quote.newBuilder().setId(3).setContent(quote))
                        .setUser(GroupProto.User.newBuilder().setUid(77).setNickName("小明")))
                .setPost(GroupProto.Post.newBuilder().setStatus(postStatus).setTitle("攻略帖")
                        .setGroup(GroupProto.Group.newBuilder().setName("仙境群")))
                .build());
    }

    private Intent tap(int id) {
        view.findViewById(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void replyToPostShowsTheRowAndRoutesTaps() {
        // A reply to a live post (status 1) quotes the post title.
        bind(1, false, "");
        assertEquals("小明", text(view, R.id.gp_game_my_message_reply_item_user_name));
        assertEquals("好玩", text(view, R.id.gp_game_my_message_reply_item_comment));
        assertEquals("攻略帖", text(view, R.id.gp_game_my_message_reply_item_quote));
        assertEquals("仙境群", text(view, R.id.gp_game_my_message_reply_item_group_name));
        assertEquals(FormatUtil.formatTime(1577836800L), text(view, R.id.gp_game_my_message_reply_item_time));
        assertEquals(View.VISIBLE, view.findViewById(R.id.gp_game_my_message_reply_item_btn_reply).getVisibility());

        Intent detail = tap(R.id.gp_game_my_message_reply_item_comment);
        // Tapping the comment opens REPLY_DETAIL with replyId 9 and commentId 4.
        assertEquals("com.veltevio.gpgame.action.REPLY_DETAIL 9 4", detail.getAction() + " "
                + detail.getIntExtra("replyId", 0) + " " + detail.getIntExtra("commentId", 0));
        assertEquals(77, tap(R.id.gp_game_my_message_reply_item_user_icon).getIntExtra("uid", 0));
        assertEquals("com.veltevio.gpgame.action.CHAT", tap(R.id.gp_game_my_message_reply_item_btn_chat).getAction());
        // The reply button starts nothing; it passes the item to onReply, which becomes the first
        // recorded event.
        assertNull(tap(R.id.gp_game_my_message_reply_item_btn_reply));
        // An ACTION_DOWN on the row triggers onItemTouched, the second event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2, events.size());
        assertEquals("touched", events.get(1));
    }

    @Test
    public void quoteFollowsReplyKindAndPostStatus() {
        bind(1, true, "原评论");
        assertEquals("原评论", text(view, R.id.gp_game_my_message_reply_item_quote));
        Intent post = tap(R.id.gp_game_my_message_reply_item_quote);
        // Tapping a reply's quote opens POST_DETAIL with the quoted comment's id, 3.
        assertEquals("com.veltevio.gpgame.action.POST_DETAIL 3", post.getAction() + " " + post.getIntExtra("commentId", 0));

        bind(1, true, "");
        // An empty quote on a reply to a comment shows the deleted-comment text, hides the reply
        // button and makes the quote tap do nothing.
        assertEquals("该评论已被删除", text(view, R.id.gp_game_my_message_reply_item_quote));
        assertEquals(View.GONE, view.findViewById(R.id.gp_game_my_message_reply_item_btn_reply).getVisibility());
        assertNull(tap(R.id.gp_game_my_message_reply_item_quote));

        content = "";
        // Post status 0 shows the deleted-post text and hides the reply button; with empty
        // content, tapping the comment starts nothing.
        bind(0, false, "");
        assertEquals("", text(view, R.id.gp_game_my_message_reply_item_comment));
        assertEquals("该帖子已被删除", text(view, R.id.gp_game_my_message_reply_item_quote));
        assertEquals(View.GONE, view.findViewById(R.id.gp_game_my_message_reply_item_btn_reply).getVisibility());
        assertNull(tap(R.id.gp_game_my_message_reply_item_comment));
    }
}
