/*
 * Shows one EPF member ID's passbook: totals, a detail list and, for qualifying salaries, a
 * retirement estimate message. Data comes either from the intent and local cache, when
 * Global.showLocalDataInPassbook is true, or from a chain of EPFO requests that starts in
 * loadPassbook and runs through this package's callback classes, which reach back into this
 * activity's package-private views, prefs and epfoRequest. Global.showLocalDataInPassbook is
 * shared, mutable state that these classes read and write, so it decides where the next member
 * selection is loaded from. bindViews must run before anything touches the views, and
 * checkLocalPassbook is the common fallback when a network step fails.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PassbookDetailsAdapter;
import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;
import app.caldaro.RatingDialogHelper;

import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.models.PassbookDetailDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import alerts.AlertHelper;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class PassbookDetailActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in bindViews and cleared in onDestroy, so it refers to the most recently created
     * instance of this activity that has not been destroyed.
     */
    public static PassbookDetailActivityNew currentInstance = null;
    private CardView easyPayCard;
    private MaterialButton easyPayButton;
    private AppCompatSpinner midSpinner;
    private RelativeLayout noDataLayout;
    private NestedScrollView contentScrollView;
    /**
     * The passbook currently on screen; replaced by loadLocalPassbook and checkLocalPassbook and
     * read by setupRecyclerView for its stored date.
     */
    private PassbookDataModel selectedPassbook;
    private PassbookDetailsAdapter detailAdapter;
    private LinearLayoutManager detailLayoutManager;
    private PassbookDetailDataModel selectedDetail;
    /**
     * Rebuilt by showPassbookData on each render and handed to the detail adapter.
     */
    private ArrayList<PassbookDetailDataModel> detailList = new ArrayList<>();
    private List<PassbookDataModel> passbookList;
    /**
     * Highest employee salary seen in rendered entries; being a field, it carries across renders
     * until a non-qualifying render sets it back to 0.0.
     */
    private double employeeSalary = 0.0;
    /**
     * Contribution taken from the same entry that set employeeSalary.
     */
    private double lastMonthContribution = 0.0;
    /**
     * Salary threshold for the retirement message; onCreate replaces it with the saved preference
     * when that parses as a number.
     */
    private double minimumSalary = 30000.0;
    private String lastUpdatedDate = "";
    /**
     * retirementAmount and retirementLimit are filled by the age bands in showPassbookData; only
     * retirementLimit reaches the screen in this class.
     */
    private String retirementAmount = "";
    private String retirementLimit = "";
    private String schemeId = "";
    /**
     * Member IDs from the intent; they back the spinner and, in local mode, replace memberIds for
     * the adapter.
     */
    private ArrayList<String> memberIdList = new ArrayList<>();

    /**
     * Returns currentInstance, which is null before any bindViews call and after the registered
     * instance is destroyed.
     */
    public static PassbookDetailActivityNew getInstance() {
        return currentInstance;
    }

    /**
     * Package-private so the callback classes in this package can switch these layouts after each
     * network step.
     */
    LinearLayout totalBalanceLayout, balanceLayout, midSpinnerLayout;
    /**
     * IDs handed to the detail adapter: each rendered entry's passbook ID, or memberIdList when
     * showing local data.
     */
    List<String> memberIds = new ArrayList<>();
    AppCompatTextView totalBalanceText, balanceText, retirementMsgText1,
            retirementMsgText2, messageText, lastUpdatedText;
    RecyclerView detailRecyclerView;
    /**
     * Built in onCreate after bindViews; showProgress and dismissProgress both tolerate it being
     * null.
     */
    public ProgressDialog progressDialog;
    /**
     * Current EPFO request template: the intent supplies it and EpfoRequestResponseCallback
     * replaces it with each successful response body. Its body is a key-value list searched by
     * substring for mid and year keys.
     */
    EPFORequestDataModel epfoRequest;
    /**
     * uan keys the local cache lookups; selectedMemberId follows the spinner and picks the cached
     * entry in checkLocalPassbook.
     */
    String uan = "", selectedMemberId = "";
    SharedPreferences prefs;
    /**
     * Local cache access keyed by uan, used by checkLocalPassbook.
     */
    PassbookLocalHelper passbookApi;

    /**
     * Caches the layout's views and registers this activity as currentInstance; it must run right
     * after setContentView, before any view field is read.
     */
    private void bindViews() {
        currentInstance = this;
        contentScrollView = findViewById(R.id.nsPassbookDetailActivityNew);
        noDataLayout = findViewById(R.id.rlNoDataFound);
        totalBalanceText = findViewById(R.id.tvTotalPFbalancePassbook);
        balanceText = findViewById(R.id.tvPFbalancePassbook);
        detailRecyclerView = findViewById(R.id.rvPassbookDataDetail);
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView rather
        // than on its own.
        detailRecyclerView.setNestedScrollingEnabled(false);
        detailLayoutManager = new LinearLayoutManager(this);
        totalBalanceLayout = findViewById(R.id.llRupeesTotalBalancePassbook);
        balanceLayout = findViewById(R.id.llRupeesBalancePassbook);
        easyPayCard = findViewById(R.id.cvActivateEasyPayPassbook);
        easyPayButton = findViewById(R.id.btnActiviteEasyPayPassbook);
        easyPayButton.setOnClickListener(this);
        retirementMsgText1 = findViewById(R.id.tvRetiermentMsg1);
        retirementMsgText2 = findViewById(R.id.tvRetiermentMsg2);
        midSpinner = findViewById(R.id.spPassbookMidList);
        midSpinnerLayout = findViewById(R.id.llPassbookMidList);
        messageText = findViewById(R.id.tvMessage);
        lastUpdatedText = findViewById(R.id.atLastUpdatedNote);

    }

    /**
     * Reads settings, builds the progress dialog, then picks one of three states from the intent:
     * the no-data layout, a network fetch using the passed epfoRequest, or a render of the passed
     * local passbooks. Any exception during setup ends in the error dialog that finishes the
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook_detail_new);
        try {
            bindViews();
            MixpanelTracker.trackActivityEvent("PassbookDetailActivityNew");
            prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
            schemeId = prefs.getString("Prefs_Retirement_Scheme_ID", "");
            String salary = prefs.getString("Prefs_Minimum_Salary_For_Retirement", "30000");
            // Writes the scheme ID back, so the key exists afterwards, holding an empty string
            // when it was absent.
            prefs.edit().putString("Prefs_Retirement_Scheme_ID",schemeId).apply();
            passbookApi = new PassbookLocalHelper(PassbookDetailActivityNew.this);
            // A value that fails to parse keeps the current minimumSalary: "45000" gives 45000.0,
            // while "abc" is logged and leaves 30000.0.
            if(!TextUtils.isEmpty(salary)){
                try {
                    minimumSalary = Double.parseDouble(salary);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }else {
                minimumSalary = 30000.0;
            }

            // The progress text is made bold through HTML, then enlarged 1.2 times and coloured
            // black over its whole length.
            String message = "<b> " + getResources().getString(R.string.we_are_processing_your_data) + "</b>";
            SpannableString ss2 = new SpannableString(Html.fromHtml(message));
            ss2.setSpan(new RelativeSizeSpan(1.2f), 0, ss2.length(), 0);
            ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss2.length(), 0);
            progressDialog = new ProgressDialog(PassbookDetailActivityNew.this);
            progressDialog.setMessage(ss2);
            // Not cancelable, so it stays until dismissProgress or onDestroy closes it.
            progressDialog.setCancelable(false);
            if (getIntent().getExtras() != null) {
                if (getIntent().getBooleanExtra("noDataFound", false)) {
                    contentScrollView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    contentScrollView.setVisibility(View.VISIBLE);
                    uan = getIntent().getStringExtra("UAN");
                    epfoRequest = (EPFORequestDataModel) getIntent().getSerializableExtra("epfoModel");
                    memberIdList = (ArrayList<String>) getIntent().getExtras().getSerializable("memberIdList");
                    lastUpdatedDate = getIntent().getStringExtra("lastUpdatedDateString");
                    // The spinner is set up only when member IDs were passed; the local branch
                    // below reads the spinner's adapter and relies on this having run.
                    if (memberIdList != null && memberIdList.size() > 0) {
                        setupMemberSpinner();
                    }
                    if (!Global.showLocalDataInPassbook) {
                        lastUpdatedText.setVisibility(View.GONE);
                        if (epfoRequest != null && !TextUtils.isEmpty(uan)) {
                            // A request with a year key is sent straight away; otherwise the
                            // request's next-type text is shown in place of the list and the
                            // totals rows stay visible.
                            if (hasYearInRequest(epfoRequest)) {
                                showProgress();
                                requestPassbook();
                            } else {
                                detailRecyclerView.setVisibility(View.GONE);
                                messageText.setText(epfoRequest.getNextType());
                                messageText.setVisibility(View.VISIBLE);
                                totalBalanceLayout.setVisibility(View.VISIBLE);
                                balanceLayout.setVisibility(View.VISIBLE);
                                midSpinnerLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A missing request or UAN ends the screen through the error dialog.
                            if (!isFinishing()) {
                                dismissProgress();
                                showErrorAndFinish();
                            }
                        }
                    } else {
                        Global.showLocalDataInPassbook = true;
                        lastUpdatedText.setVisibility(View.VISIBLE);
                        lastUpdatedText.setText(AppUtils.getLastUpdatedText(PassbookDetailActivityNew.this, lastUpdatedDate, true));
                        dismissProgress();
                        // The first cached passbook is the initial selection; when it has more
                        // than one entry AppUtils.normalizePassbookData reshapes it before
                        // display.
                        passbookList = (List<PassbookDataModel>) getIntent().getSerializableExtra("passbookDataList");
                        selectedPassbook = passbookList.get(0);
                        if (selectedPassbook.getPassbookData() != null && !selectedPassbook.getPassbookData().isEmpty() && selectedPassbook.getPassbookData().size() > 1) {
                            selectedPassbook = AppUtils.normalizePassbookData(selectedPassbook);
                        }
                        // Moves the spinner to that passbook's member; an ID not in the adapter
                        // gives -1 and the selection is left as it is.
                        int position = ((ArrayAdapter) midSpinner.getAdapter()).getPosition(selectedPassbook.getMemberId());
                        if (position >= 0) {
                            midSpinner.setSelection(position);
                        }
                        showPassbookData(selectedPassbook);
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

    /**
     * Returns the value of the first body entry whose key contains mid, or an empty string when
     * none matches or when local data is being shown; in network mode epfoRequest must be set.
     */
    private String getMemberIdFromRequest() {
        if(!Global.showLocalDataInPassbook) {
            for (int i = 0; i < epfoRequest.getBody().size(); i++) {
                if (epfoRequest.getBody().get(i).getKey().contains("mid")) {
                    return epfoRequest.getBody().get(i).getValue();
                }
            }
        }

        return "";

    }

    /**
     * Entry point for showing another member ID: shows progress, then either renders from the
     * cache or starts the network chain. The network path copies epfoRequest, writes the member ID
     * into the copy, points it at the get-passbook URL and sends it to fetchObjectUrl, after which
     * PassbookRequestCallback, CookieResponseCallback and EpfoRequestResponseCallback carry it on.
     */
    final void loadPassbook(String memberId) {
        showProgress();
        if (Global.showLocalDataInPassbook) {
            loadLocalPassbook(memberId);
        } else {
            EPFORequestDataModel request = epfoRequest.copy();
            request = setMemberIdInRequest(request, memberId);
            request.setAPIURL(epfoRequest.getGetPassbookUrl());
            EpfoRequests.fetchObjectUrl(this, request, new PassbookRequestCallback(this, request, memberId));
        }
    }

    /**
     * Sends epfoRequest as it stands; both callers shown first check it for a year key, and
     * PassbookFetchCallback handles the answer.
     */
    final void requestPassbook() {
        EpfoRequests.fetchResponseFromEpfo(this, epfoRequest, new PassbookFetchCallback(this));
    }

    /**
     * Loads passbook data from local cache when {@link Global#showLocalDataInPassbook} is true.
     *
     * <p>Filters the cached {@link PassbookDataModel} list to find the entry matching
     * {@code memberId}, updates {@link #selectedPassbook},
     * optionally normalises the data set, and delegates rendering to
     * {@link #showPassbookData(PassbookDataModel)}.
     *
     * @param memberId the member ID whose cached passbook data should be displayed; when
     *                 {@code null} or empty an empty passbook model is shown
     */
    private void loadLocalPassbook(String memberId) {
        // With no cached list nothing is rendered, and showPassbookData, which dismisses progress,
        // is not reached.
        if (passbookList != null && !passbookList.isEmpty()) {
            PassbookDataModel selectedPassbook = new PassbookDataModel();
            if (memberId != null && !memberId.equals("")) {
                // Later matches overwrite earlier ones, so with duplicate member IDs the last
                // entry wins; no match renders the freshly built PassbookDataModel with none of
                // these fields copied.
                for (int i = 0; i < passbookList.size(); i++) {
                    if (passbookList.get(i).getMemberId() != null && passbookList.get(i).getMemberId() != "" && passbookList.get(i).getMemberId().equals(memberId)) {
                        selectedPassbook.setMemberId(passbookList.get(i).getMemberId());
                        selectedPassbook.setId(passbookList.get(i).getId());
                        selectedPassbook.setPassbookData(passbookList.get(i).getPassbookData());
                        selectedPassbook.setBalance(passbookList.get(i).getBalance());
                        selectedPassbook.setTotalBalance(passbookList.get(i).getTotalBalance());
                    }
                }
            }
            this.selectedPassbook = selectedPassbook;
            if (this.selectedPassbook.getPassbookData() != null && !this.selectedPassbook.getPassbookData().isEmpty() && this.selectedPassbook.getPassbookData().size() > 1) {
                this.selectedPassbook = AppUtils.normalizePassbookData(this.selectedPassbook);
            }
            showPassbookData(this.selectedPassbook);
        }
    }

    /**
     * Shows the failed-to-get-passbook error with one OK button that finishes the activity;
     * nothing is shown if the activity is already finishing.
     */
    private void showErrorAndFinish() {
        if (!isFinishing()) {
            AlertHelper.showAlert(this, getString(R.string.error), getResources().getString(R.string.failed_to_get_passbook), true, getString(R.string.ok), new AlertHelper.AlertCallback() {
                @Override
                public void onClick(AlertDialog dialog) {
                    finish();
                }
            }, false, null, null);
        }
    }

    /**
     * Returns the value of the first body entry whose key contains year, or an empty string when
     * none does.
     */
    final String getYearFromRequest(EPFORequestDataModel request) {
        for (int i = 0; i < request.getBody().size(); i++) {
            if (request.getBody().get(i).getKey().contains("year")) {
                return request.getBody().get(i).getValue();
            }
        }
        return "";
    }

    /**
     * Writes memberId into the first body entry whose key contains mid and returns the same
     * request object, changed in place; a body with no such key comes back unchanged.
     */
    final EPFORequestDataModel setMemberIdInRequest(EPFORequestDataModel request, String memberId) {
        for (int i = 0; i < request.getBody().size(); i++) {
            if (request.getBody().get(i).getKey().contains("mid")) {
                request.getBody().get(i).setValue(memberId);
                break;
            }
        }
        return request;
    }

    /**
     * The match is a case-sensitive substring test: a key named fin_year counts, one named Year
     * does not.
     */
    final boolean hasYearInRequest(EPFORequestDataModel request) {
        boolean isYearAvailable = false;
        for (int i = 0; i < request.getBody().size(); i++) {
            if (request.getBody().get(i).getKey().contains("year")) {
                isYearAvailable = true;
                break;
            }
        }
        return isYearAvailable;
    }

    /**
     * Populates all passbook detail UI widgets with data from {@code data}.
     *
     * <p>When {@code data} is non-null: dismisses the progress indicator, updates the total
     * balance and balance text views, builds the detail list for the adapter,
     * fills the retirement message texts based on the employee's age if the salary qualifies
     * (the EasyPay card stays hidden), and renders the {@link PassbookDetailsAdapter} RecyclerView list.
     *
     * <p>When {@code data} is {@code null}: resets all amount fields and shows an error dialog
     * that navigates back to {@link PassbookActivity}.
     *
     * @param data the passbook data model to render; may be {@code null} to show an error state
     */
    final void showPassbookData(PassbookDataModel data) {
        if (data != null) {
            dismissProgress();
            totalBalanceText.setText(AppUtils.formatAmount(data.getTotalBalance()));
            balanceText.setText(AppUtils.formatAmount(data.getBalance()));
            totalBalanceLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            midSpinnerLayout.setVisibility(View.VISIBLE);
            // detailList and memberIds are rebuilt from scratch so rows of a previously shown
            // member do not remain.
            detailList = new ArrayList<>();

            memberIds = new ArrayList<>();
            PassbookDetailDataModel model;
            boolean hasSalaryInRetirementRange = false;
            // Null entries are skipped; every other entry becomes one adapter row.
            for (int i = 0; i < data.getPassbookData().size(); i++) {
                PassbookDataModel.PassbookData passbookData = data.getPassbookData().get(i);
                if (passbookData != null) {
                    model = new PassbookDetailDataModel();
                    selectedDetail = model;
                    // Network data labels rows with the entry's passbook ID, cached data with the
                    // spinner's selectedMemberId.
                    if (!Global.showLocalDataInPassbook) {
                        selectedDetail.setMemberId(passbookData.getPassbookId());
                    } else {
                        selectedDetail.setMemberId(selectedMemberId);
                    }
                    selectedDetail.setEmployeeBalance(passbookData.getDisplayEmployeeBalance());
                    selectedDetail.setEmployerBalance(passbookData.getDisplayEmployerBalance());
                    selectedDetail.setPension(passbookData.getDisplayPension());
                    selectedDetail.setPassbookDetailDatalist(passbookData.getPassbookDataDetail());
                    selectedDetail.setClosingBalanceDate((passbookData.getClosingBalanceDate()));
                    selectedDetail.setDownloadURL(passbookData.getDownloadURL());
                    detailList.add(selectedDetail);
                    // Keeps the highest salary across entries: salaries 25000 then 40000 leave
                    // employeeSalary at 40000 with that entry's contribution. Because the field
                    // persists, a lower salary in a later render does not replace a higher earlier
                    // one unless a reset below has run.
                    if (employeeSalary < passbookData.getEmployeeSalary()) {
                        employeeSalary = passbookData.getEmployeeSalary();
                        lastMonthContribution = passbookData.getLastMonthContribution();
                    }
                    // The flag turns true once the running maximum reaches minimumSalary; with the
                    // default 30000, a maximum of 40000 qualifies.
                    if (employeeSalary >= minimumSalary) {
                        hasSalaryInRetirementRange = true;
                    }
                    memberIds.add(passbookData.getPassbookId());
                }
            }
            if (hasSalaryInRetirementRange) {

                // Age stays 0 when no date of birth is saved, which falls through every band and
                // leaves the retirement texts as they were.
                String dobString = prefs.getString("Prefs_reg_dob", "");
                int age = 0;
                if(!TextUtils.isEmpty(dobString)){
                    age = AppUtils.calculateAge(dobString);
                }
                // Bands are tested in order, so an age of 35 matches the 26 to 35 band first and
                // gets the 5000 amount.
                if (age >= 18 && age <= 25) {
                    retirementAmount = "3000";
                    retirementLimit = "1.5 crore";
                } else if (age >= 26 && age <= 35) {
                    retirementAmount = "5000";
                    retirementLimit = "1.5 crore";
                } else if (age >= 35 && age <= 50) {
                    // Worked example: employeeSalary 40000 at age 40 gives a minimum of 6000.0,
                    // passed with (60 - 40) * 12 = 240 months and 15 to calculateRetirementAmount;
                    // the formatted result becomes retirementLimit.
                    double minimumPension = (employeeSalary * 15) / 100;
                    String minimumPensionText = AppUtils.formatAmount(minimumPension);
                    double maximumPension = AppUtils.calculateRetirementAmount(minimumPension, ((60 - age) * 12), 15);
                    String maximumPensionText = AppUtils.formatAmount(maximumPension);
                    retirementAmount = String.valueOf(minimumPension);
                    retirementLimit = maximumPensionText;
                } else if (age >= 51 && age < 60) {
                    // Same as the previous band but at 20 percent: salary 40000 at age 55 gives
                    // 8000.0 over (60 - 55) * 12 = 60 months.
                    double minimumPension = (employeeSalary * 20) / 100;
                    String minimumPensionText = AppUtils.formatAmount(minimumPension);
                    double maximumPension = AppUtils.calculateRetirementAmount(minimumPension, ((60 - age) * 12), 15);
                    String maximumPensionText = AppUtils.formatAmount(maximumPension);
                    retirementAmount = String.valueOf(minimumPension);
                    retirementLimit = maximumPensionText;
                } else {
                    retirementAmount = "";
                    retirementLimit = "";
                    easyPayCard.setVisibility(View.GONE);
                }
                // Only ages 18 to 59 get the message; the English and non-English branches join
                // the string resources around the limit in a different order.
                if (age >= 18 && age < 60) {
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                        // Ages up to 35 show the fixed limit text rather than a computed one.
                        if(age <= 35){
                            retirementLimit = "1.5 crore";
                        }
                        String rupeeSymbol = "₹";
                        String limitText = rupeeSymbol.concat(" ").concat(retirementLimit);
                        String msg1 = getResources().getString(R.string.retirement_text1) + getResources().getString(R.string.retirement_text2) + limitText + getResources().getString(R.string.retirement_text3);
                        String msg2 = getResources().getString(R.string.retirement_text4);
                        retirementMsgText1.setText(msg1);
                        retirementMsgText2.setText(msg2);
                    } else {
                        if (age <= 35) {
                            retirementLimit = "1.5 करोड़";
                        }
                        String rupeeSymbol = "₹";
                        String limitText = rupeeSymbol.concat(" ").concat(retirementLimit);
                        String msg1 = getResources().getString(R.string.retirement_text1) + limitText + getResources().getString(R.string.retirement_text2);
                        String msg2 = getResources().getString(R.string.retirement_text4);
                        retirementMsgText1.setText(msg1);
                        retirementMsgText2.setText(msg2);
                    }
                    easyPayCard.setVisibility(View.GONE);
                } else {
                    // Ages outside 18 to 59 clear the amount and reset employeeSalary, so the next
                    // render starts its maximum from zero.
                    retirementAmount = "";
                    employeeSalary = 0.0;
                    easyPayCard.setVisibility(View.GONE);
                }
            } else {
                retirementAmount = "";
                employeeSalary = 0.0;
                easyPayCard.setVisibility(View.GONE);
            }
            // In local mode the adapter gets the full member ID list from the intent instead of
            // the per-entry passbook IDs.
            if(Global.showLocalDataInPassbook){
                memberIds = memberIdList;
            }
            setupRecyclerView();
        } else {
            // A null model clears the totals and offers only a way back to PassbookActivity.
            if (!isFinishing()) {
                totalBalanceText.setText("");
                balanceText.setText("");
                easyPayCard.setVisibility(View.GONE);
                if (totalBalanceLayout != null) {
                    totalBalanceLayout.setVisibility(View.GONE);
                }
                if (balanceLayout != null) {
                    balanceLayout.setVisibility(View.GONE);
                }
                dismissProgress();
                AlertHelper.showAlert(this, getString(R.string.error), Html.fromHtml(getString(R.string.something_gone_wrong_please_try_again)).toString(), true, getString(R.string.ok), new AlertHelper.AlertCallback() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        Intent intent = new Intent(PassbookDetailActivityNew.this, PassbookActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, false, null, null);
            }
        }
    }

    /**
     * Checks whether local passbook data is available for the user's UAN and updates the UI accordingly.
     *
     * <p>If local data exists: stores the passbook list, finds the entry matching {@link #selectedMemberId},
     * updates the last-updated date, shows either {@code memberId}'s passbook or the matched passbook,
     * and shows the last-updated text view.
     * If no local data is found: sets {@link Global#showLocalDataInPassbook} to false and hides
     * the last-updated text view.
     *
     * @param memberId the member ID whose local passbook should be shown; empty to show the
     *                 passbook of {@link #selectedMemberId}
     * @return a {@link LiveData} emitting {@code true} when local passbook data is available,
     *         or {@code false} otherwise
     */
    public LiveData<Boolean> checkLocalPassbook(String memberId) {
        // Values are posted rather than set, so callers' observers receive them on the main thread
        // after this method has returned.
        MutableLiveData passbookAvailableCallback = new MutableLiveData();
        try {
            // Both lookups are observed with this activity as owner, so results arrive only while
            // it is at least started and the observers are removed when it is destroyed.
            passbookApi.isPassbookDataAvailable(uan).observe(PassbookDetailActivityNew.this, passbookAvailable -> {
                if (passbookAvailable) {
                    passbookApi.getPassbookLocal(uan).observe(PassbookDetailActivityNew.this, passbookLocalDataModel -> {
                        if (passbookLocalDataModel != null) {
                            Global.showLocalDataInPassbook = true;
                            // true is posted before the list is processed; the caller's observer
                            // then only skips its dialog, since the rendering happens here.
                            passbookAvailableCallback.postValue(true);
                            passbookList = passbookLocalDataModel.getPassbookDataModelList();
                            for (int i = 0; i < passbookLocalDataModel.getPassbookDataModelList().size(); i++) {
                                // Picks the cached entry for the spinner's selectedMemberId,
                                // normalising it when it has more than one entry, and takes its
                                // stored date for the last-updated note; a date that fails to
                                // format keeps the previous lastUpdatedDate.
                                if (passbookLocalDataModel.getPassbookDataModelList().get(i).getMemberId() != null && passbookLocalDataModel.getPassbookDataModelList().get(i).getMemberId().equals(selectedMemberId)) {
                                    selectedPassbook = passbookLocalDataModel.getPassbookDataModelList().get(i);
                                    if (selectedPassbook.getPassbookData() != null && !selectedPassbook.getPassbookData().isEmpty() && selectedPassbook.getPassbookData().size() > 1) {
                                        selectedPassbook = AppUtils.normalizePassbookData(selectedPassbook);
                                    }
                                    try {
                                        lastUpdatedDate = AppUtils.formatDate(passbookLocalDataModel.getPassbookDataModelList().get(i).getDateStoredDate().toString(), "dd-MMM-yyyy");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A member ID argument renders that member through loadLocalPassbook;
                            // otherwise the entry matched above is shown, and if nothing matched
                            // selectedPassbook keeps its earlier value.
                            if(memberId != ""){
                                loadLocalPassbook(memberId);
                            }else{
                                showPassbookData(selectedPassbook);
                            }
                            lastUpdatedText.setVisibility(View.VISIBLE);
                            lastUpdatedText.setText(AppUtils.getLastUpdatedText(PassbookDetailActivityNew.this, lastUpdatedDate, true));
                        }
                    });
                } else {
                    // No cache puts the screen back in network mode, so the next selection calls
                    // EPFO again.
                    Global.showLocalDataInPassbook = false;
                    passbookAvailableCallback.postValue(false);
                    lastUpdatedText.setVisibility(View.GONE);
                    lastUpdatedText.setText("");
                }
            });
        } catch (Exception e) {
            // An exception while starting the lookups is treated the same as no cache being
            // available.
            e.printStackTrace();
            Global.showLocalDataInPassbook = false;
            passbookAvailableCallback.postValue(false);
            lastUpdatedText.setVisibility(View.GONE);
            lastUpdatedText.setText("");
        }

        return passbookAvailableCallback;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Builds a new adapter for detailList and memberIds each time, passing the request, UAN and
     * the selected passbook's stored date as dd-MMM-yyyy; the date stays empty when
     * selectedPassbook or its stored date is missing or formatting fails.
     */
    private void setupRecyclerView() {
        String lastUpdatedDate = "";
        try {
            lastUpdatedDate = AppUtils.formatDate(selectedPassbook.getDateStoredDate().toString(), "dd-MMM-yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailAdapter = new PassbookDetailsAdapter(this, detailList, memberIds, epfoRequest, uan, lastUpdatedDate);
        detailRecyclerView.setLayoutManager(detailLayoutManager);
        detailRecyclerView.setAdapter(detailAdapter);
    }

    /**
     * Fills the spinner from memberIdList with black drop-down text and starts with the first ID
     * as selectedMemberId.
     */
    private void setupMemberSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PassbookDetailActivityNew.this, android.R.layout.simple_spinner_dropdown_item, memberIdList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);

                return view;
            }

        };
        midSpinner.setAdapter(adapter);
        if(memberIdList != null && !memberIdList.isEmpty()) {
            selectedMemberId = memberIdList.get(0);
        }
        midSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // selectedMemberId is updated before the reload so that checkLocalPassbook matches
                // the newly chosen member.
                selectedMemberId = memberIdList.get(position);
                // Skips a reload when the request already names this member; in local mode
                // getMemberIdFromRequest returns an empty string, so any non-empty selection
                // reloads from the cache.
                if(!(getMemberIdFromRequest().equalsIgnoreCase(memberIdList.get(position)))) {
                    loadPassbook(memberIdList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    /**
     * Public so the callback classes can end the progress dialog; it does nothing while finishing,
     * when no dialog exists, or when the dialog is already hidden.
     */
    public void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows the dialog only when it is not already showing and never while finishing; a null
     * dialog, before onCreate has built it, is ignored.
     */
    public void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A RESULT_OK for request code 9007 opens the rating dialog for the Passbook screen; any other
     * result only reaches the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9007) {
            if (resultCode == RESULT_OK) {
                RatingDialogHelper.showRatingDialog(PassbookDetailActivityNew.this, "Passbook", false);
            }
        }
    }

    /**
     * Dismisses a still-showing progress dialog and clears currentInstance only if it still points
     * here, so a newer instance registered by its own bindViews keeps its entry.
     */
    @Override
    protected void onDestroy() {
        Log.d("PassbookDetail", "onDestroy: ");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * After the default back handling, returns to PassbookActivity with backFromDetails set and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(PassbookDetailActivityNew.this, PassbookActivity.class);
        intent.putExtra("backFromDetails", true);
        startActivity(intent);
        finish();
    }
}
