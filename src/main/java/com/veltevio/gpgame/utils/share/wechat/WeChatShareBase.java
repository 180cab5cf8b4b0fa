/*
 * Sends the current share info to WeChat as a webpage card with a thumbnail read from disk.
 * shareWebpage takes the ShareInfo from the ShareManager singleton and registers an IWXAPI for its
 * app id. It reports start or failure back to ShareManager, then sends the request to the scene
 * the caller picks. loadThumbnail reads the shareInfo field that shareWebpage sets, so it must run
 * after that assignment.
 */
package com.veltevio.gpgame.utils.share.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltevio.gpgame.utils.share.ShareInfo;
import com.veltevio.gpgame.utils.share.ShareManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xxlib.utils.ContextHolder;
import com.xxlib.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * 微信分享
 */
public class WeChatShareBase {
    // IWXAPI 是第三方app和微信通信的openapi接口
    protected IWXAPI api;
    protected ShareInfo shareInfo;

    // 分享网页
    protected void shareWebpage(int destination) {
        // If either check finds null, the method returns without reporting a start or a failure to
        // ShareManager.
        if (ShareManager.getInstance() == null || ShareManager.getInstance().getShareInfo() == null) {
            return;
        }
        shareInfo = ShareManager.getInstance().getShareInfo();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(ContextHolder.getContext(), shareInfo.getAppId(), true);

        // 将应用的appId注册到微信
        api.registerApp(shareInfo.getAppId());

        // When no WeChat client is installed, only the failure callback runs and onShareStart is
        // never reached.
        if (!api.isWXAppInstalled()) {
            // 未安装微信客户端
            ShareManager.getInstance().onShareFail(ShareManager.FAIL_NO_WECHAT);
            return;
        }
        ShareManager.getInstance().onShareStart();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDescription();
        // 先透传一张小图
        msg.setThumbImage(loadThumbnail());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = destination;
        api.sendReq(req);
    }

    /**
     * Tries the primary path, then the fallback, and logs any exception before moving on. If
     * decodeStream returns null instead of throwing, that null is returned at once and the
     * fallback is not tried. With both paths empty or failing, null is passed to setThumbImage.
     */
    private Bitmap loadThumbnail() {
        // 确定透传的缩略图, 优先使用第一个路径
        if (!StringUtil.isEmpty(shareInfo.getThumbPath())) {
            try (FileInputStream in = new FileInputStream(new File(shareInfo.getThumbPath()))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtil.isEmpty(shareInfo.getFallbackThumbPath())) {
            try (FileInputStream in = new FileInputStream(new File(shareInfo.getFallbackThumbPath()))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
