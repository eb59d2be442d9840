/*
 * Displays the outcome of an income tax calculation that arrives through the launching Intent, and
 * offers follow-up actions on it. onCreate reads three serialized extras (the user's inputs, the
 * computed result and the slab data), writes rupee amounts into the summary text views and
 * attaches slab and cess adapters to two RecyclerViews. A bottom sheet built in bindViews offers
 * PDF export, saving or updating the calculation through PfFlutterChannelUtil, and a move to
 * IncomeTaxSaveTaxActivity. PDF export and saving first pass through a storage permission request,
 * so each runs either straight from onClick or later from onRequestPermissionsResult. A single
 * progress dialog is shown during setup and saving and hidden when they finish.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.IncomeTaxResultAdapter;
import app.adapters.TaxResultAdapter;
import app.bridge.PfFlutterChannelUtil;
import app.bridge.ResultCallback;
import app.caldaro.DialogUtils;
import app.caldaro.IncomeTaxReport;
import app.caldaro.MixpanelTracker;
import app.caldaro.PermissionUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.UserProfileApi;
import com.dornelin.pfbalancecheck.customClasses.CustomImageView;
import com.dornelin.pfbalancecheck.models.FeatureBannerModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import java.text.DecimalFormat;
import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

/**
 * Acts as the one click listener for the header views and the bottom sheet buttons, and onClick
 * dispatches on the view id.
 */
