/*
 * Shows claim status rows for a UAN from the first ClaimStatusResponse in a list passed through
 * the Intent, rendered by ClaimStatusAdapter with that response's company name and message.
 * onCreate binds the views, starts a banner ad keyed "showBannerInClaimStatusDetail", builds a
 * non-cancelable progress dialog, and then reads the UAN and the response list. It either shows
 * the list, shows a "no member IDs" alert, or shows a generic error; both alerts finish the
 * activity when OK is pressed. The progress helpers check the activity state before acting, and
 * onDestroy closes any dialog still open.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClaimStatusAdapter;
import app.caldaro.AdManager;

import com.google.android.gms.ads.AdView;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.DynamicDialogApi;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;

import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class ClaimStatusDetailListActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private RecyclerView claimDetailsRecycler;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private TextView uanText;
    private List<ClaimStatusResponse> claimStatusResponses;
    private String uan;
    /**
     * Public field, filled by bindViews and passed to AdManager in onCreate, so bindViews must run
     * before the ad call.
     */
    public AdView bannerAd;

    /**
     * Skips the dismiss when the activity is finishing, when the dialog was never created, or when
     * it is already hidden.
     */
    private void dismissProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Non-cancelable alert; pressing OK is the only way out, and it closes the activity.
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
        bannerAd = findViewById(R.id.claim_status_detail_activity_bannerId);
        claimDetailsRecycler = findViewById(R.id.recClaimDetailsList);
        rootLayout = findViewById(R.id.clClaimStatusDetailsList);
        uanText = findViewById(R.id.tvClaimStatusListDetailUAN);
    }

    /**
     * Only index 0 is read. For example, with three responses in the list, only the first
     * response's details, company name and message appear. Callers reach this only after checking
     * that size > 0.
     */
    private void showClaimDetails() {
        dismissProgress();
        List<ClaimStatusResponse.ClaimStatusDetails> claimStatusDetails =
            claimStatusResponses.get(0).getClaimStatusDetails();
        ClaimStatusAdapter claimStatusAdapter = new ClaimStatusAdapter
            (ClaimStatusDetailListActivity.this, claimStatusResponses.get(0).getCompanyName(),
                claimStatusResponses.get(0).getMessage(), claimStatusDetails);
        claimDetailsRecycler.setLayoutManager(new LinearLayoutManager(ClaimStatusDetailListActivity
            .this));
        claimDetailsRecycler.setAdapter(claimStatusAdapter);
    }

    /**
     * Unlike ClaimStatusDetailActivity, this does not start ClaimStatusActivity; after the
     * "ClaimStatus" dynamic dialog, the back stack decides where the user lands.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DynamicDialogApi.showDynamicDialog(this, "ClaimStatus");
    }

    /**
     * Shows the dialog only when it is not already showing, so a repeated call does not stack
     * dialogs.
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
        // Only request code 200 is handled, and an empty grantResults array is skipped before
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
        super.setContentView(R.layout.activity_claim_status_detail_list);
        // Views are bound first because the ad call below needs bannerAd.
        bindViews();
        AdManager.initLoadAndShowBannerAd(this, bannerAd, "showBannerInClaimStatusDetail");
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        // The progress dialog exists before any branch below calls showProgress or
        // dismissProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string
            .please_wait_we_are_getting_details_about_your_claim_status_it_may_take_about_a_minute));
        progressDialog.setCancelable(false);

        try {
            // With no extras at all, no data can be read, so the error alert is shown.
            if (getIntent().getExtras() != null) {
                showProgress();
                uan = getIntent().getStringExtra("UAN");
                // Unchecked cast of the "ClaimStatusResponseList" extra; a wrong type throws and
                // is caught below.
                claimStatusResponses =
                    (List<ClaimStatusResponse>) getIntent().getSerializableExtra
                        ("ClaimStatusResponseList");

                // Needs the response list and a non-empty UAN; unlike the member-ID screen, no
                // EPFO request model is required here.
                if (claimStatusResponses != null && !TextUtils.isEmpty(uan)) {
                    Bundle params = new Bundle();
                    params.putString("Prefs_UANNo", uan);
                    // An empty response list gets its own alert, whose OK just finishes the
                    // activity.
                    if (claimStatusResponses.size() > 0) {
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
            e.printStackTrace();
            if (!isFinishing()) {
                dismissProgress();
                showError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity is torn down, so its window is not left attached.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button runs the same back logic, then returns whatever super reports.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
