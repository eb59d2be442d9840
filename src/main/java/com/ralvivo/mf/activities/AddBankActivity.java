/*
 * Collects a bank account for a mutual-fund profile. The user picks a bank from a list loaded from
 * the server, which fills the fixed IFSC prefix, then types the rest of the code. Once the prefix
 * and suffix together reach 11 characters, a branch lookup runs. On submit, onClick checks every
 * field, builds a BankRequestModel and calls BankApi.registerBank; a 200 reply's body is taken as
 * the bank id and handed to openMandateList, which calls BankApi.createMandate and then opens
 * MandateListActivity. A single ProgressDialog, created in onCreate before loadBanks uses it, is
 * shown before each network call and dismissed in its callbacks.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.IfscApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.IFSCCodeResponceModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for the submit button, so onClick must filter by view id.
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The IFSC is split into a bank-specific prefix, filled from the picked bank, and a suffix the
     * user types; the two are always joined before use.
     */
    public TextInputEditText accountNumberInput, confirmAccountNumberInput, ifscPrefixInput, ifscInput, branchNameInput;

    public TextInputLayout accountNumberLayout, confirmAccountNumberLayout, ifscPrefixLayout, ifscLayout, branchNameLayout;

    public AppCompatButton submitButton;

    public ProgressDialog progressDialog;

    public SharedPreferences prefs;

    /**
     * Replaced as a whole by the response body in loadBanks, so it can become null if the body is
     * null; its order must match bankNames index for index.
     */
    public List<AllBankDetailModel> banks = new ArrayList<>();
    /**
     * Stays null until a non-empty bank list arrives, and the dropdown item handler reads it.
     */
    public List<String> bankNames = null;
    public AutoCompleteTextView bankNameInput;
    public TextInputLayout bankNameLayout;
    /**
     * Set only by a dropdown pick and never cleared, even when the name field is emptied; onClick
     * compares the typed name against it.
     */
    public AllBankDetailModel selectedBank;
    public ArrayAdapter<String> bankNameAdapter;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout, and before
     * any listener setup that touches these fields.
     */
    public final void bindViews() {
        accountNumberInput = findViewById(R.id.etAddBankAcNo);
        accountNumberLayout = findViewById(R.id.tilAddBankAcNo);

        confirmAccountNumberInput = findViewById(R.id.etAddBankAcNoConfirm);
        confirmAccountNumberLayout = findViewById(R.id.tilAddBankAcNoConfirm);

        ifscPrefixInput = findViewById(R.id.etAddBankIFSCPrefix);
        ifscPrefixLayout = findViewById(R.id.tilAddBankIFSCPrefix);

        ifscInput = findViewById(R.id.etAddBankIFSC);
        ifscLayout = findViewById(R.id.tilAddBankIFSC);

        branchNameInput = findViewById(R.id.etAddBankBranchName);
        branchNameLayout = findViewById(R.id.tilAddBankBranchName);

        submitButton = findViewById(R.id.btnAddBank);
        submitButton.setOnClickListener(this);

        bankNameInput = findViewById(R.id.actvBankName);
        bankNameLayout = findViewById(R.id.tilAddBankName);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is wired to this listener; any other view id is ignored.
        if (view.getId() == R.id.btnAddBank) {
            AppUtils.hideKeyboard(this, view);

            // Every check runs, and each failing one calls requestFocus, so the last failing check
            // keeps focus. An empty account number, checked last, therefore takes focus over every
            // other error.
            boolean hasError = false;

            if (TextUtils.isEmpty(branchNameInput.getText().toString())) {
                branchNameLayout.setErrorEnabled(true);
                branchNameLayout.setError(getString(R.string.enter_branch_name));
                branchNameInput.requestFocus();
                hasError = true;
            } else {
                branchNameLayout.setErrorEnabled(false);
                branchNameInput.clearFocus();
            }

            // Either part being empty gives the "enter" message; only when both are present is the
            // joined length tested.
            if (TextUtils.isEmpty(ifscPrefixInput.getText().toString()) || TextUtils.isEmpty(ifscInput.getText().toString())) {
                ifscLayout.setErrorEnabled(true);
                ifscLayout.setError(getString(R.string.enter_ifsc_code));
                ifscInput.requestFocus();
                hasError = true;
            } else {
                // The joined code must be exactly 11 characters. For example, prefix "ABCD" plus
                // suffix "0123456" gives 11 and passes, while a 6-character suffix gives 10 and
                // fails.
                if (ifscPrefixInput.getText().toString().concat(ifscInput.getText().toString()).length() != 11) {
                    ifscLayout.setErrorEnabled(true);
                    ifscLayout.setError(getString(R.string.enter_valid_ifsc_code));
                    ifscInput.requestFocus();
                    hasError = true;
                } else {
                    // A well-formed 11-character code can still be rejected if lookupBranchByIfsc
                    // left the IFSC error enabled after a non-200 reply, so submit stays blocked
                    // until the code is edited.
                    if (ifscLayout.isErrorEnabled()) {
                        ifscInput.requestFocus();
                        hasError = true;
                    } else {
                        ifscLayout.setErrorEnabled(false);
                        ifscInput.clearFocus();
                    }
                }
            }

            if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
                bankNameLayout.setErrorEnabled(true);
                bankNameLayout.setError(getString(R.string.enter_bank_name));
                bankNameInput.requestFocus();
                hasError = true;
            } else {
                // The typed name must match the last picked bank, ignoring case, so editing the
                // text after a pick fails. If nothing was ever picked, selectedBank is null and
                // any non-empty name passes.
                if (selectedBank != null && !selectedBank.getBankName().equalsIgnoreCase(bankNameInput.getText().toString())) {
                    bankNameLayout.setErrorEnabled(true);
                    bankNameLayout.setError("Select valid bank name from list");
                    bankNameInput.requestFocus();
                    hasError = true;
                } else {
                    bankNameLayout.setErrorEnabled(false);
                    bankNameInput.clearFocus();
                }
            }

            if (TextUtils.isEmpty(confirmAccountNumberInput.getText().toString())) {
                confirmAccountNumberLayout.setErrorEnabled(true);
                confirmAccountNumberLayout.setError(getString(R.string.confirm_bank_account_no));
                confirmAccountNumberInput.requestFocus();
                hasError = true;
            } else {
                // The two account entries are compared ignoring case; an empty first entry is
                // caught separately below.
                if (!accountNumberInput.getText().toString().equalsIgnoreCase(confirmAccountNumberInput.getText().toString())) {
                    confirmAccountNumberLayout.setErrorEnabled(true);
                    confirmAccountNumberLayout.setError(getString(R.string.bank_account_no_is_not_same));
                    confirmAccountNumberInput.requestFocus();
                    hasError = true;
                } else {
                    confirmAccountNumberLayout.setErrorEnabled(false);
                    confirmAccountNumberInput.clearFocus();
                }
            }

            if (TextUtils.isEmpty(accountNumberInput.getText().toString())) {
                accountNumberLayout.setErrorEnabled(true);
                accountNumberLayout.setError(getString(R.string.enter_bank_account_no));
                accountNumberInput.requestFocus();
                hasError = true;
            } else {
                accountNumberLayout.setErrorEnabled(false);
                accountNumberInput.clearFocus();
            }

            // Returning only after all checks lets every invalid field show its error at once.
            if (hasError) {
                return;
            }

            final BankRequestModel bankRequestModel = new BankRequestModel();
            // The profile id comes from the same preferences file opened in onCreate and falls
            // back to an empty string when it was never stored.
            bankRequestModel.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
            bankRequestModel.setBankAccountNumber(accountNumberInput.getText().toString());
            bankRequestModel.setIFSCCode(ifscPrefixInput.getText().toString().concat(ifscInput.getText().toString()));
            bankRequestModel.setBankName(bankNameInput.getText().toString());
            bankRequestModel.setBranchName(branchNameInput.getText().toString());

            // Each callback dismisses this dialog only if it is still showing.
            progressDialog.show();
            BankApi.registerBank(this, bankRequestModel, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Only status 200 counts as success. The body is used as the bank id without a
                    // null check and is passed on to the mandate request.
                    if (response.code() == 200) {
                        String bankId = response.body();
                        openMandateList(bankId);
                    } else {
                        // On a server error the dialog action only dismisses, which leaves the
                        // form open for another try.
                        DialogUtils.showServerErrorDialog(AddBankActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // A connection failure here closes the whole activity once the dialog is
                    // dismissed, unlike the server-error path above.
                    DialogUtils.showConnectionErrorDialog(AddBankActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindViews looks up the views.
        super.setContentView(R.layout.activity_add_bank);

        bindViews();

        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.add_bank));

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        KeyboardUtils.moveFocusOnDone(ifscInput, branchNameInput);
        // The suffix is capped at 7 characters and forced to upper case, so a 4-character prefix
        // plus a full suffix reaches the 11 characters the lookup and submit checks need.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new InputFilter.AllCaps()});

        // It is created before loadBanks because loadBanks shows it straight away; it is not
        // cancelable, so the user waits for each callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        loadBanks();

        bankNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The picked text is mapped back through bankNames rather than by position,
                // because the position refers to the adapter's current, possibly filtered, items.
                // If two banks share a name, indexOf returns the first one.
                String selectedBankName = (String) adapterView.getItemAtPosition(position);
                selectedBank = banks.get(bankNames.indexOf(selectedBankName));

                // Clearing the suffix fires the IFSC watcher; with a short code,
                // lookupBranchByIfsc then empties the branch again.
                ifscPrefixInput.setText(selectedBank.getIFSCPrefix());
                ifscInput.setText("");
                branchNameInput.setText("");
                // This re-enables the branch field, which a successful lookup for an earlier bank
                // may have locked.
                branchNameInput.setEnabled(true);

                bankNameLayout.setError("");
                bankNameLayout.setErrorEnabled(false);
            }
        });
        // Every edit of the suffix reruns the lookup, which only sends a request at exactly 11
        // characters.
        ifscInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lookupBranchByIfsc();
            }
        });

        bankNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the bank name puts the placeholder prefix back and clears the suffix
                // and the IFSC and branch errors; selectedBank keeps its last value.
                if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
                    ifscPrefixInput.setText("XXXX");
                    ifscInput.setText("");
                    ifscLayout.setErrorEnabled(false);
                    ifscLayout.setError("");

                    branchNameLayout.setErrorEnabled(false);
                    branchNameLayout.setError("");
                }
            }
        });

        bankNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Opening the dropdown on focus shows the bank list before anything is typed.
                if (hasFocus) {
                    bankNameInput.showDropDown();
                } else {
                    bankNameInput.dismissDropDown();
                }
            }
        });
    }

    public final void loadBanks() {
        progressDialog.show();
        BankApi.getBankList(this, new Callback<List<AllBankDetailModel>>() {
            @Override
            public void onResponse(Call<List<AllBankDetailModel>> call, Response<List<AllBankDetailModel>> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // A null or empty list leaves bankNames null and sets no adapter, so the dropdown
                // has nothing to show.
                if (response.code() == 200) {
                    banks = response.body();

                    if (banks != null && banks.size() > 0) {
                        bankNames = new ArrayList<>();
                        for (int i = 0; i < banks.size(); i++) {
                            bankNames.add(banks.get(i).getBankName());
                        }

                        bankNameAdapter = new ArrayAdapter<>(AddBankActivity.this, R.layout.inflater_spinner_list_item_2, bankNames);
                        bankNameInput.setAdapter(bankNameAdapter);
                    }
                } else {
                    // The form cannot work without the bank list, so a server error closes the
                    // activity once the dialog is dismissed.
                    DialogUtils.showServerErrorDialog(AddBankActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(AddBankActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    public final void lookupBranchByIfsc() {
        // Built the same way as in onClick, so the lookup and the submitted code always agree.
        String ifsc = ifscPrefixInput.getText().toString().concat(ifscInput.getText().toString());

        // For a shorter code, the else branch empties the branch name, so a stale branch cannot
        // stay next to an incomplete code.
        if (ifsc.length() == 11) {
            progressDialog.show();
            IfscApi.fetchIfscDetails(this, ifsc, new Callback<IFSCCodeResponceModel>() {
                @Override
                public void onResponse(Call<IFSCCodeResponceModel> call, Response<IFSCCodeResponceModel> response) {
                    // The try block keeps a failed error-body read or JSON parse in the error
                    // branch from escaping the callback.
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (response.code() == 200) {
                            IFSCCodeResponceModel ifscCodeResponceModel = response.body();
                            if (ifscCodeResponceModel != null) {
                                // A non-empty branch from the reply fills the field and locks it;
                                // an empty one leaves the field editable so the user can type it
                                // in.
                                if (!TextUtils.isEmpty(ifscCodeResponceModel.getBranchName())) {
                                    branchNameInput.setText(ifscCodeResponceModel.getBranchName());
                                    branchNameInput.setEnabled(false);
                                    branchNameLayout.setErrorEnabled(false);
                                } else {
                                    branchNameInput.setEnabled(true);
                                }
                            }
                        } else {
                            // On an error reply the branch is cleared and locked, and the server's
                            // "Message" field is shown as the IFSC error. A missing error body,
                            // invalid JSON or a missing key ends in the catch, and the generic
                            // invalid-code text stays.
                            branchNameInput.setText("");
                            branchNameInput.setEnabled(false);

                            ifscLayout.setErrorEnabled(true);
                            ifscLayout.setError(getString(R.string.enter_valid_ifsc_code));
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ifscLayout.setError(jsonObject.getString("Message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<IFSCCodeResponceModel> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // This only dismisses, so the user can edit the code to trigger another
                    // lookup.
                    DialogUtils.showConnectionErrorDialog(AddBankActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            });
            // This runs right after the request is queued, before any reply, and clears a stale
            // IFSC error; a non-200 reply turns it on again.
            ifscLayout.setErrorEnabled(false);
        } else {
            branchNameInput.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only after registerBank succeeds, and requests a mandate for the new bank id under the
     * stored profile id.
     */
    public final void openMandateList(final String bankId) {
        progressDialog.show();
        BankApi.createMandate(this, prefs.getString("Prefs_mfProfileId", ""), bankId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200) {
                    Intent intent = new Intent(AddBankActivity.this, MandateListActivity.class);
                    // MandateListActivity receives the bank id and a flag marking a newly added
                    // bank. This activity is not finished, so it stays on the back stack.
                    intent.putExtra("BankId", bankId);
                    intent.putExtra("NewBankMandate", true);
                    startActivity(intent);
                } else {
                    // A server or connection error here closes the activity after its dialog, even
                    // though the bank was already registered.
                    DialogUtils.showServerErrorDialog(AddBankActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(AddBankActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }
}
