package com.veltevio.gpgame.model;

/**
 * 已安装游戏: a game installed through the store, with the version and APK MD5 seen at install.
 */
public class InstalledGameInfo {
    private String packageName;
    private String version;
    private String md5;

    public InstalledGameInfo(String packageName, String version, String md5) {
        this.packageName = packageName;
        this.version = version;
        this.md5 = md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }
}
