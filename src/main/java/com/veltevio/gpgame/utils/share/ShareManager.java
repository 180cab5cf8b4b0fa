package com.veltevio.gpgame.utils.share;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

/**
 * 分享管理: holds the share info of the share in progress and hears how it went.
 */
public class ShareManager {
    /** onShareFail's code when WeChat is not installed. */
    public static final int FAIL_NO_WECHAT = 4;

    private static ShareManager instance;
    private ShareInfo shareInfo;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void onShareStart() {
        Logger.log("ShareManager", "share start " + shareInfo.getStatName() + " from " + shareInfo.getStatFrom());
    }

    /** Logs the failure and tells the user. */
    public void onShareFail(int code) {
        Logger.log("ShareManager", "share fail " + code + " " + shareInfo.getStatName() + " from " + shareInfo.getStatFrom());
        ToastUtils.show(code == FAIL_NO_WECHAT ? R.string.share_no_wechat : R.string.share_failed);
    }
}
