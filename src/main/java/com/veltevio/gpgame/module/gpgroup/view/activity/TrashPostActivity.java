/*
 * Declares onGroupInfoChange, taking a GroupEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class TrashPostActivity {
    public void onGroupInfoChange(GroupEvent event) {
    }
}
