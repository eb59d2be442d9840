/*
 * Stand-in for the otptextview library (not served): told of typing in an OtpTextView.
 */
package in.aabhasjindal.otptextview;

public interface OTPListener {

    void onInteractionListener();

    void onOTPComplete(String otp);
}
