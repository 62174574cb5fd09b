/*
 * Runs a payment. It builds the key="value" order string, runs the blocking PayTask call on a new
 * thread, and posts the result string back to the main looper. There it is parsed and routed to
 * the registered PayListener. With no listener set when the result arrives, the result is dropped.
 */
package com.seldevo.msd.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.text.DecimalFormat;

/**
 * 支付宝支付：拼出订单信息，在子线程调用 PayTask，结果回到主线程交给 PayListener
 */
public class PayService {

    private PayListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * 订单支付
     */
    public void pay(Activity activity, String orderNo, double price, String payFrom) {
        // Derives the subject and body from the order number, so order 123 gets the subject
        // "订单123".
        pay(activity, orderNo, "订单" + orderNo, "订单" + orderNo + "的支付", price, payFrom);
    }

    /**
     * @param payFrom 支付来源，原样交回服务器的通知
     */
    public void pay(final Activity activity, String orderNo, String subject, String body, double price, String payFrom) {
        // Each value is wrapped in double quotes and the pairs are joined by &. The price is fixed
        // to two decimals, so 9.9 becomes total_fee="9.90".
        final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + new DecimalFormat("0.00").format(price) + "\"&passback_params=\"" + payFrom
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        // The blocking PayTask call runs off the main thread, on a new thread for each payment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                // Posts through the main-looper handler so that listener callbacks run on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(String result) {
        if (listener == null) {
            return;
        }
        // Takes the text between the first '{' and the first '}' of the result as the status code.
        String status = result.substring(result.indexOf('{') + 1, result.indexOf('}'));
        // Only 9000 counts as success. Any status other than the three listed falls through to the
        // generic failure message.
        if ("9000".equals(status)) {
            listener.onPaySuccess("支付成功");
        } else if ("8000".equals(status)) {
            listener.onPayWait("支付结果确认中");
        } else if ("6001".equals(status)) {
            listener.onPayError("支付已取消");
        } else {
            listener.onPayError("支付失败");
        }
    }

    public interface PayListener {
        void onPaySuccess(String info);

        void onPayWait(String waitInfo);

        void onPayError(String errInfo);
    }
}
