package com.veltevio.gpgame.utils.share;

/**
 * 分享内容: the page to share, its texts and local thumbnail paths, the WeChat app id and what statistics
 * name the share.
 */
public class ShareInfo {
    private String title;
    private String url;
    private String iconUrl;
    private String description;
    private String thumbPath;
    private String fallbackThumbPath;
    private String appId;
    private String statName;
    private int statFrom;

    public ShareInfo(String title, String url, String iconUrl, String description, String thumbPath) {
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.description = description;
        this.thumbPath = thumbPath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getFallbackThumbPath() {
        return fallbackThumbPath;
    }

    public void setFallbackThumbPath(String fallbackThumbPath) {
        this.fallbackThumbPath = fallbackThumbPath;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getStatName() {
        return statName;
    }

    public int getStatFrom() {
        return statFrom;
    }

    public void setStatInfo(String statName, int statFrom) {
        this.statName = statName;
        this.statFrom = statFrom;
    }
}
