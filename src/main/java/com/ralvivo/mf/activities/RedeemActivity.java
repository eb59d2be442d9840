/*
 * Lets the user redeem holdings of one mutual fund scheme, passed in as a serialized
 * SchemeWiseTrans extra. onCreate fills a folio spinner. Picking a folio sets folioNo,
 * redeemableUnits and redeemableValue, which the amount/units radio group, the redeem-all checkbox
 * and the withdraw handler all read. onClick checks the entered amount or units against those
 * limits and asks for confirmation; the positive button calls placeRedemptionOrder, which posts
 * through OrderApi and shows the result in dialogs. The support-chat menu item goes through
 * ensureLoggedIn, and onActivityResult with request code 2003 resumes that path after login.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.session.Session;
import watchers.AmountTextWatcher;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that bindViews can register the activity itself on the
 * withdraw button, sending taps to onClick.
 */
public class RedeemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in onCreate and read for the language setting, the MF profile id and the registration
     * and login-source flags.
     */
    public SharedPreferences preferences;
    /**
     * Created only when a valid investment detail arrives; placeRedemptionOrder shows it and both
     * Retrofit callbacks dismiss it.
     */
    public ProgressDialog progressDialog;

    // Intent Data
    public MailbackPortfolioResponseModel.SchemeWiseTrans investmentDetail;

    // Widgets
    public TextView fundNameText, currentValueText, unitsText, navDateText, folioNoText, currentNavText, totalUnitsText;
    public RadioGroup redeemOptionGroup;
    public RadioButton amountRadioButton, unitsRadioButton;
    public TextInputEditText amountInput, unitsInput;
    public TextInputLayout amountLayout, unitsLayout;
    public LinearLayout amountContainer, unitsContainer;
    public CheckBox redeemAllCheckBox;
    public Button withdrawButton;
    public Spinner folioSpinner;

    // Data
    public String folioNo = "";
    /**
     * redeemAmount and redeemUnits hold what the user asked for, and each is derived from the
     * other through the NAV. redeemableValue and redeemableUnits are the limits of the selected
     * folio, set in the spinner listener, and stay 0 until a folio is selected.
     */
    public double redeemAmount = 0, redeemUnits = 0, redeemableValue, redeemableUnits;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, or every findViewById there returns null.
        super.setContentView(LayoutRes.activity_redeem);
        bindViews();
        setTitle(getString(StringRes.redeem));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "RedeemAct");

        preferences = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        // A missing extras bundle or a null InvestmentDetail extra both end in showErrorAndFinish,
        // so the rest of the screen can assume investmentDetail is non-null.
        if (getIntent().getExtras() != null) {
            investmentDetail = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent()
                    .getSerializableExtra("InvestmentDetail");

            if (investmentDetail != null) {
                // Not cancellable, so the user cannot dismiss it while the redeem request is in
                // flight.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(StringRes.please_wait));

                // Folio numbers are added in the same order as getFolios(), so a spinner position
                // indexes straight back into getFolios() in the listener below.
                ArrayList<String> folioList = new ArrayList<>();
                if (investmentDetail.getFolios() != null) {
                    for (int i = 0; i < investmentDetail.getFolios().size(); i++) {
                        folioList.add(investmentDetail.getFolios().get(i).getFolioNo());
                    }

                    // Set adapter for spinner
                    folioSpinner.setAdapter(new ArrayAdapter<>(RedeemActivity.this,
                            LayoutRes.inflater_spinner_list_item, folioList));
                    folioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            folioNo = investmentDetail.getFolios().get(position).getFolioNo();
                            redeemableUnits = investmentDetail.getFolios().get(position).getAvailableUnits();
                            // The folio's value is its available units times the scheme NAV; for
                            // example, 120.5 units at a NAV of 45.20 gives 5446.6.
                            redeemableValue = investmentDetail.getFolios().get(position).getAvailableUnits() *
                                    AppUtils.parseAmount(investmentDetail.getNAV());

                            unitsText.setText(KeyboardUtils.formatDecimal(investmentDetail.getFolios().get(position).getAvailableUnits()));
                            folioNoText.setText(investmentDetail.getFolios().get(position).getFolioNo());
                            currentValueText.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(redeemableValue)));
                            totalUnitsText.setText(KeyboardUtils.formatDecimal(investmentDetail.getFolios().get(position).getTotalUnits()));

                            // Update views
                            if (redeemOptionGroup.getCheckedRadioButtonId() != amountRadioButton.getId()) {
                                redeemOptionGroup.check(amountRadioButton.getId());
                            } else {
                                amountInput.setText(AppUtils.formatAmount(redeemableValue));
                                amountInput.requestFocus();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                // The scheme name is shown only when both the scheme data and its full name are
                // present; the NAV and NAV date below are likewise skipped when null.
                if (investmentDetail.getSchemeData() != null && investmentDetail.getSchemeData().
                        getSchemeFullName() != null) {
                    fundNameText.setText(investmentDetail.getSchemeData().getSchemeFullName());
                }
                if (investmentDetail.getNAV() != null) {
                    currentNavText.setText("\u20b9".concat(" ").concat(KeyboardUtils.formatDecimal(AppUtils.parseAmount(investmentDetail.getNAV()))));
                }
                if (investmentDetail.getNAVDate() != null) {
                    navDateText.setText("NAV (".concat(investmentDetail.getNAVDate()).concat(")"));
                }

                amountInput.addTextChangedListener(
                        new AmountTextWatcher(amountInput, RedeemActivity.this, new AmountTextWatcher.TextChangeCallback() {
                            @Override
                            public void onTextUpdated(AppCompatEditText et) {
                            }
                        }));

                // Switching options shows only the matching input, prefills it with the folio's
                // full limit and relabels the redeem-all checkbox for amount or units.
                redeemOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        if (checkedId == amountRadioButton.getId()) {
                            amountContainer.setVisibility(View.VISIBLE);
                            unitsContainer.setVisibility(View.GONE);
                            amountInput.setText(AppUtils.formatAmount(redeemableValue));
                            amountInput.requestFocus();
                            redeemAllCheckBox.setText(getString(StringRes.i_want_to_redeem_all_amount));
                        } else if (checkedId == unitsRadioButton.getId()) {
                            amountContainer.setVisibility(View.GONE);
                            unitsContainer.setVisibility(View.VISIBLE);
                            unitsInput.setText(KeyboardUtils.formatDecimal(redeemableUnits));
                            unitsInput.requestFocus();
                            redeemAllCheckBox.setText(getString(StringRes.i_want_to_redeem_all_units));
                        }

                        // clear redeemAll checkbox
                        redeemAllCheckBox.setChecked(false);
                    }
                });
                // When checked, the visible input is set to the full limit and disabled so it
                // cannot be edited. When unchecked, both inputs are cleared and enabled whichever
                // option is active.
                redeemAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (redeemOptionGroup.getCheckedRadioButtonId() == amountRadioButton.getId()) {
                                amountInput.setText(AppUtils.formatAmount(redeemableValue));
                                amountInput.setEnabled(false);
                            } else if (redeemOptionGroup.getCheckedRadioButtonId() == unitsRadioButton.getId()) {
                                unitsInput.setText(KeyboardUtils.formatDecimal(redeemableUnits));
                                unitsInput.setEnabled(false);
                            }
                        } else {
                            amountInput.setText("");
                            amountInput.setEnabled(true);

                            unitsInput.setText("");
                            unitsInput.setEnabled(true);
                        }
                    }
                });
            } else {
                showErrorAndFinish();
            }
        } else {
            showErrorAndFinish();
        }
    }

    /**
     * Shows the shared error dialog; its button dismisses the dialog and closes this screen.
     */
    public final void showErrorAndFinish() {
        AppUtils.showErrorDialog(RedeemActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RedeemActivity.this.finish();
            }
        });
    }

    /**
     * Resolves all widgets from the inflated layout; it must run before any listener setup in
     * onCreate.
     */
    public final void bindViews() {
        fundNameText = ((TextView) findViewById(IdRes.tvRedeemFundName));
        currentValueText = ((TextView) findViewById(IdRes.tvRedeemCurrentValue));
        unitsText = ((TextView) findViewById(IdRes.tvRedeemUnits));
        amountRadioButton = ((RadioButton) findViewById(IdRes.rbRedeemOptionAmount));
        unitsRadioButton = ((RadioButton) findViewById(IdRes.rbRedeemOptionUnits));
        redeemOptionGroup = ((RadioGroup) findViewById(IdRes.rgRedeemOption));
        amountInput = ((TextInputEditText) findViewById(IdRes.etRedeemAmount));
        amountLayout = ((TextInputLayout) findViewById(IdRes.tilRedeemAmount));
        amountContainer = ((LinearLayout) findViewById(IdRes.llRedeemAmount));
        unitsInput = ((TextInputEditText) findViewById(IdRes.etRedeemUnits));
        unitsLayout = ((TextInputLayout) findViewById(IdRes.tilRedeemUnits));
        unitsContainer = ((LinearLayout) findViewById(IdRes.llRedeemUnits));
        redeemAllCheckBox = ((CheckBox) findViewById(IdRes.cbRedeemAll));
        withdrawButton = ((Button) findViewById(IdRes.btnRedeemWithdrawFunds));
        withdrawButton.setOnClickListener(this);

        folioNoText = ((TextView) findViewById(IdRes.tvRedeemFolioNo));
        currentNavText = ((TextView) findViewById(IdRes.tvRedeemCurrentNAV));
        navDateText = ((TextView) findViewById(IdRes.tvRedeemCurrentNAVDate));
        totalUnitsText = ((TextView) findViewById(IdRes.tvRedeemTotalUnits));

        folioSpinner = ((Spinner) findViewById(IdRes.spRedeemFolioNo));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation behaves like Back. Chat support opens the partner contact screen once
        // broker details exist in Session, and otherwise falls back to ensureLoggedIn. Both paths
        // still return the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                startActivity(new Intent(RedeemActivity.this, PartnerContactDetailActivity.class));
            } else {
                ensureLoggedIn();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2003 is the request code ensureLoggedIn uses for LoginActivity. After a successful login
        // the profile is reloaded, by mobile or by the other route depending on the IsFromMobile
        // flag, and the broker check is repeated.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            if (preferences.getBoolean("IsFromMobile", false)) {
                KeyboardUtils.loadUserProfileByMobile(RedeemActivity.this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel userData) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(RedeemActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            ensureLoggedIn();
                        }
                    }
                });
            } else {
                KeyboardUtils.fetchUserProfile(RedeemActivity.this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel userData) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(RedeemActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            ensureLoggedIn();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The button validates the input for the active option, fills redeemAmount and
        // redeemUnits, and returns early on any error; only valid input reaches the confirmation
        // dialog.
        if (v.getId() == IdRes.btnRedeemWithdrawFunds) {
            boolean isError = false;
            // The amount path runs only when the amount option is active and redeem-all is off;
            // redeem-all falls through to the final else.
            if (redeemOptionGroup.getCheckedRadioButtonId() == amountRadioButton.getId() &&
                    !redeemAllCheckBox.isChecked()) {
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    amountLayout.setErrorEnabled(true);
                    amountLayout.setError(getString(StringRes.enter_amount));
                    amountInput.requestFocus();
                    isError = true;
                } else {
                    try {
                        amountLayout.setErrorEnabled(false);
                        amountInput.clearFocus();

                        // With Hindi selected, the text is parsed with a hin/IND NumberFormat
                        // after stripping commas. If parsing fails, number stays null and
                        // number.toString() throws, which the outer catch turns into the field
                        // error.
                        if (preferences.getString("Prefs_localLanguage", "en").equalsIgnoreCase("hi")) {
                            Number number = null;
                            try {
                                number = NumberFormat.getInstance(new Locale("hin", "IND")).parse
                                        (amountInput.getText().toString().replaceAll(",", ""));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            redeemAmount = Double.parseDouble(number.toString());
                        } else
                            redeemAmount = Double.parseDouble(amountInput.getText().toString().
                                    replaceAll(",", ""));

                        // Units follow from the amount at the current NAV; for example, 5000 at a
                        // NAV of 45.20 gives about 110.62 units.
                        redeemUnits = redeemAmount / AppUtils.parseAmount(investmentDetail.getNAV());

                    } catch (Exception e) {
                        e.printStackTrace();
                        amountLayout.setErrorEnabled(true);
                        amountLayout.setError(getString(StringRes.enter_amount));
                        isError = true;
                    }
                }

                // round redeemable value to two decimals so the entered amount can match it
                redeemableValue = AppUtils.parseAmount(new DecimalFormat("#,##,##,##,###.##").format(redeemableValue));

                // If the entered amount equals the redeemable value, redeem all units
                if (redeemAmount == redeemableValue) {
                    // Using the stored units avoids the small remainder that amount divided by NAV
                    // can leave in floating point; for example, 5446.6 / 45.20 may not come out as
                    // exactly 120.5.
                    redeemUnits = redeemableUnits;
                }

                // An amount above the folio value shows both figures in a dialog, resets both
                // inputs to the full limits and blocks the order.
                if (redeemAmount > redeemableValue) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(RedeemActivity.this);
                    alert.setTitle(StringRes.redemption_error);
                    alert.setMessage(Html.fromHtml(getString(StringRes.redemption_amount_should_be_not_be_greater_than_current_value)
                            + "<br><br>" + getString(StringRes.redeemable_value) + " : <br><b>\u20b9 " +
                            AppUtils.formatAmount(redeemableValue) + "</b><br><br>" + getString(StringRes.redemption_value) +
                            " : <br><b>\u20b9 " + AppUtils.formatAmount(redeemAmount) + "</b>"));
                    alert.setCancelable(false);
                    alert.setPositiveButton(getString(StringRes.ok), null);
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                    amountInput.setText(AppUtils.formatAmount(redeemableValue));
                    unitsInput.setText(KeyboardUtils.formatDecimal(redeemableUnits));
                    isError = true;
                }

            } else if (redeemOptionGroup.getCheckedRadioButtonId() == unitsRadioButton.getId() &&
                    !redeemAllCheckBox.isChecked()) {
                // Mirrors the amount path, with units as the input and the amount derived from
                // them.
                if (TextUtils.isEmpty(unitsInput.getText().toString())) {
                    unitsLayout.setErrorEnabled(true);
                    unitsLayout.setError(getString(StringRes.enter_units));
                    unitsInput.requestFocus();
                    isError = true;
                } else {
                    try {
                        unitsLayout.setErrorEnabled(false);
                        unitsInput.clearFocus();
                        if (preferences.getString("Prefs_localLanguage", "en").equalsIgnoreCase("hi")) {
                            Number number = null;
                            try {
                                number = NumberFormat.getInstance(new Locale("hin", "IND")).parse
                                        (unitsInput.getText().toString().replaceAll(",", ""));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            redeemUnits = Double.parseDouble(number.toString());
                        } else
                            redeemUnits = Double.parseDouble(unitsInput.getText().toString().
                                    replaceAll(",", ""));

                        // For example, 110.5 units at a NAV of 45.20 gives an amount of 4994.6.
                        redeemAmount = redeemUnits * AppUtils.parseAmount(investmentDetail.getNAV());

                    } catch (Exception e) {
                        e.printStackTrace();
                        unitsLayout.setErrorEnabled(true);
                        unitsLayout.setError(getString(StringRes.enter_units));
                        isError = true;
                    }
                }

                // Units are compared with the unrounded available units; exceeding them shows both
                // unit counts, resets the inputs and blocks the order.
                if (redeemUnits > redeemableUnits) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(RedeemActivity.this);
                    alert.setTitle(StringRes.redemption_error);
                    alert.setMessage(Html.fromHtml(getString(StringRes.redemption_amount_should_be_not_be_greater_than_current_value)
                            + "<br><br>" + getString(StringRes.redeemable_value) + " : <br><b>" +
                            KeyboardUtils.formatDecimal(redeemableUnits) + " Units</b><br><br>" + getString(StringRes.redemption_value) +
                            " : <br><b>" + KeyboardUtils.formatDecimal(redeemUnits) + " Units</b>"));
                    alert.setCancelable(false);
                    alert.setPositiveButton(getString(StringRes.ok), null);
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                    amountInput.setText(AppUtils.formatAmount(redeemableValue));
                    unitsInput.setText(KeyboardUtils.formatDecimal(redeemableUnits));
                    isError = true;
                }
            } else {
                // Redeem all (or no option selected): use the full redeemable units and value
                redeemUnits = redeemableUnits;
                redeemAmount = redeemableValue;
            }

            // Any validation failure above stops here, before the confirmation dialog is built.
            if (isError) return;

            // The order is placed only from this dialog's Redeem button; Cancel just closes it and
            // leaves the inputs as they are.
            AlertDialog.Builder alert = new AlertDialog.Builder(RedeemActivity.this);
            alert.setTitle(StringRes.redemption_confirmation);
            alert.setMessage(Html.fromHtml(getString(StringRes.are_you_sure_you_want_to_redeem_using_following_details) +
                    "<br><br>" + getString(StringRes.redemption_amount_units) + " : <br><b>\u20b9 " +
                    AppUtils.formatAmount(redeemAmount) + " (" + KeyboardUtils.formatDecimal(redeemUnits) +
                    " " + "Units)</b><br><br>" + getString(StringRes.folio_no) +
                    " : <br><b>" + folioNo + "</b><br><br><i><small>" +
                    getString(StringRes.redeem_confirmation_msg) + "</small></i>"));
            alert.setCancelable(false);
            alert.setPositiveButton(getString(StringRes.redeem), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    placeRedemptionOrder();
                }
            });
            alert.setNegativeButton(getString(StringRes.cancel), null);
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }

    /**
     * Builds the request from the scheme id, the stored MF profile id (empty when missing), the
     * selected folio and the redeem-all flag. In amount mode it sends the amount with unit
     * "Amount"; otherwise it sends units with unit "Unit".
     */
    public final void placeRedemptionOrder() {
        RedeemOrderRequestModel requestModel = new RedeemOrderRequestModel();
        requestModel.setSchemeId(investmentDetail.getSchemeData().getId());
        requestModel.setMFProfileId(preferences.getString("Prefs_mfProfileId", ""));
        requestModel.setFolioNo(folioNo);
        requestModel.setAllRedeem(redeemAllCheckBox.isChecked());
        if (amountRadioButton.isChecked()) {
            requestModel.setValue(redeemAmount);
            requestModel.setUnit("Amount");
        } else {
            // Units are formatted and parsed back so that the value sent matches the figure shown
            // in the confirmation dialog, rather than the full-precision quotient.
            requestModel.setValue(AppUtils.parseAmount(KeyboardUtils.formatDecimal(redeemUnits)));
            requestModel.setUnit("Unit");
        }

        // Shown before the call, so each callback checks isShowing before dismissing it.
        progressDialog.show();

        OrderApi.placeRedeemOrder(this, requestModel, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();

                // Only HTTP 200 counts as success. Any other code hands the error body to
                // DialogUtils, whose dialog just dismisses and leaves the screen open for another
                // try.
                if (response.code() == 200) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(RedeemActivity.this);
                    alertDialog.setTitle(getString(StringRes.redemption_order));
                    alertDialog.setMessage(StringRes.your_redemption_order_has_been_successfully_placed);
                    alertDialog.setCancelable(false);
                    // On OK the success screen opens with isRedeemSuccess set, and RESULT_OK is
                    // passed back to the launching screen before this one finishes.
                    alertDialog.setPositiveButton(getString(StringRes.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(RedeemActivity.this, HowItWorksRedeemActivity.class);
                            intent.putExtra("isRedeemSuccess", true);
                            startActivity(intent);

                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    alertDialog.create().show();
                } else {
                    DialogUtils.showServerErrorDialog(RedeemActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface alertDialog) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures show the connection error dialog and keep the
                // user on this screen.
                if (progressDialog.isShowing()) progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(RedeemActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface alertDialog) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Unregistered users go to LoginActivity with skipping disabled, under request code 2003 so
     * that onActivityResult can resume; registered users go straight to support chat. Exceptions
     * are only printed.
     */
    public final void ensureLoggedIn() {
        try {
            if (!preferences.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent1 = new Intent(RedeemActivity.this, LoginActivity.class);
                intent1.putExtra("isSkipAllowed", false);
                startActivityForResult(intent1, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
