/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served: asks the PackageManager whether
 * WeChat is installed and hands a request to it by an Intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * This stub ignores the appId and checkSignature arguments, unlike the WeChat SDK, which keeps
     * the appId and, when checkSignature is true, checks the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req msgReq = (SendMessageToWX.Req) req;
                // This stub sends the message as a plain ACTION_SEND intent to the WeChat package,
                // unlike the real SDK, which uses its own request channel.
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).setType("text/plain")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", registered)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", msgReq.scene)
                        .putExtra("thumbData", msgReq.message.thumbData)
                        .putExtra(Intent.EXTRA_SUBJECT, msgReq.message.title)
                        .putExtra(Intent.EXTRA_TEXT, msgReq.message.description);
                if (msgReq.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) msgReq.message.mediaObject).webpageUrl);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
