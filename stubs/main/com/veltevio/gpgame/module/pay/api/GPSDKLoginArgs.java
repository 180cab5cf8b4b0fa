/*
 * Stand-in for the pay SDK's login arguments.
 */
package com.veltevio.gpgame.module.pay.api;

public class GPSDKLoginArgs {
    public String userName;
    public int uin;
    public String loginKey;
    public String nickName;

    public GPSDKLoginArgs setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public GPSDKLoginArgs setLoginUin(int uin) {
        this.uin = uin;
        return this;
    }

    public GPSDKLoginArgs setLoginKey(String loginKey) {
        this.loginKey = loginKey;
        return this;
    }

    public GPSDKLoginArgs setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }
}
