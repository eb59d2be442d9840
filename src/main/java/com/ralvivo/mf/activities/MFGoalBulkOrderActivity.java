/*
 * Lets the user pick mutual fund schemes for one goal, splits the goal's outstanding SIP amount
 * across them, lets each scheme's amount and SIP day be edited or the scheme removed, and submits
 * them as one bulk order whose HTML response is opened in a payment web view. onCreate computes
 * the gap between the goal's required and current SIP amounts and opens the scheme selection
 * screen at once. onActivityResult feeds the returned schemes through calculateDividedAmounts into
 * the adapter and then updateAmountSummary. The required and current totals live in their text
 * views and are parsed back from there, and requiredAmountDifference must be refreshed before each
 * split because calculateDividedAmounts reads it. Results come back under three request codes:
 * 2016 for scheme selection, 1006 for payment and 2003 for login.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.GoalSchemeAdapter;
import com.ralvivo.mf.api.OrderApi;
import watchers.AmountTextWatcher;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.nex3z.togglebuttongroup.button.LabelToggle;
import com.nex3z.togglebuttongroup.button.MarkerButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.BulkOrderRequestModel;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Besides handling its own two buttons, the activity acts as the adapter's action listener: the
 * adapter calls showEditSchemePopup and removeScheme, and both end by recalculating the totals.
 */
public class MFGoalBulkOrderActivity extends BaseActivity implements View.OnClickListener, GoalSchemeAdapter.SchemeActionListener {

