/*
 * Information screen that the caller opens for a result before signature capture. Tapping Got it
 * returns RESULT_OK and closes the screen. The home arrow goes through onBackPressed and sets no
 * result here, so only the button reports RESULT_OK.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;

import com.google.android.material.button.MaterialButton;

public class CaptureSignatureInfoActivity extends BaseActivity implements View.OnClickListener {

    public MaterialButton gotItButton;

    /**
     * Call after setContentView, since the button is looked up in that layout and then given this
     * activity as its click listener.
     */
    public final void bindViews() {
        gotItButton = findViewById(IdRes.btnCameraSignatureInfoGotIt);
        gotItButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnCameraSignatureInfoGotIt) {
            // The result is set before finish() so that it reaches the caller's onActivityResult
            // together with the closing screen.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_capture_signature_info);
        bindViews();

        // Uses the setTitle overload that takes a string resource id directly.
        setTitle(StringRes.capture_signature);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "MFProfile_CaptureSignInfo");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
