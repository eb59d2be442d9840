/*
 * Shows one loan application, fetched from the server by the "loanId" extra, and lets the user act
 * on it. onCreate binds the views, opens the shared preferences and prepares a progress dialog; an
 * unregistered user is sent to LoginActivity for request code 9012, and onActivityResult loads the
 * details once login succeeds. For a registered user, each onResume runs AppUtils.checkLogin and
 * then loadLoanDetails. A successful load fills the header, sets up the amount seek bar and EMI
 * text, shows the one action button the server's actionRequired calls for, and either builds the
 * documents and activity pages or refreshes them. The action buttons accept the offer through the
 * API, copy the application into preferences before opening LoanApplyActivity, or switch to the
 * documents page; the options menu loads a helpline dialog asynchronously.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.LoanApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.WrappingViewPager;
import com.dornelin.pfbalancecheck.models.EMIModel;
import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;
import com.dornelin.pfbalancecheck.models.SupportHelplineModel;

import app.adapters.TabPagerAdapter;
import app.shared.common.fragments.ActivityFragment;
import app.shared.common.fragments.DocumentsFragment;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EmiCalculator;
import app.caldaro.PermissionUtils;
import app.shared.common.utils.PrefsUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the six action buttons registered in initViews share one
 * onClick, which tells them apart by view id.
 */
