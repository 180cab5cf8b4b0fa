package com.veltevio.gpgame.engine.event;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.UnreadInfo;
import com.veltevio.gpgame.engine.manager.UserSession;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the unread count to the listeners, and shows the head image for a login state.
 */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private final List<EventListener> listeners = new ArrayList<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void dispatchUnreadCount(UnreadInfo unreadInfo) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadCountChanged(unreadInfo);
        }
    }

    /** The session's head image for states 1 and 3, the default header for 2 (logged out). */
    public static void updateHeadIcon(GPImageView icon, int loginState) {
        String url = loginState == 2 ? "" : UserSession.getInstance().getHeadImgUrl();
        icon.setImage(url, R.drawable.gp_game_default_person_header);
    }
}
