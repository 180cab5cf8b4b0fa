/*
 * Declares handlers for MyPersonDataEvent and GroupEvent; neither body does anything with its
 * event.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.model.MyPersonDataEvent;
import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class MyHomeActivity {
    public void onMyPersonDataEvent(MyPersonDataEvent event) {
    }

    public void onPostEvent(GroupEvent event) {
    }
}
