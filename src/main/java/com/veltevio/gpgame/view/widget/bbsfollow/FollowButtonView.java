package com.veltevio.gpgame.view.widget.bbsfollow;

import com.veltevio.gpgame.model.FollowStateEvent;

public class FollowButtonView {
    public void onFollowStateChangedEvent(FollowStateEvent event) {
    }
}
