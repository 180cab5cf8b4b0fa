/*
 * Holds one row of the day-grouped game list, which is either a day header that uses only day or a
 * game row that uses only game, with viewType 1001 or 1002 telling the adapter which one it is.
 */
package com.veltevio.gpgame.module.open.model;

import com.veltevio.gpgame.proto.GameProto2;

/**
 *
 * 公测游戏列表条目
 */
public class OpenGameListItem {
    private String day;
    private GameProto2.GameItem game;
    private int viewType;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public GameProto2.GameItem getGame() {
        return game;
    }

    public void setGame(GameProto2.GameItem game) {
        this.game = game;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
