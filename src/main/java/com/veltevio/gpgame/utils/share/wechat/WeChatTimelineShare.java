package com.veltevio.gpgame.utils.share.wechat;

/**
 * 分享到朋友圈 (WeChat scene 1, the moments timeline).
 */
public class WeChatTimelineShare extends WeChatShareBase {
    public void share() {
        shareWebpage(1);
    }
}
