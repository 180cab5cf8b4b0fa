/*
 * Wraps one GameItem for the detail screen. Id, name and download file come from the base's soft
 * data; every other field comes from the base's soft detail. Most getters pass a proto value
 * straight through. getSize and getUpdateTime turn a missing value (zero or less) into an empty
 * string, and getWordAd turns an unset word ad into null. The comment list starts as the detail's
 * own and can be swapped with setComments.
 */
package com.veltevio.gpgame.module.detail.model;

import com.veltevio.gpgame.proto.CommentProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GameProto2;
import com.xxlib.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * What the detail screen shows of one game, read from its GameItem (base.soft_data and base.soft_detail).
 */
public class DetailInfo {
    /**
     * One SimpleDateFormat shared by every formatDay call, rather than one built per call.
     */
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private final GameProto2.SoftData soft;
    private final GameProto.SoftDetail detail;
    /**
     * Not final: it starts as the detail's embedded comment list and is replaced as a whole by
     * setComments.
     */
    private List<CommentProto.CommentInfo> comments;

    public DetailInfo(GameProto2.GameItem item) {
        soft = item.getBase().getSoftData();
        detail = item.getBase().getSoftDetail();
        comments = detail.getCommentList();
    }

    public int getGameId() {
        return soft.getAppId();
    }

    public String getName() {
        return soft.getAppName();
    }

    public String getDownloadUrl() {
        return soft.getDownloadFile().getUrl();
    }

    /** The package size in MB with one decimal, e.g. "35.2MB"; empty when unknown. */
    public String getSize() {
        // Bytes are divided by 1048576 (1024 × 1024) in float. For example, 36909875 bytes gives
        // 35.1999…, which %.1f rounds to "35.2MB". Locale.US keeps the decimal point a dot
        // whatever the device language.
        long size = soft.getDownloadFile().getSize();
        return size <= 0 ? "" : String.format(Locale.US, "%.1fMB", size / 1048576f);
    }

    public String getIconUrl() {
        return detail.getIconUrl();
    }

    public String getVersion() {
        return detail.getVersion();
    }

    public int getDownloadCount() {
        return detail.getDownloadCount();
    }

    /** The update day, e.g. "2024-05-01"; empty when unknown. */
    public String getUpdateTime() {
        return detail.getUpdateTime() <= 0 ? ""
                : formatDay(detail.getUpdateTime());
    }

    /** A server time in seconds as its day, e.g. "2024-05-01". */
    public static String formatDay(long seconds) {
        return DateUtil.format(seconds, DAY_FORMAT);
    }

    public GameProto.SoftWareType getSoftType() {
        return detail.getSoftType();
    }

    public String getDetailUrl() {
        return detail.getDetailUrl();
    }

    public String getIntroduction() {
        return detail.getIntroduction();
    }

    public String getDescription() {
        return detail.getDescription();
    }

    public List<String> getPictures() {
        return detail.getPictureList();
    }

    public List<String> getTags() {
        return detail.getTagList();
    }

    public List<GameProto.BigEvent> getBigEvents() {
        return detail.getBigEventList();
    }

    /** Null when the game has no word ad. */
    public GameProto.WebLink getWordAd() {
        // hasWordAd is checked because a protobuf getter returns an empty default message, not
        // null, when the field is unset.
        return detail.hasWordAd() ? detail.getWordAd() : null;
    }

    public List<GameProto.WebLink> getVideos() {
        return detail.getVideoList();
    }

    public String getVideoMoreUrl() {
        return detail.getVideoMoreUrl();
    }

    public List<GameProto.WebLink> getRaiders() {
        return detail.getRaidersList();
    }

    public String getRaidersMoreUrl() {
        return detail.getRaidersMoreUrl();
    }

    public List<GameProto.RecommendGame> getRecommends() {
        return detail.getRecommendList();
    }

    public List<GameProto.WebLink> getNews() {
        return detail.getNewsList();
    }

    public String getNewsMoreUrl() {
        return detail.getNewsMoreUrl();
    }

    public CommentProto.RatingStats getScore() {
        return detail.getScore();
    }

    public List<CommentProto.CommentInfo> getComments() {
        // Returns whichever list was set last, the detail's or one given to setComments. It is the
        // same list object, not a copy.
        return comments;
    }

    public void setComments(List<CommentProto.CommentInfo> comments) {
        this.comments = comments;
    }
}
