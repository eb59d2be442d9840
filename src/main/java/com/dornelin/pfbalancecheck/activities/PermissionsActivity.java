/*
 * Builds a permissions screen with its views, title, up button, preferences and progress dialog,
 * then shows a disabled-feature toast and finishes within onCreate. The fetch button only shows a
 * not-available toast. A dialog click opens app settings and sets a flag, so that onResume replays
 * the fetch click once on return.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.caldaro.PermissionUtils;

@SuppressWarnings({"ConstantConditions", "unused"})
public class PermissionsActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    private LinearLayout locationPermissionLayout, phonePermissionLayout, contactsPermissionLayout, smsPermissionLayout, calendarPermissionLayout, storagePermissionLayout;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private Button fetchDataButton;

    // Set when a dialog click sends the user to app settings; onResume consumes it once.
    private boolean returnedFromSettings = false;

    private void initViews() {
        fetchDataButton = findViewById(R.id.btnFetchData);
        fetchDataButton.setOnClickListener(this);
        locationPermissionLayout = findViewById(R.id.llUserDataPermissionLocation);
        phonePermissionLayout = findViewById(R.id.llUserDataPermissionPhone);
        contactsPermissionLayout = findViewById(R.id.llUserDataPermissionContacts);
        smsPermissionLayout = findViewById(R.id.llUserDataPermissionSMS);
        calendarPermissionLayout = findViewById(R.id.llUserDataPermissionCalendar);
        storagePermissionLayout = findViewById(R.id.llUserDataPermissionStorage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFetchData) {
            Toast.makeText(PermissionsActivity.this, "Function not available.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_permissions);

        initViews();
        setTitle(getString(R.string.title_permission_required));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // The screen closes at the end of onCreate, after its views are bound.
        Toast.makeText(this, "Loan Feature Disabled, Please contact app developer.", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like back, and the superclass still handles the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the fetch click only on the first resume after settings, then clears the flag so
        // later resumes do not repeat it.
        if (returnedFromSettings) {
            fetchDataButton.performClick();
            returnedFromSettings = false;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting the flag after opening settings still works, because onResume runs only once
        // this screen returns to the foreground.
        PermissionUtils.openAppSettings(this);
        returnedFromSettings = true;
    }
}
