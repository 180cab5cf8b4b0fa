/*
 * Shows a user's head image by passing the User's head URL to GPImageView's setImage, so
 * setRoleInfo needs a non-null user.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.widget.GPImageView;

/**
 * A user's head image.
 */
public class VIPHeadView extends GPImageView {

    public VIPHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoleInfo(GroupProto.User user) {
        setImage(user.getHeadUrl());
    }
}
