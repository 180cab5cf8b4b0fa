/*
 * Stand-in for the pay SDK's sign-in side (a sign-in service is not part of the project): one SDK object that keeps who is
 * logged in.
 */
package com.veltevio.gpgame.module.pay.api;

public class GPApiFactory {
    private static final GPApi api = new GPApi();

    public static GPApi createGPApi() {
        return api;
    }
}
