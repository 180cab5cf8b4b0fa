/*
 * Fans out comment-list and rating-stats changes to registered listeners through one shared
 * instance. Callers register with addListener, and other code calls notifyListUpdated or
 * notifyItemUpdated. Each listener registered at that moment is called in registration order, and
 * a null payload reaches no one.
 */
package com.veltevio.gpgame.engine.manager;

import com.veltevio.gpgame.proto.CommentProto.CommentInfo;
import com.veltevio.gpgame.proto.CommentProto.RatingStats;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据改变通知
 */
public class DataChangeNotifier {
    public interface DataChangeListener {
        public void onItemUpdated(RatingStats ratingStats);

        public void onListUpdated(List<CommentInfo> tags);
    }

    private static DataChangeNotifier instance;
    /**
     * Duplicates are kept, so a listener added twice is called twice per notification, and one
     * removeListener call removes only one of the copies.
     */
    private ArrayList<DataChangeListener> listeners;

    public static DataChangeNotifier getInstance() {
        if (instance == null) {
            instance = new DataChangeNotifier();
        }
        return instance;
    }

    private DataChangeNotifier() {
        if (listeners == null) {
            listeners = new ArrayList<DataChangeListener>();
        }
    }

    public void addListener(DataChangeListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeListener(DataChangeListener l) {
        listeners.remove(l);
    }

    public void notifyListUpdated(List<CommentInfo> tags) {
        if (tags != null) {
            // A listener must not add or remove listeners inside its callback: the for-each
            // iterator over the ArrayList would throw ConcurrentModificationException.
            for (DataChangeListener l : listeners) {
                l.onListUpdated(tags);
            }
        }
    }

    public void notifyItemUpdated(RatingStats ratingStats) {
        if (ratingStats != null) {
            for (DataChangeListener l : listeners) {
                l.onItemUpdated(ratingStats);
            }
        }
    }
}
