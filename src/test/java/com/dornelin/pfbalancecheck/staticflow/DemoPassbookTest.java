/*
 * Walks the demo passbook path, which uses bundled data and starts no BackendServer. The test
 * tries three bundled captcha answers on CaptchaDemoActivity until one starts a screen. It then
 * checks the fixed balance and member id on PassbookDataDemoActivity, opens the details list, and
 * checks the PDF that the download button saves under Downloads.
 */
package com.dornelin.pfbalancecheck.staticflow;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.staticflow.activities.CaptchaDemoActivity;
import com.dornelin.pfbalancecheck.staticflow.activities.PassbookDataDemoActivity;
import com.dornelin.pfbalancecheck.staticflow.activities.PassbookDetailsDataDemoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DemoPassbookTest {

    @Before
    public void forgetOtherTestsFiles() throws ReflectiveOperationException {
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    @Test
    public void bundledCaptchaOpensTheDemoPassbookAndItsPdf() throws Exception {
        // These are the extras the demo captcha screen is started with: the UAN, and
        // CallingActivity set to Passbook.
        Intent start = new Intent().putExtra("UAN", "100200300400").putExtra("CallingActivity", "Passbook");
        CaptchaDemoActivity captcha = Robolectric.buildActivity(CaptchaDemoActivity.class, start).setup().get();
        EditText answer = captcha.findViewById(R.id.etCaptchaAnswer);

        // a wrong answer gets the try-again alert, which clears the field; one of the bundled answers is right
        Intent next = null;
        for (String bundled : new String[]{"x7Kp2", "m4Tq9", "b8Wn3"}) {
            type(answer, bundled);
            tap(captcha.findViewById(R.id.ctvCaptchaSubmit));
            ShadowLooper.idleMainLooper();
            // A null intent means the answer was refused and the retry alert is showing instead.
            next = shadowOf(captcha).getNextStartedActivity();
            if (next != null) {
                break;
            }
            AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
            tap(retry.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals("", answer.getText().toString());
        }
        // Fails if none of the three bundled answers was accepted.
        assertNotNull(next);
        assertEquals(PassbookDataDemoActivity.class.getName(), next.getComponent().getClassName());

        PassbookDataDemoActivity balance = Robolectric.buildActivity(PassbookDataDemoActivity.class, next).setup().get();
        // Both values come from the bundled data, so they are compared as exact formatted strings.
        assertEquals("70,536", ((TextView) balance.findViewById(R.id.tvTotalPFbalancePassbook)).getText().toString());
        assertEquals("GJRAA10120731727171556", ((TextView) balance.findViewById(R.id.tvMemberIdPassbook)).getText().toString());
        tap(balance.findViewById(R.id.ctvViewDetails));
        Intent details = shadowOf(balance).getNextStartedActivity();
        assertEquals(PassbookDetailsDataDemoActivity.class.getName(), details.getComponent().getClassName());

        PassbookDetailsDataDemoActivity entries = Robolectric.buildActivity(PassbookDetailsDataDemoActivity.class, details).setup().get();
        // The bundled details hold three passbook entries.
        assertEquals(3, ((RecyclerView) entries.findViewById(R.id.rvPassbookDataDetailList)).getAdapter().getItemCount());
        tap(entries.findViewById(R.id.ctvDownloadPassbook));
        // The folder is listed right after the tap, with no wait, so this relies on the PDF being
        // fully written by the time tap returns.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                entries.getString(R.string.app_name) + "/Passbook");
        File[] saved = folder.listFiles();
        // listFiles returns null when the folder does not exist, which ends the test with a
        // NullPointerException rather than an assertion message.
        assertEquals(1, saved.length);
        // The saved file's name begins with the UAN followed by an underscore.
        assertTrue(saved[0].getName().startsWith("100200300400_"));
        // Read as ISO-8859-1, a PDF begins with its %PDF header.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
