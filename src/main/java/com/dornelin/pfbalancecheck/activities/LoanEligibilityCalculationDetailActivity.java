/*
 * Shows a loan-eligibility result received as a serialized intent extra, formats its amounts,
 * computes the monthly EMI and interest from it, and lets the user either save the calculation to
 * the server or export the result layout as a PDF. onCreate binds views, builds the progress
 * dialog, number format and preferences, then fills the text views from the model or shows an
 * error dialog that finishes the activity. Saving goes through submitCalculation, which first
 * makes sure a user token is present in preferences and then posts the model, choosing a dialog by
 * HTTP status. PDF export runs either straight from a click or later from the permission result,
 * both with request code 200.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EmiCalculator;
import app.caldaro.MixpanelTracker;
import app.caldaro.PermissionUtils;
import app.caldaro.regions.EpfoRegionData;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.LoanEligibilityApi;
import com.dornelin.pfbalancecheck.api.UserProfileApi;
import com.dornelin.pfbalancecheck.customClasses.CustomImageView;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.FeatureBannerModel;
import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;

import java.text.DecimalFormat;
import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanEligibilityCalculationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate after bindViews, so show and dismiss check it for null; it is not
     * cancelable, so only the request callbacks close it.
     */
    private ProgressDialog progressDialog;

    /**
     * Null when the intent extra is missing or cannot be cast; onCreate then shows an error dialog
     * instead of filling the views.
     */
    public LoanEligibilityModel eligibilityModel;
    private LinearLayout detailLayout;
    private AppCompatButton actionButton;
    private LinearLayout saveCalculationsLayout;
    CustomImageView saveCalculationIcon;
    CustomTextView saveCalculationText;
    CustomImageView downloadPdfIcon;
    CustomTextView downloadPdfText;
    private LinearLayout generatePdfLayout, pdfLayout;
    private SharedPreferences prefs;

    private AppCompatTextView monthlyIncomeText;
    private AppCompatTextView existingEmiText;
    private AppCompatTextView interestRateText;
    private AppCompatTextView tenureText;
    private AppCompatTextView loanAmountText;
    private AppCompatTextView loanEmiText;
    private AppCompatTextView interestAmountText;

    /**
     * Built in onCreate and used for every rupee amount shown; it has no fraction digits, so
     * values are rounded to whole rupees.
     */
    private DecimalFormat amountFormat;
    /**
     * Read from preferences with an empty default both in onCreate and again at the start of each
     * submission.
     */
    private String profileId;

    private AlertDialog loginRequiredDialog;
    private AlertDialog loginPdfDialog;

    private SliderLayout sliderLayout;
    private PagerIndicator sliderIndicator;
    private CardView sliderCard;
    private List<FeatureBannerModel> featureBanners = null;

    /**
     * The isFinishing check keeps a late network callback from touching a dialog of an activity
     * that is closing.
     */
    private void dismissProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Records the event, then hands pdfLayout, the only view exported, to the PDF task together
     * with the two path strings; it runs only after the storage permission path in onClick or
     * onRequestPermissionsResult allows it.
     */
    private void downloadPdf() {
        UserProfileApi.ignoreUserProfile(this, "LoanEligibility_DownloadPDF", "-");
        AppUtils.PdfGenerateTask task = new AppUtils.PdfGenerateTask(this, pdfLayout, "LoanEligibility/", "LoanEligibility/Calc");
        task.execute();
    }


    /**
     * Must run right after setContentView so every findViewById resolves against this layout; the
     * container, icon and text of each action all share this activity as click listener so tapping
     * any of them does the same thing.
     */
    private void bindViews() {
        saveCalculationsLayout = findViewById(R.id.llLoanEligibilityQuoteSaveCalculations);
        saveCalculationsLayout.setOnClickListener(this);
        saveCalculationIcon = findViewById(R.id.civSaveCalculation);
        saveCalculationIcon.setOnClickListener(this);
        saveCalculationText = findViewById(R.id.ctvSaveCalculation);
        saveCalculationText.setOnClickListener(this);
        downloadPdfIcon = findViewById(R.id.civDownloadPDF);
        downloadPdfIcon.setOnClickListener(this);
        downloadPdfText = findViewById(R.id.ctvDownloadPDF);
        downloadPdfText.setOnClickListener(this);
        generatePdfLayout = findViewById(R.id.llLoanEligibilityQuoteGeneratePDF);
        generatePdfLayout.setOnClickListener(this);

        monthlyIncomeText = findViewById(R.id.tvLoanEligibilityResultMonthlyIncome);
        existingEmiText = findViewById(R.id.tvLoanEligibilityResultExistingEmi);
        interestRateText = findViewById(R.id.tvLoanEligibilityResultRateOfInterest);
        tenureText = findViewById(R.id.tvLoanEligibilityResultTenure);
        loanAmountText = findViewById(R.id.tvLoanEligibilityResultLoanAmount);
        pdfLayout = findViewById(R.id.llLoanEligibilityForPDF);

        // Both login dialogs are not cancelable and start LoginActivity with request code 9012 and
        // skipping disallowed, or close the activity on exit.
        loginRequiredDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.loan_eligibility_login_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoanEligibilityCalculationDetailActivity.this, LoginActivity.class);
                        intent.putExtra("isSkipAllowed", false);
                        startActivityForResult(intent, 9012);
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        loginPdfDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.loan_eligibility_login_pdf_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoanEligibilityCalculationDetailActivity.this, LoginActivity.class);
                        intent.putExtra("isSkipAllowed", false);
                        startActivityForResult(intent, 9012);
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        loanEmiText = findViewById(R.id.tvLoanEligibilityResultLoanEMI);
        interestAmountText = findViewById(R.id.tvLoanEligibilityResultLoanInterestAmount);

        sliderLayout = findViewById(R.id.sliderLoanEligibilityCalculationDetail);
        sliderIndicator = findViewById(R.id.sliderIndicatorLoanEligibilityCalculationDetail);
        sliderCard = findViewById(R.id.cardSliderLoanEligibilityCalculationDetail);
        detailLayout = findViewById(R.id.clLoanEligibilityCalculationDetail);
    }

    /**
     * The isShowing check prevents a second show call if a submission is retried while the dialog
     * is already up.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Needs prefs and eligibilityModel set, which onCreate does before any click can arrive.
     */
    public void submitCalculation() {
        try {
            // The token is copied into a shared static field before the request, so the API call
            // reads the current value rather than one from an earlier run.
            profileId = prefs.getString("Prefs_profileId", "");
            EpfoRegionData.defaultText = prefs.getString("Prefs_userToken", "");
            // With no token, it fetches one and calls itself again on success; the retry rereads
            // the preference, so it only reaches the request once that stored token is non-empty.
            if (TextUtils.isEmpty(EpfoRegionData.defaultText)) {
                AppUtils.fetchUserToken(this, new AppUtils.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        submitCalculation();
                    }
                });

            } else {
                // The progress dialog is shown only on the path that actually sends the request,
                // and every callback branch below dismisses it.
                showProgressDialog();
                LoanEligibilityApi.addLoanEligibility(this, eligibilityModel, new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(LoanEligibilityCalculationDetailActivity.this, getString(R.string.failed_request), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        try {
                            dismissProgressDialog();
                            // A 200 response body is rendered as HTML in a non-cancelable dialog
                            // whose OK button closes the activity; the isFinishing check avoids
                            // building a dialog for an activity that is already closing.
                            if (response.code() == 200) {
                                if (!isFinishing()) {
                                    new AlertDialog.Builder(LoanEligibilityCalculationDetailActivity.this)
                                            .setTitle(getString(R.string.success))
                                            .setMessage(Html.fromHtml(response.body()))
                                            .setCancelable(false)
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            })
                                            .create().show();
                                }
                            } else if (response.code() == 401) {
                                // A 401 means the server rejected the token, so the user is asked
                                // to log in and the activity stays open.
                                AppUtils.showLoginMessage(LoanEligibilityCalculationDetailActivity.this, getString(R.string.loan_eligibility_login_msg));
                            } else {
                                // Any other status shows the server error body, and dismissing
                                // that dialog closes the activity.
                                DialogUtils.showServerErrorDialog(LoanEligibilityCalculationDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(@NonNull final DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            }

                        } catch (Exception ex) {
                            dismissProgressDialog();
                            Toast.makeText(LoanEligibilityCalculationDetailActivity.this, getString(R.string.something_gone_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Catches failures while reading preferences or starting the request; dismissing is
            // harmless here because the dialog may never have been shown.
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.something_gone_wrong_please_try_again), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each action is matched on three view ids, the container, icon and text, so they behave
        // alike.
        if (v.getId() == R.id.llLoanEligibilityQuoteSaveCalculations || v.getId() == R.id.civSaveCalculation || v.getId() == R.id.ctvSaveCalculation) {
            UserProfileApi.ignoreUserProfile(this, "LoanEligibility_SaveCalculation", "-");
            // The profile id is copied into the model just before submitting, so the posted data
            // carries the id stored at click time rather than one from when the model was built.
            eligibilityModel.setProfileId(prefs.getString("Prefs_profileId", ""));
            submitCalculation();
        } else if (v.getId() == R.id.llLoanEligibilityQuoteGeneratePDF || v.getId() == R.id.civDownloadPDF || v.getId() == R.id.ctvDownloadPDF) {
            // When this returns true the PDF is made at once; otherwise export waits for
            // onRequestPermissionsResult with the same code 200.
            if (PermissionUtils.requestPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    200)) {
                downloadPdf();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, and bindViews before the progress dialog and
        // model reads, because the later steps use the bound views.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_loan_eligibility_calculation_detail);

        bindViews();
        MixpanelTracker.trackActivityEvent("LoanEligibilityCalculationDetailActivity");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // DecimalFormat uses only the last grouping interval, so this pattern groups by threes
        // everywhere: 1234567.6 is shown as 1,234,568.
        amountFormat = new DecimalFormat("#,##,##,##,###");
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        profileId = prefs.getString("Prefs_profileId", "");

        try {
            // A failed cast leaves the model null, which the check below turns into the error
            // dialog.
            eligibilityModel = (LoanEligibilityModel) getIntent().getSerializableExtra("loanEligibilityDetail");
        } catch (Exception ex) {
            eligibilityModel = null;
            ex.printStackTrace();
        }
        // Defaults to showing the save action when the caller does not pass the flag.
        boolean isSaveCalculationsButtonVisible = getIntent().getExtras().getBoolean("isSaveCalculationsButtonVisible", true);
        if (isSaveCalculationsButtonVisible) {
            saveCalculationsLayout.setVisibility(View.VISIBLE);
        } else {
            saveCalculationsLayout.setVisibility(View.GONE);
        }

        if (eligibilityModel != null) {
            // Each amount is the rupee sign, a space and the grouped whole number, for example
            // 25000 becomes ₹ 25,000.
            monthlyIncomeText.setText("₹".concat(" ").concat(amountFormat.format(eligibilityModel.getNetMonthlyIncome())));
            existingEmiText.setText("₹".concat(" ").concat(amountFormat.format(eligibilityModel.getExistingEMI())));
            interestRateText.setText(String.valueOf(eligibilityModel.getRateOfInterest()).concat("%"));
            String tenure;
            // Tenure is in months; 12 or fewer stays in months, so 12 is shown as 12m rather than
            // 1y.
            if(eligibilityModel.getTenure() > 12){

                // The remainder after whole years goes into year; with an integer tenure of 30
                // months that is 6, giving 2y 6m, while 24 leaves 0 and gives 2y.
                double year = eligibilityModel.getTenure() % 12;
                if(year > 0){
                    tenure =  eligibilityModel.getTenure()/12 + "y " + (int) year + "m";
                }else{
                    tenure =  eligibilityModel.getTenure()/12 + "y";
                }

            }else{
                tenure =  eligibilityModel.getTenure() + "m";
            }
            tenureText.setText(tenure);


            loanAmountText.setText("₹".concat(" ").concat(amountFormat.format(eligibilityModel.getLoanAmount())));

            // The EMI is computed from amount, rate and tenure in months, and the interest below
            // is derived from it, so both depend on this one value.
            Double loanEmi = EmiCalculator.calculateEmi(eligibilityModel.getLoanAmount(), eligibilityModel.getRateOfInterest(), eligibilityModel.getTenure());
            loanEmiText.setText("₹".concat(" ").concat(amountFormat.format(loanEmi)));

            // Total paid over the tenure; the principal is subtracted only when the total exceeds it
            Double interestAmount = loanEmi * eligibilityModel.getTenure();
            if (interestAmount > eligibilityModel.getLoanAmount()) {
                interestAmount = interestAmount - eligibilityModel.getLoanAmount();
            }

            interestAmountText.setText("₹".concat(" ").concat(amountFormat.format(interestAmount)));
        } else {
            // Without a model nothing can be shown or saved, so the only way out is OK, which
            // closes the activity.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.something_gone_wrong_please_try_again))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen before the default handling runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code 200 used in onClick is handled, and export runs only if the first result
        // is a grant; a denial does nothing further.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdf();
            }
        }
    }
}
