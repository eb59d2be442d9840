package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** What a user does on a stepper's page: types into its fields, presses its buttons, picks a picture. */
final class StepPages {
    private StepPages() {}

    /** Taps the stepper's Next (Complete on its last step). */
    static void nextStep(com.stepstone.stepper.StepperLayout stepper) {
        tap(((ViewGroup) stepper.getChildAt(1)).getChildAt(1));
    }

    /** Types the values into the page's fields, in order. */
    static void type(View page, String... values) {
        List<EditText> fields = com.dornelin.pfbalancecheck.activities.UiWait.all(page, EditText.class);
        for (int i = 0; i < values.length; i++) {
            com.dornelin.pfbalancecheck.activities.UiWait.type(fields.get(i), values[i]);
        }
    }

    static List<Button> buttons(View page) {
        return com.dornelin.pfbalancecheck.activities.UiWait.all(page, Button.class);
    }

    /** Presses the page's first button, then picks a picture from the gallery the screen opens. */
    static void picture(Activity screen, View page) throws Exception {
        tap(buttons(page).get(0));
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** A short recording, as the video recorder hands it back. */
    static Intent recorded() throws Exception {
        File video = File.createTempFile("kyc", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return new Intent().putExtra("VideoFileURL", video.getPath());
    }

    /** The first view under the root, or the root, that reads the text. */
    static View withText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
