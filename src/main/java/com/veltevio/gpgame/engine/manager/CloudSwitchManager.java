/*
 * Fetches remote switches through CloudConfig and applies them to static download limits, public
 * feature flags and SharedPrefs entries. loadCloudConfig sends one request, and nothing changes
 * until one of its two callbacks runs. On success, most keys are read with the value last stored
 * in SharedPrefs (or a fixed default) as the fallback, and the result is written back. A later
 * failed request can then reuse the stored download count. On failure only the download
 * concurrency is restored from SharedPrefs, and the invite-friends settings stay as the last
 * successful load left them.
 */
package com.veltevio.gpgame.engine.manager;

import com.veltevio.gpgame.config.ApiUrls;
import com.veltevio.gpgame.config.AppConstants;
import com.veltevio.gpgame.engine.download.config.DownloadConfig;
import com.xxlib.utils.cloud.CloudConfig;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.SharedPrefs;

import java.util.ArrayList;

public class CloudSwitchManager {

    /**
     * Single lazily created instance; getInstance uses double-checked locking on the class object
     * so only one is built.
     */
    private static CloudSwitchManager instance;
    private static String logTag = "CloudSwitchManager";
    /**
     * Invite-friends texts and links from the last successful load; set only when
     * invite_friends_switch is 1 and set back to null when it is anything else.
     */
    private static InviteFriendsConfig inviteFriendsConfig;

    /**
     * Both flags start true, so before any load completes both features read as enabled; only the
     * success callback changes them.
     */
    public static boolean honeyTaskEnabled = true;
    public static boolean inviteFriendsEnabled = true;

    private CloudSwitchManager() {

    }

    public static CloudSwitchManager getInstance() {
        if (instance == null) {
            synchronized (CloudSwitchManager.class) {
                if (instance == null) {
                    instance = new CloudSwitchManager();
                }
            }
        }
        return instance;
    }

