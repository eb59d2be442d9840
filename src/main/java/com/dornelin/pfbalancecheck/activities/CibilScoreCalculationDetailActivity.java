/*
 * Shows the result screen for a credit score calculation whose input model arrives as a
 * serializable intent extra. onCreate binds the views, then either fills a "not available" layout
 * or runs CibilScoreCalculator on the model. It then shows a score range, a description band, a
 * rotating meter arrow and the chosen answer texts. Clicks lead to saving the model through
 * CibilScoreApi, exporting the PDF layout, or opening the loan list. Saving and PDF export both
 * require the registered flag in shared preferences; otherwise a login dialog appears. PDF export
 * may first wait for the storage permission, which comes back through onRequestPermissionsResult
 * with request code 200.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.CibilScoreApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.CibilScoreModel;
import com.dornelin.pfbalancecheck.models.FeatureBannerModel;

import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.core.shared.utils.CibilScoreCalculator;
import app.caldaro.DialogUtils;
import app.caldaro.PermissionUtils;
import common.pfbalance.core.utils.SliderTracker;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: bindViews registers this activity as the listener for the save, PDF and
 * apply-for-loan views, and onClick tells them apart by view id.
 */
public class CibilScoreCalculationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in onCreate and read on every save or PDF click for the registration flag and the
     * profile id.
     */
    private SharedPreferences prefs;
    /**
     * pdfContentLayout is the view tree handed to the PDF task; the other two are the save and PDF
     * action rows, hidden when the meter angle is zero.
     */
    private LinearLayout pdfContentLayout, saveCalculationsLayout, generatePdfLayout;
    private TextView cibilScoreText, personalLoanText, autoCarLoanText, homeLoanText, goldLoanText,
            creditCardText, monthlySalaryText, currentEmiText, answerOneText, answerTwoText,
            answerThreeText, answerFourText, answerFiveText, answerSixText, answerSevenText;
    private ImageView meterImage, arrowImage;
    private WebView descriptionWebView;
    /**
     * Five description strings: indexes 0 to 3 are chosen by score band in showScoreDescription,
     * and index 4 is used only when the model's score flag is false.
     */
    private String[] descriptionTexts;
    private Button applyLoanButton;
    private LinearLayout loanApplyLayout, questionOneLayout,
            questionTwoLayout, questionThreeLayout, questionFourLayout,
            questionFiveLayout, questionSixLayout, questionSevenLayout;
    /**
     * Read from the intent in onCreate and left null if the extra can't be cast; onClick writes
     * the profile id into it just before it is sent to the server.
     */
    public CibilScoreModel cibilScore;
    /**
     * Built in onCreate before any amount is formatted; the pattern has no fraction digits, so
     * amounts are rounded to whole numbers and ".00" is appended as plain text.
     */
    private DecimalFormat amountFormat;
    private CardView salaryDetailCard, otherDetailCard;
    /**
     * Both dialogs are built once in bindViews and are shown from onClick when the user is not
     * registered.
     */
    private AlertDialog loginRequiredDialog,pdfLoginDialog;
    private List<FeatureBannerModel> featureBanners=null;
    private SliderLayout sliderLayout;
    private CardView sliderCard;
    private PagerIndicator pagerIndicator;

    /**
     * Picks the description by score band, and the first matching branch wins, so the shared edges
     * go to the lower band: 600 gives index 1 and 750 gives index 2. A score that matches no
     * branch, for example 250 or 950, loads nothing into the web view.
     */
    private void showScoreDescription(double cibilScoreResult) {
        if (cibilScoreResult == -1) {
            // Each band wraps its string in a body with fixed justify, background and text colour
            // styles, and loads it with no base URL as UTF-8 HTML.
            descriptionWebView.loadDataWithBaseURL(null, "<body style='text-align:justify;background-color:#1FA3BC;color:white;'>" + descriptionTexts[0] + "</body>",
                    "text/html", "UTF-8", null);
        } else if (cibilScoreResult >= 300 && cibilScoreResult <= 600) {
            descriptionWebView.loadDataWithBaseURL(null, "<body style='text-align:justify;background-color:#1FA3BC;color:white;'>" + descriptionTexts[1] + "</body>",
                    "text/html", "UTF-8", null);
        } else if (cibilScoreResult >= 600 && cibilScoreResult <= 750) {
            descriptionWebView.loadDataWithBaseURL(null, "<body style='text-align:justify;background-color:#1FA3BC;color:white;'>" + descriptionTexts[2] + "</body>",
                    "text/html", "UTF-8", null);
        } else if (cibilScoreResult >= 750 && cibilScoreResult <= 900) {
            descriptionWebView.loadDataWithBaseURL(null, "<body style='text-align:justify;background-color:#1FA3BC;color:white;'>" + descriptionTexts[3] + "</body>",
                    "text/html", "UTF-8", null);
        }
    }

    /**
     * Logs the download event and then runs the PDF task over pdfContentLayout, passing a folder
     * and a file-name prefix. Callers must make sure the storage permission is already granted:
     * onClick and onRequestPermissionsResult call this only then.
     */
    private void generatePdf() {
        AnalyticsLogger.logEvent(CibilScoreCalculationDetailActivity.this, "CreditScore_DownloadPDF", "-");
        AppUtils.PdfGenerateTask pdfExportTask = new AppUtils.PdfGenerateTask(CibilScoreCalculationDetailActivity.this, pdfContentLayout, "CreditScore/", "CreditScore/Calc");
        pdfExportTask.execute();
    }

    /**
     * Must run after setContentView, because every lookup here resolves against the inflated
     * layout. onCreate then relies on these fields, for example saveCalculationsLayout's
     * visibility, right after this returns.
     */
    private void bindViews() {
        saveCalculationsLayout = (LinearLayout) findViewById(R.id.llCibilScoreResultQuoteSaveCalculations);
        saveCalculationsLayout.setOnClickListener(this);
        generatePdfLayout = (LinearLayout) findViewById(R.id.llCibilScoreResultQuoteGeneratePDF);
        generatePdfLayout.setOnClickListener(this);
        meterImage = (ImageView) findViewById(R.id.ivCibilScoreResultMeter);
        arrowImage = (ImageView) findViewById(R.id.ivCibilScoreResultArrow);
        cibilScoreText = (TextView) findViewById(R.id.tvCibilScoreResultCibilScore);
        pdfContentLayout = (LinearLayout) findViewById(R.id.llCibilScoreResultForPDF);
        // Not cancelable, so the user can only log in or leave. Exit finishes this activity, and
        // Login starts LoginActivity for result with code 9012 and skipping disabled.
        loginRequiredDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.login_dialog_msg,
                        getString(R.string.credit_score_calculation)))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent i2 = new Intent(CibilScoreCalculationDetailActivity.this, LoginActivity.class);
                        i2.putExtra("isSkipAllowed", false);
                        startActivityForResult(i2, 9012);
                    }
                }).setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        // Same buttons and behaviour as loginRequiredDialog; only the message differs, naming the
        // PDF action.
        pdfLoginDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.login_dialog_msg_for_pdf,
                        getString(R.string.credit_score_calculation)))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent i2 = new Intent(CibilScoreCalculationDetailActivity.this, LoginActivity.class);
                        i2.putExtra("isSkipAllowed", false);
                        startActivityForResult(i2, 9012);
                    }
                }).setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        personalLoanText = (TextView) findViewById(R.id.tvCibilScoreDetailPersonalLoan);
        autoCarLoanText = (TextView) findViewById(R.id.tvCibilScoreDetailAutoCarLoan);
        homeLoanText = (TextView) findViewById(R.id.tvCibilScoreDetailHomeLoan);
        goldLoanText = (TextView) findViewById(R.id.tvCibilScoreDetailGoldLoan);
        creditCardText = (TextView) findViewById(R.id.tvCibilScoreDetailCreditCard);
        monthlySalaryText = (TextView) findViewById(R.id.tvCibilScoreDetailMonthlySalary);
        currentEmiText = (TextView) findViewById(R.id.tvCibilScoreDetailCurrentEmiAmount);
        answerOneText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerOne);
        questionOneLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionOne);
        answerTwoText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerTwo);
        questionTwoLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionTwo);
        answerThreeText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerThree);
        questionThreeLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionThree);
        answerFourText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerFour);
        questionFourLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionFour);
        answerFiveText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerFive);
        questionFiveLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionFive);
        answerSixText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerSix);
        questionSixLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionSix);
        answerSevenText = (TextView) findViewById(R.id.tvCibilScoreDetailAnswerSeven);
        questionSevenLayout = (LinearLayout) findViewById(R.id.llCibilScoreDetailQuestionSeven);
        salaryDetailCard = (CardView) findViewById(R.id.cvCibilScoreDetailSalarydetail);
        otherDetailCard = (CardView) findViewById(R.id.cvCibilScoreDetailOtherDetail);
        applyLoanButton = (Button) findViewById(R.id.btnCibilScoreDetailApplyForLoanNow);
        applyLoanButton.setOnClickListener(this);
        loanApplyLayout = (LinearLayout) findViewById(R.id.llGetDetailsLoanApplyLayout);
        // The web view receives its HTML either from showScoreDescription or directly in onCreate
        // for the flag-false case.
        descriptionWebView = (WebView) findViewById(R.id.wvCibilScoreResultScoreDescription);
        sliderLayout = findViewById(R.id.sliderCreditScoreCalculationDetail);
        pagerIndicator = findViewById(R.id.sliderIndicatorCreditScoreCalculationDetail);
        sliderCard = findViewById(R.id.cardSliderCreditScoreCalculationDetail);
    }

    /**
     * Shows a non-cancelable progress dialog and posts the model. The dialog is dismissed after
     * every onResponse outcome, because the dismiss sits after the try/catch, and also in
     * onFailure.
     */
    private void saveCalculation() {
        final ProgressDialog progressDialog = new ProgressDialog(CibilScoreCalculationDetailActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        CibilScoreApi.saveCibilScore(this, cibilScore, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Only HTTP 200 counts as success. The body is rendered as HTML in a dialog
                    // whose OK button closes the screen.
                    if (response.code() == 200) {
                        new AlertDialog.Builder(CibilScoreCalculationDetailActivity.this)
                                .setTitle(getString(R.string.success))
                                .setMessage(Html.fromHtml(response.body()))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // Any other status goes to the server error dialog with the error body;
                        // its action also finishes the activity.
                        DialogUtils dialogUtils = null;
                        dialogUtils.showServerErrorDialog(CibilScoreCalculationDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while building either dialog is reported with a toast; the
                    // progress dialog is still dismissed below.
                    Toast.makeText(CibilScoreCalculationDetailActivity.this, getString(R.string.something_gone_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Network or conversion failure: the progress dialog is closed first, then a short
                // toast is shown, and the screen stays open.
                Toast.makeText(CibilScoreCalculationDetailActivity.this, getString(R.string.failed_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llCibilScoreResultQuoteSaveCalculations) {
            //saveCalculations
            try {
                // The registration flag defaults to false, so a missing preference is treated as
                // not logged in.
                if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
                    AnalyticsLogger.logEvent(CibilScoreCalculationDetailActivity.this, "CibilScore_SaveCalculation", "-");
                    // The profile id must be set on the model before saveCalculation, because that
                    // call sends this same model object. A missing preference gives an empty
                    // string.
                    cibilScore.setProfileId(prefs.getString("Prefs_profileId", ""));
                    saveCalculation();
                } else {
                    loginRequiredDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.llCibilScoreResultQuoteGeneratePDF) {
            //GeneratePDF
            if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
                // When requestPermission returns true, the PDF is built at once. Otherwise
                // generation waits for onRequestPermissionsResult with the same request code, 200.
                if (PermissionUtils.requestPermission(CibilScoreCalculationDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        200))
                    generatePdf();
            } else {
                pdfLoginDialog.show();
            }
        } else if (view.getId() == R.id.btnCibilScoreDetailApplyForLoanNow) {
            startActivity(new Intent(this, LoansListActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindViews, since bindViews looks up views in it.
        super.setContentView(R.layout.activity_cibil_score_calculation_detail);
        bindViews();
        setTitle(getString(R.string.credit_score_calculation_detail));
        // Order matters: index 4 is the flag-false text, and indexes 0 to 3 follow the bands in
        // showScoreDescription.
        descriptionTexts = new String[]{getString(R.string.credit_description_one),
                getString(R.string.credit_description_two),
                getString(R.string.credit_description_three),
                getString(R.string.credit_description_four),
                getString(R.string.credit_description_five)
        };
        try {
            // Wrapped in try because getSupportActionBar can return null, for example under a
            // theme without an action bar; the screen still works without the up button.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        try {
            // A missing or wrong-typed extra leaves cibilScore null, and then none of the result
            // views below are filled.
            cibilScore = (CibilScoreModel) getIntent().getSerializableExtra("cibilScoreDetail");
        } catch (Exception e) {
            cibilScore = null;
            e.printStackTrace();
        }
        amountFormat = new DecimalFormat("#,##,##,##,###");
        // The flag defaults to true, so callers that omit it get the save row.
        if (getIntent().getExtras().getBoolean("isSaveCalculationsButtonVisible", true))
            saveCalculationsLayout.setVisibility(View.VISIBLE);
        else
            saveCalculationsLayout.setVisibility(View.GONE);

        if (cibilScore != null) {
            try {
                // With the score flag false, no score is calculated: the screen shows the
                // not-available text and the fifth description instead.
                if (!cibilScore.getCibilScoreFlag()) {
                    cibilScoreText.setText(getResources().getString(R.string.na_or_nh));
                    descriptionWebView.loadDataWithBaseURL(null, "<body style='text-align:justify;background-color:#1FA3BC;color:white;'>" + descriptionTexts[4] + "</body>",
                            "text/html", "UTF-8", null);
                    personalLoanText.setText(String.valueOf(cibilScore.getPersonalLoan()));
                    autoCarLoanText.setText(String.valueOf(cibilScore.getAutoCarLoan()));
                    homeLoanText.setText(String.valueOf(cibilScore.getHomeLoan()));
                    goldLoanText.setText(String.valueOf(cibilScore.getGoldLoan()));
                    creditCardText.setText(String.valueOf(cibilScore.getCreditCard()));
                    // If all five loan and card counts are zero, both detail cards are hidden.
                    // Otherwise, a zero take-home salary shows "0.00" with the formatted EMI and
                    // hides only the other-detail card.
                    if (cibilScore.getPersonalLoan() == 0 && cibilScore.getAutoCarLoan() == 0 && cibilScore.getHomeLoan() == 0 && cibilScore.getGoldLoan() == 0 && cibilScore.getCreditCard() == 0) {
                        salaryDetailCard.setVisibility(View.GONE);
                        otherDetailCard.setVisibility(View.GONE);
                    } else if (cibilScore.getMonthlyTakeHomeSalary().doubleValue() == 0D) {
                        monthlySalaryText.setText("0.00");
                        currentEmiText.setText(amountFormat.format(cibilScore.getCurrentEmiPaying()).concat(".00"));
                        otherDetailCard.setVisibility(View.GONE);
                    }
                } else {
                    // The calculated value drives three things in turn: the description band, the
                    // range text and the meter angle.
                    double cibilScoreResult = CibilScoreCalculator.calculate(cibilScore);
                    showScoreDescription(cibilScoreResult);
                    // The cast applies before the subtraction, so 720.6 becomes 720 and the text
                    // reads "670 - 720".
                    cibilScoreText.setText(String.valueOf(((int) cibilScoreResult - 50) + " - " + ((int) cibilScoreResult)));
                    // Meter arrow angle: scores above 300 map onto 0..180 degrees
                    float degrees;
                    // A score at or below 300 replaces the range text just set with the
                    // not-available text and leaves the arrow at zero.
                    if (cibilScoreResult <= 300) {
                        cibilScoreText.setText(getResources().getString(R.string.na_or_nh));
                        degrees = 0;
                    } else
                        degrees = (float) ((cibilScoreResult - 300) / 3.33);
                    if (degrees >= 180)
                        degrees = 180;
                    // Rotation pivots on the arrow's own centre, and fill-after keeps it at the
                    // final angle once the one-second linear run ends.
                    RotateAnimation rotateAnimationArrow =
                            new RotateAnimation(0, degrees,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimationArrow.setInterpolator(new LinearInterpolator());
                    rotateAnimationArrow.setDuration(1000);
                    rotateAnimationArrow.setFillAfter(true);
                    // Zero degrees is reached only through the at-or-below-300 branch, so the save
                    // and PDF rows are hidden for scores with no range.
                    if (degrees == 0){
                        saveCalculationsLayout.setVisibility(View.GONE);
                        generatePdfLayout.setVisibility(View.GONE);
                    }
                    arrowImage.setAnimation(rotateAnimationArrow);
                    personalLoanText.setText(String.valueOf(cibilScore.getPersonalLoan()));
                    autoCarLoanText.setText(String.valueOf(cibilScore.getAutoCarLoan()));
                    homeLoanText.setText(String.valueOf(cibilScore.getHomeLoan()));
                    goldLoanText.setText(String.valueOf(cibilScore.getGoldLoan()));
                    creditCardText.setText(String.valueOf(cibilScore.getCreditCard()));
                    if (cibilScore.getPersonalLoan() == 0 && cibilScore.getAutoCarLoan() == 0 && cibilScore.getHomeLoan() == 0 && cibilScore.getGoldLoan() == 0 && cibilScore.getCreditCard() == 0) {
                        salaryDetailCard.setVisibility(View.GONE);
                        otherDetailCard.setVisibility(View.GONE);
                    }
                    // Unlike the flag-false path, salary and EMI are both formatted here whatever
                    // their values.
                    monthlySalaryText.setText(String.valueOf(amountFormat.format(cibilScore.getMonthlyTakeHomeSalary()).concat(".00")));
                    currentEmiText.setText(String.valueOf(amountFormat.format(cibilScore.getCurrentEmiPaying()).concat(".00")));
                    String successAnswerOne = "";
                    // Each stored answer value is turned into Java's double string form, for
                    // example -25 becomes "-25.0", and matched against fixed text. A value not
                    // listed leaves the answer empty, which hides that question row further down.
                    switch (String.valueOf(cibilScore.getFirstLoanAndCreditCard())) {
                        case "-25.0":
                            successAnswerOne = getString(R.string._0_to_6_months_ago);
                            break;
                        case "-23.0":
                            successAnswerOne = getString(R.string._6_months_to_2_years_ago);
                            break;
                        case "-20.0":
                            successAnswerOne = getString(R.string._2_years_to_5_years_ago);
                            break;
                        case "-17.0":
                            successAnswerOne = getString(R.string._5_years_to_10_years_ago);
                            break;
                        case "-15.0":
                            successAnswerOne = getString(R.string.more_than_10_years_ago);
                            break;
                    }
                    String successAnswerTwo = "";
                    switch (String.valueOf(cibilScore.getCurrentOutstandingAmountOfAllLoanOrCreditCard())) {
                        case "-6.0":
                            successAnswerTwo = getString(R.string.upto_3_Lakhs);
                            break;
                        case "-8.0":
                            successAnswerTwo = getString(R.string._3_lakhs_to_10_lakhs);
                            break;
                        case "-10.0":
                            successAnswerTwo = getString(R.string._10_lakhs_to_25_lakhs);
                            break;
                        case "-12.0":
                            successAnswerTwo = getString(R.string._25_lakhs_to_1_crore);
                            break;
                        case "-15.0":
                            successAnswerTwo = getString(R.string.more_than_1_crore);
                            break;
                    }
                    String successAnswerThree = "";
                    // Here "0.0" is a valid answer, so a zero value still shows a row; only
                    // unlisted values hide it.
                    switch (String.valueOf(cibilScore.getNumberOfLoanApplicationsInLastThreeMonths())) {
                        case "0.0":
                            successAnswerThree = getString(R.string.zero);
                            break;
                        case "-5.0":
                            successAnswerThree = getString(R.string.one);
                            break;
                        case "-10.0":
                            successAnswerThree = getString(R.string.two);
                            break;
                        case "-15.0":
                            successAnswerThree = getString(R.string.three);
                            break;
                        case "-25.0":
                            successAnswerThree = getString(R.string.four_plus);
                            break;
                    }

                    String successAnswerFour = "";
                    // The match is on the exact string form of the stored double, so a value that
                    // differs in any printed digit from these cases selects no answer.
                    switch (String.valueOf(cibilScore.getLastMissEmiPayment())) {
                        case "0.984251":
                            successAnswerFour = getString(R.string._0_to_3_months_ago);
                            break;
                        case "0.986193":
                            successAnswerFour = getString(R.string._3_to_6_months_ago);
                            break;
                        case "0.988142":
                            successAnswerFour = getString(R.string._6_to_12_months_ago);
                            break;
                        case "0.990099":
                            successAnswerFour = getString(R.string._1_to_1_5_years_ago);
                            break;
                        case "0.992063":
                            successAnswerFour = getString(R.string._1_5_to_2_years_ago);
                            break;
                        case "0.994035":
                            successAnswerFour = getString(R.string._2_to_3_years_ago);
                            break;
                        case "0.995024":
                            successAnswerFour = getString(R.string.more_than_3_years_ago);
                            break;
                        case "1.0":
                            successAnswerFour = getString(R.string.never);
                            break;
                    }

                    String successAnswerFive = "";
                    switch (String.valueOf(cibilScore.getMissedEmiPayment())) {
                        case "-30.0":
                            successAnswerFive = getString(R.string.less_than_30_days_ago);
                            break;
                        case "-35.0":
                            successAnswerFive = getString(R.string.more_than_a_month_ago);
                            break;
                        case "-40.0":
                            successAnswerFive = getString(R.string.more_than_2_months_ago);
                            break;
                        case "-60.0":
                            successAnswerFive = getString(R.string.more_than_3_months_ago);
                            break;
                        // For this value the answer text comes from the model itself rather than
                        // from resources; it may be null, which the null check before setting
                        // answer five handles.
                        case "-175.0":
                            successAnswerFive = cibilScore.getTemp();
                            break;
                    }
                    String successAnswerSix, successAnswerSeven;
                    // Questions six and seven appear only when the credit card count is 2 or more;
                    // for example a count of 1 hides both rows without checking their answers.
                    if (cibilScore.getCreditCard() < 2) {
                        questionSixLayout.setVisibility(View.GONE);
                        questionSevenLayout.setVisibility(View.GONE);
                    } else {
                        successAnswerSix = "";
                        switch (String.valueOf(cibilScore.getOutstandingBalanceOfAllCreditCard())) {
                            case "0.0":
                                successAnswerSix = getString(R.string.zero_or_nil);
                                break;
                            case "-5.0":
                                successAnswerSix = getString(R.string.upto_25_000);
                                break;
                            case "-10.0":
                                successAnswerSix = getString(R.string._25000_to_75000);
                                break;
                            case "-15.0":
                                successAnswerSix = getString(R.string._75000_to_2_lakhs);
                                break;
                            case "-25.0":
                                successAnswerSix = getString(R.string.more_than_2_lakhs);
                                break;
                        }
                        successAnswerSeven = "";
                        switch (String.valueOf(cibilScore.getTotalCreditLimitOfAllCreditCards())) {
                            case "0.0":
                                successAnswerSeven = getString(R.string.upto_1_lakh);
                                break;
                            case "3.0":
                                successAnswerSeven = getString(R.string._1_lakh_to_3_lakhs);
                                break;
                            case "5.0":
                                successAnswerSeven = getString(R.string.more_than_3_lakhs);
                                break;
                        }
                        // Rows six and seven are filled here rather than with the others, because
                        // their answer strings exist only in this branch.
                        if (!successAnswerSix.equals(""))
                            answerSixText.setText(successAnswerSix);
                        else
                            questionSixLayout.setVisibility(View.GONE);
                        if (!successAnswerSeven.equals(""))
                            answerSevenText.setText(successAnswerSeven);
                        else
                            questionSevenLayout.setVisibility(View.GONE);
                    }
                    // Each remaining row is either filled with its answer or hidden when the
                    // switch found no match.
                    if (!successAnswerOne.equals(""))
                        answerOneText.setText(successAnswerOne);
                    else
                        questionOneLayout.setVisibility(View.GONE);
                    if (!successAnswerTwo.equals(""))
                        answerTwoText.setText(successAnswerTwo);
                    else
                        questionTwoLayout.setVisibility(View.GONE);
                    if (!successAnswerThree.equals(""))
                        answerThreeText.setText(successAnswerThree);
                    else
                        questionThreeLayout.setVisibility(View.GONE);
                    if (!successAnswerFour.equals(""))
                        answerFourText.setText(successAnswerFour);
                    else
                        questionFourLayout.setVisibility(View.GONE);
                    // Answer five alone needs a null check, because its getTemp source can return
                    // null.
                    if (successAnswerFive != null && !successAnswerFive.equals(""))
                        answerFiveText.setText(successAnswerFive);
                    else
                        questionFiveLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while filling the views aborts the screen with a short toast rather
                // than leaving it half filled.
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        // Runs whether or not a model was read, handing the slider layout and its card to
        // SliderTracker under the "CreditScore" key.
        SliderTracker.track(CibilScoreCalculationDetailActivity.this,"CreditScore",sliderLayout,sliderCard);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the PDF request uses code 200. An empty result array, as when the request is
        // interrupted, is ignored, and only the first permission's grant triggers the PDF.
        if ((requestCode == 200) && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                generatePdf();
        }
    }
}
