package com.veltevio.gpgame.engine.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veltevio.gpgame.module.detail.DetailActivity;
import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.activity.CommentListActivity;
import com.xxlib.utils.ContextHolder;

/**
 * Opens screens and pages.
 */
public class GameNavigator {
    /** Screens the project doesn't hold are asked for by an action naming them. */
    public static final String ACTION_PREFIX = "com.veltevio.gpgame.action.";

    /** The bottom banner's ad page (ads are not part of the project: the page is handed to the browser). */
    public static void openBottomFloatAd(Context context) {
        openBrowser(context, NetConfig.baseUrl + "/ad/bottom_float");
    }

    /** The search screen (not held by the project): its action, with the keyword (null when none). */
    public static void openSearch(Context context, String keyword) {
        start(context, new Intent(ACTION_PREFIX + "SEARCH").putExtra("keyword", keyword));
    }

    public static void openSearch(Context context) {
        openSearch(context, null);
    }

    /** The signed-in user's page (not held by the project). */
    public static void openUserPage(Context context) {
        start(context, new Intent(ACTION_PREFIX + "USER_PAGE"));
    }

    /** A game's detail screen by package, with where the game was clicked. */
    public static void openGameDetail(Context context, String packageName, String name, ClickTrace.ClickTraceInfo trace) {
        start(context, new Intent(context, DetailActivity.class)
                .putExtra("INTENT_KEY_DETAIL_PKG_NAME", packageName).putExtra("INTENT_KEY_DETAIL_APP_NAME", name)
                .putExtra("INTENT_KEY_DETAIL_FROM_WHERE", trace.source).putExtra("INTENT_KEY_DETAIL_FROM_POSITION", trace.pos));
    }

    public static void openGame(Context context, int appId, String packageName, ClickTrace.ClickTraceInfo trace) {
        openGameDetail(context, packageName, null, trace);
    }

    /** A user's page (not held by the project). */
    public static void openUserPage(Context context, GroupProto.User user) {
        start(context, new Intent(ACTION_PREFIX + "USER_PAGE").putExtra("uid", user.getUid()).putExtra("nickName", user.getNickName()));
    }

    /** A chat with the user (not held by the project). */
    public static void openChat(Context context, GroupProto.User user) {
        start(context, new Intent(ACTION_PREFIX + "CHAT").putExtra("uid", user.getUid()).putExtra("nickName", user.getNickName()));
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The voucher orders' help page, in the browser. */
    public static void openOrderHelp(Context context) {
        openBrowser(context, NetConfig.baseUrl + "/market/order_help");
    }

    static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** All comments of a game: CommentListActivity. */
    public static void openAllComments(Context context, String pkgName, String name, GameProto2.GameItem softData) {
        start(context, new Intent(context, CommentListActivity.class)
                .putExtra("INTENT_KEY_COMMENT_GAME_ID", softData.getBase().getSoftData().getAppId())
                .putExtra("INTENT_KEY_COMMENT_GAME_NAME", name)
                .putExtra("INTENT_KEY_COMMENT_GAME_PKG_NAME", pkgName)
                .putExtra("INTENT_KEY_COMMENT_SOFT_DATA_V2", softData.toByteArray()));
    }

    /** The tag page (not held by the project), from the application context. */
    public static void openTagPage(String tag) {
        start(ContextHolder.getContext(), new Intent(ACTION_PREFIX + "TAG_PAGE").putExtra("tag", tag));
    }

    /** A gift's screen (not held by the project): the gift's id, its game's name, where it was opened and its data. */
    public static void openGift(Context context, int giftId, String appName, int fromWhere, GameProto2.GameItem softData) {
        start(context, new Intent(ACTION_PREFIX + "GIFT").putExtra("giftId", giftId).putExtra("appName", appName)
                .putExtra("fromWhere", fromWhere).putExtra("softData", softData == null ? null : softData.toByteArray()));
    }

    /** The feedback screen (not held by the project). */
    public static void openFeedback(Context context, int type, String name) {
        start(context, new Intent(ACTION_PREFIX + "FEEDBACK").putExtra("type", type).putExtra("name", name));
    }

    /** Web pages go to the browser. */
    public static void openWebPage(Context context, String title, String url, boolean showTitle, String pkgName) {
        openBrowser(context, url);
    }
}
