/*
 * Shows the member IDs for a UAN that the launching intent supplies, along with a serialized
 * request model. onCreate checks the extras: with a non-empty UAN, a request model and at least
 * one member ID, it fires a passbook detail request. It builds the list once storage write
 * permission is granted, either at once or later in onRequestPermissionsResult under request code
 * 200. A missing extra, an empty list or an exception in onCreate ends in an error dialog whose OK
 * button finishes the activity. RESULT_OK is set only when the list is built.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PassbookDetailAdapter;
import app.caldaro.AdManager;
import app.caldaro.EpfoRequests;
import app.caldaro.PermissionUtils;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class PassbookDetailActivity extends BaseActivity {
    EPFORequestDataModel epfoModel;
    List<String> memberIdList;
    private PassbookDetailAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private SharedPreferences prefs;
    /**
     * Starts empty; getStringExtra may overwrite it with null, and the TextUtils.isEmpty check in
     * onCreate rejects both cases.
     */
    private String uan = "";
    private TextView uanTextView;

    private void bindViews() {
        uanTextView = (TextView) findViewById(R.id.tvPassbookDetailUAN);
        recyclerView = (RecyclerView) findViewById(R.id.recPassbookDetailList);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.clPassbookDetail);
    }

    /**
     * Guarded by both isFinishing and isShowing, so calling it twice, or before the dialog is
     * shown, does nothing.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Gives the adapter the member IDs, request model and UAN. This is the only place the activity
     * sets RESULT_OK, so a caller sees success only after the list is built and otherwise gets
     * Android's default canceled result.
     */
    private void setupList() {
        adapter = new PassbookDetailAdapter(
                PassbookDetailActivity.this, memberIdList, epfoModel, uan);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Non-cancelable, so the user must press OK, which dismisses the dialog and finishes the
     * activity. Nothing is shown if the activity is already finishing.
     */
    private void showErrorAndFinish() {
        if (!isFinishing()) {
            new AlertDialog.Builder(PassbookDetailActivity.this)
                    .setTitle(R.string.error)
                    .setCancelable(false)
                    .setMessage(getResources().getString(R.string.failed_to_get_passbook))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PassbookDetailActivity.this.finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows only if the dialog exists and is hidden. onCreate builds it just before the first
     * call.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_passbook_detail);

        bindViews();
        prefs = this.getSharedPreferences("EPFOBalSharedPrefs",
                Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Shown before the extras are read. Every branch below, including the catch, dismisses it
        // again.
        showProgress();

        try {
            if (getIntent().getExtras() != null) {
                uan = getIntent().getStringExtra("UAN");
                memberIdList = getIntent().getStringArrayListExtra("memberIdList");
                epfoModel = (EPFORequestDataModel) getIntent().getSerializableExtra("epfoModel");
                // All three extras are required. A null or empty UAN, a missing list or a missing
                // model takes the error-and-finish path.
                if (memberIdList != null && epfoModel != null && !TextUtils.isEmpty(uan)) {
                    // The list may arrive but be empty, which gets its own message instead of the
                    // generic failure.
                    if (memberIdList.size() > 0) {
                        dismissProgress();

                        // The detail request is sent before the permission check, so it goes out
                        // whether or not storage permission is granted.
                        EpfoRequests.requestPassbookDetail(this, uan);

                        // Setting up list
                        if (PermissionUtils.requestPermission(PassbookDetailActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
                            setupList();
                        }

                    } else {
                        if (!isFinishing()) {
                            dismissProgress();

                            new AlertDialog.Builder(PassbookDetailActivity.this)
                                    .setTitle(R.string.error)
                                    .setCancelable(false)
                                    .setMessage("There is no MemberIDs against this UAN No")
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            PassbookDetailActivity.this.finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dismissProgress();
                        showErrorAndFinish();
                    }
                }

            } else {
                if (!isFinishing()) {
                    dismissProgress();
                    showErrorAndFinish();
                }
            }


        } catch (Exception e) {
            if (!isFinishing()) {
                dismissProgress();
                showErrorAndFinish();
            }
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dismissing here keeps the progress dialog from staying attached to a window that is being
     * torn down.
     */
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The toolbar home button is handled like back, and the item is still passed to super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    public void onPause() {
        super.onPause();
        RewardedAd rewardedAd = AdManager.rewardedAd;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case 200:
                    // Anything but a grant, including an empty grantResults array as when the
                    // request is interrupted, takes the error-and-finish path.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setupList();
                    } else {
                        showErrorAndFinish();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        RewardedAd rewardedAd = AdManager.rewardedAd;
    }
}
