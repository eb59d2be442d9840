/*
 * Shows one scheme's instant-redemption portfolio, with a deposit tab and a withdraw tab. The two
 * models come either from intent extras or from fetchPortfolioInfo, and showPortfolioData then
 * writes them into the views bound by bindViews. Deposit passes the typed amount to BuyMFActivity
 * and sets refreshOnReturn, so onResume fetches again. Withdraw asks for confirmation, checks the
 * amount against the limit held in redemptionModel, submits the redemption and opens
 * OrderDetailActivity on success. onCreate must bind views and create prefs and progressDialog
 * before either data path runs, because both use them.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.PortfolioApi;
import watchers.AmountTextWatcher;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.TextChangeWatcher;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstantRedemptionPortfolioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reads prefs, which onCreate assigns after setContentView and bindViews.
     */
    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // Feature video help is shown until its preference flag for this screen is set
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + InstantRedemptionPortfolioActivity.class.getSimpleName(), false)) {
            featureVideoHelp.setData(featureVideoHelpData);
            featureVideoHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holdings for the one scheme shown. It is set from the intent or from a fetch, and each
     * successful fetch replaces it.
     */
    private MailbackPortfolioResponseModel.SchemeWiseTrans schemeWiseTrans;
    /**
     * Request body for a redemption. Its amount field holds the withdrawable limit, except while a
     * submission temporarily holds the requested amount.
     */
    private InstantRedemptionInfoResponseModel.RedemptionModel redemptionModel;
    private AppCompatTextView lastUpdatedText, availableBalanceText, depositAmountText, withdrawalsAmountText, realizedGainText,
            depositNoticeText, withdrawNoticeText, withdrawLearnMoreText, fundNameText, folioNoText, fundInfoText;
    private TabLayout tabLayout;
    private TextInputEditText depositInput, withdrawInput;
    private MaterialButton depositButton, withdrawButton;
    private LinearLayout depositLayout, withdrawLayout;
    private MaterialCardView schemeDataCard;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private FeatureVideoHelpView featureVideoHelp;
    private LinearLayout bottomLayout;
    /**
     * Stops showPortfolioData from attaching the text watchers and the tab listener again each
     * time a refresh redraws the views.
     */
    private boolean listenersAdded;
    /**
     * Set when the buy screen is launched and cleared by onResume, so only the first return
     * triggers a refetch.
     */
    private boolean refreshOnReturn;

    /**
     * Shows the blocking progress dialog and requests redemption info for the stored profile id
     * ("" if none is saved). A 200 replaces both models and redraws the views. A non-200 response
     * or a network failure shows an error dialog whose action finishes the activity.
     */
    private void fetchPortfolioInfo() {
        progressDialog.show();
        PortfolioApi.fetchRedemptionInfo(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<InstantRedemptionInfoResponseModel>() {
            @Override
            public void onResponse(Call<InstantRedemptionInfoResponseModel> call, Response<InstantRedemptionInfoResponseModel> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the server-error dialog.
                if (response.code() == 200) {
                    InstantRedemptionInfoResponseModel model = response.body();
                    schemeWiseTrans = model.getPortfolio();
                    redemptionModel = model.getRedemptionModel();
                    showPortfolioData();
                } else {
                    DialogUtils.showServerErrorDialog(InstantRedemptionPortfolioActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
                // On success this runs after the views are filled; on error it runs after the
                // error dialog is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<InstantRedemptionInfoResponseModel> call, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(InstantRedemptionPortfolioActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Looks up every view and routes clicks on both buttons, the learn-more text, the fund-info
     * text and the scheme card to onClick, which tells them apart by view id. It must run before
     * showPortfolioData, which writes into these fields.
     */
    private void bindViews() {
        availableBalanceText = findViewById(IdRes.tvInstantRedemptionPortfolioAvailableBalance);
        tabLayout = findViewById(IdRes.tabLayoutInstantRedemptionPortfolio);
        depositInput = findViewById(IdRes.etInstantRedemptionPortfolioDeposit);
        depositNoticeText = findViewById(IdRes.tvInstantRedemptionPortfolioDepositNotice);
        depositButton = findViewById(IdRes.btnInstantRedemptionPortfolioDeposit);
        depositButton.setOnClickListener(this);
        depositLayout = findViewById(IdRes.llInstantRedemptionPortfolioDepositLayout);
        withdrawInput = findViewById(IdRes.etInstantRedemptionPortfolioWithdraw);
        withdrawNoticeText = findViewById(IdRes.tvInstantRedemptionPortfolioWithdrawNotice);
        withdrawButton = findViewById(IdRes.btnInstantRedemptionPortfolioWithdraw);
        withdrawButton.setOnClickListener(this);
        withdrawLearnMoreText = findViewById(IdRes.tvInstantRedemptionPortfolioWithdrawLearnMore);
        withdrawLearnMoreText.setOnClickListener(this);
        withdrawLayout = findViewById(IdRes.llInstantRedemptionPortfolioWithdrawLayout);
        fundNameText = findViewById(IdRes.tvInstantRedemptionPortfolioFundName);
        folioNoText = findViewById(IdRes.tvInstantRedemptionPortfolioFolioNo);
        fundInfoText = findViewById(IdRes.tvInstantRedemptionPortfolioFundInfo);
        fundInfoText.setOnClickListener(this);
        bottomLayout = findViewById(IdRes.llInstantRedemptionPortfolioBottomLayout);
        lastUpdatedText = findViewById(IdRes.tvInstantRedemptionPortfolioLastUpdated);
        depositAmountText = findViewById(IdRes.tvInstantRedemptionPortfolioDepositAmount);
        withdrawalsAmountText = findViewById(IdRes.tvInstantRedemptionPortfolioWithdrawalsAmount);
        realizedGainText = findViewById(IdRes.tvInstantRedemptionPortfolioRealizedGain);
        schemeDataCard = findViewById(IdRes.cvInstantRedemptionPortfolioSchemeData);
        schemeDataCard.setOnClickListener(this);
        featureVideoHelp = findViewById(IdRes.fvhvInstantRedemptionPortfolio);
    }

    /**
     * Writes the current models into the views, and runs again after every refresh. Money amounts
     * are shown as the rupee sign, a space, then the formatAmount result.
     */
    private void showPortfolioData() {
        lastUpdatedText.setText("Last updated on " + schemeWiseTrans.getNAVDate());
        availableBalanceText.setText("\u20B9" + " " + AppUtils.formatAmount(schemeWiseTrans.getCurrentValue()));
        fundNameText.setText(schemeWiseTrans.getSchemeData().getSchemeFullName());
        depositAmountText.setText("\u20B9" + " " + AppUtils.formatAmount(schemeWiseTrans.getAdditionTransactionAmount()));
        withdrawalsAmountText.setText("\u20B9" + " " + AppUtils.formatAmount(schemeWiseTrans.getRedeemTransactionAmount()));
        depositNoticeText.setText("Suggested amount to deposit is \u20B9 " + KeyboardUtils.formatSuggestedAmount(schemeWiseTrans.getSchemeData().getSuggestedAmount()));
        // The minimum is shown as returned by the model, without going through formatAmount.
        withdrawNoticeText.setText("Minimum amount to withdraw is \u20B9 " + redemptionModel.getMinimumRedemptionAmount());

        // The watchers are attached on the first call only; attaching them on every refresh would
        // stack duplicate watchers on the same field.
        if (!listenersAdded) {
            withdrawInput.addTextChangedListener(new AmountTextWatcher(withdrawInput, this, new AmountTextWatcher.TextChangeCallback() {
                @Override
                public void onTextUpdated(AppCompatEditText editText) {
                }
            }));
            depositInput.addTextChangedListener(new TextChangeWatcher(depositInput, new TextChangeWatcher.TextChangedCallback() {
                @Override
                public void onTextChanged(String text) {
                }
            }));
        }

        KeyboardUtils.setProfitLossText(this, realizedGainText, schemeWiseTrans.getProfitLoss());
        // Only the first folio's number is shown. With an empty folio list the text keeps whatever
        // it already held.
        if (schemeWiseTrans.getFolios().size() > 0) {
            folioNoText.setText(schemeWiseTrans.getFolios().get(0).getFolioNo());
        }
        // The flag is set only here, after the watcher block above checked it, so both guarded
        // blocks run together on the first call and neither runs again.
        if (!listenersAdded) {
            listenersAdded = true;
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        depositLayout.setVisibility(View.VISIBLE);
                    } else if (tab.getPosition() == 1) {
                        withdrawLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    depositLayout.setVisibility(View.GONE);
                    withdrawLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.tvInstantRedemptionPortfolioWithdrawLearnMore) {
            // Inflates a new bottom sheet on every tap; nothing is kept between taps.
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(LayoutInflater.from(this).inflate(LayoutRes.bottomsheet_instawithdrawal, null));
            dialog.show();
        } else if (v.getId() == IdRes.tvInstantRedemptionPortfolioFundInfo) {
            Intent intent = new Intent(this, MFSchemeDetailActivity.class);
            intent.putExtra("SchemeId", schemeWiseTrans.getSchemeData().getId());
            startActivity(intent);
        } else if (v.getId() == IdRes.btnInstantRedemptionPortfolioDeposit) {
            // Only checks that the field is not empty; the amount itself is left to the buy
            // screen.
            if (!depositInput.getText().toString().isEmpty()) {
                depositInput.setError(null);
                Intent intent = new Intent(this, BuyMFActivity.class);
                intent.putExtra("SchemeId", schemeWiseTrans.getSchemeData().getId());
                // Commas are stripped before passing the amount, so "1,500" is sent as "1500".
                intent.putExtra("DefaultOrderAmount", depositInput.getText().toString().replaceAll(",", ""));
                startActivity(intent);
                // The refresh runs once the buy screen returns.
                refreshOnReturn = true;
            } else {
                depositInput.setError("Enter Amount");
            }
        } else if (v.getId() == IdRes.btnInstantRedemptionPortfolioWithdraw) {
            if (!withdrawInput.getText().toString().isEmpty()) {
                withdrawInput.setError(null);
                // The profile id is written into the model on each withdrawal, so the submission
                // carries the currently stored id.
                redemptionModel.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt shows the amount through parseAmount and formatAmount, so it uses the
                // same formatting as the balance figures.
                builder.setMessage("Are you sure you want to withdraw \u20B9 " + AppUtils.formatAmount(AppUtils.parseAmount(withdrawInput.getText().toString())) + " from Folio No " + folioNoText.getText().toString() + " ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The limit is the amount held in redemptionModel. The else branch
                        // overwrites that field with the requested amount and puts the limit back
                        // if the server rejects the submission.
                        if (AppUtils.parseAmount(withdrawInput.getText().toString()) > AppUtils.parseAmount(redemptionModel.getAmount())) {
                            // Too large: only an error dialog is shown, and redemptionModel is
                            // left untouched.
                            AlertDialog.Builder builder = new AlertDialog.Builder(InstantRedemptionPortfolioActivity.this);
                            builder.setTitle("Error");
                            builder.setMessage(Html.fromHtml("Your redemption amount \u20B9" + withdrawInput.getText().toString() + " should not be greater than \u20B9" + AppUtils.formatAmount(AppUtils.parseAmount(redemptionModel.getAmount()))));
                            builder.setPositiveButton(StringRes.ok, null);
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            // Example: the limit is "5000" and the user types "1,200". The model
                            // is sent with "1200". A rejection puts "5000" back, and a 200 leaves
                            // "1200" in place until the refetch replaces redemptionModel.
                            final String limitAmount = redemptionModel.getAmount();
                            // Commas are removed and surrounding spaces trimmed, so " 1,200 "
                            // becomes "1200".
                            redemptionModel.setAmount(withdrawInput.getText().toString().replaceAll(",", "").trim());
                            progressDialog.show();
                            PortfolioApi.submitRedemption(InstantRedemptionPortfolioActivity.this, redemptionModel, new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // On success the response body is passed to the order screen
                                    // as the order id. The refetch then replaces both models,
                                    // which brings in a new limit, and the withdraw field is
                                    // cleared.
                                    if (response.code() == 200) {
                                        Intent intent = new Intent(InstantRedemptionPortfolioActivity.this, OrderDetailActivity.class);
                                        intent.putExtra("OrderId", response.body());
                                        startActivity(intent);
                                        fetchPortfolioInfo();
                                        withdrawInput.setText("");
                                    } else {
                                        redemptionModel.setAmount(limitAmount);
                                        DialogUtils.showServerErrorDialog(InstantRedemptionPortfolioActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable throwable) {
                                    // Unlike a server rejection, a network failure finishes the
                                    // whole activity once the dialog is acted on.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    DialogUtils.showConnectionErrorDialog(InstantRedemptionPortfolioActivity.this, new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            });
                        }
                        // Runs after either branch, so the confirmation dialog closes whether the
                        // limit check failed or the request started.
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", null);
                builder.setCancelable(false);
                builder.create().show();
            } else {
                withdrawInput.setError("Enter Amount");
            }
        } else if (v.getId() == IdRes.cvInstantRedemptionPortfolioSchemeData) {
            // Passes the whole scheme object to the folio list under request code 2011.
            Intent intent = new Intent(this, FolioListActivity.class);
            intent.putExtra("PortfolioScheme", schemeWiseTrans);
            startActivityForResult(intent, 2011);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_instant_redemption_portfolio);

        bindViews();

        setTitle(StringRes.smartsave_portfolio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logEventWithUser(this, "InstaRedeem_Folio");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);


        // Both extras must be present to skip the network call. If either is missing, both models
        // are fetched.
        if (getIntent().hasExtra("InstantRedemptionPortfolio") && getIntent().hasExtra("InstantRedemptionDetail")) {
            schemeWiseTrans = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent().getSerializableExtra("InstantRedemptionPortfolio");
            redemptionModel = (InstantRedemptionInfoResponseModel.RedemptionModel) getIntent().getSerializableExtra("InstantRedemptionDetail");
            showPortfolioData();
        } else {
            fetchPortfolioInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnReturn) {
            refreshOnReturn = false;
            fetchPortfolioInfo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back. The event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
