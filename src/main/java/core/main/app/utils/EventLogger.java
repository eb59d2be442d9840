package core.main.app.utils;

import android.app.Activity;
import android.util.Log;

import com.razorpay.Checkout;

import org.json.JSONObject;

/**
 * Called with a placed shop order: opens the order's Razorpay checkout (merchant name, order id,
 * the buyer's e-mail and mobile, the amount in paise). The checkout answers the activity, which is
 * its PaymentResultListener.
 */
public class EventLogger {

    public static void logEvent(Activity activity, String name, String orderId, String email, String mobileNo, Double amount) {
        try {
            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("order_id", orderId);
            options.put("currency", "INR");
            options.put("amount", Math.round(amount * 100));
            options.put("prefill.email", email);
            options.put("prefill.contact", mobileNo);
            new Checkout().open(activity, options);
        } catch (Exception e) {
            Log.e("EventLogger", "checkout", e);
        }
    }
}
