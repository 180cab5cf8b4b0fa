package com.veltevio.gpgame.net.core;

/**
 * Network settings: the store server's base URL (tests and the start command point it at the server they
 * started) and the version the client reports.
 */
public class NetConfig {
    public static String baseUrl = "http://localhost:8686";

    public static String appVersion = "1.0";
}
