package com.veltevio.gpgame.view.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xxlib.widget.web.WebLoadListener;

/**
 * The app's web view: web pages load in it, other addresses (apps' schemes) go to the system.
 */
public class ExWebView extends WebView {

    public ExWebView(Context context) {
        super(context);
    }

    /**
     * @return true when the address isn't a web page and was handed to the system
     */
    public boolean handleUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    public void initSettings(boolean cacheEnabled, final WebLoadListener listener) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        if (listener != null) {
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    listener.onLoadFinished(url);
                }
            });
        }
    }
}
