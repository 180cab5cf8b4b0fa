package com.veltevio.gpgame.net.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.engine.TaskExecutor;
import com.xxlib.utils.ContextHolder;
import com.xxlib.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs a request: HTTP GET of the server's base URL + path + query, on a background thread. A 200
 * answer's body is parsed into the response message; the callback runs on the main thread.
 */
public class NetRequest {
    public interface Parser {
        Object parse(byte[] body) throws Exception;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @return false, sending nothing, when there is no network
     */
    public static boolean get(final String path, final Map<String, String> params, final Parser parser,
                              final RequestCallback callback) {
        if (!NetUtils.isNetworkAvailable(ContextHolder.getContext())) {
            return false;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper wrapper = execute(path, params, parser);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wrapper.data != null) {
                            callback.onSuccess(wrapper);
                        } else {
                            callback.onFailure(wrapper);
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Runs the request on the calling thread; data is null unless the server answered 200 with a
     * message the parser read.
     */
    public static ResponseWrapper execute(String path, Map<String, String> params, Parser parser) {
        Uri.Builder uri = Uri.parse(NetConfig.baseUrl + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        int code = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            code = conn.getResponseCode();
            if (code != 200) {
                conn.disconnect();
                return new ResponseWrapper(code, null);
            }
            byte[] body = readAll(conn.getInputStream());
            conn.disconnect();
            return new ResponseWrapper(code, parser.parse(body));
        } catch (Exception e) {
            return new ResponseWrapper(code, null);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
