package com.veltevio.gpgame.net;

import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.proto.GameProto2;

import java.util.HashMap;
import java.util.Map;

/**
 * Rank requests.
 */
public class RequestHelper {

    /**
     * @return false, sending nothing, when there is no network
     */
    public static boolean requestRankCategories(RequestCallback callback) {
        return NetRequest.get("/rank/categories", null, GameProto2.RankCategoryList::parseFrom, callback);
    }

    /**
     * count games of rank list rankId after lastId (0 for the first page).
     *
     * @return false, sending nothing, when there is no network
     */
    public static boolean requestRankList(int rankId, int count, int lastId, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rankId", String.valueOf(rankId));
        params.put("count", String.valueOf(count));
        params.put("lastId", String.valueOf(lastId));
        return NetRequest.get("/rank/list", params, GameProto2.RankItemList::parseFrom, callback);
    }
}
