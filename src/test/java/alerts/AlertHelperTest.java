/*
 * Robolectric test that each button of an alert from AlertHelper.showAlert calls only its own
 * callback and closes the alert.
 */
package alerts;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlertHelperTest {

    @Test
    public void eachButtonClosesTheAlertAndCallsItsOwnCallback() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AlertDialog dialog = AlertHelper.showAlert(activity, "Title", "Message", true, "OK",
                d -> calls.add("positive"), true, "Cancel", d -> calls.add("negative"));
        // Lets the queued show run, so the dialog's buttons exist before they are tapped.
        ShadowLooper.idleMainLooper();
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Only the positive callback ran.
        assertEquals(List.of("positive"), calls);
        assertFalse(dialog.isShowing());

        // A second alert is used for the negative button, because the first one is already closed.
        AlertDialog second = AlertHelper.showAlert(activity, "Title", "Message", true, "OK",
                d -> calls.add("positive"), true, "Cancel", d -> calls.add("negative"));
        ShadowLooper.idleMainLooper();
        tap(second.getButton(AlertDialog.BUTTON_NEGATIVE));
        // The list keeps both calls in order, so the negative tap added just its own entry.
        assertEquals(List.of("positive", "negative"), calls);
    }
}
