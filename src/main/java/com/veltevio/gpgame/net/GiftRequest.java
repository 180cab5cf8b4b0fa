package com.veltevio.gpgame.net;

import android.content.Context;

import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.proto.GiftResponseProto;

import java.util.HashMap;
import java.util.Map;

/**
 * Gift requests.
 */
public class GiftRequest {

    /**
     * A game's gifts after the gift id cursor.
     *
     * @return false, sending nothing, when there is no network
     */
    public static boolean requestGameGifts(Context context, String pkg, int cursor, int count, int page,
                                           RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", pkg);
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        return NetRequest.get("/gifts", params, GiftResponseProto.Response::parseFrom, callback);
    }
}
