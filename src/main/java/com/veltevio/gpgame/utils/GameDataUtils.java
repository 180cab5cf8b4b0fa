package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.proto.GameProto2;

/**
 * Reads a game's name, icon, size, package and download address from a GameItem.
 */
public class GameDataUtils {

    public static String getName(GameProto2.GameItem item) {
        return item.getDetail().getBaseInfo().getName();
    }

    public static String getGameName(GameProto2.GameItem item) {
        return getName(item);
    }

    public static String getIconUrl(GameProto2.GameItem item) {
        return item.getDetail().getIcon().getUrl();
    }

    public static String getIcon(GameProto2.GameItem item) {
        return getIconUrl(item);
    }

    public static long getSize(GameProto2.GameItem item) {
        return item.getDetail().getBaseInfo().getPackageFile().getSize();
    }

    public static String getPackageName(GameProto2.GameItem item) {
        return item.getDetail().getBaseInfo().getPackageName();
    }

    public static String getDownloadUrl(GameProto2.GameItem item) {
        return item.getBase().getSoftData().getDownloadFile().getUrl();
    }
}
