/*
 * Holds one row of a rank list: either a list of game items, which RankAdapter shows as a
 * top-three header, or the detail data for a single game row.
 */
package com.veltevio.gpgame.module.rank.model;

import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameDetail;
import com.veltevio.gpgame.proto.GameProto2;

import java.util.ArrayList;

public class RankModel {
    private ArrayList<GameProto2.GameItem> items;
    private HolderGameDetail.GameDetailData detail;

    public ArrayList<GameProto2.GameItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<GameProto2.GameItem> items) {
        this.items = items;
    }

    public HolderGameDetail.GameDetailData getDetail() {
        return detail;
    }

    public void setDetail(HolderGameDetail.GameDetailData detail) {
        this.detail = detail;
    }
}
