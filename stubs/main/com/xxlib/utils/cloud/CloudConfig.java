/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: fetches the cloud config, a
 * JSON object, from its URL and reads its keys with defaults.
 */
package com.xxlib.utils.cloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CloudConfig {
    public interface ConfigCallback {
        void onSuccess();

        void onRequestFail();
    }

    private static JSONObject config = new JSONObject();

    /** Fetches the config on a background thread; the callback runs on the main thread. */
    public static void requestConfig(final String url, final ConfigCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject fetched = fetch(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fetched == null) {
                            callback.onRequestFail();
                        } else {
                            config = fetched;
                            callback.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(String key, int def) {
        return config.optInt(key, def);
    }

    public static String getString(String key, String def) {
        return config.optString(key, def);
    }

    /** @return the key's numbers, or null when the key is missing or not a list */
    public static ArrayList<Integer> getIntList(String key) {
        JSONArray array = config.optJSONArray(key);
        if (array == null) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }
}
