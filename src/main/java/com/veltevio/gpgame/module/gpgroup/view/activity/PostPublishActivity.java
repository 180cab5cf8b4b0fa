/*
 * Declares onPicChooseEvent, taking a PicChooseEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import com.veltevio.gpgame.view.module.PicChooseEvent;

public class PostPublishActivity {
    public void onPicChooseEvent(PicChooseEvent event) {
    }
}
