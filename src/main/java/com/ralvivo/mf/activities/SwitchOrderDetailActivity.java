/*
 * Shows one order fetched by the id passed in the "OrderId" intent extra. The screen lists source
 * and target scheme names, amount or units, type, status, allotment data and a status timeline.
 * Every onResume starts a fresh fetch through loadOrderDetails, which fills the views and stores
 * the response in orderDetail. onCreateOptionsMenu and the fetch callback can finish in either
 * order, so both set the visibility of the "cancel order" and "how it works" menu items. The
 * cancel flow asks for confirmation, calls the cancel API, then reloads and sets RESULT_OK. Chat
 * support may first send the user through login with request code 2003, and the chat opens from
 * onActivityResult.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.OrderHistoryAdapter;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.SwitchOrderDetailResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvTimestamp, tvOrderId;
    private TextView tvFundName, tvAmount;
    private TextView tvTargetFundName;
    private LinearLayout llTargetFundView;
    private TextView tvInvestmentMode;
    private CardView cvInvestmentMode;
    private TextView tvOrderType;
    private CardView cvOrderType;
    private TextView tvOrderStatus;
    private TextView tvAllotedUnits, tvAllotedNAV, tvFolioNo;
    private LinearLayout llUnitAllotment;
    private AppCompatButton btnPortfolio;
    private NestedScrollView nsvOrderDetail;
    private RecyclerView recTimelineList;

    /**
     * Null until the first successful fetch, and replaced on each reload; menu handlers and the
     * visibility logic read it.
     */
    private SwitchOrderDetailResponseModel orderDetail;
    /**
     * Modal loading dialog shown by loadOrderDetails and dismissed in both of its callbacks.
     */
    private ProgressDialog pd;
    /**
     * Id read once in onCreate and sent to both the fetch and the cancel calls; it is null if the
     * launching intent carried no "OrderId" extra.
     */
    private String orderId;
    private SharedPreferences prefs;
    /**
     * Kept so the fetch callback can toggle menu items after the menu exists; null until
     * onCreateOptionsMenu runs.
     */
    private Menu menu;

    /**
     * Only binds views and sets up state here; the first data load happens in onResume, which the
     * framework calls right after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_switch_order_detail);

        bindViews();

        setSupportActionBar(toolbar);
        // The home arrow is handled in onOptionsItemSelected by calling onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Logging Current Screen
        AnalyticsLogger.logScreenView(this, "OrderDetailAct");

        // Private preferences that hold the registration flag and the "IsFromMobile" flag, both
        // read by the login and support flow.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // Initializing Progress Dialog
        pd = new ProgressDialog(this);
        pd.setMessage(getString(StringRes.please_wait));
        // Not cancelable, so the user cannot back out of a load; only the fetch callbacks remove
        // it.
        pd.setCancelable(false);

        // Getting Order Id
        orderId = getIntent().getStringExtra("OrderId");
    }

    /**
     * Stores the menu for later toggling. If orderDetail has not arrived yet, both items keep the
     * visibility given in the menu resource, and the fetch callback sets them once data lands.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Loading Menu Resource
        getMenuInflater().inflate(MenuRes.menu_order_detail, menu);

        // Gaining Access To Action Menu & Cancel Option
        this.menu = menu;

        // Hiding/Showing "Cancel Order" option after Menu Loads
        if (orderDetail != null) {
            // Cancel option follows the server's isCancellable flag directly.
            if (orderDetail.isCancellable()) {
                menu.findItem(IdRes.action_order_details_cancel_order).setVisible(true);
            } else {
                menu.findItem(IdRes.action_order_details_cancel_order).setVisible(false);
            }

            // "How it works" is shown only for the three types that have a matching page;
            // InstantRedemption and Switch hide it. This check must stay in step with the
            // duplicate block in loadOrderDetails and with the branches in onOptionsItemSelected.
            if (orderDetail.getOrderType().equalsIgnoreCase("NewPurchase") ||
                    orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase") ||
                    orderDetail.getOrderType().equalsIgnoreCase("Redeem")) {
                menu.findItem(IdRes.action_order_details_how_it_works).setVisible(true);
            } else {
                menu.findItem(IdRes.action_order_details_how_it_works).setVisible(false);
            }
        }

        return true;
    }

    /**
     * Always returns the superclass result, even after handling an item itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handling Back Press
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Handling Action
        else if (item.getItemId() == IdRes.action_order_details_how_it_works) {

            // Checking Order Type To Show Page To The User
            if (orderDetail.getOrderType() != null) {
                // Purchase types open the purchase guide and Redeem opens the redeem guide; any
                // other type starts nothing, which matches the item being hidden for those types.
                if (orderDetail.getOrderType().equalsIgnoreCase("NewPurchase") ||
                        orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase")) {

                    Intent gotoPage = new Intent(this, HowItWorksPurchaseActivity.class);
                    startActivity(gotoPage);
                } else if (orderDetail.getOrderType().equalsIgnoreCase("Redeem")) {

                    Intent gotoPage = new Intent(this, HowItWorksRedeemActivity.class);
                    startActivity(gotoPage);
                }
            }
        } else if (item.getItemId() == IdRes.action_order_details_cancel_order) {

            // Caution Dialog - Inflating Layout
            @SuppressLint("InflateParams") final View view = LayoutInflater.from(this).inflate(LayoutRes.inflater_caution_dialog, null);

            // Caution Dialog - Components Binding
            TextView tvCautionText = view.findViewById(IdRes.tvCautionText);
            // The dialog uses buttons from the inflated caution layout, not the AlertDialog's own
            // buttons. The positive button is labelled "back" and only closes the dialog; the
            // negative button carries the destructive "cancel order" action.
            Button btnPositive = view.findViewById(IdRes.btnCautionPositive);
            btnPositive.setText(getString(StringRes.back));
            Button btnNegative = view.findViewById(IdRes.btnCautionNegative);
            btnNegative.setText(getString(StringRes.cancel_order));

            // Caution Dialog - Alert Builder Initialization & Setting Title
            AlertDialog.Builder builder = new AlertDialog.Builder(SwitchOrderDetailActivity.this);
            builder.setTitle(getString(StringRes.warning));
            builder.setView(view);
            // Not cancelable, so the caution dialog closes only through the back button or the
            // success path below.
            builder.setCancelable(false);

            // Caution Dialog - Dialog Creation
            final AlertDialog dialog = builder.create();

            // Caution Dialog - Setting Caution Text
            tvCautionText.setText(Html.fromHtml(getString(StringRes.are_you_sure_you_want_to_cancel_order)));

            // Caution Dialog - Show Listener
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                // Click listeners are attached once the dialog is shown. Each tap on the cancel
                // button sends a new cancel request, and the dialog stays open while it runs.
                @Override
                public void onShow(DialogInterface d) {

                    // Caution Dialog - Cancel Order Button OnClickListener
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Hitting Cancel Order API
                            OrderApi.cancelOrder(SwitchOrderDetailActivity.this, orderId, new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // Only HTTP 200 counts as success; the response body string is
                                    // shown as-is as the success message.
                                    if (response.code() == 200) {

                                        // Getting Cancel Order Success API Response
                                        String strSuccessResponse = response.body();

                                        // Success Dialog - Builder
                                        AlertDialog.Builder serverSuccessBuilder = new AlertDialog.Builder(SwitchOrderDetailActivity.this);
                                        // If the body is null, the success dialog simply has no
                                        // message text.
                                        serverSuccessBuilder.setMessage(strSuccessResponse);
                                        serverSuccessBuilder.setCancelable(false);
                                        serverSuccessBuilder.setPositiveButton(SwitchOrderDetailActivity.this.getString(StringRes.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface successDialog, int which) {
                                                successDialog.dismiss(); // Dismissing The Success Dialog
                                                // Both dialogs close only on OK, so the caution
                                                // dialog stays behind the success message until the
                                                // user acknowledges it.
                                                dialog.dismiss(); // Dismissing The Caution Dialog

                                                // Reloading Order Details After Order Is Cancelled
                                                loadOrderDetails();

                                                // Setting Result Code
                                                SwitchOrderDetailActivity.this.setResult(RESULT_OK);
                                            }
                                        });
                                        // The success dialog is not cancelable, so the reload and
                                        // RESULT_OK happen only through its OK button.
                                        serverSuccessBuilder.create().show();

                                    } else {
                                        // On a server error only the error dialog closes; the
                                        // caution dialog stays open so the user can retry or go
                                        // back.
                                        DialogUtils.showServerErrorDialog(SwitchOrderDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // Network failure is handled the same way: the error dialog
                                    // closes and the caution dialog remains.
                                    DialogUtils.showConnectionErrorDialog(SwitchOrderDetailActivity.this, new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    });

                    // Caution Dialog - Back Button OnClickListener
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        // Dismisses through the DialogInterface passed to onShow, which is the
                        // same caution dialog.
                        @Override
                        public void onClick(View v) {
                            // Performing "Cancel" Action
                            d.dismiss();
                        }
                    });
                }
            });

            // Caution Dialog - Dialog Appearance
            dialog.show();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            // Session.brokerDetail is shared static state. When it is set, the partner contact
            // screen opens directly; otherwise the registration check decides between login and
            // support chat.
            if (Session.brokerDetail != null) {
                // Opening Partner Panel Chat Activity
                Intent gotoPage = new Intent(this, PartnerContactDetailActivity.class);
                startActivity(gotoPage);
            } else {
                requireRegistration();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every resume, for example after returning from the portfolio, guide or login
     * screens, so the screen reflects the latest server state.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOrderDetails();
    }

    /**
     * Fetches the order and repaints every section. It also runs after a successful cancel, and
     * each call sends a new request.
     */
    private void loadOrderDetails() {
        // Shown before the request starts; both callbacks dismiss it only if it is still showing.
        pd.show();
        OrderApi.fetchSwitchOrderDetail(SwitchOrderDetailActivity.this, orderId, new Callback<SwitchOrderDetailResponseModel>() {
            @Override
            public void onResponse(Call<SwitchOrderDetailResponseModel> call, Response<SwitchOrderDetailResponseModel> response) {

                // Removing Progress Dialog From Screen
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                if (response.code() == 200) {
                    // Replaces the previous model, so menu handlers read the latest order from
                    // here on.
                    orderDetail = response.body();

                    // Setting Proper Timestamp In The Label
                    tvTimestamp.setText(AppUtils.formatDate(orderDetail.getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm:ss a", "UTC"));

                    // Setting Order Id In The Label
                    tvOrderId.setText(orderDetail.getOrderRefId());

                    // Setting Fund Name In The Label
                    tvFundName.setText(orderDetail.getFromSchemeName());

                    // Setting Target Fund Name In The Label
                    tvTargetFundName.setText(orderDetail.getToSchemeName());

                    // Setting Order Amount Or Units In The Label
                    if (orderDetail.getUnit().startsWith("Unit")) {
                        // Reached when the unit text starts with "Unit", and the check is
                        // case-sensitive. The value is formatted by KeyboardUtils.formatNumber and
                        // followed by " Units".
                        tvAmount.setText(KeyboardUtils.formatNumber(orderDetail.getValue()).concat(" ").concat("Units"));
                    } else if (orderDetail.getUnit().equalsIgnoreCase("Amount")) {
                        // Case-insensitive "Amount" gets a rupee sign and a space before
                        // AppUtils.formatAmount of the value.
                        tvAmount.setText("₹".concat(" ").concat(AppUtils.formatAmount(orderDetail.getValue())));
                    } else {
                        // Any other unit text shows the formatted value with no prefix or suffix.
                        tvAmount.setText(AppUtils.formatAmount(orderDetail.getValue()));
                    }

                    // Setting Order Type Card Color & Investment Mode Visibility
                    if (orderDetail.getOrderType().equalsIgnoreCase("NewPurchase")) {

                        // Background Color
                        cvOrderType.setCardBackgroundColor(getResources().getColor(ColorRes.md_green_500));
                        // Each known type gets its own card colour: green for NewPurchase, light
                        // green for AdditionalPurchase, red for either redemption type and blue
                        // for Switch. An unrecognised type keeps whatever colour the card already
                        // had.
                        cvInvestmentMode.setVisibility(View.VISIBLE);

                    } else if (orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase")) {

                        // Background Color
                        cvOrderType.setCardBackgroundColor(getResources().getColor(ColorRes.md_light_green_500));
                        cvInvestmentMode.setVisibility(View.VISIBLE);

                    } else if (orderDetail.getOrderType().equalsIgnoreCase("Redeem") ||
                            orderDetail.getOrderType().equalsIgnoreCase("InstantRedemption")) {

                        // Background Color
                        cvOrderType.setCardBackgroundColor(getResources().getColor(ColorRes.md_red_500));
                        cvInvestmentMode.setVisibility(View.GONE);

                    } else if (orderDetail.getOrderType().equalsIgnoreCase("Switch")) {

                        // Background Color
                        cvOrderType.setCardBackgroundColor(getResources().getColor(ColorRes.md_blue_500));
                        cvInvestmentMode.setVisibility(View.GONE);
                    }

                    // Whatever the branches above chose, these lines leave the investment mode
                    // card and its label hidden and the order type card shown, for every order
                    // type.
                    cvInvestmentMode.setVisibility(View.GONE);
                    tvInvestmentMode.setVisibility(View.GONE);
                    cvOrderType.setVisibility(View.VISIBLE);

                    // Setting Order Type In The Label
                    tvOrderType.setText(orderDetail.getOrderType());

                    // Setting Order Status In The Label
                    tvOrderStatus.setText(orderDetail.getCurrentStatus().getStatusName());

                    // Hiding Unit Allotment Section - If Order Is Not Alloted
                    if (orderDetail.getFinalUnits() > 0) {
                        // Allotment data appears only when final units are above zero, so zero or
                        // negative units hide the section. NAV is prefixed with the rupee sign
                        // (u20B9) and a space.
                        llUnitAllotment.setVisibility(View.VISIBLE);

                        // Setting Unit Allotment Data In Label
                        tvAllotedUnits.setText(KeyboardUtils.formatNumber(orderDetail.getFinalUnits()));
                        tvAllotedNAV.setText("\u20B9 " + KeyboardUtils.formatNumber(orderDetail.getFinalNAV()));
                        tvFolioNo.setText(orderDetail.getFolioNo());
                    } else {
                        llUnitAllotment.setVisibility(View.GONE);
                    }

                    // Orderhistory Adapter
                    OrderHistoryAdapter adapter = new OrderHistoryAdapter(SwitchOrderDetailActivity.this, orderDetail.getSortedStatusHistory());
                    // A new adapter and layout manager are set on each load, so the timeline is
                    // rebuilt from the sorted status history rather than updated in place.
                    recTimelineList.setLayoutManager(new LinearLayoutManager(SwitchOrderDetailActivity.this));
                    recTimelineList.setAdapter(adapter);

                    // The portfolio button appears only when the current status asks for the
                    // "Portfolio" action, compared case-insensitively.
                    if (orderDetail.getCurrentStatus().getActionRequired().equalsIgnoreCase("Portfolio")) {
                        btnPortfolio.setVisibility(View.VISIBLE);
                    } else {
                        btnPortfolio.setVisibility(View.GONE);
                    }

                    // Setting Various Parameters On Which The Option Depends
                    if (menu != null) {
                        // This mirrors onCreateOptionsMenu for the case where the menu already
                        // exists when data arrives. If the menu is created later, that method
                        // applies the same rules instead.
                        if (orderDetail.isCancellable()) {
                            menu.findItem(IdRes.action_order_details_cancel_order).setVisible(true);
                        } else {
                            menu.findItem(IdRes.action_order_details_cancel_order).setVisible(false);
                        }

                        if (orderDetail.getOrderType().equalsIgnoreCase("NewPurchase") ||
                                orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase") ||
                                orderDetail.getOrderType().equalsIgnoreCase("Redeem")) {
                            menu.findItem(IdRes.action_order_details_how_it_works).setVisible(true);
                        } else {
                            menu.findItem(IdRes.action_order_details_how_it_works).setVisible(false);
                        }
                    }

                } else {
                    // Any non-200 fetch result closes the screen after the error dialog, since
                    // there is no order to show.
                    DialogUtils.showServerErrorDialog(SwitchOrderDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            SwitchOrderDetailActivity.this.finish();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<SwitchOrderDetailResponseModel> call, Throwable t) {

                // Removing Progress Dialog From Screen
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                // A network failure also finishes the activity once the user dismisses the
                // connection error dialog.
                DialogUtils.showConnectionErrorDialog(SwitchOrderDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        SwitchOrderDetailActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Unregistered users are sent to a login screen with skipping disallowed; the result comes
     * back in onActivityResult under request code 2003. Registered users go straight to support
     * chat.
     */
    private void requireRegistration() {

        try {
            // The flag defaults to false, so a missing preference is treated as unregistered.
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginPage = new Intent(this, LoginActivity.class);
                loginPage.putExtra("isSkipAllowed", false);
                startActivityForResult(loginPage, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            // Exceptions from this flow are printed and swallowed, so a failure leaves the user on
            // this screen with no message.
            e.printStackTrace();
        }

    }

    /**
     * Must run right after setContentView and before setSupportActionBar, because the toolbar and
     * every field used later come from these lookups.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(IdRes.toolbarOrderDetail);
        tvTimestamp = (TextView) findViewById(IdRes.tvOrderDetailTimestamp);
        tvOrderId = (TextView) findViewById(IdRes.tvOrderDetailId);
        tvFundName = (TextView) findViewById(IdRes.tvOrderDetailFundName);
        tvAmount = (TextView) findViewById(IdRes.tvOrderDetailAmount);

        // Target Fund Name Details
        tvTargetFundName = (TextView) findViewById(IdRes.tvOrderDetailTargetFundName);
        llTargetFundView = (LinearLayout) findViewById(IdRes.llOrderDetailTargetFundView);

        // Investment Mode Components
        tvInvestmentMode = (TextView) findViewById(IdRes.tvOrderDetailInvestmentMode);
        cvInvestmentMode = (CardView) findViewById(IdRes.cvOrderDetailInvestmentMode);
        tvOrderType = (TextView) findViewById(IdRes.tvOrderDetailOrderType);
        cvOrderType = (CardView) findViewById(IdRes.cvOrderDetailOrderType);
        tvOrderStatus = (TextView) findViewById(IdRes.tvOrderDetailOrderStatus);

        tvAllotedUnits = (TextView) findViewById(IdRes.tvOrderDetailAllotedUnits);
        tvAllotedNAV = (TextView) findViewById(IdRes.tvOrderDetailAllotedNAV);
        tvFolioNo = (TextView) findViewById(IdRes.tvOrderDetailFolioNo);

        llUnitAllotment = (LinearLayout) findViewById(IdRes.llOrderDetailUnitAllotment);

        btnPortfolio = (AppCompatButton) findViewById(IdRes.btnOrderDetailPortfolio);
        // This activity is the click listener for the portfolio button; onClick dispatches by view
        // id.
        btnPortfolio.setOnClickListener(this);

        nsvOrderDetail = (NestedScrollView) findViewById(IdRes.nsvOrderDetail);
        recTimelineList = (RecyclerView) findViewById(IdRes.recOrderDetailTimelineList);
    }

    /**
     * Handles only the login started by requireRegistration; other request codes and non-OK
     * results do nothing beyond the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2003) {

            if (resultCode == Activity.RESULT_OK) {

                try {
                    // Chooses how to load the user profile: by mobile when "IsFromMobile" is true,
                    // otherwise the general profile fetch. Both paths end in the same broker
                    // check.
                    boolean isLoginFromMobile = prefs.getBoolean("IsFromMobile", false);
                    if (isLoginFromMobile) {
                        // Loading Mobile User Profile
                        KeyboardUtils.loadUserProfileByMobile(SwitchOrderDetailActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                // Once the profile is loaded, a broker detail in Session opens the
                                // partner contact screen directly.
                                if (Session.brokerDetail != null) {
                                    // Opening Partner Panel Chat Activity
                                    Intent gotoPage = new Intent(SwitchOrderDetailActivity.this, PartnerContactDetailActivity.class);
                                    startActivity(gotoPage);
                                } else {
                                    // Without a broker, this calls requireRegistration again. That
                                    // opens support chat if the registered flag is now true, or
                                    // starts login once more.
                                    requireRegistration();
                                }
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(SwitchOrderDetailActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel profile) {
                                if (Session.brokerDetail != null) {
                                    // Opening Partner Panel Chat Activity
                                    Intent gotoPage = new Intent(SwitchOrderDetailActivity.this, PartnerContactDetailActivity.class);
                                    startActivity(gotoPage);
                                } else {
                                    requireRegistration();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handling Request Portfolio Click
        if (v.getId() == IdRes.btnOrderDetailPortfolio) {
            // Opens the portfolio screen; when the user comes back, onResume reloads this order.
            Intent gotoPage = new Intent(SwitchOrderDetailActivity.this, PortfolioActivity.class);
            startActivity(gotoPage);
        }
    }
}
