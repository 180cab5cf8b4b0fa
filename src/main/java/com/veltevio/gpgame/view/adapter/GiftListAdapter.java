/*
 * Holds one row of a gift list. The constructor finds the name and content views and listens for
 * taps on the whole row. bindData stores the row's gift and shows it. A tap passes the gift id,
 * with the app name, source and game item given at construction, to GameNavigator.openGift.
 * bindData must run before any tap, because onClick reads the stored gift.
 */
package com.veltevio.gpgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.proto.GiftData;
import com.veltevio.gpgame.view.widget.ViewHolderBase;

/**
 * One gift of a game's gift list: its name and what it holds; a tap opens the gift.
 */
public class GiftListAdapter extends ViewHolderBase implements View.OnClickListener {
    private TextView name;
    private TextView content;
    private final String appName;
    private final int fromWhere;
    private final GameProto2.GameItem softData;
    /**
     * Set by bindData and replaced each time the holder is bound to another row.
     */
    private GiftData.GiftItem gift;

    public GiftListAdapter(View itemView, RecyclerView parent, String appName, int fromWhere, GameProto2.GameItem softData) {
        super(itemView, parent);
        this.appName = appName;
        this.fromWhere = fromWhere;
        this.softData = softData;
        name = (TextView) itemView.findViewById(R.id.gp_game_item_a_game_gift_list_name);
        content = (TextView) itemView.findViewById(R.id.gp_game_item_a_game_gift_list_content);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(Object... args) {
        // The first argument must be a GiftData.GiftItem; any further arguments are ignored.
        gift = (GiftData.GiftItem) args[0];
        name.setText(gift.getName());
        content.setText(gift.getContent());
    }

    @Override
    public void onClick(View v) {
        GameNavigator.openGift(v.getContext(), gift.getId(), appName, fromWhere, softData);
    }
}