    public GoalDetailModel goalDetail;
    public AppCompatTextView currentSipAmountText;
    public AppCompatTextView requiredSipAmountText;
    public LinearLayout amountContainer;
    public RecyclerView schemeRecyclerView;
    public AppCompatImageView noDataImage;
    public AppCompatButton addSipsButton;
    public AppCompatButton makePaymentButton;
    public LinearLayout buttonsContainer;
    public BulkOrderRequestModel bulkOrderRequest;
    public GoalSchemeAdapter schemeAdapter;
    /**
     * Required SIP amount minus current SIP amount. calculateDividedAmounts divides this value
     * among the schemes, so it has to be set before every call. It can be negative when the goal's
     * existing SIPs already exceed what it needs.
     */
    public Double requiredAmountDifference = 0.0;
    public List<MFSchemeListModel> selectedSchemes = new ArrayList<>();
    /**
     * Stays true until a non-empty selection creates the adapter. updateAmountSummary sets it back
     * to true when the list empties, so the next selection builds a fresh adapter.
     */
    public boolean isFirstSelection = true;
    /**
     * While true, cancelling the selection screen closes this activity because nothing is listed
     * yet. It is cleared after the first selection and nothing here sets it back to true.
     */
    public boolean shouldFinishOnBack = true;
    public SharedPreferences prefs;
    /**
     * Holds the last order response so "try again" can reopen the payment page without submitting
     * the order a second time.
     */
    public String paymentHtml;
    public FeatureVideoHelpView featureVideoHelpView;
    public ProgressDialog progressDialog;
    /**
     * Kept as a field so the update and close listeners inside the sheet can dismiss it.
     */
    public BottomSheetDialog editSchemeDialog;

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // The pref key is scoped to this class's simple name. The help view appears only while
        // that flag is false or absent.
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + MFGoalBulkOrderActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindViews() {
        requiredSipAmountText = findViewById(R.id.tvMFGoalBulkOrderRequiredSIPAmount);
        currentSipAmountText = findViewById(R.id.tvMFGoalBulkOrderCurrentSIPAmount);
        amountContainer = findViewById(R.id.llMFGoalBulkOrderAmtContainer);
        schemeRecyclerView = findViewById(R.id.rvMFGoalBulkOrderList);
        noDataImage = findViewById(R.id.ivMFGoalBulkOrderListNoData);
        addSipsButton = findViewById(R.id.btnMFGoalListBulkOrderAddSIPs);
        addSipsButton.setOnClickListener(this);
        makePaymentButton = findViewById(R.id.btnMFGoalListBulkOrderMakePayment);
        makePaymentButton.setOnClickListener(this);
        buttonsContainer = findViewById(R.id.llMFGoalBulkOrderButtonsContainer);
        schemeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created during binding so onCreate can set the goal id on it before any order is built.
        bulkOrderRequest = new BulkOrderRequestModel();
        featureVideoHelpView = findViewById(R.id.fvhvMFGoalBulkOrder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfgoal_bulk_order);
        bindViews();
        setTitle(R.string.selected_schemes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(MFGoalBulkOrderActivity.this, "MFGoalBulkOrderAct");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // The gap is computed and the selection screen opened automatically only when the goal
        // extra is present.
        if (getIntent().hasExtra("GoalDetail")) {
            goalDetail = (GoalDetailModel) getIntent().getSerializableExtra("GoalDetail");
            if (goalDetail != null) {
                bulkOrderRequest.setGoalId(goalDetail.getId());
                // For example, a goal SIP of 5000 with 3199.6 already running leaves 1800.4, which
                // is shown rounded up to 1801. A negative gap is shown as 0.00, but the field
                // keeps the negative value.
                requiredAmountDifference = goalDetail.getSIPAmount() - goalDetail.getCurrentSIPAmount();
                if (requiredAmountDifference < 0) {
                    requiredSipAmountText.setText("\u20b9 " + "0.00");
                } else {
                    requiredSipAmountText.setText("\u20b9 " + AppUtils.formatAmount(Math.ceil((requiredAmountDifference))));
                }
                // Nothing is selected yet, so the current total starts at zero. The required text
                // shows only the gap, not the goal's full SIP amount.
                currentSipAmountText.setText("\u20b9 " + "0.00");
            }
            // Goes through onClick, so the selection screen opens with an empty selection and its
            // result returns under code 2016.
            addSipsButton.performClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // With broker details in the session, the contact page opens. Otherwise ensureLoggedIn
            // either starts login or opens the support chat.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            } else {
                ensureLoggedIn();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the scheme selection screen launched from onClick.
        if (requestCode == 2016) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("SelectedGoalSchemes")) {
                    // The serialized list replaces the field. Only a non-empty list changes the
                    // screen.
                    selectedSchemes = (List<MFSchemeListModel>) data.getSerializableExtra("SelectedGoalSchemes");
                    if (selectedSchemes != null && selectedSchemes.size() > 0) {
                        // On the first selection the whole gap is split across the returned
                        // schemes, and the payment button and "add more" label take the place of
                        // the empty-state image.
                        if (isFirstSelection) {
                            schemeAdapter = new GoalSchemeAdapter(this, calculateDividedAmounts(selectedSchemes), this);
                            schemeRecyclerView.setAdapter(schemeAdapter);
                            isFirstSelection = false;
                            shouldFinishOnBack = false;
                            noDataImage.setVisibility(View.GONE);
                            makePaymentButton.setVisibility(View.VISIBLE);
                            addSipsButton.setText(getString(R.string.add_more));
                        } else {
                            // On later selections, only the gap between the displayed required and
                            // current totals is split across the newly chosen schemes, which join
                            // the listed ones. If current already meets required, the gap is zero
                            // or negative and every new scheme falls back to its minimum.
                            requiredAmountDifference = AppUtils.parseAmount(requiredSipAmountText.getText().toString().replaceAll("\u20b9", "").trim()) - AppUtils.parseAmount(currentSipAmountText.getText().toString().replaceAll("\u20b9", "").trim());
                            schemeAdapter.setSchemes(calculateDividedAmounts(selectedSchemes));
                        }
                        // Recomputes the current total from the adapter's list and stores the
                        // remaining gap.
                        updateAmountSummary();
                    }
                }
            } else {
                // A cancelled or failed selection closes the screen only if no scheme has ever
                // been listed.
                if (shouldFinishOnBack) {
                    finish();
                }
            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                LayoutInflater dialogInflater = LayoutInflater.from(MFGoalBulkOrderActivity.this);
                View orderDialog = dialogInflater.inflate(R.layout.inflater_unsuccess_order_dialog, null);
                AppCompatTextView message = orderDialog.findViewById(R.id.tvCautionInverseText);
                message.setText(R.string.payment_unsuccessful_dialog_msg);
                final AppCompatButton negativeButton = orderDialog.findViewById(R.id.btnCautionInverseNegative);
                final AppCompatButton positiveButton = orderDialog.findViewById(R.id.btnCautionInversePositive);
                // The "positive" button is labelled cancel and closes the activity, while the
                // "negative" button retries the payment.
                positiveButton.setText(getString(R.string.cancel));
                negativeButton.setText(R.string.try_again);
                AppCompatImageView errorImageView = orderDialog.findViewById(R.id.ivCautionInverseImage);
                errorImageView.setImageResource(R.drawable.ic_payment_unsuccessful);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MFGoalBulkOrderActivity.this);
                builder.setTitle(R.string.payment_unsuccessful);
                builder.setView(orderDialog);
                // Not cancelable, so the user has to choose between retrying and leaving.
                builder.setCancelable(false);
                final Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Retrying reopens the page from the saved paymentHtml under the
                                // same request code, so its result comes back to this branch
                                // again.
                                Intent paymentIntent = new Intent(MFGoalBulkOrderActivity.this, PaymentWebViewActivity.class);
                                paymentIntent.putExtra("PaymentHTML", paymentHtml);
                                startActivityForResult(paymentIntent, 1006);
                            }
                        });
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
                dialog.show();
            }
        } else if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(MFGoalBulkOrderActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MFGoalBulkOrderActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                ensureLoggedIn();
                            }

                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(MFGoalBulkOrderActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MFGoalBulkOrderActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                ensureLoggedIn();
                            }

                        }
                    });
                }

            }
        }
    }

    /**
     * An unregistered user is sent to login with skipping disabled, and the result comes back
     * under 2003. A registered user goes straight to the support chat. Any exception is printed
     * and swallowed.
     */
    public final void ensureLoggedIn() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            } else {
                LoginHelper.openSupportChat(MFGoalBulkOrderActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMFGoalListBulkOrderAddSIPs) {
            Intent intent = new Intent(MFGoalBulkOrderActivity.this, MFGoalSelectSchemeActivity.class);
            // The current list is passed so the selection screen can show what is already chosen.
            // Before any adapter exists, an empty string is sent instead.
            if (schemeAdapter != null) {
                intent.putExtra("SelectedGoalSchemes", schemeAdapter.getSerializableSchemes());
            } else {
                intent.putExtra("SelectedGoalSchemes", "");
            }
            intent.putExtra("GoalId", goalDetail.getId());
            startActivityForResult(intent, 2016);
        } else if (v.getId() == R.id.btnMFGoalListBulkOrderMakePayment) {
            // Both totals are parsed back from their text views after the rupee sign is removed,
            // so the displayed, rounded-up required value decides. When current meets required,
            // the order goes out directly. Otherwise the user is warned but may still pay or add
            // more schemes.
            Double requiredAmount = AppUtils.parseAmount(requiredSipAmountText.getText().toString().replace("₹", "").trim());
            Double currentAmount = AppUtils.parseAmount(currentSipAmountText.getText().toString().replace("₹", "").trim());
            if (requiredAmount <= currentAmount) {
                submitOrder(buildOrderRequests());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MFGoalBulkOrderActivity.this);
                builder.setTitle(R.string.message);
                // The warning is built as HTML so the two displayed amounts appear in bold.
                builder.setMessage(Html.fromHtml("Your current SIP amount <b>" + currentSipAmountText.getText().toString() + "</b> is less than required SIP Amount <b> " + requiredSipAmountText.getText().toString() + "</b>" + " <br><br>" + "To reach your goal, your SIP amount should be greater than or equal to <b>" + requiredSipAmountText.getText().toString() + "</b>"));
                builder.setPositiveButton(R.string.make_payment, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrder(buildOrderRequests());
                    }
                });
                builder.setNegativeButton("Add SIP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Add SIP" reopens the selection screen through the same click path,
                        // carrying the current list.
                        addSipsButton.performClick();
                    }
                });
                builder.create().show();
            }

        }
    }

    /**
     * Sums every listed scheme's divided amount into the current total, then stores the remaining
     * gap as required minus that total. For example, required 1800 with schemes at 600, 600 and
     * 500 shows 1700 current and leaves a gap of 100.
     */
    public final void updateAmountSummary() {
        List<MFSchemeListModel> scheme = schemeAdapter.getSchemes();
        if (scheme.size() > 0) {
            Double currentAmount = 0.0;
            for (int i = 0; i < scheme.size(); i++) {
                currentAmount = currentAmount + scheme.get(i).getDividedAmt();
            }
            currentSipAmountText.setText("\u20b9 " + AppUtils.formatAmount(currentAmount));
            requiredAmountDifference = AppUtils.parseAmount(requiredSipAmountText.getText().toString().replaceAll("\u20b9", "").trim()) - AppUtils.parseAmount(currentSipAmountText.getText().toString().replaceAll("\u20b9", "").trim());
        } else {
            // An empty list puts the screen back in its starting state, and the gap is recomputed
            // from the goal itself rather than from the text views.
            noDataImage.setVisibility(View.VISIBLE);
            makePaymentButton.setVisibility(View.GONE);
            addSipsButton.setText(getString(R.string.select_schemes));
            currentSipAmountText.setText("\u20b9 " + "0.00");
            requiredAmountDifference = goalDetail.getSIPAmount() - goalDetail.getCurrentSIPAmount();
            isFirstSelection = true;
        }
    }

    /**
     * Builds one purchase request per listed scheme, in adapter order, from its divided amount and
     * id. The MF profile id is read from prefs and becomes an empty string when it is missing.
     */
    public final List<CreateOrderRequestModel> buildOrderRequests() {
        List<CreateOrderRequestModel> requests = new ArrayList<>();
        List<MFSchemeListModel> models = schemeAdapter.getSchemes();
        for (int i = 0; i < models.size(); i++) {
            CreateOrderRequestModel orderRequest = new CreateOrderRequestModel();
            orderRequest.setValue(models.get(i).getDividedAmt());
            orderRequest.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
            orderRequest.setSchemeId(models.get(i).getId());
            orderRequest.setOrderType("NewPurchase");
            orderRequest.setUnit("Amount");
            // The day text loses its two-letter suffix, so a selected "21st" is sent as "21".
            orderRequest.setSIPDate(removeLastTwoChars(models.get(i).getSelectedDate()));
            orderRequest.setPackageId(getPackageName());
            requests.add(orderRequest);
        }
        return requests;
    }

    // Strips the two-letter day suffix ("st", "nd", "rd", "th") from a selected SIP date.
    public final String removeLastTwoChars(String value) {
        try {
            return value.substring(0, value.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Splits the remaining SIP amount evenly across the schemes, never going below a scheme's minimum.
    public final List<MFSchemeListModel> calculateDividedAmounts(List<MFSchemeListModel> models) {
        // For example, a gap of 1800 over three schemes gives 600 each. A scheme whose minimum is
        // 1000 gets 1000 instead, because 600 is not above it, so the listed total can exceed the
        // gap. A zero or negative gap gives every scheme its minimum. Both callers pass only
        // non-empty lists.
        Double amount = requiredAmountDifference / models.size();
        for (int i = 0; i < models.size(); i++) {
            if (amount > models.get(i).getSIPMinimumAmount()) {
                models.get(i).setDividedAmt((double) Math.round(amount));
            } else {
                models.get(i).setDividedAmt(models.get(i).getSIPMinimumAmount());
            }
            // The default SIP day is the first entry of the scheme's comma-separated day list,
            // turned into day-with-suffix text. It is set again on every split, which replaces any
            // day chosen earlier.
            int index = Integer.parseInt(models.get(i).getSIPDate().split(",")[0]);
            models.get(i).setSelectedDate(KeyboardUtils.getDayWithSuffix(index));
        }
        return models;
    }

    public final void submitOrder(List<CreateOrderRequestModel> requestModel) {
        // The goal id was already set on this shared request in onCreate. Only the SIP list is
        // replaced on each submit.
        bulkOrderRequest.setSIPRequests(requestModel);
        progressDialog.show();
        OrderApi.createBulkOrder(MFGoalBulkOrderActivity.this, bulkOrderRequest,
                new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // On HTTP 200 the body is kept as paymentHtml and opened in the payment
                        // web view under 1006. Any other status shows the server's error body in a
                        // dialog.
                        if (response.code() == 200) {
                            paymentHtml = response.body();
                            Intent paymentIntent = new Intent(MFGoalBulkOrderActivity.this, PaymentWebViewActivity.class);
                            paymentIntent.putExtra("PaymentHTML", paymentHtml);
                            startActivityForResult(paymentIntent, 1006);
                        } else {
                            DialogUtils.showServerErrorDialog(MFGoalBulkOrderActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Both the success path and the failure path dismiss the progress dialog
                        // before showing anything else.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showConnectionErrorDialog(MFGoalBulkOrderActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
    }

    @Override
    public void showEditSchemePopup(final MFSchemeListModel model, Double amount, final String selectedDate, final int position) {
        editSchemeDialog = new BottomSheetDialog(MFGoalBulkOrderActivity.this);
        LayoutInflater layoutInflater = LayoutInflater.from(MFGoalBulkOrderActivity.this);
        final View view = layoutInflater.inflate(R.layout.popup_goal_scheme_edit, null);
        AppCompatImageView closeButton = view.findViewById(R.id.ivGoalSchemeEditClose);
        final TextInputEditText amountEditText = view.findViewById(R.id.etGoalSchemeEditOrderAmount);
        final TextInputLayout amountInputLayout = view.findViewById(R.id.tilGoalSchemeEditOrderAmount);
        LinearLayout amountLayout = view.findViewById(R.id.llGoalSchemeEditInvestmentAmount);
        final SingleSelectToggleGroup singleSelectToggleGroup = view.findViewById(R.id.tgGoalSchemeEditOrderDayOfSIP);
        LinearLayout dayOfSipDateLayout = view.findViewById(R.id.llGoalSchemeEditOrderSIPDay);
        Button updateButton = view.findViewById(R.id.btnMFGoalSchemeEditUpdate);
        HorizontalScrollView dayOfSipScrollView = view.findViewById(R.id.hsvMFGoalSchemeEditDayOfSIP);
        AppCompatTextView schemeTitle = view.findViewById(R.id.tvMFGoalSchemeEditSchemeTitle);
        schemeTitle.setText(model.getSchemeFullName());
        // The change callback is empty. The amount is checked only when Update is pressed.
        amountEditText.addTextChangedListener(new AmountTextWatcher(amountEditText, new AmountTextWatcher.OnAmountChangedListener() {
            @Override
            public void onAmountChanged(String amount) {

            }
        }));
        if (model.getSIPDate() != null) {
            String dateValue[] = model.getSIPDate().split(",");
            // Adds one toggle per allowed SIP day, with an English ordinal suffix: 1, 21 and 31
            // get "st", 2 and 22 get "nd", 3 and 23 get "rd", and 11, 12, 13 and every other day
            // get "th".
            for (int i = 0; i < dateValue.length; i++) {
                int dateSelected = Integer.parseInt(dateValue[i]);
                LabelToggle dateButton = new LabelToggle(this);
                dateButton.setPadding(4, 4, 4, 4);
                String suffix = "th";
                int j = dateSelected % 10;
                int k = dateSelected % 100;
                if (j == 1 && k != 11) {
                    suffix = "st";
                }
                if (j == 2 && k != 12) {
                    suffix = "nd";
                }
                if (j == 3 && k != 13) {
                    suffix = "rd";
                }
                dateButton.setText(Html.fromHtml(dateSelected + "<sup><small>" + suffix + "</small></sup>"));
                // The day whose text matches the current selection, such as "21st", starts checked
                // and is scrolled into view.
                if (selectedDate.equalsIgnoreCase(dateSelected + suffix)) {
                    dateButton.setChecked(true);
                    dayOfSipScrollView.requestChildFocus(dateButton, dateButton);
                }
                singleSelectToggleGroup.addView(dateButton);
            }
        }
        amountLayout.removeAllViews();
        // Three quick-pick amounts at one, two and three times the scheme minimum, so a minimum of
        // 500 gives 500, 1000 and 1500.
        for (int i = 1; i < 4; i++) {
            LabelToggle amountToggleButton = new LabelToggle(this);
            amountToggleButton.setPadding(4, 4, 4, 4);

            amountToggleButton.setText(KeyboardUtils.formatWholeAmount(model.getSIPMinimumAmount() * i));
            amountToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelToggle button = (LabelToggle) v;
                    amountEditText.setText(button.getText().toString());
                    amountEditText.setSelection(amountEditText.getText().toString().length());
                    // The toggle is unchecked again right away, so each quick pick only fills in
                    // the amount and never stays selected.
                    button.setChecked(false);
                }
            });
            amountLayout.addView(amountToggleButton);
            amountEditText.setText(String.valueOf(model.getSIPMinimumAmount().longValue()));
        }
        // The field finally shows the amount passed in by the adapter, cut down to a whole number,
        // with the cursor at the end.
        amountEditText.setText(String.valueOf(amount.longValue()));
        amountEditText.setSelection(amountEditText.getText().length());
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, below the scheme minimum, above the scheme
                // maximum, then a SIP day must be checked. The model changes only when all of them
                // pass.
                if (TextUtils.isEmpty(amountEditText.getText().toString())) {
                    amountInputLayout.setErrorEnabled(true);
                    amountInputLayout.setError(getString(R.string.enter_amount));
                    amountEditText.requestFocus();
                } else if (model.getSIPMinimumAmount() > AppUtils.parseAmount(amountEditText.getText().toString())) {
                    amountInputLayout.setErrorEnabled(true);
                    amountInputLayout.setError(getString(R.string.investment_amount_should_be_greater_than) + " ₹ " + model.getSIPMinimumAmount());
                    amountEditText.requestFocus();
                } else if (model.getSIPMaximumAmount() < AppUtils.parseAmount(amountEditText.getText().toString())) {
                    amountInputLayout.setErrorEnabled(true);
                    amountInputLayout.setError(getString(R.string.investment_amount_should_be_less_than) + " ₹ " + model.getSIPMaximumAmount());
                    amountEditText.requestFocus();
                } else {
                    // With no day checked, the lookup finds no button and an alert asks the user
                    // to pick one.
                    MarkerButton selectedButton = (LabelToggle) view.findViewById(singleSelectToggleGroup.getCheckedId());
                    if (selectedButton == null) {
                        KeyboardUtils.showAlertDialog(MFGoalBulkOrderActivity.this, R.string.fix_errors, R.string.select_day_of_sip, R.string.ok, null);
                    } else {
                        model.setDividedAmt(AppUtils.parseAmount(amountEditText.getText().toString()));
                        // The toggle text is the HTML label turned to plain text, such as "21st",
                        // which is the same form that removeLastTwoChars strips later.
                        model.setSelectedDate(selectedButton.getText().toString());
                        schemeAdapter.getSchemes().set(position, model);
                        schemeAdapter.notifyItemChanged(position);
                        // Recalculating after the write-back keeps the current total and the
                        // remaining gap in line with the edited amount.
                        updateAmountSummary();
                        editSchemeDialog.dismiss();
                    }

                }

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSchemeDialog.dismiss();
            }
        });
        editSchemeDialog.setContentView(view);
        editSchemeDialog.show();
    }

    @Override
    public void removeScheme(MFSchemeListModel model, Double amount, int position) {
        // Removes the row and recalculates. If this was the last scheme, updateAmountSummary puts
        // the screen back in its empty state, and the next selection builds a new adapter.
        schemeAdapter.getSchemes().remove(position);
        schemeAdapter.notifyItemRemoved(position);
        updateAmountSummary();
    }
}
