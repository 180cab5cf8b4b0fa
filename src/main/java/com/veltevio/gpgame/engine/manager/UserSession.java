package com.veltevio.gpgame.engine.manager;

/**
 * The signed-in user's data. Sign-in isn't part of the project: set() stands in for a finished sign-in, set(null, ...) for a
 * sign-out; AccountManager then tells the listeners.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();
    private String userName;
    private long uin;
    private String loginKey;
    private String nickName;
    private String headImgUrl;

    public static UserSession getInstance() {
        return instance;
    }

    public void set(String userName, long uin, String loginKey, String nickName, String headImgUrl) {
        this.userName = userName;
        this.uin = uin;
        this.loginKey = loginKey;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
    }

    public boolean isLogined() {
        return userName != null;
    }

    public String getUserName() {
        return userName;
    }

    public long getUin() {
        return uin;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
