/*
 * Stand-in for the pay SDK's sign-in side: keeps the last login's arguments until logout.
 */
package com.veltevio.gpgame.module.pay.api;

public class GPApi {
    private GPSDKLoginArgs loginArgs;

    public void login(GPSDKLoginArgs args) {
        loginArgs = args;
    }

    public void logout() {
        loginArgs = null;
    }

    /** The logged-in user's arguments, or null. */
    public GPSDKLoginArgs getLoginArgs() {
        return loginArgs;
    }
}
