/*
 * Shows a support form whose send button first passes through AppUtils.checkLogin, then checks
 * both fields and posts the ticket with SupportApi.createTicket. onCreate also calls checkLogin
 * with an empty action, so the login check runs as soon as the screen opens. onActivityResult
 * finishes the screen when request 9012 comes back with anything but RESULT_OK. A screenshot path
 * in the intent is used only if the file exists, and that file is both previewed and attached.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.SupportApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import java.io.File;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens a support ticket for a signed-in user: a subject and a message, with the screenshot the
 * loan screens pass under "BitmapImage" attached. The new ticket opens in
 * SupportTicketDetailActivity.
 */
public class SupportActivity extends BaseActivity {

    private EditText subjectInput, messageInput;
    /**
     * Stays null when no usable screenshot path arrived; send reads it to pick the ticket type and
     * the attachment.
     */
    private File screenshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        setTitle(getString(R.string.support));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        subjectInput = findViewById(R.id.etSupportSubject);
        messageInput = findViewById(R.id.etSupportMessage);
        String path = getIntent().getStringExtra("BitmapImage");
        // A path naming a file that does not exist leaves screenshot null and the preview hidden.
        if (path != null && new File(path).exists()) {
            screenshot = new File(path);
            ImageView preview = findViewById(R.id.ivSupportScreenshot);
            preview.setImageBitmap(BitmapFactory.decodeFile(path));
            preview.setVisibility(View.VISIBLE);
        }
        // Every tap goes through checkLogin before send runs.
        findViewById(R.id.btnSupportSend).setOnClickListener(v -> AppUtils.checkLogin(this, this::send));
        AppUtils.checkLogin(this, () -> { });
    }

    private void send() {
        String subject = subjectInput.getText().toString().trim(), message = messageInput.getText().toString().trim();
        // Trimmed values are checked, so input that is only whitespace counts as empty. When both
        // fields are empty, only subjectInput gets the error; messageInput is flagged on a later
        // tap, once the subject is filled.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(message)) {
            (TextUtils.isEmpty(subject) ? subjectInput : messageInput).setError(getString(R.string.this_field_is_required));
            return;
        }
        String profileId = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE).getString("Prefs_profileId", "");
        // the type of the loan screens' two menu entries that open this form
        String type = screenshot == null ? "Issue" : "Issue with a screenshot";
        // The screenshot, which may be null, is passed with the image/png content type.
        SupportApi.createTicket(this, type, subject, message, profileId, screenshot, "image/png", new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // A 200 body is taken as the new ticket id and passed as the TicketId extra.
                    // The form then finishes, so going back skips it.
                    startActivity(new Intent(SupportActivity.this, SupportTicketDetailActivity.class).putExtra("TicketId", response.body()));
                    finish();
                } else {
                    // Any other status shows the server error, and that dialog only dismisses, so
                    // the form keeps its text for another try.
                    DialogUtils.showServerErrorDialog(SupportActivity.this, response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only shows a toast, and the entered text stays.
                Toast.makeText(SupportActivity.this, getString(R.string.failed_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // without sign-in there is no one to open a ticket for
        if (requestCode == 9012 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the screen and still falls through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
