/*
 * Hosts the income tax calculator. onCreate binds the views, adds the calculator fragment built
 * from an optional IncomeTaxModel extra, and calls loadSlabs. loadSlabs fetches tax slabs from the
 * server, stores each one through IncomeTaxDao and asks the fragment to fill its financial years;
 * if the request fails it uses the stored slabs instead. The history icon opens
 * IncomeTaxCalculationHistoryActivity with a slab under request code 9036, and an edited model
 * sent back under editData is handed to the fragment. Every back path goes through onBackPressed,
 * which asks for confirmation before leaving, and showProgress and hideProgress share the one
 * dialog created in bindViews.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import app.caldaro.AppUtils;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.TaxSlabApi;
import com.dornelin.pfbalancecheck.customClasses.CustomImageView;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import database.IncomeTaxDao;

import app.emi.IncomeTaxFragment;

import java.util.ArrayList;
import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeTaxCalculateActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout containerLayout;
    public ProgressDialog progressDialog;
    /**
     * Cleared, with the progress dialog dismissed, in onResume; nothing in this class sets it to
     * true.
     */
    public boolean refreshPending = false;
    public IncomeTaxFragment calculatorFragment;
    /**
     * Starts as an empty list in onCreate and is replaced by the server list or the list read from
     * IncomeTaxDao; onClick sends its first entry when the fragment has no selected slab.
     */
    public List<IncomeTaxSlabResponseModel> slabResponses;
    /**
     * Stays null when the intent has no extras, and becomes a new IncomeTaxModel(true) only if
     * reading the extra throws.
     */
    public IncomeTaxModel incomeTaxDetail;
    private final String tag = getClass().getSimpleName();
    private IncomeTaxDao slabHelper;
    private RelativeLayout prevLayout;
    CustomImageView historyView;

    private void showExitDialog() {
        // The dialog is skipped once the activity is finishing, so it is never shown on an
        // activity that is going away.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.are_you_sure_you_want_to_go_back_without_completing_your_incometax_calculation))
                    .setCancelable(false).setPositiveButton(getString(R.string.exit), (dialog, which) -> {
                try {
                    // The whole flag set is compared for equality, so only a launch with exactly
                    // NEW_TASK and REORDER_TO_FRONT and no other flag opens EPFOMainActivity; any
                    // other combination returns RESULT_OK to the caller.
                    if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
                        Intent intent = new Intent(this, EPFOMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        // Calls the base class's onBackPressed directly, because this class's own
                        // override would only show this dialog again.
                        super.onBackPressed();
                    }
                } catch (Exception e) {
                    Log.d(tag, "onClick: " + e.getMessage());
                }
            }).setNegativeButton(getString(R.string.cancel), null).create().show();
        }
    }

    private void loadSlabs() {
        // Without a connection nothing is requested, and the user gets only an error dialog whose
        // OK button finishes the activity.
        if (AppUtils.isNetworkAvailable()) {
            showProgress();
            TaxSlabApi.fetchTaxSlab(new Callback<List<IncomeTaxSlabResponseModel>>() {
                @Override
                public void onResponse(Call<List<IncomeTaxSlabResponseModel>> call, Response<List<IncomeTaxSlabResponseModel>> response) {
                    try {
                        // Only HTTP 200 counts as success; any other code, a null body or an
                        // exception dismisses the progress dialog without touching the fragment.
                        if (response.code() == 200) {
                            slabResponses = response.body();
                            if (slabResponses != null) {
                                // Each slab is saved before the fragment is told to populate, so
                                // the stored copy matches what the server sent and onFailure can
                                // read it back on a later failed request.
                                for (int i = 0; i < slabResponses.size(); i++) {
                                    slabHelper.save(slabResponses.get(i));
                                }
                                calculatorFragment.populateFinancialYears();
                            } else {
                                hideProgress();
                            }
                        } else {
                            hideProgress();
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<IncomeTaxSlabResponseModel>> call, Throwable t) {
                    // Fall back to the locally stored slabs
                    try {
                        // An empty stored list still reaches populateFinancialYears; only a null
                        // list dismisses the progress dialog here.
                        slabResponses = slabHelper.getAll();
                        if (slabResponses != null) {
                            calculatorFragment.populateFinancialYears();
                        } else {
                            hideProgress();
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (!isFinishing()) {
                hideProgress();
                new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setMessage(getString(R.string.internet_connection_issue_msg))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
            }
        }
    }

    private void bindViews() {
        containerLayout = findViewById(R.id.llIncomeTaxCalculate);
        // Created once here and shared by showProgress and hideProgress; setCancelable(false)
        // keeps the user from dismissing it while slabs load.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        prevLayout = findViewById(R.id.rlIncomeTaxPrev);
        prevLayout.setOnClickListener(this);
        historyView = findViewById(R.id.civHistory);
        historyView.setOnClickListener(this);
    }

    private void goBack() {
        // The back-arrow layout routes through onBackPressed, so it shows the same exit
        // confirmation as the system back button.
        onBackPressed();
    }

    public void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 9031 only dismisses the progress dialog; both the try and the
        // catch call hideProgress.
        if (requestCode == 9031) {
            try {
                hideProgress();
            } catch (Exception e) {
                hideProgress();
                Log.d(tag, "onActivityResult: " + e.getMessage());
            }
        } else if (requestCode == 9036) {
            // The history screen's edit action finishes with an editData extra holding the chosen
            // IncomeTaxModel, which replaces the fragment's model here; results without that extra
            // are ignored.
            if (data != null) {
                if (data.hasExtra("editData")) {
                    calculatorFragment.setModel((IncomeTaxModel) data.getSerializableExtra("editData"));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar home item and the back-arrow layout also end here, so every back action
        // shows the confirmation instead of leaving at once.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlIncomeTaxPrev) {
            goBack();
        }
        if (v.getId() == R.id.civHistory) {
            Intent intent = new Intent(IncomeTaxCalculateActivity.this, IncomeTaxCalculationHistoryActivity.class);
            // Prefers the slab currently selected in the fragment, otherwise falls back to the
            // first entry of slabResponses, and does nothing while no slab is available.
            if (calculatorFragment.selectedSlabResponse != null) {
                intent.putExtra("slabResponseData", calculatorFragment.selectedSlabResponse);
            } else if (slabResponses != null && !slabResponses.isEmpty()) {
                intent.putExtra("slabResponseData", slabResponses.get(0));
            } else {
                return;
            }
            startActivityForResult(intent, 9036);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_income_tax_calculate);
        try {
            bindViews();

            MixpanelTracker.trackActivityEvent("IncomeTaxCalculateActivity");
            slabHelper = new IncomeTaxDao(this);
            slabResponses = new ArrayList<>();

            try {
                if (getIntent().getExtras() != null) {
                    incomeTaxDetail = (IncomeTaxModel) getIntent().getSerializableExtra("incomeTaxCalculationDetail");
                }
            } catch (Exception e) {
                incomeTaxDetail = new IncomeTaxModel(true);
                e.printStackTrace();
            }

            // The fragment is created and assigned before loadSlabs runs, because both slab
            // callbacks call calculatorFragment.populateFinancialYears.
            calculatorFragment = IncomeTaxFragment.newInstance(incomeTaxDetail);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(containerLayout.getId(), calculatorFragment);
            fragmentTransaction.commit();
            loadSlabs();
        } catch (Exception e) {
            // Any exception during setup is only logged and the progress dialog dismissed; the
            // activity stays open.
            Log.d(tag, "onCreate: ");
            hideProgress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home item still falls through to the base handler after the exit dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshPending) {
            hideProgress();
            refreshPending = false;
        }
        // On each resume the personal-details fragment reloads from the model, but only when the
        // calculator fragment, its model and that child fragment all exist.
        if (calculatorFragment != null && calculatorFragment.incomeTaxModel != null && calculatorFragment.personalDetailsFragment != null) {
            calculatorFragment.personalDetailsFragment.loadFromModel();
        }
    }
    /**
     * Skips showing while finishing or when already visible, so repeated calls leave a single
     * dialog on screen.
     */
    public void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
