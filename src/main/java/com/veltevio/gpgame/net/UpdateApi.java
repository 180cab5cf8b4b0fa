package com.veltevio.gpgame.net;

import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.proto.update.NewVersionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The update check's request.
 */
public class UpdateApi {
    // 请求最新版本, 带上当前版本号
    public static boolean requestNewVersion(RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("version", NetConfig.appVersion);
        return NetRequest.get("/update/new_version", params, NewVersionResponse::parseFrom, callback);
    }
}
