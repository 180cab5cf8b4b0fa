/*
 * Creates order V1001 on the stub server, builds the QR-code pay info from its answer and shows
 * PayQrCodeView in a dialog through PayDialogManager, then checks that its WebView loaded the pay
 * URL. The view reports outcomes by putting a PayResult into the shared queue. One test lets the
 * view poll until the server marks the order paid. The other closes the view while a poll is still
 * in flight and checks that only the close result is queued.
 */
package com.veltevio.gpgame.module.pay.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.module.pay.pay.PayResult;
import com.veltevio.gpgame.module.pay.pay.order.QrCodePayInfo;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.ui.PayDialogManager;
import com.veltevio.gpgame.proto.PayProto;
import com.veltevio.gpgame.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class PayQrCodeViewTest {
    private StubServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BlockingQueue<PayResult> queue = new ArrayBlockingQueue<>(2);
    private PayQrCodeView view;

    @Before
    public void showPayView() throws Exception {
        server = TestSupport.startServer();
        PayProto.CreateOrderRes created = (PayProto.CreateOrderRes) new PayCenterRequest().createOrder("V1001", 5).data;
        QrCodePayInfo info = new QrCodePayInfo();
        info.orderId = "V1001";
        info.orderNo = created.getOrderNo();
        info.payUrl = created.getPayUrl();
        // The server's query interval sets how often the view polls for the order state.
        info.queryInterval = created.getQueryInterval();
        view = new PayQrCodeView(activity, info, new PayResult(), queue);
        PayDialogManager.getInstance(activity).show(activity, view);
        assertEquals(info.payUrl, shadowOf(find(view.getRootView(), WebView.class)).getLastLoadedUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when the tree has
     * none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pollsUntilPaidThenDismissesAndQueuesSuccess() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits while the order is still unpaid: nothing is queued and the dialog stays up.
        Thread.sleep(1500);
        TestSupport.await(() -> true);
        assertTrue(queue.isEmpty());
        assertTrue(dialog.isShowing());

        // Once the server marks the order paid, the next poll queues result code 2 for V1001 and
        // dismisses the dialog.
        server.vouchers.markPaid("V1001");
        TestSupport.await(() -> !queue.isEmpty());
        assertEquals(2, queue.peek().resultCode);
        assertEquals("V1001", queue.peek().orderId);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeQueuesZeroAndStopsPolling() throws Exception {
        PayResult closed;
        synchronized (server.vouchers) {
            // the first query now waits on the server, and fails once the close is reported
            Thread.sleep(1500);
            // The view tagged 1000 is the close control. queue.poll does not wait, so the close
            // result must be queued during the click itself, and by then the dialog is already
            // dismissed.
            view.getRootView().findViewWithTag(1000).performClick();
            closed = queue.poll();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Marked failed before the lock is released, so the pending query then sees a failed
            // order. The later wait checks that neither that query nor any further poll adds a
            // result after the close code 0.
            server.vouchers.markFailed("V1001");
        }
        Thread.sleep(1500);
        TestSupport.await(() -> true);
        assertEquals(0, closed.resultCode);
        assertTrue(queue.isEmpty());
    }
}
