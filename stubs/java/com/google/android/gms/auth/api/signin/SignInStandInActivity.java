/*
 * Stand-in for Google's account screens on the device (Play services, which this host lacks): the
 * sign-in screen asks the Google account's e-mail and name, and the phone-number picker asks the
 * number to offer. Sign in / Use this number hands them back; Back hands back nothing.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;

public class SignInStandInActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_NAME = "name";
    private static final String EXTRA_PHONE_HINT = "phoneHint";

    public static Intent intent(Context context, boolean phoneHint) {
        return new Intent(context, SignInStandInActivity.class).putExtra(EXTRA_PHONE_HINT, phoneHint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean phoneHint = getIntent().getBooleanExtra(EXTRA_PHONE_HINT, false);
        setTitle(phoneHint ? "Choose a phone number" : "Sign in with Google");
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        TextView about = new TextView(this);
        about.setText(getTitle() + (phoneHint ? "\nThe phone number to fill in:" : "\nYour Google account's e-mail and name:"));
        form.addView(about);
        EditText first = field(form, phoneHint ? "Phone number" : "E-mail",
                phoneHint ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText name = phoneHint ? null : field(form, "Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        Button done = new Button(this);
        done.setText(phoneHint ? "Use this number" : "Sign in");
        form.addView(done);
        done.setOnClickListener(v -> {
            String value = first.getText().toString().trim();
            // Any trimmed text containing @ is taken as the account, and any non-empty text as the
            // number; Google's real screens instead offer the accounts and numbers already known
            // to the device.
            if (phoneHint ? TextUtils.isEmpty(value) : !value.contains("@")) {
                first.setError(phoneHint ? "Type a phone number" : "Type your Google account's e-mail");
            } else if (name != null && TextUtils.isEmpty(name.getText().toString().trim())) {
                name.setError("Type your name");
            } else {
                setResult(RESULT_OK, phoneHint ? new Intent().putExtra(Credential.EXTRA_KEY, new Credential(value))
                        : new Intent().putExtra(EXTRA_EMAIL, value).putExtra(EXTRA_NAME, name.getText().toString().trim()));
                finish();
            }
        });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private EditText field(LinearLayout form, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        form.addView(field);
        return field;
    }
}
