/*
 * Each pay call runs on a TaskExecutor worker: a blocking createOrder, then the QR dialog posted
 * to the main thread, then the worker waits on a one-slot queue handed to PayQrCodeView until a
 * PayResult is put in it. A non-zero resultCode from createOrder is only logged, while a non-zero
 * result inside CreateOrderRes reaches the callback unchanged. Every callback goes through
 * mainHandler.
 */
package com.veltevio.gpgame.module.market.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.module.market.model.PayRequest;
import com.veltevio.gpgame.module.pay.pay.PayResult;
import com.veltevio.gpgame.module.pay.pay.order.QrCodePayInfo;
import com.veltevio.gpgame.module.pay.request.CenterResponse;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.ui.PayDialogManager;
import com.veltevio.gpgame.module.pay.ui.view.PayQrCodeView;
import com.veltevio.gpgame.proto.OrderProto;
import com.veltevio.gpgame.proto.PayProto;
import com.xxlib.utils.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 订单支付: creates the pay order on the pay center, shows its QR pay page and hands the outcome to
 * the callback on the main thread (paid 11, failed 1000 as the pay center closes the order; closing
 * the page gives nothing). An error answer from the pay center goes to the callback as it is.
 */
public class OrderPayManager {
    /**
     * This single instance is created eagerly, and its one mainHandler serves every pay call.
     */
    private static final OrderPayManager instance = new OrderPayManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OrderPayManager getInstance() {
        return instance;
    }

    /**
     * pay returns at once, and the callback runs later on the main thread, at most once per call.
     */
    public void pay(final Activity activity, final OrderProto.Order order, final OrderPayCallback callback,
                    final PayRequest request) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // createOrder does network I/O synchronously, which is why this runs on the
                // executor and not the main thread.
                CenterResponse response = new PayCenterRequest().createOrder(order.getOrderId(), request.payType);
                if (response.resultCode != 0) {
                    Logger.log("OrderPayManager", "create failed: " + response.resultCode);
                    return;
                }
                // toCenter gives resultCode 0 only when data is non-null, so data holds the parsed
                // CreateOrderRes here.
                PayProto.CreateOrderRes created = (PayProto.CreateOrderRes) response.data;
                if (created.getResult() != 0) {
                    post(callback, created.getResult());
                    return;
                }
                // The pay center's order number, pay URL and query interval are copied into the
                // info the QR view is built with.
                final QrCodePayInfo info = new QrCodePayInfo();
                info.orderId = order.getOrderId();
                info.orderNo = created.getOrderNo();
                info.payUrl = created.getPayUrl();
                info.queryInterval = created.getQueryInterval();
                // Capacity 1: one PayResult ends this payment, and the worker waits for it below.
                final BlockingQueue<PayResult> queue = new ArrayBlockingQueue<>(1);
                // Dialogs must be shown on the main thread, so showing the dialog is posted while
                // this worker goes on to take().
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayDialogManager.getInstance(activity).show(activity,
                                new PayQrCodeView(activity, info, new PayResult(), queue));
                    }
                });
                try {
                    // take blocks this executor thread with no timeout for as long as the dialog
                    // gives no result.
                    int result = queue.take().resultCode;
                    if (result == 2) {
                        post(callback, 11);
                    } else if (result == 3) {
                        post(callback, 1000);
                    }
                } catch (InterruptedException e) {
                    // If the wait is interrupted, the exception is logged and no callback is made.
                    Logger.exception("OrderPayManager", e);
                }
            }
        });
    }

    /**
     * Hops to the main thread so onPayResult can touch views.
     */
    private void post(final OrderPayCallback callback, final int errCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(errCode);
            }
        });
    }
}
