/*
 * Collects an IFSC code and account number, looks up the matching bank branch, registers the
 * account, then creates a mandate for it before opening BankAccountDetailActivity. Edits to the
 * IFSC field drive fetchIFSCCodeDetail, which calls IfscApi for an 11-character code and fills the
 * bank-detail panel. The finder activity can fill the same panel through onActivityResult. The add
 * button stays disabled until one of those paths fills the panel; onClick then validates every
 * field before BankApi.registerBank, whose returned id feeds navigateToMandate and
 * BankApi.createMandate. One ProgressDialog is shared by all three calls, and each callback
 * dismisses it unless the activity is finishing.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.IfscApi;
import com.ralvivo.mf.constants.MFConstants.MandateType;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.IFSCCodeResponceModel;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankNewActivity extends BaseActivity implements View.OnClickListener {
    public AppCompatButton btnFindIFSC;
    public RelativeLayout myMainRelativeLayout;
    public TextInputLayout tilIFSC;
    public TextInputEditText etIFSC;
    public TextInputEditText etAcNo;
    public TextInputLayout tilAcNo;
    public TextInputEditText etConfirmAcNo;
    public TextInputLayout tilConfirmAcNo;
    public MaterialButton btnAddBank;
    /**
     * Panel showing the looked-up bank, branch and IFSC; it is hidden whenever a new lookup starts
     * or a lookup fails.
     */
    public LinearLayout llBankDetail;
    public AppCompatTextView tvIFSC;
    public AppCompatTextView tvBankName;
    public AppCompatTextView tvBranchName;
    public SharedPreferences sharedPreferences;
    /**
     * Mandate amounts parsed from preferences; stays null when the stored string is empty, and is
     * passed as-is to the detail screen.
     */
    public List<String> mandateAmountsList;
    public String mandateAmountsStr;
    /**
     * Non-cancelable dialog shared by the IFSC lookup, bank registration and mandate creation, so
     * the user cannot interact while a request runs.
     */
    public ProgressDialog progressDialog;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_add_bank_new);
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.add_bank));
        AnalyticsLogger.logScreenView(this, "AddBankNewActivity");

        // The same preferences file also supplies Prefs_mfProfileId for the registration and
        // mandate requests.
        sharedPreferences = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // The default applies only when the key is absent; for example "25000,50000,100000" splits
        // into three strings, "25000", "50000" and "100000".
        mandateAmountsStr = sharedPreferences.getString("MandateAmountes", "25000,50000,100000");
        if (!TextUtils.isEmpty(mandateAmountsStr)) {
            mandateAmountsList = Arrays.asList(mandateAmountsStr.split(","));
        }

        // Fires on every edit, including programmatic setText, so each keystroke re-runs the
        // length checks and a lookup starts only when the text reaches exactly 11 characters.
        etIFSC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                fetchIFSCCodeDetail();
            }
        });

        etAcNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the error state here; the error message itself is set by onClick
                // when the add button is pressed.
                if (TextUtils.isEmpty(etAcNo.getText().toString())) {
                    tilAcNo.setErrorEnabled(true);
                } else {
                    tilAcNo.setErrorEnabled(false);
                }
            }
        });

        etConfirmAcNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etConfirmAcNo.getText().toString())) {
                    tilConfirmAcNo.setErrorEnabled(true);
                } else {
                    tilConfirmAcNo.setErrorEnabled(false);
                }
            }
        });
    }

    /**
     * Starts a lookup for an 11-character code and otherwise shows an empty or invalid-code error
     * on the IFSC field.
     */
    public final void fetchIFSCCodeDetail() {
        final String strIfsc = etIFSC.getText().toString();
        if (strIfsc.length() == 11) {
            // Clears earlier results before the request, so the add button cannot submit a stale
            // bank while the new lookup is pending or after it fails.
            llBankDetail.setVisibility(View.GONE);
            btnAddBank.setEnabled(false);
            tvBankName.setText("");
            tvBranchName.setText("");
            tvIFSC.setText("");

            progressDialog.show();
            IfscApi.fetchIfscDetails(this, strIfsc, new Callback<IFSCCodeResponceModel>() {
                @Override
                public void onFailure(Call<IFSCCodeResponceModel> call, Throwable t) {
                    if (!isFinishing()) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    DialogUtils.showConnectionErrorDialog(AddBankNewActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(Call<IFSCCodeResponceModel> call, Response<IFSCCodeResponceModel> response) {
                    try {
                        // Skips touching the dialog once the activity is finishing.
                        if (!isFinishing()) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (response.code() == 200) {
                            if (myMainRelativeLayout != null) {
                                AppUtils.hideKeyboard(AddBankNewActivity.this, myMainRelativeLayout);
                            }
                            IFSCCodeResponceModel ifscCodeResponceModel = response.body();
                            if (ifscCodeResponceModel != null) {
                                // A non-empty branch name is the only success case; otherwise the
                                // panel stays hidden and the button stays disabled from the reset
                                // above.
                                if (!TextUtils.isEmpty(ifscCodeResponceModel.getBranchName())) {
                                    tilIFSC.setErrorEnabled(false);
                                    tvBankName.setText(ifscCodeResponceModel.getBankName());
                                    tvBranchName.setText(ifscCodeResponceModel.getBranchName());
                                    // Reads the field at response time rather than using strIfsc.
                                    tvIFSC.setText(etIFSC.getText().toString());
                                    llBankDetail.setVisibility(View.VISIBLE);
                                    btnAddBank.setEnabled(true);
                                } else {
                                    Toast.makeText(AddBankNewActivity.this, "Bank Branch Name is Empty", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            llBankDetail.setVisibility(View.GONE);
                            btnAddBank.setEnabled(false);
                            tilIFSC.setErrorEnabled(true);
                            try {
                                // Uses the "Message" string from a JSON error body; a null body,
                                // invalid JSON or a missing key all land in the catch and fall
                                // back to the generic invalid-code text.
                                JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                tilIFSC.setError(jsonObj.getString("Message"));
                            } catch (Exception ex) {
                                tilIFSC.setError(getString(StringRes.enter_valid_ifsc_code));
                            }
                        }

                    } catch (Exception e) {
                        // Exceptions raised while updating the views are only printed, leaving the
                        // panel in its reset state.
                        e.printStackTrace();
                    }
                }
            });
            // Clears any previous empty or invalid-code error once a full-length code has been
            // sent.
            tilIFSC.setErrorEnabled(false);
        } else if (TextUtils.isEmpty(etIFSC.getText().toString())) {
            tilIFSC.setErrorEnabled(true);
            tilIFSC.setError(getString(StringRes.enter_ifsc_code));
        } else if (etIFSC.getText().toString().length() != 11) {
            tilIFSC.setErrorEnabled(true);
            tilIFSC.setError(getString(StringRes.enter_valid_ifsc_code));
        }

    }

    /**
     * Must run before the watchers are added in onCreate, since those use the fields set here; the
     * add button starts disabled until a lookup or the finder fills the panel.
     */
    public final void bindViews() {
        btnFindIFSC = findViewById(IdRes.btnFindIFSC);
        btnFindIFSC.setOnClickListener(this);
        myMainRelativeLayout = findViewById(IdRes.myMainRelativeLayout);
        tilIFSC = findViewById(IdRes.tilAddBankIFSCNew);
        etIFSC = findViewById(IdRes.etAddBankIFSCNew);
        etAcNo = findViewById(IdRes.etAddBankAcNoNew);
        tilAcNo = findViewById(IdRes.tilAddBankAcNoNew);
        etConfirmAcNo = findViewById(IdRes.etAddBankConfirmAcNoNew);
        tilConfirmAcNo = findViewById(IdRes.tilAddBankConfirmAcNoNew);
        btnAddBank = findViewById(IdRes.btnAddBankNew);
        btnAddBank.setOnClickListener(this);
        btnAddBank.setEnabled(false);
        llBankDetail = findViewById(IdRes.llBankDetail);
        tvBankName = findViewById(IdRes.tvBankNameNew);
        tvBranchName = findViewById(IdRes.tvBranchNameNew);
        tvIFSC = findViewById(IdRes.tvIFSCCodeNew);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when onClick launches FindIFSCFromBankAndBranchActivity.
        if (requestCode == 2023) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("BANK_NAME") && data.hasExtra("BRANCH_NAME") && data.hasExtra("BANK_IFSC")) {
                    if (etIFSC != null && tvBankName != null && tvBranchName != null && tvIFSC != null && llBankDetail != null && btnAddBank != null && etAcNo != null) {
                        // Setting the IFSC text first fires the watcher, which clears and hides
                        // the detail views and may start a lookup; the lines after it then refill
                        // the views from the returned extras.
                        etIFSC.setText(data.getStringExtra("BANK_IFSC"));
                        tvBankName.setText(data.getStringExtra("BANK_NAME"));
                        tvBranchName.setText(data.getStringExtra("BRANCH_NAME"));
                        tvIFSC.setText(data.getStringExtra("BANK_IFSC"));
                        llBankDetail.setVisibility(View.VISIBLE);
                        btnAddBank.setEnabled(true);
                        etAcNo.requestFocus();
                        AppUtils.hideKeyboard(AddBankNewActivity.this, etIFSC);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every check below runs even after one fails, so all field errors show at once rather
        // than only the first.
        boolean isError = false;
        if (v.getId() == IdRes.btnAddBankNew) {
            AppUtils.hideKeyboard(AddBankNewActivity.this, v);
            if (TextUtils.isEmpty(etIFSC.getText().toString())) {
                isError = true;
                tilIFSC.setErrorEnabled(true);
                tilIFSC.setError(getString(StringRes.enter_ifsc_code));
            } else {
                if (etIFSC.getText().toString().length() != 11) {
                    isError = true;
                    tilIFSC.setErrorEnabled(true);
                    tilIFSC.setError(getString(StringRes.enter_valid_ifsc_code));
                }
            }


            // These views are filled only by a successful lookup or by the finder result, so an
            // empty one means neither has happened.
            if (TextUtils.isEmpty(tvBankName.getText().toString())) {
                Toast.makeText(AddBankNewActivity.this, "Bank Name is Empty", Toast.LENGTH_SHORT).show();
                isError = true;
            }

            if (TextUtils.isEmpty(tvBranchName.getText().toString())) {
                Toast.makeText(AddBankNewActivity.this, "Branch Name is Empty", Toast.LENGTH_SHORT).show();
                isError = true;
            }

            // When both account fields fail, the confirm check below runs last and its
            // requestFocus takes the focus.
            if (TextUtils.isEmpty(etAcNo.getText().toString())) {
                isError = true;
                tilAcNo.setErrorEnabled(true);
                tilAcNo.setError(getString(StringRes.enter_bank_account_no));
                etAcNo.requestFocus();
            } else {
                tilAcNo.setErrorEnabled(false);
                etAcNo.clearFocus();
            }

            if (TextUtils.isEmpty(etConfirmAcNo.getText().toString())) {
                tilConfirmAcNo.setErrorEnabled(true);
                tilConfirmAcNo.setError(getString(StringRes.confirm_bank_account_no));
                etConfirmAcNo.requestFocus();
                isError = true;
            } else {
                // The two numbers are compared ignoring case, so they must match apart from letter
                // case.
                if (!etAcNo.getText().toString().equalsIgnoreCase(etConfirmAcNo.getText().toString())) {
                    tilConfirmAcNo.setErrorEnabled(true);
                    tilConfirmAcNo.setError(getString(StringRes.bank_account_no_is_not_same));
                    etConfirmAcNo.requestFocus();
                    isError = true;
                } else {
                    tilConfirmAcNo.setErrorEnabled(false);
                    etConfirmAcNo.clearFocus();
                }
            }

            if (!isError) {
                BankRequestModel entity = new BankRequestModel();
                // Uses an empty profile id when the preference has never been stored.
                entity.setMFProfileId(sharedPreferences.getString("Prefs_mfProfileId", ""));
                entity.setBankAccountNumber(etAcNo.getText().toString());
                entity.setIFSCCode(etIFSC.getText().toString());
                entity.setBankName(tvBankName.getText().toString());
                entity.setBranchName(tvBranchName.getText().toString());
                if (!isFinishing()) {
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                }
                // On success the response body is taken as the new bank id and passed on to
                // mandate creation.
                BankApi.registerBank(AddBankNewActivity.this, entity, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (!isFinishing()) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        // Only status 200 counts as success; any other status shows the server
                        // error dialog, and closing that dialog finishes this screen.
                        if (response.code() == 200) {
                            String myBankResponceId = response.body();
                            navigateToMandate(myBankResponceId);
                        } else {
                            DialogUtils.showServerErrorDialog(AddBankNewActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (!isFinishing()) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        DialogUtils.showConnectionErrorDialog(AddBankNewActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                // Closing the connection error dialog also closes the screen, so
                                // the entered details are discarded.
                                finish();
                            }
                        });
                    }
                });
            }
        } else if (v.getId() == IdRes.btnFindIFSC) {
            // The finder's result comes back through onActivityResult.
            startActivityForResult(new Intent(this, FindIFSCFromBankAndBranchActivity.class), 2023);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Falls through to super even after handling home, so the return value comes from
        // BaseActivity.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the mandate for the bank id returned by registration and, on success, hands every
     * detail to BankAccountDetailActivity.
     */
    public final void navigateToMandate(final String bankId) {
        // Registration's callback has just dismissed the dialog, so it is shown again for this
        // second request.
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
        BankApi.createMandate(AddBankNewActivity.this

                , sharedPreferences.getString("Prefs_mfProfileId", ""), bankId, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (!isFinishing()) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (response.code() == 200) {
                            // The extras are read from the views at response time, so they reflect
                            // what the user saw when the request finished.
                            Intent intent = new Intent(AddBankNewActivity.this, BankAccountDetailActivity.class);
                            intent.putExtra("BankId", bankId);
                            intent.putExtra("NewBankMandate", true);
                            intent.putExtra("BankAcNo", etAcNo.getText().toString());
                            intent.putExtra("BankIFSCCode", tvIFSC.getText().toString());
                            intent.putExtra("BankName", tvBankName.getText().toString());
                            intent.putExtra("BankBranchName", tvBranchName.getText().toString());
                            intent.putExtra("MandateType", MandateType.ENACHMANDATE);
                            intent.putExtra("BankMandateAmounts", (Serializable) mandateAmountsList);
                            intent.putExtra("IsNewBank", true);
                            startActivity(intent);
                            // Finishing here removes this screen from the back stack, so going
                            // back from the detail screen does not return to the completed form.
                            finish();
                        } else {
                            DialogUtils.showServerErrorDialog(AddBankNewActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (!isFinishing()) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        DialogUtils.showConnectionErrorDialog(AddBankNewActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
    }
}
