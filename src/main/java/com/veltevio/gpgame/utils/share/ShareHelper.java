package com.veltevio.gpgame.utils.share;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.share.wechat.WeChatSessionShare;
import com.veltevio.gpgame.utils.share.wechat.WeChatTimelineShare;

/**
 * 分享: builds the share info and the dialog with the share targets.
 */
public class ShareHelper {
    /**
     * @param thumbPath a local thumbnail file, or null
     */
    public static ShareInfo createShareInfo(String title, String url, String iconUrl, String text, String thumbPath) {
        return new ShareInfo(title, url, iconUrl, text, thumbPath);
    }

    /** A bottom sheet with the WeChat scenes; choosing one shares the info there and closes the sheet. */
    public static BottomSheetDialog createShareDialog(Activity activity, final ShareInfo shareInfo) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.gp_game_share_dialog);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareManager.getInstance().setShareInfo(shareInfo);
                if (v.getId() == R.id.share_wechat_session) {
                    new WeChatSessionShare().share();
                } else {
                    new WeChatTimelineShare().share();
                }
            }
        };
        dialog.findViewById(R.id.share_wechat_session).setOnClickListener(listener);
        dialog.findViewById(R.id.share_wechat_timeline).setOnClickListener(listener);
        return dialog;
    }
}
