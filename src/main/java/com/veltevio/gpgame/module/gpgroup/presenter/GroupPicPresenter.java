/*
 * Declares onPicChooseEvent, taking a PicChooseEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.gpgroup.presenter;

import com.veltevio.gpgame.view.module.PicChooseEvent;

public class GroupPicPresenter {
    public void onPicChooseEvent(PicChooseEvent event) {
    }
}
