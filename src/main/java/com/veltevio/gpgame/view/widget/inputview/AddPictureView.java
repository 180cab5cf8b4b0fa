package com.veltevio.gpgame.view.widget.inputview;

import com.veltevio.gpgame.view.module.PicChooseEvent;

public class AddPictureView {
    public void onPicChooseEvent(PicChooseEvent event) {
    }
}
