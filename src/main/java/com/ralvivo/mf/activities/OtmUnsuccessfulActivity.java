/*
 * Screen shown when a one-time mandate failed, letting the user retry the e-mandate registration
 * or give up. The "eMandateUrl" extra received at start is passed on as is to
 * EMandateRegistrationActivity when retrying, and this screen then finishes. Cancel, the up arrow
 * and the back key share onBackPressed, which starts MandateNewActivity before finishing.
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

public class OtmUnsuccessfulActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton tryAgainButton;
    private AppCompatButton cancelButton;
    /**
     * Null unless the starting intent carried "eMandateUrl"; a null value is still put on the
     * retry intent.
     */
    private String eMandateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_otm_unsuccessful_activity);
        initViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.otm_unsucessful));

        if (getIntent().hasExtra("eMandateUrl")) {
            eMandateUrl = getIntent().getStringExtra("eMandateUrl");
        }
    }

    private void initViews() {
        tryAgainButton = findViewById(IdRes.btnOTMTryAgain);
        tryAgainButton.setOnClickListener(this);

        cancelButton = findViewById(IdRes.btnOTMCancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates nothing itself; whatever the base class adds is kept.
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
        if (view.getId() == IdRes.btnOTMCancel) {
            onBackPressed();
        } else if (view.getId() == IdRes.btnOTMTryAgain) {
            Intent intent = new Intent(OtmUnsuccessfulActivity.this, EMandateRegistrationActivity.class);
            intent.putExtra("eMandateUrl", eMandateUrl);
            startActivity(intent);
            // Closed after starting the retry, so backing out of registration skips this screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces default back behaviour with a move to the mandate screen, and this screen is
        // finished.
        startActivity(new Intent(OtmUnsuccessfulActivity.this, MandateNewActivity.class));
        finish();
    }
}