    /**
     * The request goes to ApiUrls.androidHtmlUrl, and the method returns at once; the flags and
     * prefs below change only when a callback fires.
     */
    public void loadCloudConfig() {
        CloudConfig.requestConfig(ApiUrls.androidHtmlUrl, new CloudConfig.ConfigCallback() {
                    @Override
                    public void onSuccess() {
                        // 下载任务数
                        DownloadConfig.concurrentCount = CloudConfig.getInt("download_concurrent_count",
                                SharedPrefs.getInt("KEY_DOWNLOAD_CONCURRENT_COUNT", DownloadConfig.concurrentCount));
                        // Thread ceiling follows the concurrency: a count of 0 or 1 (or negative)
                        // gives 1 thread, anything higher gives twice the count, e.g. 3 concurrent
                        // downloads allow 6 threads. The count itself comes from the remote key,
                        // else the stored pref, else the current static default.
                        if (DownloadConfig.concurrentCount <= 1) {
                            DownloadConfig.maxThreadCount = 1;
                        } else {
                            DownloadConfig.maxThreadCount = DownloadConfig.concurrentCount * 2;
                        }
                        // Persisting the count is what lets onRequestFail restore the same value
                        // when a later request fails.
                        SharedPrefs.putInt("KEY_DOWNLOAD_CONCURRENT_COUNT", DownloadConfig.concurrentCount);
                        Logger.log(logTag, "TaskConfig : " + DownloadConfig.concurrentCount + ", " + DownloadConfig.maxThreadCount);

                        // if open exchange code
                        boolean local_needShowExchangeCode = SharedPrefs.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE");
                        // Logs the raw remote value with default 0, which can differ from the
                        // value used on the next line, whose default is the stored flag.
                        Logger.log(logTag, "ithaca_exchange_button=" + CloudConfig.getInt("ithaca_exchange_button", 0));
                        // Any nonzero remote value enables the exchange code, and 0 disables it.
                        // If the key is missing, the stored boolean decides: stored true becomes
                        // default 1 and stays true.
                        boolean needShowExchangeCode = CloudConfig.getInt("ithaca_exchange_button", local_needShowExchangeCode ? 1 : 0) == 0 ? false : true;
                        SharedPrefs.putBoolean("KEY_NEED_SHOW_EXCHANGE_CODE", needShowExchangeCode);
                        Logger.log(logTag, "needShowExchangeCode=" + needShowExchangeCode);

                        // honey task switch black name
                        ArrayList<Integer> blacknameChannels = CloudConfig.getIntList("honey_task_block_channel");
                        // Only a non-empty list can switch the honey task off; a match with
                        // AppConstants.DEFAULT_CHANNEL sets the flag false, and nothing in this
                        // class sets it back to true.
                        if (blacknameChannels != null && blacknameChannels.size() > 0) {
                            Logger.log(logTag, "current channel=" + AppConstants.DEFAULT_CHANNEL);
                            for (int channel : blacknameChannels) {
                                Logger.log(logTag, "honey_task_block_channel=" + channel);
                                if (channel == AppConstants.DEFAULT_CHANNEL) {
                                    honeyTaskEnabled = false;
                                    // The first match decides the result, so the remaining
                                    // channels need not be checked.
                                    break;
                                }
                            }
                        }

                        // Unlike the other keys, this one has no stored fallback: a missing key
                        // reads as 0 and disables invite friends.
                        int inviteFriendsSwitch = CloudConfig.getInt("invite_friends_switch", 0);
                        Logger.log(logTag, "invite_friends_switch=" + inviteFriendsSwitch);
                        if (inviteFriendsSwitch == 1) {
                            inviteFriendsEnabled = true;

                            // A new holder is built on each enabling load, so values from an
                            // earlier load never carry over; missing keys become empty strings,
                            // not null.
                            inviteFriendsConfig = new InviteFriendsConfig();
                            String subTitle = CloudConfig.getString("invite_friends_sub_title", "");
                            String bannerUrl = CloudConfig.getString("invite_friends_banner_url", "");
                            String webUrl = CloudConfig.getString("invite_friends_web_url", "");

                            Logger.log(logTag, "invite_friends_sub_title=" + subTitle);
                            Logger.log(logTag, "invite_friends_banner_url=" + bannerUrl);
                            Logger.log(logTag, "invite_friends_web_url=" + webUrl);

                            inviteFriendsConfig.setSubTitle(subTitle);
                            inviteFriendsConfig.setBannerUrl(bannerUrl);
                            inviteFriendsConfig.setWebUrl(webUrl);
                        } else {
                            inviteFriendsEnabled = false;
                            // Clearing the holder makes getInviteFriendsConfig return null
                            // whenever the feature is off.
                            if (inviteFriendsConfig != null) {
                                inviteFriendsConfig = null;
                            }
                        }

                        // download main package url
                        String downloadMainPackageUrl = CloudConfig.getString("download_main_package_url",
                                SharedPrefs.getString("KEY_DOWNLOAD_MAIN_PACKAGE_URL"));
                        // The stored URL is the fallback when the remote key is missing, and the
                        // chosen value is stored again, so the last known URL persists across
                        // loads.
                        Logger.log(logTag, "CloudSwitch downloadMainPackageUrl = " + downloadMainPackageUrl);
                        SharedPrefs.putString("KEY_DOWNLOAD_MAIN_PACKAGE_URL", downloadMainPackageUrl);

                        // can get game gift
                        int canGetGameGift = CloudConfig.getInt("can_get_game_gift",
                                SharedPrefs.getInt("KEY_CAN_GET_GAME_GIFT", 0));
                        // Same read, fall back and store pattern as the download URL, with 0 as
                        // the final default.
                        Logger.log(logTag, "CloudSwitch canGetGameGift = " + canGetGameGift);
                        SharedPrefs.putInt("KEY_CAN_GET_GAME_GIFT", canGetGameGift);

                        // open fake ad
                        int openFakeAd = CloudConfig.getInt("open_fake_ad",
                                SharedPrefs.getInt("KEY_OPEN_FAKE_AD", 0));
                        // Same pattern again: remote value, else stored value, else 0, then
                        // stored.
                        Logger.log(logTag, "CloudSwitch openFakeAd = " + openFakeAd);
                        SharedPrefs.putInt("KEY_OPEN_FAKE_AD", openFakeAd);
                    }

                    @Override
                    public void onRequestFail() {
                        // On failure only the download limits are rebuilt; every other flag keeps
                        // its in-memory value and the stored prefs are not rewritten.
                        Logger.log(logTag, "cloud switch onRequestFail");
                        // 下载任务数
                        DownloadConfig.concurrentCount = SharedPrefs.getInt("KEY_DOWNLOAD_CONCURRENT_COUNT", DownloadConfig.concurrentCount);
                        // Same 1-or-double rule as the success path, so the thread limit matches
                        // whatever count was restored.
                        if (DownloadConfig.concurrentCount <= 1) {
                            DownloadConfig.maxThreadCount = 1;
                        } else {
                            DownloadConfig.maxThreadCount = DownloadConfig.concurrentCount * 2;
                        }
                        Logger.log(logTag, "TaskConfig : " + DownloadConfig.concurrentCount + ", " +  DownloadConfig.maxThreadCount);
                    }
                });
    }

    /**
     * Returns null before the first successful load and whenever the last load saw
     * invite_friends_switch other than 1.
     */
    public InviteFriendsConfig getInviteFriendsConfig() {
        return inviteFriendsConfig;
    }

    /**
     * Inner class, so each holder is bound to the CloudSwitchManager instance that ran
     * loadCloudConfig; it only stores the three strings the success callback sets.
     */
    public class InviteFriendsConfig {
        private String subTitle;
        private String bannerUrl;
        private String webUrl;

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
