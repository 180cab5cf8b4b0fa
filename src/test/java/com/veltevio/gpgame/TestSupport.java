package com.veltevio.gpgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltevio.gpgame.config.ApiUrls;
import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server for a test and waits for answers on the main looper. */
public class TestSupport {
    public static StubServer startServer() throws IOException {
        StubServer server = new StubServer(new File("stubs/server/data")).start(0);
        NetConfig.baseUrl = server.url();
        ApiUrls.init();
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
