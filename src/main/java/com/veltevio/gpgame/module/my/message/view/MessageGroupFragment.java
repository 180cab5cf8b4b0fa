/*
 * Declares onGroupInfoChange, taking a GroupEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.my.message.view;

import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class MessageGroupFragment {
    public void onGroupInfoChange(GroupEvent event) {
    }
}
