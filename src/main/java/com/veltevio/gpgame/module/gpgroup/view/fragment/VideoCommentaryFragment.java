/*
 * Declares onGroupInfoChange, taking a GroupEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.gpgroup.view.fragment;

import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class VideoCommentaryFragment {
    public void onGroupInfoChange(GroupEvent event) {
    }
}
