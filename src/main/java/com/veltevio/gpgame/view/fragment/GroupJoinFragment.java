/*
 * Declares a handler that takes a GroupEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class GroupJoinFragment {
    public void onGroupJoinOrExit(GroupEvent event) {
    }
}
