/*
 * Both open methods build an Intent for their own action, put their own extras, then go through
 * start, which adds the post as bytes and the new-task flag and launches from the context
 * ContextHolder returns. A post is required on both paths, because start calls toByteArray on it.
 */
package com.veltevio.gpgame.module.gpgroup.view;

import android.content.Intent;

import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.proto.GroupProto;
import com.xxlib.utils.ContextHolder;

/**
 * Opens a post's detail. The project holds no post screen: the request goes out as an Intent whose
 * action names the screen, with the arguments as extras.
 */
public class PostDetailHelper {
    public static final String ACTION_REPLY_DETAIL = GameNavigator.ACTION_PREFIX + "REPLY_DETAIL";
    public static final String ACTION_POST_DETAIL = GameNavigator.ACTION_PREFIX + "POST_DETAIL";

    /**
     * Each setter returns this so calls chain; a field left unset goes out as 0 or false.
     */
    public static class Params {
        int replyId;
        int commentId;
        boolean autoShowInput;
        GroupProto.Post post;

        public Params setReplyId(int replyId) {
            this.replyId = replyId;
            return this;
        }

        public Params setCommentId(int commentId) {
            this.commentId = commentId;
            return this;
        }

        public Params setAutoShowInput(boolean autoShowInput) {
            this.autoShowInput = autoShowInput;
            return this;
        }

        public Params setPost(GroupProto.Post post) {
            this.post = post;
            return this;
        }
    }

    public static void openReplyDetail(Params params) {
        Intent intent = new Intent(ACTION_REPLY_DETAIL);
        intent.putExtra("replyId", params.replyId);
        intent.putExtra("commentId", params.commentId);
        intent.putExtra("autoShowInput", params.autoShowInput);
        start(intent, params.post);
    }

    /**
     * Unlike openReplyDetail, this puts no replyId extra.
     */
    public static void openPostAtComment(GroupProto.Post post, int commentId, boolean autoShowInput) {
        Intent intent = new Intent(ACTION_POST_DETAIL);
        intent.putExtra("commentId", commentId);
        intent.putExtra("autoShowInput", autoShowInput);
        start(intent, post);
    }

    private static void start(Intent intent, GroupProto.Post post) {
        // The post travels as protobuf bytes, so the receiving screen must parse them back into a
        // GroupProto.Post.
        intent.putExtra("post", post.toByteArray());
        // startActivity from a context that is not an Activity requires this flag, so the launch
        // stays valid whatever kind of context ContextHolder returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getContext().startActivity(intent);
    }
}
