package com.veltevio.gpgame.config;

/**
 * The store's display mode switches (0: normal).
 */
public class FakeSwitchConfig {
    public static int fakeType;

    public static boolean isFakeType1() {
        return fakeType == 1;
    }

    public static boolean isFakeType3() {
        return fakeType == 3;
    }
}
