/*
 * Shows one order, fetched by the id passed in the "OrderId" extra, and lets the user pay for it,
 * open the portfolio, read how it works, cancel it or reach support. onCreate only binds views and
 * prepares state. onResume calls loadOrderDetail, whose Retrofit callback fills the text views,
 * the status timeline, the action buttons and the menu items from the response. The menu may be
 * inflated before or after the response arrives, so onCreateOptionsMenu and the callback apply the
 * same visibility rules, each checking whether the other's field (optionsMenu or orderDetail) is
 * set yet. Cancelling goes through a confirmation dialog, then cancelOrder, then a result dialog
 * that reloads the order and sets RESULT_OK. Support goes to the partner contact screen when
 * Session.brokerDetail is set, otherwise through checkRegistration and a login round trip on
 * request code 2003.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.OrderHistoryAdapter;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public TextView timestampText;
    public TextView orderIdText;
    public TextView fundNameText;
    public TextView amountText;
    public TextView orderTypeText;
    public CardView orderTypeCard;
    public TextView investmentModeText;
    public CardView investmentModeCard;
    public TextView orderStatusText;
    public NestedScrollView scrollView;
    public RecyclerView timelineList;
    public Button completePaymentButton;
    public Button portfolioButton;
    /**
     * Null until onCreateOptionsMenu runs. The load callback checks it before touching menu items.
     */
    public Menu optionsMenu;
    public TextView allotedUnitsText;
    public TextView allotedNavText;
    public LinearLayout unitAllotmentLayout;
    public TextView folioNoText;

    /**
     * Read once in onCreate and passed unchanged to both fetchOrderDetail and cancelOrder. It is
     * null if the caller gave no "OrderId" extra.
     */
    public String orderId;
    /**
     * Null until the first successful response, and replaced on every reload. onClick and the menu
     * handlers read it.
     */
    public OrderDetailResponseModel orderDetail;

    /**
     * Created non-cancelable in onCreate. Each load shows it, and both callbacks dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * The private "Prefs_MutualFund" store. It supplies the registration flag and the
     * "IsFromMobile" flag used after login.
     */
    public SharedPreferences prefs;


    /**
     * A missing "Prefs_isUserRegistered" key counts as not registered and opens LoginActivity with
     * skipping disabled. A registered user goes straight to the support chat. Any exception is
     * printed and swallowed, so a failed launch leaves this screen as it was.
     */
    public final void checkRegistration(){
        try{
            if(!prefs.getBoolean("Prefs_isUserRegistered",false)){
               Intent intent = new Intent(this,LoginActivity.class);
               intent.putExtra("isSkipAllowed",false);
               // handled in onActivityResult
               startActivityForResult(intent, 2003);
            }else {
                LoginHelper.openSupportChat(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on every onResume and again after a cancellation is confirmed. The progress dialog is
     * skipped while the activity is finishing, since showing a dialog then can fail.
     */
    public final void loadOrderDetail(){
        if(!isFinishing() && progressDialog != null){
            progressDialog.show();
        }
        OrderApi.fetchOrderDetail(this, orderId, new Callback<OrderDetailResponseModel>() {
            @Override
            public void onResponse(Call<OrderDetailResponseModel> call, Response<OrderDetailResponseModel> response) {
                // The same finishing guard applies on the way out. The response may arrive after
                // the user has already left the screen.
                if(!isFinishing() && progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Only HTTP 200 fills the views. Any other code shows a server error dialog whose
                // action closes the screen. A 200 with an empty body leaves the views untouched.
                if(response.code() == 200){
                    orderDetail = response.body();
                    if(orderDetail != null){
                        if(orderDetail.getCreatedOn() != null){
                            // The server timestamp is parsed with the ISO-like pattern as UTC and
                            // shown as day, abbreviated month, year and a 12-hour time with AM/PM.
                            // When createdOn is null, the text keeps its previous value.
                            timestampText.setText(AppUtils.formatDate(orderDetail.getCreatedOn(),
                                    "yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy hh:mm:ss a","UTC"));
                        }
                        orderIdText.setText(orderDetail.getOrderRefId());
                        fundNameText.setText(orderDetail.getSchemeName());
                        // The unit picks the amount format. A unit starting with "Unit"
                        // (case-sensitive) gives formatUnits(value) followed by " Units". "Amount"
                        // in any case gives the rupee sign, a space and formatAmount(value). Any
                        // other unit gives formatAmount(value) alone.
                        if(orderDetail.getUnit().startsWith("Unit")) {
                            amountText.setText(KeyboardUtils.formatUnits(orderDetail.getValue()).concat(" ").concat("Units"));
                        }else if(orderDetail.getUnit().equalsIgnoreCase("Amount")){
                            amountText.setText("\u20B9".concat(" ")
                                    .concat(AppUtils.formatAmount(orderDetail.getValue())));
                        }else {
                            amountText.setText(AppUtils.formatAmount(orderDetail.getValue()));
                        }
                        // Each order type picks a card color: green for NewPurchase, light green
                        // for AdditionalPurchase, red for Redeem and InstantRedemption. Any other
                        // type keeps the card's current color.
                        if(orderDetail.getOrderType().equalsIgnoreCase("NewPurchase")){
                            orderTypeCard.setCardBackgroundColor(getResources().getColor(R.color.md_green_500));
                            investmentModeCard.setVisibility(View.VISIBLE);
                        }else if(orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase")){
                            orderTypeCard.setCardBackgroundColor(getResources().getColor(R.color.md_light_green_500));
                            investmentModeCard.setVisibility(View.VISIBLE);
                        }else if(orderDetail.getOrderType().equalsIgnoreCase("Redeem") || orderDetail.getOrderType().equalsIgnoreCase("InstantRedemption")){
                            orderTypeCard.setCardBackgroundColor(getResources().getColor(R.color.md_red_500));
                            investmentModeCard.setVisibility(View.GONE);
                        }
                        investmentModeCard.setVisibility(View.GONE);
                        investmentModeText.setVisibility(View.GONE);
                        orderTypeCard.setVisibility(View.VISIBLE);
                        orderTypeText.setText(orderDetail.getOrderType());
                        orderStatusText.setText(orderDetail.getCurrentStatus().getStatusName());
                        // The allotment block appears only once final units are positive. With
                        // zero units the units, NAV and folio rows stay hidden.
                        if(orderDetail.getFinalUnits() > 0){
                            unitAllotmentLayout.setVisibility(View.VISIBLE);
                            allotedUnitsText.setText(KeyboardUtils.formatUnits(orderDetail.getFinalUnits()));
                            allotedNavText.setText("\u20B9 "+KeyboardUtils.formatUnits(orderDetail.getFinalNAV()));
                            folioNoText.setText(orderDetail.getFolioNo());
                        }else {
                            unitAllotmentLayout.setVisibility(View.GONE);
                        }
                        // A fresh adapter and layout manager are set on every load, so the
                        // timeline always reflects the latest sorted status history.
                        OrderHistoryAdapter historyAdapter = new OrderHistoryAdapter(OrderDetailActivity.this,orderDetail.getSortedStatusHistory());
                        timelineList.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                        timelineList.setAdapter(historyAdapter);
                        // actionRequired is compared case-insensitively. "Payment" shows the
                        // payment button and "Portfolio" shows the portfolio button. Because both
                        // tests read the same string, at most one of them is visible.
                        if(orderDetail.getCurrentStatus().getActionRequired().equalsIgnoreCase("Payment")){
                            completePaymentButton.setVisibility(View.VISIBLE);
                        }else {
                            completePaymentButton.setVisibility(View.GONE);
                        }

                        if(orderDetail.getCurrentStatus().getActionRequired().equalsIgnoreCase("Portfolio")){
                            portfolioButton.setVisibility(View.VISIBLE);
                        }else {
                            portfolioButton.setVisibility(View.GONE);
                        }

                        // the menu may already be inflated before the details arrive
                        if(optionsMenu != null){
                            // The cancel item follows the order's isCancellable flag on every
                            // load. After a cancellation the reload hides it if the order is no
                            // longer cancellable.
                            if(orderDetail.isCancellable()){
                                optionsMenu.findItem(R.id.action_order_details_cancel_order)
                                        .setVisible(true);
                            }else {
                                optionsMenu.findItem(R.id.action_order_details_cancel_order)
                                        .setVisible(false);
                            }
                            // How-it-works is offered only for the three types that
                            // onOptionsItemSelected has a screen for. InstantRedemption and any
                            // other type hide it.
                            if(orderDetail.getOrderType().equalsIgnoreCase("NewPurchase") || orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase") || orderDetail.getOrderType().equalsIgnoreCase("Redeem")){
                                optionsMenu.findItem(R.id.action_order_details_how_it_works)
                                        .setVisible(true);
                            }else {
                                optionsMenu.findItem(R.id.action_order_details_how_it_works)
                                        .setVisible(false);
                            }
                        }
                    }
                }else {
                    // The error body goes to DialogUtils for display. Dismissing the dialog also
                    // closes the screen, because there is no order left to show.
                    DialogUtils.showServerErrorDialog(OrderDetailActivity.this,
                            response.errorBody(),
                            new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                    OrderDetailActivity.this.finish();
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponseModel> call, Throwable t) {
                if(!isFinishing() && progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Network failures take the same exit as server errors: dismissing the dialog
                // finishes the activity.
                DialogUtils.showConnectionErrorDialog(OrderDetailActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                OrderDetailActivity.this.finish();
                            }
                        });
            }
        });
    }


    /**
     * Must run after setContentView. Only the payment and portfolio buttons are routed to onClick;
     * the menu handles the other actions.
     */
    public final void initViews(){
        toolbar = findViewById(R.id.toolbarOrderDetail);
        timestampText = findViewById(R.id.tvOrderDetailTimestamp);
        orderIdText = findViewById(R.id.tvOrderDetailId);
        fundNameText = findViewById(R.id.tvOrderDetailFundName);
        amountText = findViewById(R.id.tvOrderDetailAmount);
        orderStatusText = findViewById(R.id.tvOrderDetailOrderStatus);
        scrollView = findViewById(R.id.nsvOrderDetail);
        timelineList = findViewById(R.id.recOrderDetailTimelineList);
        completePaymentButton = findViewById(R.id.btnOrderDetailCompletePayment);
        completePaymentButton.setOnClickListener(this);
        investmentModeText = findViewById(R.id.tvOrderDetailInvestmentMode);
        investmentModeCard = findViewById(R.id.cvOrderDetailInvestmentMode);
        orderTypeText = findViewById(R.id.tvOrderDetailOrderType);
        orderTypeCard = findViewById(R.id.cvOrderDetailOrderType);
        portfolioButton = findViewById(R.id.btnOrderDetailPortfolio);
        portfolioButton.setOnClickListener(this);
        allotedUnitsText = findViewById(R.id.tvOrderDetailAllotedUnits);
        allotedNavText = findViewById(R.id.tvOrderDetailAllotedNAV);
        unitAllotmentLayout = findViewById(R.id.llOrderDetailUnitAllotment);
        folioNoText = findViewById(R.id.tvOrderDetailFolioNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the login screen started in checkRegistration()
        if(requestCode == 2003 && resultCode==RESULT_OK){
            try {

              // "IsFromMobile" picks which profile loader runs, and both callbacks do the same
              // thing next. With broker details now in Session they open the partner contact
              // screen. Otherwise they call checkRegistration again, which opens the support chat
              // if the registration flag is now true, or starts login once more.
              if(prefs.getBoolean("IsFromMobile",false)){
                  KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                      @Override
                      public void onUserProfileLoaded(UserProfileModel user) {
                          if(Session.brokerDetail != null){
                              startActivity(new Intent(OrderDetailActivity.this,PartnerContactDetailActivity.class));
                          }else {
                              checkRegistration();
                          }
                      }
                  });
              }else {
                  KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                      @Override
                      public void onUserProfileLoaded(UserProfileModel user) {
                          if(Session.brokerDetail != null){
                              startActivity(new Intent(OrderDetailActivity.this,PartnerContactDetailActivity.class));
                          }else {
                              checkRegistration();
                          }
                      }
                  });
              }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
       // The payment screen receives the order's scheme name, value, internal id (not the
       // displayed reference id) and its gateway and fallback URLs. The mode is always "Lumpsum".
       if(view.getId() == R.id.btnOrderDetailCompletePayment){
          Intent intent = new Intent(this, BuyMFPaymentActivity.class);
          intent.putExtra("FundName", orderDetail.getSchemeName());
          intent.putExtra("OrderAmount", orderDetail.getValue());
          intent.putExtra("OrderMode", "Lumpsum");
          intent.putExtra("OrderId", orderDetail.getId());
          intent.putExtra("PaymentGateway", orderDetail.getPaymentGatewayPage());
          intent.putExtra("FallBackURL", orderDetail.getFallBackURL());
          startActivity(intent);
       }else if(view.getId() == R.id.btnOrderDetailPortfolio){
           startActivity(new Intent(this, PortfolioActivity.class));
       }

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order_detail);
        initViews();
        // The toolbar field is set by initViews, so initViews has to run before this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this,"OrderDetailAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // No fetch starts here. onResume follows onCreate and performs the first load, and then
        // reloads each time the user returns to this screen.
        orderId = getIntent().getStringExtra("OrderId");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Covers the case where the order arrived before the menu existed. The same rules as in
        // the load callback set both items.
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.menu_order_detail, menu);
        optionsMenu = menu;
        if(orderDetail != null){
            if(orderDetail.isCancellable()){
                optionsMenu.findItem(R.id.action_order_details_cancel_order)
                        .setVisible(true);
            }else {
                optionsMenu.findItem(R.id.action_order_details_cancel_order)
                        .setVisible(false);
            }
            if(orderDetail.getOrderType().equalsIgnoreCase("NewPurchase") || orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase") || orderDetail.getOrderType().equalsIgnoreCase("Redeem")){
                optionsMenu.findItem(R.id.action_order_details_how_it_works)
                        .setVisible(true);
            }else {
                optionsMenu.findItem(R.id.action_order_details_how_it_works)
                        .setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts like the back button.
        if(menuItem.getItemId() == android.R.id.home){
            this.onBackPressed();
        }else if(menuItem.getItemId() == R.id.action_order_details_how_it_works){
            // Purchase types open the purchase guide and Redeem opens the redeem guide. Other
            // types open nothing.
            if(orderDetail.getOrderType() != null) {
                if(orderDetail.getOrderType().equalsIgnoreCase("NewPurchase") || orderDetail.getOrderType().equalsIgnoreCase("AdditionalPurchase")){
                    startActivity(new Intent(this, HowItWorksPurchaseActivity.class));
                }else if(orderDetail.getOrderType().equalsIgnoreCase("Redeem")){
                    startActivity(new Intent(this, HowItWorksRedeemActivity.class));
                }
            }
        }else if(menuItem.getItemId() == R.id.action_order_details_cancel_order){
            // The caution layout's buttons get new labels: the positive one reads "back" and only
            // dismisses, while the negative one reads "cancel order" and sends the request. The
            // dialog cannot be cancelled, so the user has to press one of them.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.inflater_caution_dialog,null);
            TextView tvText = dialogView.findViewById(R.id.tvCautionText);
            tvText.setText(Html.fromHtml(getString(R.string.are_you_sure_you_want_to_cancel_order)));
            Button positiveButton = dialogView.findViewById(R.id.btnCautionPositive);
            positiveButton.setText(getString(R.string.back));
            Button negativeButton = dialogView.findViewById(R.id.btnCautionNegative);
            negativeButton.setText(getString(R.string.cancel_order));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.warning));
            builder.setView(dialogView);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            // The button listeners are attached once the dialog is shown, so they close over the
            // dialogInterface handed to onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // the "negative" button of the caution layout confirms the cancellation
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          // The caution dialog stays open while the request runs. On 200 the
                          // response body is shown as the message, and its OK button closes both
                          // dialogs, reloads the order and sets RESULT_OK so the caller can tell
                          // something changed. On an error only the error dialog closes, which
                          // leaves the caution dialog open for a retry or back.
                          OrderApi.cancelOrder(OrderDetailActivity.this,
                                  orderId, new Callback<String>() {
                                      @Override
                                      public void onResponse(Call<String> response, Response<String> resp) {
                                          if(resp.code() == 200){
                                              String result = resp.body();
                                              AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                                              builder.setMessage(result);
                                              builder.setCancelable(false);
                                              builder.setPositiveButton(OrderDetailActivity.this.getString(R.string.ok),
                                                      new DialogInterface.OnClickListener() {
                                                          @Override
                                                          public void onClick(DialogInterface dialogInterface, int i) {
                                                              dialogInterface.dismiss();
                                                              dialog.dismiss();
                                                              loadOrderDetail();
                                                              setResult(RESULT_OK);
                                                          }
                                                      });
                                              builder.create().show();
                                          }else {
                                              DialogUtils.showServerErrorDialog(OrderDetailActivity.this,
                                                      resp.errorBody(),
                                                      new DialogUtils.DialogAction() {
                                                          @Override
                                                          public void apply(DialogInterface dialogInterface) {
                                                              dialogInterface.dismiss();
                                                          }
                                                      });
                                          }
                                      }

                                      @Override
                                      public void onFailure(Call<String> response, Throwable t) {
                                          DialogUtils.showConnectionErrorDialog(OrderDetailActivity.this, new DialogUtils.DialogAction() {
                                                      @Override
                                                      public void apply(DialogInterface dialogInterface) {
                                                          dialogInterface.dismiss();
                                                      }
                                                  });
                                      }
                                  });
                        }
                    });

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }else if(menuItem.getItemId() == R.id.menu_chat_support){
           // Support routing matches the post-login callbacks: the partner contact screen when
           // broker details are known, otherwise the registration check.
           if(Session.brokerDetail != null){
               startActivity(new Intent(this,PartnerContactDetailActivity.class));
           }else {
               checkRegistration();
           }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the screen current after returning from payment, the portfolio or
        // login.
        loadOrderDetail();
    }
}
