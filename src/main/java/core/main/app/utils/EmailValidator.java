package core.main.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import app.caldaro.AppUtils;

/** E-mail addresses: whether one is valid, and opening a mail link (or any other link) from a page. */
public class EmailValidator {

    public static boolean isValid(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mailto: link opens the mail app; any other link opens in the browser. */
    public static void handleLink(Context context, String link) {
        if (link.startsWith("mailto:")) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(link)));
        } else {
            AppUtils.openUrl(context, link);
        }
    }
}
