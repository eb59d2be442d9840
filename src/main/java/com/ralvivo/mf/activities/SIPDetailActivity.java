/*
 * Shows one SIP registration, fetched by the id passed in the "SIPId" intent extra. loadSipDetail
 * fills the text fields, the payment and portfolio buttons, the status timeline pager and the
 * visibility of the cancel menu item. Cancelling goes through a confirmation dialog and
 * OrderApi.cancelSip, then reloads the detail. The payment, portfolio and support actions open
 * other activities, and onActivityResult handles the login (2003) and payment web view (1006)
 * results. sipDetail and optionsMenu are shared between the network callback and menu creation,
 * which can happen in either order, so both places set the cancel item.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.adapters.TimelineAdapter;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.SIPDetailResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the payment and portfolio buttons share one onClick,
 * which branches on the view id.
 */
public class SIPDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in onCreate; read for the "Prefs_isUserRegistered" and "IsFromMobile" flags that
     * route the support and login flows.
     */
    public SharedPreferences prefs;
    /**
     * Null until onCreateOptionsMenu runs; kept so that loadSipDetail can toggle the cancel item
     * once data arrives after the menu exists.
     */
    public Menu optionsMenu;

    public Toolbar toolbar;
    public TextView timestampText, idText, fundNameText, amountText, sipDateText, orderStatusText;
    public CardView sipDateCard;
    public Button completePaymentButton,portfolioButton;
    public NestedScrollView scrollView;
    public RecyclerView timelineList;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Cannot be cancelled by the user; shown before each network call and dismissed in that call's
     * callbacks.
     */
    public ProgressDialog progressDialog;
    /**
     * Created on the first successful load and reused on later reloads, which only replace its
     * items.
     */
    public TimelineAdapter timelineAdapter;

    /**
     * Null until the first 200 response; the menu code and the button click handler read it.
     */
    public SIPDetailResponseModel sipDetail;
    /**
     * Used for both the detail fetch and the cancel request.
     */
    public String sipId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sipdetail);

        // Must run before setSupportActionBar, because the toolbar field is only assigned inside
        // initViews.
        initViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Analytics
        AnalyticsLogger.logScreenView(this, "SIPDetailAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // The dialog is built before loadSipDetail is called, because loadSipDetail shows it
        // straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        sipId = getIntent().getStringExtra("SIPId");
        loadSipDetail();
    }

    /**
     * Fetches the SIP detail asynchronously and binds it to the screen. Called from onCreate,
     * after a successful cancel, and after a payment result with request code 1006, so every step
     * must be safe to repeat.
     */
    public final void loadSipDetail() {
        progressDialog.show();
        OrderApi.getSipDetail(this, sipId, new Callback<SIPDetailResponseModel>() {
            @Override
            public void onResponse(Call<SIPDetailResponseModel> call, Response<SIPDetailResponseModel> response) {
                // Dismissed before any branch runs, so the dialog clears whatever the outcome.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // Only status 200 counts as success; any other code shows the server error
                    // dialog, and dismissing it closes this activity.
                    if (response.code() == 200) {
                        sipDetail = response.body();
                        // The creation time is parsed in the ISO-like pattern as UTC and
                        // reformatted into a day-month-year, 12-hour display string.
                        timestampText.setText(AppUtils.formatDate(sipDetail.getChildOrder().getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm:ss a", "UTC"));
                        idText.setText(sipDetail.getSIPRegId());
                        fundNameText.setText(sipDetail.getChildOrder().getSchemeName());
                        // Amount or units
                        if (sipDetail.getUnit().startsWith("Unit")) {
                            amountText.setText(KeyboardUtils.formatUnits(sipDetail.getValue()).concat(" ").concat("Units"));
                        } else if (sipDetail.getUnit().equalsIgnoreCase("Amount")) {
                            amountText.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(sipDetail.getValue())));
                        }else {
                            amountText.setText(AppUtils.formatAmount(sipDetail.getValue()));
                        }

                        // The SIP date string is trimmed and parsed as an int, so " 5 " works. A
                        // non-numeric value throws, and the catch below then skips every field
                        // after this one.
                        sipDateText.setText(getString(R.string.sip_date_).concat(" ").concat(KeyboardUtils.formatDay(Integer.parseInt(sipDetail.getSIPDate().trim()))));
                        orderStatusText.setText(sipDetail.getCurrentStatus().getStatus());

                        // Both button checks read the child order's status, not the SIP's own
                        // status, and compare ignoring case; each button is either shown or fully
                        // removed from layout.
                        if (sipDetail.getChildOrder().getCurrentStatus().getActionRequired().equalsIgnoreCase("Payment")) {
                            completePaymentButton.setVisibility(View.VISIBLE);
                        } else {
                            completePaymentButton.setVisibility(View.GONE);
                        }


                        if (sipDetail.getChildOrder().getCurrentStatus().getActionRequired().equalsIgnoreCase("Portfolio")) {
                            portfolioButton.setVisibility(View.VISIBLE);
                        } else {
                            portfolioButton.setVisibility(View.GONE);
                        }

                        // Status Timeline
                        if (timelineAdapter != null) {
                            timelineAdapter.setItems(sipDetail.getChildOrder().getSortedStatusHistory());
                        } else {
                            timelineAdapter = TimelineAdapter.createFor(sipDetail.getChildOrder());
                        }

                        // A fresh pager adapter is set on every load; the tabs are linked
                        // afterwards so they take the new page titles.
                        bindPagerAdapter(viewPager, sipDetail.getChildOrder());
                        tabLayout.setupWithViewPager(viewPager);

                        // check whether cancellation is available
                        if (optionsMenu != null) {
                            if (sipDetail.getCurrentStatus().getStatus().equalsIgnoreCase("Running")) {
                                optionsMenu.findItem(R.id.sip_order_details_cancel_sip).setVisible(true);
                            } else {
                                optionsMenu.findItem(R.id.sip_order_details_cancel_sip).setVisible(false);
                            }
                        }

                    } else {
                        DialogUtils.showServerErrorDialog(SIPDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SIPDetailResponseModel> call, Throwable t) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    DialogUtils.showConnectionErrorDialog(SIPDetailActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up every view by id and registers this activity as the click listener of both buttons;
     * it must run before any field is used.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.toolbarSIPDetail);
        timestampText = findViewById(R.id.tvSIPDetailTimestamp);
        idText = findViewById(R.id.tvSIPDetailId);
        fundNameText = findViewById(R.id.tvSIPDetailFundName);
        amountText = findViewById(R.id.tvSIPDetailAmount);
        orderStatusText = findViewById(R.id.tvSIPDetailOrderStatus);
        completePaymentButton = findViewById(R.id.btnSIPDetailCompletePayment);
        completePaymentButton.setOnClickListener(this);
        portfolioButton = findViewById(R.id.btnSIPDetailPortfolio);
        portfolioButton.setOnClickListener(this);
        scrollView = findViewById(R.id.nsvSIPDetail);
        timelineList = findViewById(R.id.recSIPDetailTimelineList);
        tabLayout = findViewById(R.id.mfSIPDetailTabLayout);
        viewPager = findViewById(R.id.mfSIPDetailViewPager);
        sipDateText = findViewById(R.id.tvSIPDetailSIPDate);
        sipDateCard = findViewById(R.id.cvSIPDetailSIPDate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_sip_order_details, menu);
        optionsMenu = menu;
        if (sipDetail != null) {
            if (sipDetail.getCurrentStatus().getStatus().equalsIgnoreCase("Running")) {
                optionsMenu.findItem(R.id.sip_order_details_cancel_sip).setVisible(true);
            } else {
                optionsMenu.findItem(R.id.sip_order_details_cancel_sip).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.sip_order_details_cancel_sip) {
            // A custom caution layout is used. The positive button is labelled back and only
            // closes the dialog; the negative button, labelled cancel SIP, sends the request.
            View view = LayoutInflater.from(this).inflate(R.layout.inflater_caution_dialog, null);
            TextView cautionText = view.findViewById(R.id.tvCautionText);
            cautionText.setText(Html.fromHtml(getString(R.string.are_you_sure_you_want_to_cancel_sip)));
            final Button positiveButton = view.findViewById(R.id.btnCautionPositive);
            positiveButton.setText(getString(R.string.back));
            final Button negativeButton = view.findViewById(R.id.btnCautionNegative);
            negativeButton.setText(getString(R.string.cancel_sip_));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.warning));
            dialogBuilder.setView(view);
            dialogBuilder.setCancelable(false);
            // Button handlers are attached in onShow, and the back button dismisses through the
            // dialog reference passed to it.
            final AlertDialog cautionDialog = dialogBuilder.create();
            cautionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caution dialog stays open while the request runs and is
                            // dismissed only after a successful cancel.
                            progressDialog.show();
                            OrderApi.cancelSip(SIPDetailActivity.this, sipId, new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // On 200 the response body text is shown as a message. Its OK
                                    // button closes both dialogs, reloads the detail and sets
                                    // RESULT_OK for the calling activity.
                                    if (response.code() == 200) {
                                        String message = response.body();
                                        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(SIPDetailActivity.this);
                                        messageBuilder.setMessage(message);
                                        messageBuilder.setCancelable(false);
                                        messageBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                cautionDialog.dismiss();
                                                loadSipDetail();
                                                setResult(RESULT_OK);
                                            }
                                        });

                                        messageBuilder.create().show();
                                    } else {
                                        DialogUtils.showServerErrorDialog(SIPDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }

                                    // The progress dialog is dismissed after the result dialogs
                                    // are created, in both branches.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // A network failure also leaves the caution dialog open behind
                                    // the error dialog.
                                    DialogUtils.showConnectionErrorDialog(SIPDetailActivity.this, new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });

                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }
                    });

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            cautionDialog.show();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // With broker details already in Session, the contact screen opens directly; otherwise
            // the registration check decides between login and chat.
            if (Session.brokerDetail != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else
                runRegistrationCheck();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the view pager with its adapter.
     */
    public final void bindPagerAdapter(ViewPager viewPager, OrderDetailResponseModel ordermodel) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(timelineAdapter, getString(R.string.first_order));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                // After login, the profile loader is picked by the "IsFromMobile" flag. When
                // either loader reports back, the support routing is repeated with the refreshed
                // Session.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(SIPDetailActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                runRegistrationCheck();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(SIPDetailActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                runRegistrationCheck();
                            }
                        }
                    });
                }

            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                loadSipDetail();
            }
        }
    }

    /**
     * Unregistered users are sent to login with skipping disabled and request code 2003.
     * Registered users go straight to the support chat. Exceptions are printed and the tap does
     * nothing further.
     */
    public final void runRegistrationCheck() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(SIPDetailActivity.this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else
                LoginHelper.openSupportChat(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSIPDetailCompletePayment) {
            // Empty or null payment remarks mean a direct payment, so the order details are passed
            // to the payment screen as extras.
            if (TextUtils.isEmpty(sipDetail.getPaymentRemarks())) {
                Intent payIntent = new Intent(SIPDetailActivity.this, BuyMFPaymentActivity.class);
                payIntent.putExtra("FundName", sipDetail.getChildOrder().getSchemeName());
                payIntent.putExtra("OrderAmount", sipDetail.getValue());
                payIntent.putExtra("OrderMode", "SIP");
                payIntent.putExtra("OrderId", sipDetail.getChildOrder().getId());
                payIntent.putExtra("PaymentGateway", sipDetail.getChildOrder().getPaymentGatewayPage());
                payIntent.putExtra("FallBackURL", sipDetail.getChildOrder().getFallBackURL());
                startActivity(payIntent);
            } else {
                // With remarks present, they are shown as HTML first. Make payment opens the web
                // view for result 1006, so a successful payment triggers a reload. Cancel just
                // closes the dialog.
                AlertDialog.Builder remarksDialogBuilder = new AlertDialog.Builder(SIPDetailActivity.this);
                remarksDialogBuilder.setTitle("Group Payment");
                remarksDialogBuilder.setMessage(Html.fromHtml(sipDetail.getPaymentRemarks()));
                remarksDialogBuilder.setPositiveButton(R.string.make_payment, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent payAgainIntent = new Intent(SIPDetailActivity.this, PaymentWebViewActivity.class);
                        payAgainIntent.putExtra("OrderId", sipDetail.getChildOrder().getId());
                        payAgainIntent.putExtra("PaymentHTML", sipDetail.getChildOrder().getPaymentGatewayPage());
                        startActivityForResult(payAgainIntent, 1006);
                    }
                });
                remarksDialogBuilder.setNegativeButton(R.string.cancel, null);
                AlertDialog remarksDialog = remarksDialogBuilder.create();
                remarksDialog.show();
            }
        } else if (v.getId() == R.id.btnSIPDetailPortfolio) {
            startActivity(new Intent(this, PortfolioActivity.class));
        }
    }
}
