/*
 * Declares onGroupInfoChange, taking a GroupEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.gpgroup.presenter;

import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class GroupInfoPresenter {
    public void onGroupInfoChange(GroupEvent event) {
    }
}
