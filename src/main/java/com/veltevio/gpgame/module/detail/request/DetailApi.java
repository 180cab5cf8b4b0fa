package com.veltevio.gpgame.module.detail.request;

import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.proto.CommentProto;
import com.veltevio.gpgame.proto.GameProto2;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail screen's requests: a game's detail by package name, and a game's comments.
 */
public class DetailApi {

    /** @return false, sending nothing, when there is no network */
    public static boolean requestDetail(String pkgName, String softName, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", pkgName);
        return NetRequest.get("/detail", params, GameProto2.SoftDetailResponse::parseFrom, callback);
    }

    public static boolean requestComments(int gameId, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", String.valueOf(gameId));
        return NetRequest.get("/comments", params, CommentProto.CommentListResponse::parseFrom, callback);
    }
}
