package com.veltevio.gpgame.engine.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.veltevio.gpgame.view.widget.ExWebView;

/**
 * The page's JavaScript bridge: the page sets the title or reports an error, the callback hears it on
 * the main thread. The page calls it under name (GPGame when empty).
 */
public class WebBridgeManager {

    public interface Callback {
        void setTitle(String title);

        void onError(String error);
    }

    private final Callback callback;
    private final String name;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebBridgeManager(Callback callback, Context context, String name) {
        this.callback = callback;
        this.name = TextUtils.isEmpty(name) ? "GPGame" : name;
    }

    public void bind(ExWebView webView) {
        webView.addJavascriptInterface(this, name);
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.setTitle(title);
            }
        });
    }

    @JavascriptInterface
    public void onError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
