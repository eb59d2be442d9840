/*
 * Lists the claim status for each member ID of a UAN, using ClaimStatusAdapter2 fed with the
 * member ID list, the UAN and the EPFO request model from the Intent extras. onCreate builds a
 * non-cancelable progress dialog, binds the views, and reads the extras. It then does one of three
 * things: hands the data to the adapter, shows a "no member IDs" alert that returns to
 * ClaimStatusActivity, or shows a generic error alert that finishes the activity. The show and
 * dismiss helpers check the activity state, and onDestroy closes any dialog still showing. Back
 * navigation shows a dynamic dialog keyed "ClaimStatus" and starts ClaimStatusActivity again.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClaimStatusAdapter2;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.DynamicDialogApi;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class ClaimStatusDetailActivity extends BaseActivity {
    private CoordinatorLayout claimStatusLayout;
    private RecyclerView claimDetailsRecycler;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private TextView uanText;
    private List<String> memberIds;
    private String uan;
    private EPFORequestDataModel epfoModel;

    /**
     * Checks isFinishing and isShowing, so a dismiss while the window is going away, or a second
     * dismiss, does nothing.
     */
    private void dismissProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Modal error alert that cannot be cancelled with back; its OK button dismisses it and
     * finishes the activity, so the user never stays on an empty list.
     */
    private void showError() {
        if (!isFinishing()) {
            dismissProgress();
            new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setCancelable(false)
                .setMessage(getResources().getString(R.string
                    .failed_to_get_your_claim_status_please_try_after_some_time))
                .setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                ).show();
        }
    }

    private void bindViews() {
        claimDetailsRecycler = findViewById(R.id.recClaimDetails);
        claimStatusLayout = findViewById(R.id.clClaimStatus);
        uanText = findViewById(R.id.tvClaimStatusDetailUAN);
    }

    /**
     * This is the only place the list is filled; this activity is passed to the adapter both as
     * context and as its last argument.
     */
    private void showClaimDetails() {
        dismissProgress();
        ClaimStatusAdapter2 adapter =
            new ClaimStatusAdapter2(ClaimStatusDetailActivity.this, memberIds, uan, epfoModel, this);
        claimDetailsRecycler.setLayoutManager(new LinearLayoutManager(ClaimStatusDetailActivity
            .this));
        claimDetailsRecycler.setAdapter(adapter);
    }

    /**
     * After the default back handling, the code still shows the "ClaimStatus" dynamic dialog and
     * explicitly starts ClaimStatusActivity, so back always lands on a fresh ClaimStatusActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DynamicDialogApi.showDynamicDialog(this, "ClaimStatus");
        startActivity(new Intent(this, ClaimStatusActivity.class));
        finish();
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated calls in onCreate are
     * harmless.
     */
    private void showProgress() {
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is looked at, and an empty grantResults array is skipped before
        // index 0 is read.
        if (requestCode == 200) {
            try {
                if (grantResults.length > 0) {
                    boolean permissionToRecord = grantResults[0] == PackageManager
                        .PERMISSION_GRANTED;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_claim_status_detail);
        // Opens the app-private "EPFOBalSharedPrefs" preferences file.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        // The dialog is created before the extras are read, so that showProgress and
        // dismissProgress find it non-null in every branch below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string
            .please_wait_we_are_getting_details_about_your_claim_status_it_may_take_about_a_minute));
        progressDialog.setCancelable(false);
        bindViews();
        try {
            // An Intent with no extras at all goes straight to the generic error alert.
            if (getIntent().getExtras() != null) {
                showProgress();
                uan = getIntent().getStringExtra("UAN");
                // Unchecked casts of serializable extras; an extra of the wrong type throws
                // ClassCastException, which the outer catch turns into the error alert.
                memberIds = (List<String>) getIntent().getSerializableExtra("memberIdList");
                epfoModel =
                    (EPFORequestDataModel) getIntent().getSerializableExtra("epfoModel");

                // All three inputs must be present, and the UAN must also be non-empty; otherwise
                // the generic error alert is shown.
                if (memberIds != null && epfoModel != null && !TextUtils.isEmpty(uan)) {
                    Bundle params = new Bundle();
                    params.putString("Prefs_UANNo", uan);
                    // With at least one member ID the adapter is shown; an empty list gets its own
                    // alert instead of an empty screen.
                    if (memberIds.size() > 0) {
                        showClaimDetails();
                    } else {
                        if (!isFinishing()) {
                            dismissProgress();
                            new AlertDialog.Builder(this)
                                .setTitle(R.string.error)
                                .setCancelable(false)
                                .setMessage("There is no MemberIDs against this UAN No")
                                .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Unlike showError, this OK button also starts
                                            // ClaimStatusActivity before finishing, so the user
                                            // can enter another UAN.
                                            startActivity(new Intent
                                                (ClaimStatusDetailActivity.this,
                                                    ClaimStatusActivity.class));
                                            finish();
                                        }
                                    }
                                ).show();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dismissProgress();
                        showError();
                    }
                }
            } else {
                if (!isFinishing()) {
                    dismissProgress();
                    showError();
                }
            }
        } catch (Exception e) {
            if (!isFinishing()) {
                Log.d("ClaimDetailActivity", "onCreate: " + e.getMessage());
                dismissProgress();
                showError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window does not outlive the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button uses the same back logic, then falls through to super for the
        // return value.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
