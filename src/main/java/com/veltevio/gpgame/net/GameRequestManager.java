package com.veltevio.gpgame.net;

import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.proto.GameProto2;

import java.util.HashMap;
import java.util.Map;

/**
 * Game list requests.
 */
public class GameRequestManager {

    /**
     * The open-test games of a page, count games from offset, grouped by day.
     *
     * @return false, sending nothing, when there is no network
     */
    public static boolean requestOpenGameList(int pageId, int offset, int count, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageId", String.valueOf(pageId));
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        return NetRequest.get("/game/open/list", params, GameProto2.OpenGameList::parseFrom, callback);
    }
}
