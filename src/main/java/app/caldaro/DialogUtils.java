/*
 * Shows the app's error dialogs and toasts, reads fallback messages from a private preferences
 * file, builds OkHttp request bodies, and computes a request signature. Each dialog method casts
 * the Context to Activity and skips showing when that activity is finishing. Each also prints and
 * swallows any exception, so a bad response body or a non-Activity context never reaches the
 * caller. Button-driven dialogs pass the AlertDialog to a DialogAction, so the caller decides what
 * happens next. Signer is separate from the dialogs: it hashes with MD5, Base64-encodes the
 * digest, then signs that text with HMAC-SHA256.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;

import java.io.File;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import alerts.AlertHelper;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONObject;

public class DialogUtils {
    /**
     * Renders Message as HTML in a custom layout. The dialog is non-cancelable, so its single
     * button is the only way out. A null context does nothing, and a cast failure when context is
     * not an Activity is printed and swallowed.
     */
    public static void showHtmlErrorDialog(Context context, String Message, DialogAction callback) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                View settingsLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.retrofit_error_dialog, null);
                AppCompatTextView phoneNumberTextView = settingsLayout.findViewById(R.id.tvRetrofitError);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(settingsLayout);
                final AlertDialog alertDialog = builder.create();
                phoneNumberTextView.setText(Html.fromHtml(Message));
                alertDialog.setCancelable(false);
                // Replaces the default dialog frame with a custom background, set before show() so
                // the first frame already uses it.
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
                alertDialog.show();
                MaterialButton retryButton = settingsLayout.findViewById(R.id.btnRetrofitError);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The callback runs first and gets a dialog that is still showing; if the
                        // callback dismisses it too, the second dismiss() does nothing.
                        callback.apply(alertDialog);
                        alertDialog.dismiss();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The fixed title, message and OK label come from string resources; the OK click forwards the
     * dialog to callback, and what else happens to it is left to AlertHelper and the callback.
     */
    public static void showConnectionErrorDialog(final Context context, final DialogAction callback) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                AlertHelper.showAlert(context, context.getString(R.string.error), context.getString(R.string.there_may_be_issue_with_your_internet_connection_please_check_and_try_again_later
                ), true, context.getString(R.string.ok), new AlertHelper.AlertCallback() {
                    public void onClick(AlertDialog dialog) {
                        callback.apply(dialog);
                    }
                }, false, null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * KEY_MESSAGE is a preferences key, not the text itself; the text is looked up through
     * getPreferenceMessage.
     */
    public static void showErrorMessage(Context context, String KEY_MESSAGE) {

        String text = getPreferenceMessage(KEY_MESSAGE, context);
        // Blank, single-space and "Error" values become the localized resource message. The
        // hard-coded "Something went wrong" that getPreferenceMessage returns for a missing key is
        // not in this list, so it is shown as is.
        if (text.isEmpty() || text.equals(" ") || text.equals("Error")) {
            text = context.getResources().getString(R.string.msg_something_went_wrong);
        }
        try {
            // The empty callback means OK adds no action of its own.
            AlertHelper.showAlert(context,context.getString(R.string.error), text, true, context.getString(R.string.ok), new AlertHelper.AlertCallback() {
                @Override
                public void onClick(AlertDialog dialog) {

                }
            }, false, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void showErrorToast(Context context, String error) {

        try {
            // Prefixes the text, so an error "timeout" shows as "Error : timeout".
            Toast.makeText(context, "Error : " +error, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON error body with a string "Message" field. If the body is not JSON or lacks
     * that key, the JSONException is caught and no dialog appears. ResponseBody.string() consumes
     * the body, so it can be read only once.
     */
    public static void showServerErrorDialog(Context context, ResponseBody errorBody, final DialogAction callback) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                JSONObject jsonObject = new JSONObject(errorBody.string());

                final String errorMessage = jsonObject.getString("Message");

                AlertHelper.showAlert(context,context.getString(R.string.error), errorMessage, true, context.getString(R.string.ok), new AlertHelper.AlertCallback() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        callback.apply(dialog);

                    }
                }, false, null, null);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses "Message" the same way as showServerErrorDialog but shows it as plain text, not HTML,
     * in its own non-cancelable layout; the button forwards the dialog to callback, then dismisses
     * it.
     */
    public static void showModifyEpfoDialog(Context context, ResponseBody errorBody, DialogAction callback) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                JSONObject jsonObject = new JSONObject(errorBody.string());

                final String errorMessage = jsonObject.getString("Message");


                View settingsLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.modify_epfo_retrofit_dialog, null);
                AppCompatTextView phoneNumberTextView = settingsLayout.findViewById(R.id.tvModifyEPFO);

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(settingsLayout);
                final AlertDialog alertDialog = builder.create();


                phoneNumberTextView.setText(errorMessage);
                alertDialog.setCancelable(false);
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
                alertDialog.show();

                MaterialButton retryButton = settingsLayout.findViewById(R.id.btnModifyEPFO);

                retryButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        callback.apply(alertDialog);
                        alertDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads from the same "EPFOBalSharedPrefs" file the survey flags use. A missing key makes
     * getString return the "" default, which sends it down the "Something went wrong" branch.
     */
    public static String getPreferenceMessage(String key, Context context) {

        SharedPreferences pref = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        if (pref != null) {
            String message = pref.getString(key, "");
            if (message == null || message == "") {
                return "Something went wrong";
            } else {
                return message;
            }
        }
        return "Something went wrong";

    }

    /**
     * Sends the file's contents as a part named partName, using the file's own name as the
     * filename and fileTypeString as its media type.
     */
    public static MultipartBody.Part createFilePart(String partName, String fileTypeString, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(fileTypeString), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public static RequestBody createJsonBody(String json) {
        // Wraps an already serialized JSON string with a "text/json" content type; the string is
        // not checked or reformatted.
        return RequestBody.create(MediaType.parse("text/json"), json);
    }

    /**
     * Lets callers decide what a dialog button does; every method here passes the AlertDialog that
     * owns the button.
     */
    public interface DialogAction {
        void apply(DialogInterface dialog);
    }

    public static class Signer {


        // HMAC-SHA256 over the Base64 form of the MD5 digest
        public static String sign(String signatureBase) {
            String key = "<HMAC_SECRET>";
            byte[] hashMD5 = md5Digest(signatureBase);
            String hashMD51 = Base64.encodeToString(hashMD5, Base64.DEFAULT);
            // Base64.DEFAULT ends its output with a newline; stripping it leaves the 16-byte MD5
            // as exactly 24 characters, which is the text that gets signed.
            hashMD51 = hashMD51.replace("\n", "");
            String hashSHA1 = hmacSha256(key, hashMD51);

            return hashSHA1;
        }

        /**
         * Hashes the UTF-8 bytes of plainText, always giving a 16-byte digest.
         */
        private static byte[] md5Digest(String plainText) {
            byte[] source = null;
            MessageDigest md = null;
            try {
                source = plainText.getBytes("UTF-8");
                md = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final byte[] digestBytes = md.digest(source);
            return digestBytes;
        }

        private static String hmacSha256(String key, String data) {
            try {
                final Mac mac = Mac.getInstance("HmacSHA256");
                final SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
                mac.init(secret);
                final byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
                String digestString = Base64.encodeToString(digest, Base64.DEFAULT);
                // The 32-byte HMAC encodes to 44 Base64 characters plus the newline that DEFAULT
                // appends, so only that newline is removed.
                digestString = digestString.replace("\n", "");
                return digestString;
            } catch (Exception ex) {
                // On failure the method returns an empty string instead of throwing, so sign also
                // returns "".
                System.out.println("Error");
            }
            return "";
        }

    }
}
