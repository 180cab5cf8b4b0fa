/*
 * Checks that the DataChangeNotifier singleton calls its listeners in the order they were added,
 * passes no null payload to them, and stops calling a listener once it is removed. Each listener
 * appends its name, the callback kind and a count to one shared list, so the whole call sequence
 * is compared as a single string.
 */
package com.veltevio.gpgame.engine.manager;

import static org.junit.Assert.assertEquals;

import com.veltevio.gpgame.proto.CommentProto.CommentInfo;
import com.veltevio.gpgame.proto.CommentProto.RatingStats;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataChangeNotifierTest {
    private final List<String> heard = new ArrayList<>();

    private DataChangeNotifier.DataChangeListener listener(final String name) {
        return new DataChangeNotifier.DataChangeListener() {
            public void onItemUpdated(RatingStats stats) { heard.add(name + ":item" + stats.getTotalCount()); }
            public void onListUpdated(List<CommentInfo> tags) { heard.add(name + ":list" + tags.size()); }
        };
    }

    @Test
    public void notifiesInOrderAddedAndStopsAfterRemove() {
        DataChangeNotifier n = DataChangeNotifier.getInstance();
        DataChangeNotifier.DataChangeListener a = listener("a"), b = listener("b");
        n.addListener(a);
        n.addListener(b);
        n.notifyItemUpdated(RatingStats.newBuilder().setTotalCount(7).build());
        n.notifyListUpdated(Collections.singletonList(CommentInfo.getDefaultInstance()));
        // The expected string has no entries for these two calls, and the listeners would throw on
        // a null argument, so the notifier must drop null payloads.
        n.notifyItemUpdated(null);
        n.notifyListUpdated(null);
        n.removeListener(a);
        n.notifyListUpdated(new ArrayList<CommentInfo>());
        // Removing b as well leaves the singleton without this test's listeners, since it outlives
        // the test.
        n.removeListener(b);
        assertEquals("[a:item7, b:item7, a:list1, b:list1, b:list0]", heard.toString());
    }
}
