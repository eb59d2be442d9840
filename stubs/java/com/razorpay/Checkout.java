/*
 * Stand-in for the Razorpay checkout (a payment service, not rebuilt here): no payment can be made,
 * so every checkout it opens ends unpaid, reported to the activity's PaymentResultListener.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    public static void preload(Context context) {
    }

    public void open(final Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            new Handler(Looper.getMainLooper()).post(() ->
                    ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment not completed"));
        }
    }
}
