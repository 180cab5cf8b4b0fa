/*
 * Shows a QR-code payment page in a WebView dialog and polls the order state on a background
 * thread until the payment succeeds or fails. The constructor builds the view, loads order.payUrl
 * and starts PollThread. Every queryInterval seconds PollThread calls queryPayState, and on a
 * final state it posts CALLBACK_PAY to the handler. The handler, the close button and
 * WebBridgeManager's onError each dismiss the dialog and call reportResult, which fills payResult
 * and adds it to the caller's resultQueue. The finished flag stops the thread, and the reported
 * flag makes the handler drop a result that comes after one has already been reported.
 */
package com.veltevio.gpgame.module.pay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.WebBridgeManager;
import com.veltevio.gpgame.module.pay.pay.PayResult;
import com.veltevio.gpgame.module.pay.pay.order.QrCodePayInfo;
import com.veltevio.gpgame.module.pay.request.CenterResponse;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.ui.BasePayView;
import com.veltevio.gpgame.module.pay.ui.PayDialogManager;
import com.veltevio.gpgame.module.pay.ui.style.PayColors;
import com.veltevio.gpgame.module.pay.ui.util.AssetUtils;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.SizeUtils;
import com.veltevio.gpgame.proto.PayProto;
import com.veltevio.gpgame.view.widget.ExWebView;
import com.xxlib.utils.input.InputMethodUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.widget.web.ExWebChromeClient;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PayQrCodeView extends BasePayView implements WebBridgeManager.Callback {
    /**
     * Message code for a final result; arg1 carries CALLBACK_PAY_SUC or CALLBACK_PAY_FAILED.
     */
    private final int CALLBACK_PAY = 1001;
    /**
     * Values that queryPayState returns. SUC and FAILED end polling and reach payResult.resultCode
     * through arg1; closing the dialog or a bridge error reports 0 instead.
     */
    private final int CALLBACK_PAY_SUC = 2;
    private final int CALLBACK_PAY_FAILED = 3;
    private final int CALLBACK_PAY_PENDING = 1;

    private QrCodePayInfo order;
    /**
     * Caller-owned object; reportResult writes the result code and order id into it before adding
     * it to resultQueue.
     */
    private PayResult payResult;

    private LinearLayout container;
    private ExWebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * handleMessage runs there and not on PollThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A final result that arrives after close or an error has been reported is dropped.
            if (msg.what == CALLBACK_PAY && !reported) {
                PayDialogManager.getInstance(context).dismiss();
                reportResult(msg.arg1);
            }
        }
    };

    /**
     * Supplied by the caller, which receives each reported PayResult here.
     */
    private BlockingQueue<PayResult> resultQueue;
    /**
     * Written by queryPayState and read by PollThread, both on the poll thread; the next query is
     * due pollIntervalMillis after this time.
     */
    private long lastCheckTime;
    private long pollIntervalMillis;
    /**
     * One-slot queue that holds a token while a query is running.
     */
    private BlockingQueue<Object> signalQueue;
    /**
     * Volatile so that PollThread sees the write made by onDestroy or by itself.
     */
    private volatile boolean finished;
    /** Set on the first reported result; the caller gets only that one. */
    private boolean reported;

    public PayQrCodeView(Activity ctx, QrCodePayInfo order,
            PayResult result, BlockingQueue<PayResult> queue) {
        super(ctx);
        this.order = order;
        this.payResult = result;
        this.resultQueue = queue;
        // buildView must run first because it creates webView; the page load is skipped if webView
        // is still null.
        buildView(ctx);
        if (webView != null) {
            webView.loadUrl(order.payUrl);
        }
        startPolling();
    }

    public void buildView(Context ctx) {
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLP =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootLP);
        root.setBackgroundColor(PayColors.OVERLAY);
        root.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));

        container = new LinearLayout(context);
        int containerWidth = contentWidth;
        // The 32 dp removed matches the 16 dp root padding on each side; for example, windowWidth
        // 1080 and density 3 give 1.5 × (1080 − 96) = 1476 px.
        int containerHeight = (int) (1.5 * (windowWidth - 32 * density));
        RelativeLayout.LayoutParams containerLP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(containerWidth, containerHeight));
        containerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerLP);
        // The 2 px inset keeps children inside the rounded corners of the background.
        container.setPadding(2, 2, 2, 2);
        container.setOrientation(LinearLayout.VERTICAL);

        Drawable containerBg = DrawableUtils.createRoundRect(PayColors.PANEL_BACKGROUND, 8);
        // If createRoundRect returns null, the container is left with no background.
        if (containerBg != null) {
            container.setBackgroundDrawable(containerBg);
        }
        root.addView(container);

        View titleBar = createTitleBar(ctx);
        container.addView(titleBar);

        View divider = createDivider(ctx);
        container.addView(divider);

        View progress = createProgressBar(ctx);
        container.addView(progress);

        View webView = createWebView(ctx);
        container.addView(webView);

        rootView = root;
    }

    private View createTitleBar(Context ctx) {
        InputMethodUtils.hideSoftInput(context);

        RelativeLayout cancelBar = new RelativeLayout(ctx);
        cancelBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * density)));

        titleView = new TextView(ctx);
        RelativeLayout.LayoutParams titleViewLP =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleViewLP);
        titleView.setText("扫码支付");
        titleView.setTextSize(SizeUtils.getTextSize(32));
        titleView.setTextColor(PayColors.TITLE_TEXT);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        cancelBar.addView(titleView, titleViewLP);

        ImageView close = new ImageView(ctx);
        RelativeLayout.LayoutParams closeLP =
                new RelativeLayout.LayoutParams((int) (32 * density), (int) (32 * density));
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLP.addRule(RelativeLayout.CENTER_VERTICAL);
        close.setLayoutParams(closeLP);
        close.setPadding((int) (8 * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));
        close.setImageDrawable(AssetUtils.getDrawable("icon_title_close.png", ctx));
        // handleClick treats id 1000 as the close action, and this tag carries that value.
        close.setTag(1000);
        close.setOnClickListener(clickListener);
        cancelBar.addView(close);
        return cancelBar;
    }

    private View createDivider(Context ctx) {
        View line = new View(ctx);
        // The divider is a fixed 2 px tall and is not scaled by density.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        line.setBackgroundColor(PayColors.DIVIDER);

        return line;
    }

    private View createProgressBar(Context ctx) {
        // The horizontal style is what lets setProgress show a 0–100 bar.
        progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams progressLP =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * density));
        progressBar.setLayoutParams(progressLP);
        progressBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.gp_game_web_view_progress_bar));
        progressBar.setMax(100);

        return progressBar;

    }

    private View createWebView(Context ctx) {
        webView = new ExWebView(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        try {
            WebViewClient wvc = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // When ExWebView.handleUrl accepts the URL, returning true keeps the WebView
                    // from loading it; otherwise the default handling applies.
                    return PayQrCodeView.this.webView.handleUrl(url) ? true : super
                            .shouldOverrideUrlLoading(webView, url);
                }
            };

            ExWebChromeClient chromeClient = new ExWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    PayQrCodeView.this.setTitle(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (progressBar != null) {
                        // At 100 the bar is hidden rather than filled; below 100 it shows the
                        // current percentage.
                        if (newProgress >= 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setProgress(newProgress);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            };
            webView.setWebChromeClient(chromeClient);
            webView.initSettings(false, null);
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(wvc);
            // Passing this as the Callback is how bridge errors reach onError.
            WebBridgeManager manager = new WebBridgeManager(this, context, "");
            manager.bind(webView);

        } catch (Exception e) {
            // If any setup step throws, the exception is printed and the WebView is still returned
            // and added, without the clients that were not yet set.
            e.printStackTrace();
        }
        return webView;
    }

    public void startPolling() {
        // queryInterval is in seconds; for example, 5 gives 5000 ms.
        pollIntervalMillis = order.queryInterval * 1000L;
        // Starting the clock now means the first query waits one full interval.
        lastCheckTime = System.currentTimeMillis();
        signalQueue = new ArrayBlockingQueue<>(1);
        PollThread pollThread = new PollThread();
        // Reset before start so that the loop runs even after an earlier stop.
        finished = false;
        pollThread.start();
    }

    // Queries the order state once per interval until it succeeds, fails or the view is destroyed
    public class PollThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!finished) {
                // The loop re-checks elapsed time without sleeping, and queries only once
                // pollIntervalMillis has passed since lastCheckTime.
                if ((System.currentTimeMillis() - lastCheckTime) >= pollIntervalMillis) {
                    try {
                        // put blocks while a token is already present.
                        signalQueue.put(new Object());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The order request runs on this thread, not on the handler's thread.
                    int result = queryPayState();
                    if (result == CALLBACK_PAY_SUC || result == CALLBACK_PAY_FAILED) {
                        finished = true;
                        // The final state travels as arg1 and becomes the code given to
                        // reportResult.
                        handler.obtainMessage(CALLBACK_PAY, result, 0).sendToTarget();
                    }
                    // Removes the token once the query and any posting are done.
                    signalQueue.poll();
                }
            }
        }
    }

    private int queryPayState() {
        PayCenterRequest request = new PayCenterRequest();
        CenterResponse response = request.queryOrder(order.orderNo);
        // A non-zero resultCode, or any state other than succeeded or failed, counts as pending,
        // and polling continues.
        if (response.resultCode == 0) {
            // When resultCode is 0, response.data is expected to be a RechargeQueryRes.
            PayProto.RechargeQueryRes state = (PayProto.RechargeQueryRes) response.data;
            if (state.getState() == PayProto.XXPayRechargeState.XXPayRechargeState_Succeed) {
                lastCheckTime = System.currentTimeMillis();
                return CALLBACK_PAY_SUC;
            } else if (state.getState() == PayProto.XXPayRechargeState.XXpayRechargeState_Failed) {
                lastCheckTime = System.currentTimeMillis();
                return CALLBACK_PAY_FAILED;
            }
        }
        // Every return path resets lastCheckTime, so the next query comes one interval after this
        // one finishes.
        lastCheckTime = System.currentTimeMillis();
        return CALLBACK_PAY_PENDING;
    }

    @Override
    public void onHide() {
        // Only the soft keyboard is hidden here; polling keeps running while the view is hidden.
        InputMethodUtils.hideSoftInput(context);
    }

    @Override
    public void onDestroy() {
        // Stops PollThread at its next loop check. A query already in flight still finishes; a
        // final result it posts after a reported one is dropped.
        finished = true;
        InputMethodUtils.hideSoftInput(context);
        try {
            if (webView != null) {
                if (container != null) {
                    container.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            // A teardown failure is logged, not rethrown.
            Logger.exception("GPPayQrCodeView", e);
        }
    }

    @Override
    protected void handleClick(int id) {
        switch (id) {
            case 1000:
                // Closing the dialog reports code 0, a value the poll path never produces.
                PayDialogManager.getInstance(context).dismiss();
                reportResult(0);
                break;
            default:
                break;
        }
    }

    private void reportResult(int result) {
        // Set before enqueueing so the handler drops any later final result.
        reported = true;
        payResult.resultCode = result;
        payResult.orderId = order.orderId;
        enqueueResult(payResult);
    }

    private void enqueueResult(PayResult result) {
        try {
            // add throws on a full bounded queue; that is caught and logged, and the result is not
            // delivered.
            resultQueue.add(result);
        } catch (Exception e) {
            Logger.log("GPPayQrCodeView", e.toString());
        }
    }

    @Override
    public void setTitle(String title) {
        // A page title received by the chrome client replaces the initial title text.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onError(String error) {
        // A bridge error ends the payment the same way closing the dialog does, with code 0.
        PayDialogManager.getInstance(context).dismiss();
        reportResult(0);
    }


}
