package com.veltevio.gpgame.engine.manager;

import android.content.Context;

import com.veltevio.gpgame.model.InstalledGameInfo;
import com.xxlib.utils.ApkUtils;
import com.xxlib.utils.ContextHolder;

import java.util.LinkedHashMap;

/**
 * 已安装游戏管理: the games installed through the store, by package name.
 */
public class InstalledGameManager {
    private static InstalledGameManager instance;
    private final LinkedHashMap<String, InstalledGameInfo> games = new LinkedHashMap<>();

    public static synchronized InstalledGameManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstalledGameManager();
        }
        return instance;
    }

    /** The MD5 of the package's installed APK, or null when it isn't installed. */
    public static String getPackageMd5(String packageName) {
        return ApkUtils.getInstalledApkMd5(ContextHolder.getContext(), packageName);
    }

    public synchronized void addGame(InstalledGameInfo info) {
        games.put(info.getPackageName(), info);
    }

    public synchronized void removeGame(String packageName) {
        games.remove(packageName);
    }

    public synchronized InstalledGameInfo getGame(String packageName) {
        return games.get(packageName);
    }
}
