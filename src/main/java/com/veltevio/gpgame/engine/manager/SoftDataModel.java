package com.veltevio.gpgame.engine.manager;

import com.veltevio.gpgame.module.detail.model.DetailInfo;
import com.veltevio.gpgame.proto.GameProto2;

/**
 * Turns a game's GameItem into what the detail screen shows.
 */
public class SoftDataModel {
    private DetailInfo detailInfo;

    /** A GameItem without base data gives no DetailInfo. */
    public void setSoftData(GameProto2.GameItem softData) {
        detailInfo = softData != null && softData.hasBase() ? new DetailInfo(softData) : null;
    }

    public DetailInfo getDetailInfo() {
        return detailInfo;
    }
}
