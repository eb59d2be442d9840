/*
 * Collects a shop order's contact and delivery details, checks them, sends the order to the server
 * and then reports the payment result for it. onCreate binds the views, reads the partly filled
 * order request from the launching intent, fills name, email and mobile from shared preferences,
 * and watches the pincode field so that six characters trigger a lookup that fills state, district
 * and city. Tapping the place-order button checks every required field, copies the form into
 * orderRequest and posts it, keeping a 200 reply in orderResponse. The payment callbacks then send
 * the gateway result under that reply's id, so they need the order to have been placed first.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import core.main.app.network.PincodeService;
import core.main.app.network.ShopOrderService;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import app.caldaro.DialogUtils;
import core.main.app.utils.EmailValidator;
import core.main.app.utils.EventLogger;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.PincodeResponseModel;
import com.dornelin.pfbalancecheck.models.ShopModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopOrderActivity extends BaseActivity
        implements View.OnClickListener, PaymentResultListener {

    public TextInputEditText nameInput;

    public TextInputLayout nameLayout;

    public TextInputEditText emailInput;

    public TextInputLayout emailLayout;

    public TextInputEditText mobileInput;

    public TextInputLayout mobileLayout;

    public TextInputEditText address1Input;

    public TextInputLayout address1Layout;

    public TextInputEditText address2Input;

    public TextInputLayout address2Layout;

    public TextInputEditText pincodeInput;

    public TextInputLayout pincodeLayout;

    public TextInputEditText cityInput;

    public TextInputLayout cityLayout;

    public TextInputEditText districtInput;

    public TextInputLayout districtLayout;

    public TextInputEditText stateInput;

    public TextInputLayout stateLayout;

    public Button placeOrderButton;

    public TextInputEditText notesInput;

    public TextInputLayout notesLayout;

    /**
     * Shared by the order, pincode and payment calls. It is created in onCreate only after the
     * intent extra has been read, it cannot be cancelled by the user, and each callback dismisses
     * it.
     */
    public ProgressDialog progressDialog;

    /**
     * Comes from the launching intent. onClick overwrites only its contact, address and notes
     * fields, so any other value, such as the order amount sent to the event log, is whatever the
     * intent carried.
     */
    public ShopModel.OrderRequest orderRequest;

    /**
     * Set only by a 200 reply to the place-order call. updatePaymentStatus reads its id, so it
     * must be set before either payment callback runs.
     */
    public ShopModel.OrderResponse orderResponse;

    /**
     * Opened in onCreate and used only to fill the name, email and mobile fields.
     */
    public SharedPreferences preferences;

    /**
     * Initializes all views in the layout
     */
    public final void bindViews() {
        nameInput = findViewById(R.id.etShopOrderName);
        nameLayout = findViewById(R.id.txtInputShopOrderName);
        emailInput = findViewById(R.id.etShopOrderEmail);
        emailLayout = findViewById(R.id.txtInputShopOrderEmail);
        mobileInput = findViewById(R.id.etShopOrderMobileNo);
        mobileLayout = findViewById(R.id.txtInputShopOrderMobileNo);
        address1Input = findViewById(R.id.etShopOrderAddress1);
        address1Layout = findViewById(R.id.txtInputShopOrderAddress1);
        address2Input = findViewById(R.id.etShopOrderAddress2);
        address2Layout = findViewById(R.id.txtInputShopOrderAddress2);
        pincodeInput = findViewById(R.id.etShopOrderPincode);
        pincodeLayout = findViewById(R.id.txtInputShopOrderPincode);
        cityInput = findViewById(R.id.etShopOrderCity);
        cityLayout = findViewById(R.id.txtInputShopOrderCity);
        districtInput = findViewById(R.id.etShopOrderDistrict);
        districtLayout = findViewById(R.id.txtInputShopOrderDistrict);
        stateInput = findViewById(R.id.etShopOrderState);
        stateLayout = findViewById(R.id.txtInputShopOrderState);

        placeOrderButton = findViewById(R.id.btnShopOrderPlaceOrder);
        // The activity handles its own clicks, and onClick dispatches on the view id.
        placeOrderButton.setOnClickListener(this);

        notesInput = findViewById(R.id.etShopOrderNotes);
        notesLayout = findViewById(R.id.txtInputShopOrderNotes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnShopOrderPlaceOrder:
                // Every field is checked even after one fails, so all errors show at once. The
                // flag stops submission only at the end.
                boolean isFormValid = true;

                if (TextUtils.isEmpty(nameInput.getText().toString())){
                    nameLayout.setErrorEnabled(true);
                    nameLayout.setError(getString(R.string.enter_name));
                    isFormValid = false;
                } else nameLayout.setErrorEnabled(false);

                if (TextUtils.isEmpty(emailInput.getText().toString())){
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.enter_email_address));
                    isFormValid = false;
                } else {
                    // A non-empty email still has to pass EmailValidator, and a rejected address
                    // gets a different message from an empty field.
                    if (EmailValidator.isValid(emailInput.getText().toString())){
                        emailLayout.setErrorEnabled(false);
                    } else {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError(getString(R.string.enter_valid_email_address));
                        isFormValid = false;
                    }
                }

                if (TextUtils.isEmpty(mobileInput.getText().toString())){
                    mobileLayout.setErrorEnabled(true);
                    mobileLayout.setError(getString(R.string.enter_mobile_number));
                    isFormValid = false;
                } else {
                    // Only the length is checked, not the characters: "98765" (5 characters)
                    // fails, while "9876543210" (10) or anything longer passes.
                    if (mobileInput.getText().toString().length() >= 10){
                        mobileLayout.setErrorEnabled(false);
                    } else {
                        mobileLayout.setErrorEnabled(true);
                        mobileLayout.setError(getString(R.string.enter_valid_mobile_number));
                        isFormValid = false;
                    }
                }

                if (TextUtils.isEmpty(address1Input.getText().toString())){
                    address1Layout.setErrorEnabled(true);
                    address1Layout.setError(getString(R.string.enter_address_line_1));
                    isFormValid = false;
                } else address1Layout.setErrorEnabled(false);

                // The second address line is required as well, while notes are never checked.
                if (TextUtils.isEmpty(address2Input.getText().toString())){
                    address2Layout.setErrorEnabled(true);
                    address2Layout.setError(getString(R.string.enter_address_line_2));
                    isFormValid = false;
                } else address2Layout.setErrorEnabled(false);

                if (TextUtils.isEmpty(pincodeInput.getText().toString())){
                    pincodeLayout.setErrorEnabled(true);
                    pincodeLayout.setError(getString(R.string.enter_pincode));
                    isFormValid = false;
                } else {
                    // The length must be exactly six characters, so "56001" (5) and "5600011" (7)
                    // both fail.
                    if (pincodeInput.getText().toString().length() == 6){
                        pincodeLayout.setErrorEnabled(false);
                    } else {
                        pincodeLayout.setErrorEnabled(true);
                        pincodeLayout.setError(getString(R.string.enter_valid_pincode));
                        isFormValid = false;
                    }
                }

                if (TextUtils.isEmpty(cityInput.getText().toString())){
                    cityLayout.setErrorEnabled(true);
                    cityLayout.setError(getString(R.string.enter_city));
                    isFormValid = false;
                } else cityLayout.setErrorEnabled(false);

                if (TextUtils.isEmpty(districtInput.getText().toString())){
                    districtLayout.setErrorEnabled(true);
                    districtLayout.setError(getString(R.string.enter_district));
                    isFormValid = false;
                } else districtLayout.setErrorEnabled(false);

                if (TextUtils.isEmpty(stateInput.getText().toString())){
                    stateLayout.setErrorEnabled(true);
                    stateLayout.setError(getString(R.string.enter_state));
                    isFormValid = false;
                } else stateLayout.setErrorEnabled(false);

                // Leaving the switch here keeps the errors on screen and sends no request.
                if (!isFormValid) break;

                // The form is copied only after every check has passed, so orderRequest never
                // holds a partly invalid form.
                orderRequest.setName(nameInput.getText().toString());
                orderRequest.setEmail(emailInput.getText().toString());
                orderRequest.setMobileNo(mobileInput.getText().toString());
                orderRequest.setAddress1(address1Input.getText().toString());
                orderRequest.setAddress2(address2Input.getText().toString());
                orderRequest.setPincode(pincodeInput.getText().toString());
                orderRequest.setCity(cityInput.getText().toString());
                orderRequest.setDistrict(districtInput.getText().toString());
                orderRequest.setState(stateInput.getText().toString());
                // Notes are copied even when empty, since they are never checked.
                orderRequest.setNotes(notesInput.getText().toString());

                // The progress dialog cannot be cancelled, so it blocks further input until one of
                // the callbacks below dismisses it.
                progressDialog.show();

                // The reply arrives asynchronously through one of the two callbacks below.
                ShopOrderService.placeOrder(this, orderRequest, new Callback<ShopModel.OrderResponse>() {
                    @Override
                    public void onResponse(Call<ShopModel.OrderResponse> call, Response<ShopModel.OrderResponse> response) {
                        try {
                            // Only status 200 counts as success. Any other code, including other
                            // 2xx codes, goes to the server error dialog.
                            if (response.code() == 200) {
                                orderResponse = response.body();

                                // Logs the new order id together with the entered email and mobile
                                // and the amount carried by the request. The label string is
                                // passed as it stands.
                                EventLogger.logEvent(ShopOrderActivity.this,
                                        "factoB",
                                        orderResponse.getOrderId(),
                                        emailInput.getText().toString(),
                                        mobileInput.getText().toString(),
                                        orderRequest.getOrderAmount());
                            } else {
                                // On a non-200 reply the server's error body is shown, and the
                                // dialog's action closes the activity.
                                DialogUtils.showServerErrorDialog(ShopOrderActivity.this,
                                        response.errorBody(),
                                        new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                ShopOrderActivity.this.finish();
                                            }
                                        });
                            }
                        } catch (Exception e){
                            // An exception in either branch is only printed, and control still
                            // reaches the dismissal below.
                            e.printStackTrace();
                        }

                        // This runs on both the success and error paths, so the progress dialog
                        // never stays up after a reply.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ShopModel.OrderResponse> call, Throwable t) {
                        // A network failure also dismisses the progress dialog, then offers the
                        // connection error dialog, whose action closes the activity.
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        DialogUtils.showConnectionErrorDialog(ShopOrderActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                ShopOrderActivity.this.finish();
                            }
                        });
                    }
                });

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop_order);
        // The views must be bound before the preference values and the pincode watcher below can
        // use them.
        bindViews();

        setTitle(getString(R.string.your_order_details));
        // This assumes the theme supplies a support action bar. The home button is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Preloads the payment checkout with the application context so that it opens faster
        // later.
        Checkout.preload(getApplicationContext());

        try {
            // Only an exception thrown while reading or casting the extra reaches the catch block.
            orderRequest = (ShopModel.OrderRequest) getIntent().getSerializableExtra("orderRequest");
        } catch (Exception e){
            e.printStackTrace();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShopOrderActivity.this);

            alertDialogBuilder.setTitle(getString(R.string.error));
            alertDialogBuilder.setMessage(getString(R.string.there_is_some_error_please_try_again));
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShopOrderActivity.this.finish();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // Returning here leaves preferences, progressDialog and the pincode watcher unset. The
            // dialog cannot be cancelled, and its only button finishes the activity.
            return;
        }

        preferences = getSharedPreferences("EPFOBalSharedPrefs",Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        // Each missing key falls back to an empty string, which leaves the field blank.
        nameInput.setText(preferences.getString("Prefs_referUserName", ""));
        emailInput.setText(preferences.getString("Prefs_referUserEmail",""));
        mobileInput.setText(preferences.getString("Prefs_MobileNo",""));

        // The watcher runs after every change to the pincode text, whether typed or set in code.
        pincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String pincode = pincodeInput.getText().toString();
                // A lookup starts only at exactly six characters: typing "56001" does nothing, and
                // the sixth digit starts a lookup.
                if (pincode.length() == 6){
                    progressDialog.show();

                    PincodeService.fetch(ShopOrderActivity.this, pincode , new Callback<PincodeResponseModel>() {

                        @Override
                        public void onResponse(Call<PincodeResponseModel> call, Response<PincodeResponseModel> response) {
                            try {
                                if (response.code() == 200){
                                    PincodeResponseModel data = response.body();

                                    // A 200 reply with no body leaves state, district and city as
                                    // they were.
                                    if (data != null){
                                        stateInput.setText(data.getState());
                                        districtInput.setText(data.getDistrict());
                                        cityInput.setText(data.getCity());
                                    }

                                } else {
                                    // For a rejected pincode the dialog's action marks the pincode
                                    // field in error instead of closing the activity.
                                    DialogUtils.showServerErrorDialog(ShopOrderActivity.this,
                                            response.errorBody(),
                                            new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialog) {
                                                    pincodeLayout.setErrorEnabled(true);
                                                    pincodeLayout.setError(getString(R.string.please_enter_valid_pincode));
                                                }
                                            });
                                }
                            } catch (Exception e){
                                // An exception while reading the reply is only printed, and the
                                // progress dialog is still dismissed below.
                                e.printStackTrace();
                            }

                            // The null check used in the other callbacks is not needed here,
                            // because the watcher is added only after progressDialog has been
                            // created.
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<PincodeResponseModel> call, Throwable t) {
                            // A network failure only dismisses the dialog, so the pincode and the
                            // address fields stay as they are.
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    });

                    // This runs as soon as the lookup is queued, not after its reply. An old
                    // pincode error therefore clears once six characters are entered, and a server
                    // error reply sets it again.
                    pincodeLayout.setErrorEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // The superclass is still called for every item, the home item included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPaymentError(int responseCode, String response) {
        // The numeric code is dropped, and only the gateway's message is recorded, with the status
        // set to false.
        updatePaymentStatus(false, response);
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        // On success the payment id is sent as the response text, with the status set to true.
        updatePaymentStatus(true, paymentId);
    }

    /**
     * Update order payment status
     * @param status payment status
     * @param responseText gateway response text
     */
    public final void updatePaymentStatus(boolean status, String responseText){
        // Shows the same progress dialog as the order call. It is dismissed in both callbacks
        // below.
        progressDialog.show();

        ShopModel.OrderPaymentUpdateRequest data = new ShopModel.OrderPaymentUpdateRequest();
        // This links the payment result to the order through the id from the place-order reply, so
        // orderResponse must already be set.
        data.setId(orderResponse.getId());
        data.setGatewayResponse(responseText);
        data.setPaymentStatusDone(status);

        ShopOrderService.updateOrderPayment(this, data, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // On 200 the server's text body becomes the dialog message, and the dialog's
                    // OK button finishes the activity.
                    if (response.code() == 200){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShopOrderActivity.this);
                        alertDialogBuilder.setTitle(getString(R.string.order_placed));
                        alertDialogBuilder.setMessage(response.body());
                        alertDialogBuilder.setCancelable(false);

                        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ShopOrderActivity.this.finish();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        // A rejected payment update shows the server error, and the dialog's
                        // action closes the activity.
                        DialogUtils.showServerErrorDialog(ShopOrderActivity.this,
                                response.errorBody(),
                                new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        ShopOrderActivity.this.finish();
                                    }
                                });
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // This runs after either branch, even when the try block throws, so the progress
                // dialog does not stay up.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A network failure on the payment update also closes the activity once the
                // connection dialog's action runs.
                DialogUtils.showConnectionErrorDialog(ShopOrderActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        ShopOrderActivity.this.finish();
                    }
                });
            }
        });
    }
}
