package com.veltevio.gpgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.proto.GiftData;
import com.veltevio.gpgame.view.widget.ViewHolderBase;

/**
 * One gift of a game's gift list: its name and what it holds.
 */
public class GiftListAdapter extends ViewHolderBase {
    private TextView name;
    private TextView content;

    public GiftListAdapter(View itemView, RecyclerView parent, String appName, int fromWhere, GameProto2.GameItem softData) {
        super(itemView, parent);
        name = (TextView) itemView.findViewById(R.id.gp_game_item_a_game_gift_list_name);
        content = (TextView) itemView.findViewById(R.id.gp_game_item_a_game_gift_list_content);
    }

    @Override
    public void bindData(Object... args) {
        GiftData.GiftItem gift = (GiftData.GiftItem) args[0];
        name.setText(gift.getName());
        content.setText(gift.getContent());
    }
}
