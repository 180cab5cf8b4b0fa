/*
 * Callback that EventDispatcher calls with each new unread message count.
 */
package com.veltevio.gpgame.engine.event;

import com.veltevio.gpgame.engine.manager.UnreadInfo;

public interface EventListener {
    void onUnreadCountChanged(UnreadInfo unreadInfo);
}
