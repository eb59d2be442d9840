/*
 * Lets the user pick a bank and then a branch, and hands the chosen bank name, branch name and
 * IFSC back to the calling screen as a result. onCreate wires the views and listeners and starts
 * fetchBankList, which fills the bank dropdown from the server. Typing four or more characters in
 * the branch field calls fetchBranches, which fills branchNames, branchModels and bankIfscModels.
 * Picking a branch from the dropdown calls showIfscDetails. The confirm button returns the shown
 * values through setResult. Both fetches share one non-cancelable progress dialog, and the branch
 * lists are read by index, so their order must be kept in step.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import app.caldaro.AppUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.api.BankApi;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.BankBranchNameModel;
import com.ralvivo.mf.models.BankIFSCAndBranchNameModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindIFSCFromBankAndBranchActivity extends BaseActivity {

    /**
     * Passed to the keyboard-hiding helper when a bank is matched or picked.
     */
    RelativeLayout rootLayout;

    private TextInputLayout bankLayout;

    private TextInputLayout branchLayout;

    private AutoCompleteTextView branchInput;

    private AutoCompleteTextView bankInput;

    private AppCompatImageView bankClearButton;

    private AppCompatImageView branchClearButton;

    private LinearLayout detailsLayout;

    private AppCompatTextView bankNameView;

    private AppCompatTextView branchNameView;

    private AppCompatTextView ifscView;

    private MaterialButton confirmButton;

    /**
     * Raw bank list from the last successful bank request. Its names are copied into bankNames.
     */
    private List<AllBankDetailModel> allBankDetails = new ArrayList<>();

    /**
     * Stays null until the bank list loads. The bank text watcher skips validation while it is
     * null or empty.
     */
    private List<String> bankNames = null;

    /**
     * Stays null until the first non-empty branch response. Each such response replaces it in the
     * same order as branchModels, so an index in one list is valid in the other.
     */
    private List<String> branchNames = null;

    /**
     * Branch records from the last successful branch response. They are indexed through
     * branchNames when a branch is picked.
     */
    private List<BankBranchNameModel> branchModels = new ArrayList<>();

    /**
     * Name and IFSC pairs appended by every branch response. The list is cleared only when the
     * bank text is blank, unmatched or cleared with its button.
     */
    private ArrayList<BankIFSCAndBranchNameModel> bankIfscModels = new ArrayList<>();

    /**
     * Holds the last pair built in the branch-response loop.
     */
    private BankIFSCAndBranchNameModel selectedIfscModel;

    private ProgressDialog progressDialog;

    /**
     * Set only by a branch pick and reset by any bank or branch text change. While it is true, a
     * branch response that arrives fills the adapter without reopening the dropdown.
     */
    private boolean branchChosen = false;

    /**
     * Becomes true once the bank list has loaded. From then on, gaining focus reopens the bank
     * dropdown.
     */
    private boolean bankChosen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(LayoutRes.activity_find_ifscfrom_bank_and_branch);
        initViews();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);
        AnalyticsLogger.logScreenView(this, "FindIFSCFromBankAndBranchName");
        getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.find_ifsc_capital));
        // The views and the dialog are ready before this call, so the async callback can set the
        // adapter and dismiss the dialog.
        fetchBankList();
        bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                String selectedBankName = (String) adapterView.getItemAtPosition(i);
                if (!TextUtils.isEmpty(bankInput.getText().toString())) {
                    AppUtils.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, rootLayout);
                }
                // Picking a bank empties the branch field. That fires the branch watcher, which
                // shows the enter-branch error because the bank text is not empty.
                branchInput.setText("");
            }
        });
        // A tap toggles the bank dropdown and always closes an open branch dropdown, so only one
        // list is open at a time.
        bankInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    if (!bankInput.isPopupShowing()) {
                        bankInput.showDropDown();
                    } else {
                        bankInput.dismissDropDown();
                    }
                    if (branchInput != null && branchInput.isPopupShowing()) {
                        branchInput.dismissDropDown();
                    }
                }
            }
        });
        bankInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit to the bank invalidates an earlier branch pick.
                branchChosen = false;
                if (charSequence.length() > 0) {
                    bankClearButton.setVisibility(View.VISIBLE);
                } else {
                    bankClearButton.setVisibility(View.GONE);
                }
                if (!bankInput.getText().toString().trim().isEmpty()) {
                    // count is how many characters this change inserted. Typing one key at a time
                    // gives count 1 and skips the check. Picking from the dropdown or pasting a
                    // full name, for example 9 characters at once, runs it.
                    if (count > 2 && bankNames != null && bankNames.size() > 0) {
                        // Every name before the match takes the reset branch, so the error is set
                        // and then cleared once a later name matches. With no match the
                        // unsupported-bank error remains and the branch field stays disabled and
                        // emptied.
                        for (int i = 0; i < bankNames.size(); i++) {
                            if (bankNames.get(i).equalsIgnoreCase(charSequence.toString().toUpperCase())) {
                                bankLayout.setError("");
                                bankLayout.setErrorEnabled(false);
                                branchInput.setEnabled(true);
                                AppUtils.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, rootLayout);
                                break;
                            } else {
                                if (branchNames != null) {
                                    branchNames.clear();
                                }
                                detailsLayout.setVisibility(View.GONE);
                                confirmButton.setVisibility(View.GONE);
                                bankLayout.setErrorEnabled(true);
                                bankLayout.setError(getString(StringRes.your_bank_is_not_supported_currentely));
                                branchLayout.setError("");
                                branchInput.setEnabled(false);
                                branchInput.setText("");
                                branchLayout.setErrorEnabled(false);
                                branchClearButton.setVisibility(View.GONE);
                                branchInput.setAdapter(null);
                                if (bankIfscModels != null) {
                                    bankIfscModels.clear();
                                }
                            }
                        }
                    }
                } else {
                    // Blank or whitespace-only bank text locks and empties the branch side and
                    // asks for a bank name.
                    detailsLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    branchInput.setText("");
                    branchInput.setEnabled(false);
                    branchInput.setAdapter(null);
                    bankLayout.setErrorEnabled(true);
                    bankLayout.setError(getString(StringRes.enter_bank_name));
                    if (branchNames != null) {
                        branchNames.clear();
                    }
                    if (bankIfscModels != null) {
                        bankIfscModels.clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!isFinishing()) {
                    // Focus reopens the list only after the bank list has loaded. Losing focus
                    // closes it.
                    if (bankInput != null && !bankInput.isPopupShowing()) {
                        if (hasFocus) {
                            if (bankChosen) {
                                bankInput.showDropDown();
                            }
                        } else {
                            bankInput.dismissDropDown();
                        }
                    }
                }
            }
        });
        bankClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both setText calls fire the text watchers, and the watchers set enter-bank
                // errors. The error clearing below must come after them, or those errors would
                // remain on screen.
                bankInput.setText("");
                branchInput.setText("");
                branchInput.setEnabled(false);
                branchInput.setAdapter(null);
                bankLayout.setError("");
                bankLayout.setErrorEnabled(false);
                branchLayout.setError("");
                branchLayout.setErrorEnabled(false);
                if (branchNames != null) {
                    branchNames.clear();
                }
                if (bankIfscModels != null) {
                    bankIfscModels.clear();
                }
                // Hides any earlier result so a stale IFSC cannot be confirmed.
                detailsLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                if (branchInput != null && branchInput.isPopupShowing()) {
                    branchInput.dismissDropDown();
                }
            }
        });
        branchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    // The branch dropdown opens only when a bank is entered and the branch field
                    // already has text, since the adapter is built from typed branch text.
                    if (TextUtils.isEmpty(bankInput.getText().toString()) || branchInput.isPopupShowing()) {
                        if (branchInput != null && branchInput.isPopupShowing()) {
                            branchInput.dismissDropDown();
                        }
                    } else {
                        if (!TextUtils.isEmpty(branchInput.getText().toString())) {
                            if (branchInput != null && !branchInput.isPopupShowing()) {
                                branchInput.showDropDown();
                            }
                        }
                    }
                }

            }
        });
        branchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                branchChosen = false;
                // This fires the branch watcher. With a bank entered, that shows the enter-branch
                // error.
                branchInput.setText("");
            }
        });
        branchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                branchLayout.setError("");
                branchLayout.setErrorEnabled(false);
                // The dropdown writes the picked text into the field before this listener runs.
                // The watcher then resets branchChosen and may start a fetch, so setting it true
                // here keeps that fetch's response from reopening the dropdown.
                branchChosen = true;
                AppUtils.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, branchInput);
                String selectedBranch = branchInput.getText().toString();
                String selectedBank = bankInput.getText().toString();
                // Picks made before any branch response are ignored, because bankIfscModels is
                // still empty.
                if (bankIfscModels != null && bankIfscModels.size() > 0 && !TextUtils.isEmpty(selectedBank) && !TextUtils.isEmpty(selectedBranch)) {
                    // Names repeated across fetches match more than once, and each match calls
                    // showIfscDetails with the same lookup.
                    for (int index = 0; index < bankIfscModels.size(); index++) {
                        // Matching is by branch name, case-insensitive; the IFSC shown comes from
                        // branchModels at the picked name's position in the full branch list.
                        if (bankIfscModels.get(index).getBankBranchName().equalsIgnoreCase(selectedBranch)) {
                            showIfscDetails(branchModels.get(branchNames.indexOf(selectedBranch)).getIFSC());
                            AppUtils.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, branchInput);
                            if (branchInput != null && branchInput.isPopupShowing()) {
                                branchInput.dismissDropDown();
                            }
                        }
                    }
                }
            }
        });
        branchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Branch text has changed, so any earlier pick is dropped and the error is reset
                // before the checks below.
                branchChosen = false;
                if (charSequence.length() > 0) {
                    branchClearButton.setVisibility(View.VISIBLE);
                } else {
                    branchClearButton.setVisibility(View.GONE);
                }
                branchLayout.setError("");
                branchLayout.setErrorEnabled(false);
                String selectedBranch = branchInput.getText().toString();
                String selectedBank = bankInput.getText().toString();
                if (!TextUtils.isEmpty(selectedBank)) {
                    if (!TextUtils.isEmpty(selectedBranch)) {
                        // Only four or more characters query the server. For example "MAIN" sends
                        // a request and "MAI" does not. Each later keystroke sends another
                        // request.
                        if (selectedBranch.length() > 3) {
                            fetchBranches(selectedBank, selectedBranch);
                        }
                    } else {
                        branchLayout.setErrorEnabled(true);
                        branchLayout.setError(getString(StringRes.enter_branch_name));
                    }
                } else {
                    // Branch text without a bank is rejected with the bank error instead of being
                    // fetched.
                    if (branchNames != null) {
                        branchNames.clear();
                    }
                    bankLayout.setErrorEnabled(true);
                    bankLayout.setError(getString(StringRes.enter_bank_name));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        branchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedBank = bankInput.getText().toString();
                String selectedBranch = branchInput.getText().toString();
                String dispalyedBank = bankNameView.getText().toString();
                String dispalyedBranch = branchNameView.getText().toString();
                // The checks run in order and the first failing one sets its error. The typed text
                // must still equal the shown result, ignoring case. Editing either field after a
                // pick therefore blocks confirmation until a branch is picked again.
                if (TextUtils.isEmpty(selectedBank)) {
                    bankLayout.setErrorEnabled(true);
                    bankLayout.setError(getString(StringRes.enter_bank_name));
                } else if (TextUtils.isEmpty(selectedBranch)) {
                    branchLayout.setErrorEnabled(true);
                    branchLayout.setError(getString(StringRes.enter_branch_name));
                } else if (!selectedBank.equalsIgnoreCase(dispalyedBank)) {
                    bankLayout.setErrorEnabled(true);
                    bankLayout.setError(getString(StringRes.select_valid_bank));
                } else if (!selectedBranch.equalsIgnoreCase(dispalyedBranch)) {
                    branchLayout.setErrorEnabled(true);
                    branchLayout.setError(getString(StringRes.select_valid_branch));
                } else if (!TextUtils.isEmpty(dispalyedBank) && !TextUtils.isEmpty(dispalyedBranch) && !TextUtils.isEmpty(ifscView.getText().toString())) {
                    // The values come from the result views, not the inputs, so the text sent is
                    // what showIfscDetails wrote.
                    Intent intent = new Intent(FindIFSCFromBankAndBranchActivity.this, AddBankNewActivity.class);
                    intent.putExtra("BANK_NAME", bankNameView.getText().toString());
                    intent.putExtra("BRANCH_NAME", branchNameView.getText().toString());
                    intent.putExtra("BANK_IFSC", ifscView.getText().toString());
                    // Results are returned to the caller through setResult and this screen closes.
                    // The extras keys BANK_NAME, BRANCH_NAME and BANK_IFSC are what the receiver
                    // reads.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initViews() {
        // Every view is cast to its layout type, so the layout's view classes must match these
        // casts.
        rootLayout = (RelativeLayout) findViewById(IdRes.rlFindIFSCMainLayout);
        bankLayout = (TextInputLayout) findViewById(IdRes.tilSelectBank);
        branchLayout = (TextInputLayout) findViewById(IdRes.tilSelectBranch);
        branchInput = (AutoCompleteTextView) findViewById(IdRes.actvSelectBranch);
        // Branch selection stays locked until a supported bank is chosen
        branchInput.setEnabled(false);
        bankInput = (AutoCompleteTextView) findViewById(IdRes.actvSelectBank);
        bankClearButton = (AppCompatImageView) findViewById(IdRes.ivSelectBankClear);
        branchClearButton = (AppCompatImageView) findViewById(IdRes.ivSelectBranchClear);
        detailsLayout = (LinearLayout) findViewById(IdRes.llBankBranchAndIFSC);
        bankNameView = (AppCompatTextView) findViewById(IdRes.tvBankNameFindIFSC);
        branchNameView = (AppCompatTextView) findViewById(IdRes.tvBranchNameFindIFSC);
        ifscView = (AppCompatTextView) findViewById(IdRes.tvFindIFSCCode);
        confirmButton = (MaterialButton) findViewById(IdRes.btnConfirm);
    }

    private void fetchBankList() {
        if (!isFinishing()) {
            // The dialog shows only while the activity is alive and is not already visible, so two
            // requests never stack two dialogs.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        BankApi.getBankList(this, new Callback<List<AllBankDetailModel>>() {
            @Override
            public void onResponse(Call<List<AllBankDetailModel>> call, Response<List<AllBankDetailModel>> response) {
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Only HTTP 200 counts as success. Any other code shows a server error dialog
                // whose action closes the screen.
                if (response.code() == 200) {
                    allBankDetails = (response.body());
                    // A null or empty body changes nothing. bankNames then stays null, and typed
                    // bank names are never validated.
                    if (allBankDetails != null && allBankDetails.size() > 0) {
                        bankNames = new ArrayList<>();
                        for (int i = 0; i < allBankDetails.size(); i++) {
                            // A name such as "Some Bank - Retail Net Banking" is shown as "Some
                            // Bank". Other names are shown unchanged, in the same order as
                            // allBankDetails.
                            if (allBankDetails.get(i).getBankName().contains(" - Retail Net Banking")) {
                                bankNames.add(allBankDetails.get(i).getBankName().replace(" - Retail Net Banking", ""));
                            } else {
                                bankNames.add(allBankDetails.get(i).getBankName());
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FindIFSCFromBankAndBranchActivity.this, LayoutRes.inflater_spinner_bank_list_item, IdRes.tvBankList, bankNames);
                        bankInput.setAdapter(adapter);
                        if (bankInput != null && !bankInput.isPopupShowing()) {
                            // The loaded list opens at once so the user can pick without typing.
                            bankInput.showDropDown();
                        }
                        bankChosen = true;
                    }
                } else {
                    DialogUtils.showServerErrorDialog(FindIFSCFromBankAndBranchActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<AllBankDetailModel>> call, Throwable t) {
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                DialogUtils.showConnectionErrorDialog(FindIFSCFromBankAndBranchActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back key. The call still falls through to super
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showIfscDetails(String ifscCode) {
        // The three result views are updated only when bank text, branch text and the IFSC are all
        // non-empty. Otherwise they keep their earlier values.
        if (!TextUtils.isEmpty(bankInput.getText().toString()) && !TextUtils.isEmpty(branchInput.getText().toString()) && !TextUtils.isEmpty(ifscCode)) {
            bankNameView.setText(bankInput.getText().toString());
            branchNameView.setText(branchInput.getText().toString());
            ifscView.setText(ifscCode);
        }
        // The result block and confirm button are shown whether or not the texts were updated. The
        // confirm checks then guard against stale values.
        detailsLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    private void fetchBranches(String bankName, String branchName) {
        // Each branch keystroke can reach this method, and the shared dialog is shown only when it
        // is not already up.
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        BankApi.getBranches(FindIFSCFromBankAndBranchActivity.this, bankName, branchName, new Callback<List<BankBranchNameModel>>() {
            @Override
            public void onFailure(Call<List<BankBranchNameModel>> call, Throwable t) {
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                detailsLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                Toast.makeText(FindIFSCFromBankAndBranchActivity.this, "Bank Not Found", Toast.LENGTH_SHORT).show();
                DialogUtils.showConnectionErrorDialog(FindIFSCFromBankAndBranchActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<List<BankBranchNameModel>> call, Response<List<BankBranchNameModel>> response) {
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Responses other than 200 only dismiss the dialog. The earlier lists and adapter
                // stay as they were.
                if (response.code() == 200) {
                    // Replacing branchModels here, and branchNames below in the same loop, keeps
                    // the two lists index-aligned for the pick handler's lookup.
                    branchModels = (response.body());
                    // An empty or null body, or an empty bank name, shows the branch-not-found
                    // error. It empties the old branch names but leaves branchModels as null or
                    // empty.
                    if (branchModels != null && branchModels.size() > 0 && !TextUtils.isEmpty(bankName)) {
                        branchNames = new ArrayList<>();
                        for (int i = 0; i < branchModels.size(); i++) {
                            // A new pair is made for every branch. It is appended to
                            // bankIfscModels, which keeps pairs from earlier responses as well.
                            selectedIfscModel = new BankIFSCAndBranchNameModel();
                            String bankBranchName = branchModels.get(i).getBRANCH();
                            branchNames.add(bankBranchName);
                            selectedIfscModel.setBankBranchName(bankBranchName);
                            selectedIfscModel.setBankIFSCCode(branchModels.get(i).getIFSC());
                            bankIfscModels.add(selectedIfscModel);

                        }
                        if (branchNames.size() > 0) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(FindIFSCFromBankAndBranchActivity.this, LayoutRes.inflater_spinner_bank_address, IdRes.tvBankAddress, branchNames);
                            branchInput.setAdapter(adapter);
                            // The dropdown opens only when the user has not just picked a branch.
                            // A response for text written by a pick therefore does not reopen the
                            // list.
                            if (!branchChosen) {
                                if (branchInput != null && !branchInput.isPopupShowing()) {
                                    branchInput.showDropDown();
                                }
                            }
                        }
                    } else {
                        if (branchNames != null) {
                            branchNames.clear();
                        }
                        branchLayout.setErrorEnabled(true);
                        branchLayout.setError(getString(StringRes.branch_name_not_exist));
                    }
                }
            }
        });
    }
}