public class IncomeTaxResultActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private AppCompatTextView regimeTitleView, selectedYearView;
    private RecyclerView slabRecycler, cessRecycler;
    private TextView totalIncomeView, exemptionsView, deductionsView, taxableIncomeView, taxView, taxPaidView, taxToBePaidView, rebate87aView;
    private BottomSheetDialog bottomSheet;

    /**
     * Used as the log tag by onCreate, onClick and hideBottomSheet.
     */
    private final String className = this.getClass().getSimpleName();
    /**
     * Created in onCreate only when the Intent carries extras, and used only there to format
     * amounts.
     */
    private DecimalFormat decimalFormat;
    /**
     * The three models below come from the launching Intent and are passed unchanged to the PDF
     * tasks and IncomeTaxSaveTaxActivity, except that incomeTaxModel gets its tax payable and name
     * changed here.
     */
    private IncomeTaxCalculationResultModel calculationResult;
    private AppCompatTextView saveCalculationText;
    public IncomeTaxModel incomeTaxModel;
    private IncomeTaxSlabResponseModel slabResponse;
    private CardView bottomSheetCard;
    private SharedPreferences prefs;
    /**
     * Both are built once in bindViews; each sends the user to LoginActivity with request code
     * 9012, which onActivityResult handles.
     */
    private AlertDialog loginDialog, pdfLoginDialog;
    LinearLayout saveCalculationLayout;
    private ProgressDialog progressDialog;
    /**
     * The two request codes are matched in onRequestPermissionsResult's switch, so they must stay
     * distinct from each other and from 9012.
     */
    public final int permissionRequestPdf = 200;
    public final int permissionRequestSave = 210;
    private List<FeatureBannerModel> bannerList = null;
    /**
     * Defaults to true when the extra is absent; false hides the save row in the bottom sheet.
     */
    private boolean saveClickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, because every findViewById there resolves
        // against it.
        super.setContentView(R.layout.activity_income_tax_result);
        try {
            // The dialog is created before anything else so that showProgress and hideProgress,
            // including those in the catch block, find it non-null; it is non-cancelable so the
            // user cannot dismiss it during loading.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.please_wait));
            showProgress();
            bindViews();

            MixpanelTracker.trackActivityEvent("IncomeTaxResultActivity");
            prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

            // Any extras at all let setup proceed; if one of the three keys is absent its getter
            // returns null and the first use of it throws into the catch block below.
            if (getIntent().getExtras() != null) {
                incomeTaxModel = (IncomeTaxModel) getIntent().getSerializableExtra("incomeTaxData");
                calculationResult = (IncomeTaxCalculationResultModel) getIntent().getSerializableExtra("incomeTaxResult");
                slabResponse = (IncomeTaxSlabResponseModel) getIntent().getSerializableExtra("incomeTaxResponse");
                saveClickable = getIntent().getBooleanExtra("isSaveCalculationClickability", true);

                // For the new regime the exemptions row stays visible only for the exact string
                // "F.Y. 2023-24 / A.Y. 2024-25" and is hidden for every other year; the old regime
                // always shows it.
                if (incomeTaxModel.isNewRegimeSelected()) {

                    if (!incomeTaxModel.getFinancialYear().equals("F.Y. 2023-24 / A.Y. 2024-25")) {
                        exemptionLayout.setVisibility(View.GONE);
                    }
                    regimeTitleView.setText(getResources().getString(R.string.new_regime));
                } else {
                    exemptionLayout.setVisibility(View.VISIBLE);
                    regimeTitleView.setText(getResources().getString(R.string.old_regime));
                }
                // A non-empty id marks an already saved record, so the label reads update;
                // saveCalculation makes the same null-or-empty test to choose between insert and
                // update.
                if (incomeTaxModel.getId() != null && !incomeTaxModel.getId().isEmpty()) {
                    saveCalculationText.setText(getResources().getString(R.string.lbl_update_calculation));
                } else {
                    saveCalculationText.setText(getResources().getString(R.string.lbl_save_calculation));
                }
                // This only hides the row; nothing here shows it again.
                if (!saveClickable) {
                    saveCalculationLayout.setVisibility(View.GONE);
                }

                // The pattern has no fraction digits, so amounts are printed as whole numbers.
                decimalFormat = new DecimalFormat("#,##,##,##,###");
                // The year label comes from the slab response, not from incomeTaxModel's financial
                // year string that decides the layout and PDF variant.
                selectedYearView.setText("F.Y. " + slabResponse.getFY() + " / A.Y. " + slabResponse.getAY());
                totalIncomeView.setText("₹".concat(" ").concat(decimalFormat.format(calculationResult.getTotalIncome())));
                // Exemptions, deductions, tax paid and the 87A rebate get a leading "- " because
                // they are subtracted; the sign is fixed text, whatever the value.
                exemptionsView.setText("- ".concat("₹").concat(" ").concat(decimalFormat.format(calculationResult.getTotalExemptions())));
                deductionsView.setText("- ".concat("₹").concat(" ").concat(decimalFormat.format(calculationResult.getTotalDeductions())));
                taxableIncomeView.setText("₹".concat(" ").concat(decimalFormat.format(calculationResult.getTaxableIncome())));
                taxView.setText("₹".concat(" ").concat(decimalFormat.format(calculationResult.getTax())));
                taxPaidView.setText("- ".concat("₹").concat(" ").concat(decimalFormat.format(calculationResult.getTaxPaid())));
                rebate87aView.setText("- ".concat("₹").concat(" ").concat(decimalFormat.format(calculationResult.getRebate87a())));
                taxToBePaidView.setText("₹".concat(" ").concat(decimalFormat.format(calculationResult.getTaxToBePaid())));

                // Each RecyclerView gets its own LinearLayoutManager, since one manager cannot be
                // shared between two RecyclerViews.
                IncomeTaxResultAdapter slabAdapter = new IncomeTaxResultAdapter(this, calculationResult.getSlabData());
                slabRecycler.setLayoutManager(new LinearLayoutManager(this));
                slabRecycler.setAdapter(slabAdapter);

                TaxResultAdapter cessAdapter = new TaxResultAdapter(this, calculationResult.getCess());
                cessRecycler.setLayoutManager(new LinearLayoutManager(this));
                cessRecycler.setAdapter(cessAdapter);

                // Taxable income of zero or less gets a warning, but the activity stays open;
                // saving the same result is refused later in onClick. The isFinishing check keeps
                // a dialog from being attached to an activity that is closing.
                if (calculationResult.getTaxableIncome() <= 0 && !isFinishing()) {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.warning))
                            .setMessage(getString(R.string.your_deductions_cannot_be_more_than_total_income))
                            .setCancelable(false).setPositiveButton(getString(R.string.ok), null)
                            .create().show();
                }
                // Hidden after the warning is shown, so the loading spinner does not stay over the
                // screen.
                hideProgress();
            } else if (!isFinishing()) {
                hideProgress();
                new AlertDialog.Builder(this).setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.something_gone_wrong_please_try_again))
                        .setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .create().show();
            }

        } catch (Exception e) {
            // Any failure during setup, including the null extras case above, ends here and offers
            // the same close-only dialog.
            Log.d(className, "onCreate: " + e.getMessage());
            if (!isFinishing()) {
                hideProgress();
                new AlertDialog.Builder(this).setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.something_gone_wrong_please_try_again))
                        .setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                    @Override

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .create().show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up-navigation is sent to onBackPressed, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Must run before onCreate fills in values, since it assigns every view field; the login
     * dialogs are built here but not shown.
     */
    private void bindViews() {
        regimeTitleView = findViewById(R.id.tvTitleIncomeTaxResult);
        selectedYearView = findViewById(R.id.tvIncomeTaxDetailsSelectedYear);
        slabRecycler = findViewById(R.id.recIncomeTaxResultSlabData);
        totalIncomeView = findViewById(R.id.tvIncomeTaxResultTotalIncome);
        exemptionLayout = findViewById(R.id.llExemptionDetail);
        exemptionsView = findViewById(R.id.tvIncomeTaxResultExemptions);
        deductionsView = findViewById(R.id.tvIncomeTaxResultDeductions);
        taxableIncomeView = findViewById(R.id.tvIncomeTaxResultTaxableIncome);
        taxView = findViewById(R.id.tvIncomeTaxResultTax);
        taxPaidView = findViewById(R.id.tvIncomeTaxResultTaxPaid);
        taxToBePaidView = findViewById(R.id.tvIncomeTaxResultTaxToBePaid);
        cessRecycler = findViewById(R.id.recIncomeTaxResultCessData);
        rebate87aView = findViewById(R.id.tvIncomeTaxResultRebate87a);


        // The back row, the bottom sheet card and the download icon all route through onClick; the
        // card and icon both open the bottom sheet.
        backLayout = findViewById(R.id.rlBackIncomeTaxResult);
        backLayout.setOnClickListener(this);

        bottomSheetCard = findViewById(R.id.cardIncomeTaxBottomSheet);
        bottomSheetCard.setOnClickListener(this);
        CustomImageView summaryImageView = findViewById(R.id.civDownloadRegime);
        summaryImageView.setOnClickListener(this);

        // The sheet content is inflated with a null parent and then given to the dialog, so
        // saveCalculationText and saveCalculationLayout live inside the sheet, not in the activity
        // layout.
        bottomSheet = new BottomSheetDialog(this);
        View contentCurrentView = LayoutInflater.from(this).inflate(R.layout.income_tax_bottom_sheet, null);
        saveCalculationText = contentCurrentView.findViewById(R.id.txtBottomSheetSaveCalculation);
        CustomImageView saveEndorsementImageView = contentCurrentView.findViewById(R.id.civDwnldRegimePdf);
        saveEndorsementImageView.setOnClickListener(this);

        // Both the row and its icon trigger the same save branch in onClick.
        saveCalculationLayout = contentCurrentView.findViewById(R.id.llIncomeTaxResultSaveCalculation);
        saveCalculationLayout.setOnClickListener(this);

        CustomImageView savecustcalendarImageView = contentCurrentView.findViewById(R.id.civSaveCalculation);
        savecustcalendarImageView.setOnClickListener(this);

        CustomImageView saveReduceTaxBurdenImageView = contentCurrentView.findViewById(R.id.civReduceTaxBurden);
        saveReduceTaxBurdenImageView.setOnClickListener(this);

        // Cancelable, so back or an outside tap closes the sheet without any action.
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(contentCurrentView);


        // Login starts LoginActivity with skipping disallowed and result code 9012; Exit closes
        // this activity instead of just the dialog.
        loginDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.income_tax_login_msg_for_calculation))
                .setCancelable(false).setPositiveButton(getString(R.string.login),
                        new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(IncomeTaxResultActivity.this, LoginActivity.class);
                                intent.putExtra("isSkipAllowed", false);
                                startActivityForResult(intent, 9012);
                            }
                        })
                .setNegativeButton(getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .create();


        // Same buttons and request code as loginDialog, differing only in the message text.
        pdfLoginDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.incometax_login_msg_for_generate_pdf))
                .setCancelable(false).setPositiveButton(getString(R.string.login),
                        new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(IncomeTaxResultActivity.this, LoginActivity.class);
                                intent.putExtra("isSkipAllowed", false);
                                startActivityForResult(intent, 9012);
                            }
                        })
                .setNegativeButton(getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .create();
    }
    /**
     * Assigned in bindViews and read in onCreate; where a field is declared in the class does not
     * affect that order.
     */
    private LinearLayout exemptionLayout;

@Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the model's name is filled from the stored referral name only
        // if it is empty, with "" as the fallback when the key is missing; no save or PDF action
        // is resumed here.
        if (requestCode == 9012) {
            if (resultCode == RESULT_OK) {
                if (TextUtils.isEmpty(incomeTaxModel.getName())) {
                    incomeTaxModel.setName(prefs.getString("Prefs_referUserName", ""));
                }
            }
        }
    }

@Override

    public void onClick(View v) {
        try {
            if (v.getId() == R.id.cardIncomeTaxBottomSheet || v.getId() == R.id.civDownloadRegime) {
                showBottomSheet();
            } else if (v.getId() == R.id.civDwnldRegimePdf) {
                // When requestPermission returns false, nothing happens here and the PDF step is
                // repeated in onRequestPermissionsResult under permissionRequestPdf once the grant
                // arrives.
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionRequestPdf)) {
                    UserProfileApi.ignoreUserProfile(this,"ITax_DownloadPDF","-");

                    // The PDF layout depends on the selected regime and financial year
                    if (incomeTaxModel.isNewRegimeSelected() && incomeTaxModel.getFinancialYear().equals("F.Y. 2023-24 / A.Y. 2024-25")) {
                        // Checks run in order: new regime with FY 2023-24 uses PdfGenerateTask3,
                        // any other new regime year PdfBuildTask, old regime with FY 2017-18
                        // (case-insensitive) PdfGenerateTask2, and every other case
                        // PdfGenerateTask. The same chain is copied in onRequestPermissionsResult
                        // and must be kept in step.
                        new IncomeTaxReport.PdfTasks.PdfGenerateTask3(this, incomeTaxModel, calculationResult, slabResponse).execute();

                    } else if (incomeTaxModel.isNewRegimeSelected()) {
                        new IncomeTaxReport.PdfTasks.PdfBuildTask(this, incomeTaxModel, calculationResult, slabResponse).execute();
                    } else if (incomeTaxModel.getFinancialYear().equalsIgnoreCase("F.Y. 2017-18 / A.Y. 2018-19")) {
                        new IncomeTaxReport.PdfTasks.PdfGenerateTask2(this, incomeTaxModel, calculationResult, slabResponse).execute();
                    } else {
                        new IncomeTaxReport.PdfTasks.PdfGenerateTask(this, incomeTaxModel, calculationResult, slabResponse).execute();
                    }
                    // The sheet closes right after the task is started, not when the PDF is done.
                    hideBottomSheet();
                }
            } else if (v.getId() == R.id.llIncomeTaxResultSaveCalculation || v.getId() == R.id.civSaveCalculation) {
                // As with PDF export, a false return defers saving to onRequestPermissionsResult
                // under permissionRequestSave.
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionRequestSave)) {
                    // Only a positive taxable income can be saved; for example, 0 shows the error
                    // dialog instead.
                    if (calculationResult.getTaxableIncome() > 0) {
                        UserProfileApi.ignoreUserProfile(this,"ITax_SaveCalc","-");

                        saveCalculation();
                    } else if (!isFinishing()) {
                        new AlertDialog.Builder(this).setTitle(getString(R.string.error))
                                .setMessage(getString(R.string.this_calculation_cannot_be_saved_because_your_taxable_income_is_less_then_0))
                                .setCancelable(false).setPositiveButton(getString(R.string.ok), null)
                                .create().show();
                    }
                }
            } else if (v.getId() == R.id.civReduceTaxBurden) {
                // The sheet is closed before navigating so it is not left open when the user
                // returns.
                hideBottomSheet();
                UserProfileApi.ignoreUserProfile(this,"ITax_SaveTax","-");

                Intent intent = new Intent(this, IncomeTaxSaveTaxActivity.class);
                // The target reads the model under "incomeTaxModel", a different key from the
                // "incomeTaxData" this activity reads.
                intent.putExtra("incomeTaxModel", incomeTaxModel);
                intent.putExtra("incomeTaxResponse", slabResponse);
                intent.putExtra("incomeTaxResult", calculationResult);
                startActivity(intent);

            } else if (v.getId() == R.id.rlBackIncomeTaxResult) {
                // Finishing here sets no result, so a caller waiting for one gets the default
                // cancelled result.
                finish();
            }
        } catch (Exception e) {
            // Failures from any click branch show an error dialog, but the activity stays open.
            Log.d(className, "onClick: " + e.getMessage());
            if (!isFinishing()) {
                new AlertDialog.Builder(this).setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.something_gone_wrong_please_try_again))
                        .setCancelable(false).setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            }
        }
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            switch (requestCode) {
                case permissionRequestPdf:
                    // Only the first result is checked, because each request here asks for a
                    // single permission.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        if (incomeTaxModel.isNewRegimeSelected() && incomeTaxModel.getFinancialYear().equals("F.Y. 2023-24 / A.Y. 2024-25")) {
                            new IncomeTaxReport.PdfTasks.PdfGenerateTask3(this, incomeTaxModel, calculationResult, slabResponse).execute();

                        } else if (incomeTaxModel.isNewRegimeSelected()) {
                            new IncomeTaxReport.PdfTasks.PdfBuildTask(this, incomeTaxModel, calculationResult, slabResponse).execute();
                        } else if (incomeTaxModel.getFinancialYear().equalsIgnoreCase("F.Y. 2017-18 / A.Y. 2018-19")) {
                            new IncomeTaxReport.PdfTasks.PdfGenerateTask2(this, incomeTaxModel, calculationResult, slabResponse).execute();
                        } else {
                            new IncomeTaxReport.PdfTasks.PdfGenerateTask(this, incomeTaxModel, calculationResult, slabResponse).execute();
                        }

                        hideBottomSheet();
                    } else {
                        // After a denial, no rationale is taken to mean the user blocked the
                        // request for good, so the dialog's button opens the app settings screen.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Log.e("TAG", "permanently not Granted storage");
                            PermissionUtils.showPermissionDialog(this, getString(R.string.storage_permission_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionUtils.openAppSettings(IncomeTaxResultActivity.this);
                                }
                            });
                        } else {
                            // On a plain denial the code only logs, and the user can tap the
                            // action again to be asked once more.
                            Log.e("TAG", " not Granted storage");
                        }
                    }
                    break;
                case permissionRequestSave:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Same taxable-income check as the save branch in onClick, but without the
                        // ignoreUserProfile call made there.
                        if (calculationResult.getTaxableIncome() > 0) {
                            saveCalculation();
                        } else if (!isFinishing()) {
                            new AlertDialog.Builder(this).setTitle(getString(R.string.error))
                                    .setMessage(getString(R.string.this_calculation_cannot_be_saved_because_your_taxable_income_is_less_then_0))
                                    .setCancelable(false).setPositiveButton(getString(R.string.ok), null)
                                    .create().show();
                        }
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Log.e("TAG", "permanently not Granted storage");
                            PermissionUtils.showPermissionDialog(this, getString(R.string.storage_permission_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionUtils.openAppSettings(IncomeTaxResultActivity.this);
                                }
                            });
                        } else {
                            Log.e("TAG", " not Granted storage");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Failures while handling the grant are only printed, with no dialog shown.
            e.printStackTrace();
        }
    }

    /**
     * The null and showing checks let this be called any number of times, for example after every
     * PDF or save action.
     */
    private void hideBottomSheet() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            Log.w(className, "hideBottomSheet: ");
            bottomSheet.dismiss();
        }
    }

    /**
     * Calling it while the sheet is already open does nothing.
     */
    private void showBottomSheet() {
        if (bottomSheet != null && !bottomSheet.isShowing()) {
            bottomSheet.show();
        }
    }


    /**
     * Saves the calculation through PfFlutterChannelUtil, inserting when the model has no id and
     * updating when it has one; both callbacks hide the progress dialog first and then either
     * confirm and close with RESULT_OK or show a toast and close.
     */
    private void saveCalculation() {
        try {
            showProgress();
            // Rounds half up before storing, so 12345.5 becomes 12346, on insert and update alike.
            incomeTaxModel.setTaxPayable(Math.round(calculationResult.getTaxToBePaid()));
            // Null or empty id means the record was never stored, matching the label choice made
            // in onCreate.
            if (incomeTaxModel.getId() == null || incomeTaxModel.getId().isEmpty()) {

                PfFlutterChannelUtil.insertIncomeTax(this, incomeTaxModel, new ResultCallback() {
                    @Override
                    public void onResult(Object result, boolean success) {
                        try {
                            hideProgress();
                            if (success) {
                                new AlertDialog.Builder(IncomeTaxResultActivity.this).setTitle(getString(R.string.success))
                                        .setMessage(R.string.income_tax_calc_saved_message)
                                        .setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                    @Override

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // RESULT_OK is set before finishing so the calling
                                                        // screen can tell that a save happened.
                                                        setResult(RESULT_OK);
                                                        IncomeTaxResultActivity.this.finish();
                                                    }
                                                })
                                        .create().show();
                            } else {
                                // On failure the activity closes at once without setting a result.
                                DialogUtils.showErrorToast(IncomeTaxResultActivity.this, "Something gone wrong, please try again.");
                                IncomeTaxResultActivity.this.finish();
                            }
                        } catch (Exception e) {
                            // Hiding progress again here keeps the spinner from staying if
                            // building the dialog throws.
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                });
            } else {
                PfFlutterChannelUtil.updateIncomeTax(this, incomeTaxModel, new ResultCallback() {
                    @Override
                    public void onResult(Object result, boolean success) {
                        try {
                            hideProgress();
                            if (success) {
                                new AlertDialog.Builder(IncomeTaxResultActivity.this).setTitle(getString(R.string.success))
                                        .setMessage(R.string.income_tax_calc_updated_message)
                                        .setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                    @Override

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        setResult(RESULT_OK);
                                                        IncomeTaxResultActivity.this.finish();
                                                    }
                                                })
                                        .create().show();
                            } else {
                                DialogUtils.showErrorToast(IncomeTaxResultActivity.this, "Something gone wrong, please try again.");
                                IncomeTaxResultActivity.this.finish();
                            }
                            // Only the update path closes the sheet here; on the insert path it
                            // stays until the activity finishes.
                            hideBottomSheet();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures before the async call starts show a short toast and close the activity.
            hideProgress();
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.there_may_be_some_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Does nothing while the activity is finishing or the dialog is already showing, so repeated
     * calls are harmless.
     */
    public void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Skipped while the activity is finishing, which avoids touching a window that is being torn
     * down.
     */
    public void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
