package com.veltevio.gpgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.config.ApiUrls;
import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server for a test, waits for answers on the main looper and reads what views show. */
public class TestSupport {
    public static StubServer startServer() throws IOException {
        StubServer server = new StubServer(new File("stubs/server/data")).start(0);
        NetConfig.baseUrl = server.url();
        ApiUrls.init();
        return server;
    }

    /** ButterKnife's debounce flag is static: a click in another test whose looper was reset may have left it off. */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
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

    /** Whether the visible view tree shows a text view with this text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A list row bound to the item at position. */
    public static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pages by scrolling to the list's end. */
    public static void loadMore(RecyclerView rv, int expected) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == expected);
    }
}