public class LoanApplicationDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private AppCompatImageView docImage;
    /**
     * Header and offer texts, written by loadLoanDetails and, for EMI and tenure, by
     * updateEmiDisplay.
     */
    private TextView titleText, statusText, amountText, appliedDateText, eligibleAmountText, minAmountText, maxAmountText, emiText, interestText, tenureText, loanApplNoText;
    private WrappingViewPager loanDetailPager;
    private ProgressDialog progressDialog;
    private LinearLayout offerLayout;
    private SharedPreferences prefs;
    /**
     * Action buttons whose visibility each successful load sets from the current status's
     * actionRequired value.
     */
    private Button acceptOfferButton, changeLoanButton, completeLoanButton, uploadDocButton, urlActionButton, fetchUserDataButton;
    private AppCompatSeekBar amountSeekBar;
    /**
     * Read from the "loanId" intent extra in onCreate and sent with both the detail request and
     * the accept-offer request.
     */
    private String loanId;
    /**
     * Body of the most recent 200 response; null until then. updateEmiDisplay, saveLoanPrefs, the
     * accept-offer dialog and getLoanDetail all read it.
     */
    private LoanLeadsDetailResponseModel loanDetailResponse;
    AppCompatTextView documentsTab, activityTab;
    View documentsIndicator, activityIndicator;

    LinearLayoutCompat documentsLayout;

    /**
     * Request code handed to PermissionUtils.requestPermission when the storage permission is
     * needed for a screenshot.
     */
    public final int storagePermissionRequestCode = 200;

    /**
     * Both fragments are created on the first successful load. firstLoad then turns false, so
     * later loads update these same instances instead of building a new pager adapter.
     */
    private ActivityFragment activityFragment = null;
    private DocumentsFragment documentsFragment = null;
    private boolean firstLoad = true;

    /**
     * Requests the application detail for loanId and the stored profile id, then rebuilds the
     * screen from the response. onActivityResult calls it after a successful login, onResume calls
     * it after checkLogin, and the accept-offer flow calls it after a 200 response.
     */
    private void loadLoanDetails() {

        // Stays visible until onResponse finishes (after the try/catch, so also after an
        // exception) or until onFailure runs.
        progressDialog.show();
        // The profile id comes from preferences and falls back to an empty string when the key has
        // never been written.
        LoanApi.getLoanDetail(LoanApplicationDetailActivity.this, loanId, prefs.getString("Prefs_profileId", ""), new Callback<LoanLeadsDetailResponseModel>() {
            @Override
            public void onResponse(Call<LoanLeadsDetailResponseModel> call, Response<LoanLeadsDetailResponseModel> response) {

                try {
                    // Only status 200 counts as success. Any other code shows the server error
                    // dialog and hides the document image and status text.
                    if (response.code() == 200) {

                        loanDetailResponse = response.body();

                        docImage.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);

                        // DecimalFormat uses only the interval between the last grouping separator
                        // and the end of the integer, so this pattern groups every three digits;
                        // for example, 1234567 becomes 1,234,567.
                        DecimalFormat formatter = new DecimalFormat("#,##,##,##,###");
                        titleText.setText(loanDetailResponse.getLoanDetail().getLoanPurpose() + " Loan");
                        // updatedOn is parsed as yyyy-MM-dd'T'HH:mm:ss in UTC and shown as
                        // dd-MMM-yy.
                        appliedDateText.setText(AppUtils.convertDateFormat(loanDetailResponse.getUpdatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy", "UTC"));
                        amountText.setText("\u20B9 " + formatter.format(loanDetailResponse.getLoanDetail().getLoanAmount()));
                        // The reference number is written only when present; otherwise the text
                        // view keeps whatever it held before.
                        if (loanDetailResponse.getReferenceId() != null) {
                            loanApplNoText.setText("(" + loanDetailResponse.getReferenceId() + ")");
                        }
                        statusText.setText("" + loanDetailResponse.getCurrentStatus().getStatusName());
                        minAmountText.setText(getString(R.string.min) + " - \u20B9 " + AppUtils.formatAmount(loanDetailResponse.getMinimumLoanAmount()));
                        maxAmountText.setText(getString(R.string.max) + " - \u20B9 " + AppUtils.formatAmount(loanDetailResponse.getApproveAmount()));
                        // Placeholders. Moving the seek bar to its maximum below overwrites both
                        // through the listener and updateEmiDisplay.
                        eligibleAmountText.setText("\u20B9 " + AppUtils.formatAmount(0));
                        tenureText.setText(getString(R.string.loan_tenure) + " : " + " 0 " + getString(R.string.months));

                        // Counts the 1000-unit steps between the minimum and the approved amount.
                        // For minimum 10000 and approved 50000 this gives 40. The cast drops any
                        // remainder: 45500 − 10000 = 35500 gives 35, so the top of the bar is
                        // 45000.
                        int seekProgress = (int) ((loanDetailResponse.getApproveAmount() - loanDetailResponse.getMinimumLoanAmount()) / 1000);

                        amountSeekBar.setMax(seekProgress);
                        // Reset before the listener is attached, so this change triggers no
                        // callback.
                        amountSeekBar.setProgress(0);

                        // Maps each position to minimum + position × 1000 for the eligible-amount
                        // text, then recalculates the EMI.
                        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                // Position 0 shows the minimum itself. Both branches pass the
                                // amount through its string form and parseAmount before formatting
                                // it.
                                if (progress == 0) {
                                    eligibleAmountText.setText("\u20B9 " + AppUtils.formatAmount(AppUtils.parseAmount(String.valueOf(loanDetailResponse.getMinimumLoanAmount())).doubleValue()));
                                } else {
                                    eligibleAmountText.setText("\u20B9 " + AppUtils.formatAmount((AppUtils.parseAmount(String.valueOf(loanDetailResponse.getMinimumLoanAmount() + (progress * 1000.0)))).doubleValue()));
                                }

                                seekBar.setProgress(progress);
                                // updateEmiDisplay reads amountSeekBar.getProgress(), so it sees
                                // the position reported here.
                                updateEmiDisplay();
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        // Moving to the maximum fires onProgressChanged whenever the maximum is
                        // above 0, so the screen opens at the approved amount; with max 40 and
                        // minimum 10000 that is 10000 + 40000 = 50000. When the maximum is 0 no
                        // callback fires, which is why updateEmiDisplay is called directly next.
                        amountSeekBar.setProgress(amountSeekBar.getMax());
                        updateEmiDisplay();

                        // The action buttons below compare the same actionRequired string against
                        // distinct keywords, ignoring case, so at most one of the six is visible;
                        // any other value hides them all.
                        if (loanDetailResponse.getCurrentStatus().getActionRequired().equalsIgnoreCase("Complete")) {
                            completeLoanButton.setVisibility(View.VISIBLE);
                        } else {
                            completeLoanButton.setVisibility(View.GONE);
                        }

                        if (loanDetailResponse.getCurrentStatus().getActionRequired().equalsIgnoreCase("Change")) {
                            changeLoanButton.setVisibility(View.VISIBLE);
                        } else {
                            changeLoanButton.setVisibility(View.GONE);
                        }

                        // The offer section, which holds the seek bar, depends only on a positive
                        // approved amount and not on actionRequired.
                        if (loanDetailResponse.getApproveAmount() > 0) {
                            offerLayout.setVisibility(View.VISIBLE);
                        } else {
                            offerLayout.setVisibility(View.GONE);
                        }

                        if (loanDetailResponse.getCurrentStatus().getActionRequired().equalsIgnoreCase("Upload")) {
                            uploadDocButton.setVisibility(View.VISIBLE);
                        } else {
                            uploadDocButton.setVisibility(View.GONE);
                        }

                        if (loanDetailResponse.getCurrentStatus().getActionRequired().equalsIgnoreCase("Accept")) {
                            acceptOfferButton.setVisibility(View.VISIBLE);
                        } else {
                            acceptOfferButton.setVisibility(View.GONE);
                        }

                        if (loanDetailResponse.getCurrentStatus().getActionRequired().equalsIgnoreCase("FetchUserData")) {
                            fetchUserDataButton.setVisibility(View.VISIBLE);
                        } else {
                            fetchUserDataButton.setVisibility(View.GONE);
                        }

                        if (loanDetailResponse.getCurrentStatus().getActionRequired().equalsIgnoreCase("FurtherAction")) {
                            // For FurtherAction the button label is taken from the status's
                            // customDescription.
                            urlActionButton.setText("" + loanDetailResponse.getCurrentStatus().getCustomDescription());
                            urlActionButton.setVisibility(View.VISIBLE);
                        } else {
                            urlActionButton.setVisibility(View.GONE);
                        }

                        // The first success creates the fragments and the adapter. Later
                        // successes, such as after accepting an offer or on another onResume, push
                        // the new response into the existing fragments.
                        if (firstLoad) {
                            activityFragment = ActivityFragment.newInstance(loanDetailResponse);
                            documentsFragment = DocumentsFragment.newInstance(loanDetailResponse);
                            setupViewPager(loanDetailPager);
                            firstLoad = false;
                        } else {
                            activityFragment.updateLoanDetail(loanDetailResponse);
                            documentsFragment.updateLoanDetail(loanDetailResponse);
                        }

                        // When opened with the "isUploadDoc" extra, every successful load jumps to
                        // the documents tab at page 0.
                        if (getIntent().getBooleanExtra("isUploadDoc", false)) {
                            selectTab(documentsTab, documentsIndicator);
                            loanDetailPager.setCurrentItem(0, true);
                        }

                    } else {
                        // The dialog's action finishes the activity, so a failed detail request
                        // closes the screen once the user dismisses the error.
                        DialogUtils.showServerErrorDialog(LoanApplicationDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        docImage.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Exceptions thrown while filling the screen, for example from a missing
                    // nested object, are only printed; the progress dialog below is still
                    // dismissed.
                    e.printStackTrace();
                }

                // Checked first because the dialog may already have been closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<LoanLeadsDetailResponseModel> call, Throwable t) {
                // A connection failure only shows a toast; the screen stays open with whatever it
                // already showed.
                Toast.makeText(LoanApplicationDetailActivity.this, getString(R.string.there_may_be_some_issue_with_connection), Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Binds every view field and attaches the click listeners. onCreate calls it before any other
     * code touches these views.
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbarLoanApplicationDetail);
        setSupportActionBar(toolbar);

        scrollView = (NestedScrollView) findViewById(R.id.nsvLoanApplicationDetail);
        // Lets the scroll content stretch to fill the viewport when it is shorter than the screen.
        scrollView.setFillViewport(true);

        docImage = (AppCompatImageView) findViewById(R.id.imgLoanApplDetailDocImage);
        titleText = (TextView) findViewById(R.id.tvLoanApplDetailTitle);
        statusText = (TextView) findViewById(R.id.tvLoanApplDetailStatus);
        amountText = (TextView) findViewById(R.id.tvLoanApplDetailAmount);
        appliedDateText = (TextView) findViewById(R.id.tvLoanApplDetailAppliedDate);

        loanDetailPager = (WrappingViewPager) findViewById(R.id.loanDetailViewPager);

        eligibleAmountText = (TextView) findViewById(R.id.txtLoanEMIDetailMaxEligibilityAmt);
        amountSeekBar = (AppCompatSeekBar) findViewById(R.id.sbLoanEMILoanDetailEligibleAmount);
        minAmountText = (TextView) findViewById(R.id.txtLoanEMIDetailMinAmt);
        maxAmountText = (TextView) findViewById(R.id.txtLoanEMIDetailMaxAmt);
        emiText = (TextView) findViewById(R.id.txtLoanEMILoanDetailEmiAmount);
        interestText = (TextView) findViewById(R.id.txtLoanEMILoanDetailInterestAmount);
        tenureText = (TextView) findViewById(R.id.txtLoanEMIDetailCalculatedTenure);

        offerLayout = (LinearLayout) findViewById(R.id.llLoanApplDetailOfferLayout);
        acceptOfferButton = (Button) findViewById(R.id.btnLoanApplDetailAcceptOffer);
        acceptOfferButton.setOnClickListener(this);

        completeLoanButton = (Button) findViewById(R.id.btnLoanApplDetailCompleteLoan);
        completeLoanButton.setOnClickListener(this);

        changeLoanButton = (Button) findViewById(R.id.btnLoanApplDetailChangeLoan);
        changeLoanButton.setOnClickListener(this);

        loanApplNoText = (TextView) findViewById(R.id.tvLoanApplDetailLoanApplNo);

        uploadDocButton = (Button) findViewById(R.id.btnLoanApplDetailUploadDoc);
        uploadDocButton.setOnClickListener(this);

        urlActionButton = (Button) findViewById(R.id.btnLoanApplDetailURLAction);
        urlActionButton.setOnClickListener(this);

        fetchUserDataButton = (Button) findViewById(R.id.btnLoanApplDetailFetchUserData);
        fetchUserDataButton.setOnClickListener(this);

        documentsLayout = (LinearLayoutCompat) findViewById(R.id.llDocuments);

        documentsTab = (AppCompatTextView) findViewById(R.id.atvDocuments);
        documentsIndicator = findViewById(R.id.vDocumentsIndicator);
        // The tab clicks move the pager to index 0 or 1, which follow the order in which
        // setupViewPager adds its pages.
        documentsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(documentsTab, documentsIndicator);
                loanDetailPager.setCurrentItem(0, true);
            }
        });

        activityTab = (AppCompatTextView) findViewById(R.id.atvActivity);
        activityIndicator = findViewById(R.id.vActivityIndicator);
        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(activityTab, activityIndicator);
                loanDetailPager.setCurrentItem(1, true);
            }
        });
    }

    /**
     * Builds the pager adapter from the two fragments; the order of the addFragment calls fixes
     * the page indices. loadLoanDetails calls it once, after both fragments exist.
     */
    private void setupViewPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // For an application opened with the "isClosed" extra, the documents page is left out and
        // its tab layout hidden, so the activity page is the only one.
        if (!getIntent().getBooleanExtra("isClosed", false)) {
            adapter.addFragment(documentsFragment, getString(R.string.documents));
            documentsLayout.setVisibility(View.VISIBLE);
        } else {
            documentsLayout.setVisibility(View.GONE);
        }

        adapter.addFragment(activityFragment, getString(R.string.activity));

        pager.setAdapter(adapter);
        // Keeps the tab highlight in step with swipes: index 1 selects the activity tab, and every
        // other index selects the documents tab.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectTab(documentsTab, documentsIndicator);
                } else if (position == 1) {
                    selectTab(activityTab, activityIndicator);
                } else {
                    selectTab(documentsTab, documentsIndicator);
                }
                // Hands the pager's current index to setMeasureChildIndex after each page change.
                loanDetailPager.setMeasureChildIndex(loanDetailPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Resets both tabs to grey text, a white background and a hidden indicator, then highlights
     * the given pair. Passing null for either argument leaves both tabs unselected.
     */
    void selectTab(AppCompatTextView tab, View indicator) {
        try {
            documentsTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            documentsTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            documentsIndicator.setVisibility(View.INVISIBLE);

            activityTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            activityTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            activityIndicator.setVisibility(View.INVISIBLE);

            if (tab != null && indicator != null) {
                tab.setTextColor(getResources().getColor(R.color.colorAccent));
                tab.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
                indicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the loaded application into preferences, for LoanApplyActivity opened right after it
     * by the complete and change buttons. A base set of keys is always written, and the other
     * groups are cumulative by stagesCompleted: for example, a value of 2 writes the base keys
     * plus the stage 1 and stage 2 keys. It needs loanDetailResponse to be loaded; both buttons
     * that call it become visible only after a successful load.
     */
    public void saveLoanPrefs() {

        // Each put uses its own editor and apply, so every key is committed as a separate
        // asynchronous write.
        prefs.edit().putBoolean("Prefs_loanAppIsCompleted", false).apply();

        prefs.edit().putString("Prefs_loanAppID", loanDetailResponse.getId()).apply();
        prefs.edit().putInt("Prefs_loanAppStage", loanDetailResponse.getStagesCompleted()).apply();

        prefs.edit().putString("Prefs_loanEligibilityCity", loanDetailResponse.getCurrentAddress().getCity()).apply();
        prefs.edit().putString("Prefs_loanAppCurrentCity", loanDetailResponse.getCurrentAddress().getCity()).apply();
        prefs.edit().putString("Prefs_loanAppPermanentCity", loanDetailResponse.getParmenentAddress().getCity()).apply();
        prefs.edit().putString("Prefs_loanAppPermanentStreet", loanDetailResponse.getParmenentAddress().getStreet()).apply();
        prefs.edit().putString("Prefs_loanAppPermanentArea", loanDetailResponse.getParmenentAddress().getArea()).apply();
        prefs.edit().putString("Prefs_loanAppPermanentPincode", String.valueOf(loanDetailResponse.getParmenentAddress().getPincode())).apply();

        // The tenure list is stored as a JSON string produced by Gson.
        prefs.edit().putString("Prefs_loanTenure", new Gson().toJson(loanDetailResponse.getGetTenure())).apply();

        //Stage 1
        if (loanDetailResponse.getStagesCompleted() >= 1) {
            prefs.edit().putBoolean("Prefs_isQrCodeScanned", true).apply();
            prefs.edit().putString("Prefs_loanAppFirstName", loanDetailResponse.getLoanProfile().getFirstName()).apply();
            prefs.edit().putString("Prefs_loanAppFatherName", loanDetailResponse.getLoanProfile().getMiddleName()).apply();
            prefs.edit().putString("Prefs_loanAppLastName", loanDetailResponse.getLoanProfile().getLastName()).apply();
            prefs.edit().putString("Prefs_loanAppPANNo", loanDetailResponse.getLoanProfile().getPANNo()).apply();
            prefs.edit().putString("Prefs_loanAppDOB", loanDetailResponse.getLoanProfile().getDOB()).apply();
            prefs.edit().putString("Prefs_loanAppGender", loanDetailResponse.getLoanProfile().getGender()).apply();
            prefs.edit().putString("Prefs_loanAppMaritalStatus", loanDetailResponse.getLoanProfile().getMaritalStatus()).apply();
            prefs.edit().putString("Prefs_loanAppAadhaarCardNo", loanDetailResponse.getLoanProfile().getAadhaarNo()).apply();
        }

        //Stage 2
        if (loanDetailResponse.getStagesCompleted() >= 2) {
            prefs.edit().putString("Prefs_loanAppLoanPurpose", loanDetailResponse.getLoanDetail().getLoanPurpose()).apply();
            prefs.edit().putString("Prefs_loanAppLoanAmount", String.valueOf(loanDetailResponse.getLoanDetail().getLoanAmount())).apply();
            prefs.edit().putString("Prefs_loanAppLoanTenure", String.valueOf(loanDetailResponse.getLoanDetail().getLoanTenure())).apply();
            // The tenure unit is always stored as "Months", whatever the server sent.
            prefs.edit().putString("Prefs_loanAppLoanTenureUnit", "Months").apply();
            prefs.edit().putString("Prefs_loanAppMonthlyEMIOutflow", String.valueOf(loanDetailResponse.getLoanDetail().getMonthlyEMIOutflow())).apply();
        }

        //Stage 3
        if (loanDetailResponse.getStagesCompleted() >= 3) {
            // From stage 3 the current and permanent address keys are written again with the same
            // values, together with the state, district, duration and same-address fields.
            prefs.edit().putBoolean("Prefs_isQrAddressFetch", true).apply();

            prefs.edit().putString("Prefs_loanAppResidentType", loanDetailResponse.getCurrentResidentDetail().getResidentialType()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentStreet", loanDetailResponse.getCurrentAddress().getStreet()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentArea", loanDetailResponse.getCurrentAddress().getArea()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentPincode", String.valueOf(loanDetailResponse.getCurrentAddress().getPincode())).apply();
            prefs.edit().putString("Prefs_loanAppCurrentState", loanDetailResponse.getCurrentAddress().getState()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentDistrict", loanDetailResponse.getCurrentAddress().getDistrict()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentCity", loanDetailResponse.getCurrentAddress().getCity()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentCityDurationMonth", String.valueOf(loanDetailResponse.getCurrentCityDuration().getMonths())).apply();
            prefs.edit().putString("Prefs_loanAppCurrentCityDurationYear", String.valueOf(loanDetailResponse.getCurrentCityDuration().getYears())).apply();
            prefs.edit().putBoolean("Prefs_loanAppIsCurPermSame", loanDetailResponse.isCurrentPermSame()).apply();
            prefs.edit().putString("Prefs_loanAppPermanentStreet", loanDetailResponse.getParmenentAddress().getStreet()).apply();
            prefs.edit().putString("Prefs_loanAppPermanentArea", loanDetailResponse.getParmenentAddress().getArea()).apply();
            prefs.edit().putString("Prefs_loanAppPermanentPincode", String.valueOf(loanDetailResponse.getParmenentAddress().getPincode())).apply();
            prefs.edit().putString("Prefs_loanAppPermanentState", loanDetailResponse.getParmenentAddress().getState()).apply();
            prefs.edit().putString("Prefs_loanAppPermanentDistrict", loanDetailResponse.getParmenentAddress().getDistrict()).apply();
            prefs.edit().putString("Prefs_loanAppPermanentCity", loanDetailResponse.getParmenentAddress().getCity()).apply();
        }

        //Stage 4
        if (loanDetailResponse.getStagesCompleted() >= 4) {
            prefs.edit().putString("Prefs_loanAppCompanyType", loanDetailResponse.getLoanEmployment().getCompanyType()).apply();

            prefs.edit().putString("Prefs_loanAppCompanyName", loanDetailResponse.getLoanEmployment().getCompanyName()).apply();
            prefs.edit().putString("Prefs_loanAppDesignation", loanDetailResponse.getLoanEmployment().getDesignation()).apply();
            prefs.edit().putString("Prefs_loanAppOfficeStreet", loanDetailResponse.getOfficeAddress().getStreet()).apply();
            prefs.edit().putString("Prefs_loanAppOfficeArea", loanDetailResponse.getOfficeAddress().getArea()).apply();
            prefs.edit().putString("Prefs_loanAppOfficePincode", String.valueOf(loanDetailResponse.getOfficeAddress().getPincode())).apply();
            prefs.edit().putString("Prefs_loanAppOfficeState", loanDetailResponse.getOfficeAddress().getState()).apply();
            prefs.edit().putString("Prefs_loanAppOfficeDistrict", loanDetailResponse.getOfficeAddress().getDistrict()).apply();
            prefs.edit().putString("Prefs_loanAppOfficeCity", loanDetailResponse.getOfficeAddress().getCity()).apply();
            prefs.edit().putString("Prefs_loanAppOfficialEmailAddress", loanDetailResponse.getLoanEmployment().getOfficialEmailAddress()).apply();
            prefs.edit().putString("Prefs_loanAppCurrentWorkingExpMonth", String.valueOf(loanDetailResponse.getCurrentWorkExperience().getMonths())).apply();
            prefs.edit().putString("Prefs_loanAppCurrentWorkingExpYear", String.valueOf(loanDetailResponse.getCurrentWorkExperience().getYears())).apply();
            prefs.edit().putString("Prefs_loanAppTotalWorkingExpMonth", String.valueOf(loanDetailResponse.getTotalWorkExperience().getMonths())).apply();
            prefs.edit().putString("Prefs_loanAppTotalWorkingExpYear", String.valueOf(loanDetailResponse.getTotalWorkExperience().getYears())).apply();
        }

        //Stage 5
        if (loanDetailResponse.getStagesCompleted() >= 5) {
            // Bank details are stored only once all five stages are complete.
            prefs.edit().putString("Prefs_loanAppBankAccountNo", loanDetailResponse.getLoanProfile().getBankAccountNumber()).apply();
            prefs.edit().putString("Prefs_loanAppBankIFSCCode", loanDetailResponse.getLoanProfile().getBankIFSCCode()).apply();
        }
    }

    /**
     * Returns the loaded response, or null before the first 200 response.
     */
    public LoanLeadsDetailResponseModel getLoanDetail() {
        return loanDetailResponse;
    }

    /**
     * Recalculates the EMI for the amount chosen on the seek bar: minimum + progress × 1000, with
     * progress × 1000 computed in int. When both tenure and amount are usable, EmiCalculator
     * builds a schedule starting from the current date with 0.0 as its fourth argument, and its
     * EMI is shown; for example, minimum 10000 and progress 40 give a 50000 principal. In every
     * case the tenure line shows the response's tenure in months.
     */
    public void updateEmiDisplay() {
        double loanAmount = loanDetailResponse.getMinimumLoanAmount() + (amountSeekBar.getProgress() * 1000);
        int tenure = loanDetailResponse.getTenure();

        // A tenure of 0 or less, or an amount below 1, skips the calculator.
        if (tenure > 0 && loanAmount >= 1) {
            EMIModel model = EmiCalculator.buildRepaymentSchedule(loanAmount, loanDetailResponse.getInterestRate(), tenure, 0.0, Calendar.getInstance());
            double emi = model.getEmi().doubleValue();
            emiText.setText("\u20B9 " + AppUtils.formatAmount(emi));
            tenureText.setText(getString(R.string.loan_tenure_2) + " " + tenure + " " + getString(R.string.months));
        } else {
            // In the fallback, the EMI text shows the minimum loan amount instead of an EMI.
            emiText.setText("\u20B9 " + AppUtils.formatAmount(loanDetailResponse.getMinimumLoanAmount()));
            tenureText.setText(getString(R.string.loan_tenure_2) + " " + tenure + " " + getString(R.string.months));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9012 is the login request code started from onCreate and from the retry button below.
        if (requestCode == 9012) {
            // A successful login loads the details here. onResume's loading is skipped while the
            // registered flag is still false.
            if (resultCode == RESULT_OK) {
                loadLoanDetails();
            } else {
                // Any other result shows a dialog that cannot be dismissed. Login starts the same
                // request again, so the user loops until login succeeds or Cancel finishes the
                // activity.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.you_must_have_to_be_logged_in_to_view_the_loan_application))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(LoanApplicationDetailActivity.this, LoginActivity.class);
                                intent.putExtra("isSkipAllowed", false);
                                startActivityForResult(intent, 9012);
                            }
                        })
                        .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The flags must equal NEW_TASK | REORDER_TO_FRONT exactly; any extra flag bit makes the
        // comparison fail. In that case, or when opened from a dynamic link, back opens
        // LoansListActivity and finishes this screen instead of the default back behaviour.
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                || getIntent().getBooleanExtra("isFromDynamicLink", false)) {

            Intent intent = new Intent(LoanApplicationDetailActivity.this, LoansListActivity.class);
            intent.putExtra("isFromDetailNewTask", getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            // If this branch was reached through the flags and the extra is absent, the default
            // true is what gets passed on.
            intent.putExtra("isFromDynamicLink", getIntent().getBooleanExtra("isFromDynamicLink", true));
            startActivity(intent);
            finish();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches clicks from the six action buttons by view id.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnLoanApplDetailAcceptOffer) {

            // Accepting an offer first shows the server's terms HTML inside a padded container in
            // a dialog.
            LinearLayout container = new LinearLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            container.setPadding(25, 25, 25, 25);

            WebView myWebView = new WebView(this);
            myWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The terms are loaded as HTML data with no base URL.
            myWebView.loadDataWithBaseURL(null, loanDetailResponse.getTermsConditions(), "text/html", "UTF-8", null);
            myWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from navigating; links open through
                    // AppUtils.openUrl instead.
                    AppUtils.openUrl(LoanApplicationDetailActivity.this, url);
                    return true;
                }
            });

            container.addView(myWebView);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog
                    .setCancelable(false)
                    .setTitle(getString(R.string.lbl_offer_made))
                    .setView(container)
                    .setPositiveButton(getString(R.string.i_agree), null)
                    .setNeutralButton(getString(R.string.cancel), null);

            // Both buttons are created with null listeners. The positive button's click handler is
            // replaced once the dialog is shown, so a tap no longer closes the dialog
            // automatically and it stays open until the request answers.
            AlertDialog dialog = alertDialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // getButton returns the button only after the dialog has been shown, which is
                    // why this is done in the show listener.
                    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressDialog.show();
                            LoanApi.acceptLoanOffer(LoanApplicationDetailActivity.this, loanId, new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                    try {

                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // On 200 the response body is shown as a toast, the dialog
                                        // closes, and the details are reloaded so the buttons and
                                        // fragments reflect the new status.
                                        if (response.code() == 200) {
                                            Toast.makeText(LoanApplicationDetailActivity.this, "" + response.body(), Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();

                                            loadLoanDetails();
                                        } else {
                                            // On an error status, dismissing the server error
                                            // dialog also closes the terms dialog.
                                            DialogUtils.showServerErrorDialog(LoanApplicationDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface errorDialog) {
                                                    errorDialog.dismiss();
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // An exception while handling the reply still closes the
                                        // terms dialog.
                                        dialog.dismiss();
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    dialog.dismiss();
                                    Toast.makeText(LoanApplicationDetailActivity.this, getString(R.string.there_is_some_connection_issue), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.btnLoanApplDetailCompleteLoan) {
            // Complete and Change behave the same way: save the application into preferences, then
            // open LoanApplyActivity.
            saveLoanPrefs();
            startActivity(new Intent(LoanApplicationDetailActivity.this, LoanApplyActivity.class));

        } else if (view.getId() == R.id.btnLoanApplDetailChangeLoan) {
            saveLoanPrefs();
            startActivity(new Intent(LoanApplicationDetailActivity.this, LoanApplyActivity.class));

        } else if (view.getId() == R.id.btnLoanApplDetailUploadDoc) {
            // Switches to the documents page and shows an instruction dialog; nothing is uploaded
            // from here.
            selectTab(documentsTab, documentsIndicator);
            loanDetailPager.setCurrentItem(0, true);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.upload_documents)
                    .setMessage(R.string.please_upload_all_document_required_below)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();

        } else if (view.getId() == R.id.btnLoanApplDetailURLAction) {
            // The URL action button has no handler here

        } else if (view.getId() == R.id.btnLoanApplDetailFetchUserData) {
            // Opens PermissionsActivity without any extras.
            startActivity(new Intent(LoanApplicationDetailActivity.this, PermissionsActivity.class));
        }
    }

    /**
     * Sets up the views, the action bar, the preferences and the progress dialog. Loading is left
     * to onResume or, after a login, to onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_loan_application_detail);
        initViews();

        setTitle(getString(R.string.loan_application_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All the preference keys in this class are read from and written to this one file.
        prefs = this.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        try {
            // loanId stays null when the intent carries no "loanId" extra.
            loanId = getIntent().getStringExtra("loanId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An unregistered user is sent to login for result, and onResume does not load while this
        // flag is false.
        if (!prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isSkipAllowed", false);
            startActivityForResult(intent, 9012);
        }

        // The "isUploadDocument" extra sets the LoanSuccess flag; it is a different extra from the
        // "isUploadDoc" one read after each load.
        if (getIntent().getBooleanExtra("isUploadDocument", false)) {
            PrefsUtils.setFlag(this, "LoanSuccess", true);
        }

        // The documents section starts hidden, and setupViewPager shows it only for an
        // application not marked isClosed.
        documentsLayout.setVisibility(View.GONE);
    }

    /**
     * Built when the helpline request succeeds; null until then. The menu item that shows it
     * becomes visible only after it has been built.
     */
    private AlertDialog helplineDialog = null;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.loan_menu, menu);

        LoanApi.getSupportHelpline(LoanApplicationDetailActivity.this, new Callback<SupportHelplineModel>() {
            @Override
            public void onResponse(Call<SupportHelplineModel> call, Response<SupportHelplineModel> response) {
                try {
                    if (response.code() == 200) {

                        final SupportHelplineModel model = response.body();
                        helplineDialog = new AlertDialog.Builder(LoanApplicationDetailActivity.this)
                                .setTitle(model.getDialogTitle())
                                .setMessage(Html.fromHtml(model.getDialogDescription()))
                                .setCancelable(false)
                                .setNegativeButton(getString(R.string.cancel), null)
                                .setPositiveButton(model.getButtonText(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // An action containing "tel" opens the dialer with that
                                        // URI and logs an analytics event; any other action is
                                        // opened as a URL.
                                        if (model.getButtonAction().contains("tel")) {
                                            AnalyticsLogger.logEvent(LoanApplicationDetailActivity.this, "Called_Helpline", "");
                                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                            callIntent.setData(Uri.parse(model.getButtonAction()));
                                            startActivity(callIntent);
                                        } else {
                                            AppUtils.openUrl(LoanApplicationDetailActivity.this, model.getButtonAction());
                                        }
                                    }
                                })
                                .create();

                        // The item is made visible only after the dialog has been assigned; an
                        // error status or a failure hides it.
                        menu.findItem(R.id.menu_loan_helpline).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_loan_helpline).setVisible(false);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SupportHelplineModel> call, Throwable t) {
                menu.findItem(R.id.menu_loan_helpline).setVisible(false);
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if a request is still running when the activity is destroyed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_support_issue_with_screenshot) {
            try {
                // The screenshot is taken only when requestPermission returns true; its file path
                // is passed to SupportActivity as "BitmapImage".
                if (PermissionUtils.requestPermission(LoanApplicationDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionRequestCode)) {
                    File file = AppUtils.takeScreenshot(LoanApplicationDetailActivity.this, getWindow().getDecorView().getRootView());

                    Intent intent = new Intent(LoanApplicationDetailActivity.this, SupportActivity.class);
                    intent.putExtra("BitmapImage", file.getAbsolutePath());
                    startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (item.getItemId() == R.id.menu_support_issue) {
            startActivity(new Intent(LoanApplicationDetailActivity.this, SupportActivity.class));
        } else if (item.getItemId() == R.id.menu_loan_helpline) {
            // Reached only through the helpline item, which is visible only after helplineDialog
            // has been built.
            helplineDialog.show();
        }
        // Every branch still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each time the screen returns to the foreground with a registered user, the login check runs
     * and the details reload. Because firstLoad is then false, the fragments are updated rather
     * than rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            AppUtils.checkLogin(LoanApplicationDetailActivity.this, new AppUtils.CommonUtilsCallback() {
                @Override
                public void onComplete() {
                    loadLoanDetails();
                }
            });
        }
    }

}
