package com.veltevio.gpgame.utils.share.wechat;

/**
 * 分享给微信好友 (WeChat scene 0, a chat).
 */
public class WeChatSessionShare extends WeChatShareBase {
    public void share() {
        shareWebpage(0);
    }
}
