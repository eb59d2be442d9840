/*
 * Screen shown while a one-time mandate is pending, offering to retry the e-mandate registration
 * or to leave for the mandate screen. The "eMandateUrl" extra is kept and forwarded unchanged to
 * EMandateRegistrationActivity on retry. The up arrow, the cancel button and the back key all end
 * in onBackPressed, which opens MandateNewActivity and finishes this screen.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;

public class OtmPendingActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton tryAgainButton;
    private AppCompatButton cancelButton;
    /**
     * Stays null when the extra is absent, and is then forwarded as null.
     */
    private String eMandateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_otm_pending);
        initViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.otm_pending));

        if (getIntent().hasExtra("eMandateUrl")) {
            eMandateUrl = getIntent().getStringExtra("eMandateUrl");
        }
    }

    private void initViews() {
        tryAgainButton = findViewById(IdRes.btnOTMPendingTryAgain);
        tryAgainButton.setOnClickListener(this);

        cancelButton = findViewById(IdRes.btnOTMPendingCancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds no menu items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnOTMPendingCancel) {
            onBackPressed();
        } else if (view.getId() == IdRes.btnOTMPendingTryAgain) {
            Intent intent = new Intent(OtmPendingActivity.this, EMandateRegistrationActivity.class);
            intent.putExtra("eMandateUrl", eMandateUrl);
            startActivity(intent);
            // Finishing here keeps this screen out of the back stack behind the registration
            // screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen: it always opens the mandate screen, then
        // closes this one.
        startActivity(new Intent(OtmPendingActivity.this, MandateNewActivity.class));
        finish();
    }
}
