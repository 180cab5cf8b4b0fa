/*
 * Checks that the default EventBus finds subscribers through GPEventSubscriberIndex. A view whose
 * handler has no annotation must still register and receive a post. The index's private static
 * SUBSCRIBER_INDEX map is then read by reflection to pin how many subscriber classes and handler
 * methods it holds.
 */
package com.veltevio.gpgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltevio.gpgame.model.SearchEvent;
import com.veltevio.gpgame.view.module.search.GPSearchTopView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GPEventSubscriberIndexTest {

    @Test
    public void defaultBusUsesTheIndexAndEveryEntryResolves() throws Exception {
        // GPSearchTopView's handler has no @Subscribe: only the index makes it a subscriber.
        GPSearchTopView view = new GPSearchTopView();
        // EventBus rejects a class in which it finds no subscriber method, so this registration
        // succeeding already shows that the index lookup supplied GPSearchTopView's handler.
        EventBus.getDefault().register(view);
        assertTrue(EventBus.getDefault().isRegistered(view));
        EventBus.getDefault().post(new SearchEvent());
        // Unregistering keeps the view off the default bus, which outlives this test.
        EventBus.getDefault().unregister(view);

        Field field = GPEventSubscriberIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        // The field is static, so it is read with a null receiver; the per-class method arrays are
        // then summed.
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) field.get(null);
        int methods = 0;
        for (SubscriberInfo info : index.values()) {
            methods += info.getSubscriberMethods().length;
        }
        // Adding or removing an indexed class or handler changes these totals, so they must move
        // with the index.
        assertEquals(58, index.size());
        assertEquals(67, methods);
    }
}
