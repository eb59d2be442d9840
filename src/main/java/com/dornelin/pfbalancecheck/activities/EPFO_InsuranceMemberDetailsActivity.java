/*
 * Collects the insured member's details for an insurance plan, checks them, and asks the server
 * for a payment URL. onCreate reads the plan ids and amounts from the intent extras, then
 * bindViews wires the form, prefills it from shared preferences and builds the charges popup, and
 * addDeclarationCheckboxes adds one pre-checked box per declaration. The static declarationList
 * must be filled before this activity is created, because onCreate reads it directly. When the
 * continue button passes every check in onClick, submitPaymentRequest stores the ids, copies the
 * order values into static fields of the done and fail activities, and calls InsuranceApi. A
 * returned URL opens the payment web view for request code 2, and onActivityResult then routes to
 * the done or fail screen.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;

import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.InsuranceApi;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePaymentUrlModel;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePlanModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import common.DateTextWatcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen that also serves as the click listener for the continue button, so onClick must
 * check the view id.
 */
public class EPFO_InsuranceMemberDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static list shared with the screen that starts this one. Its size sets both the number of
     * checkboxes and the count that selectedCount must reach before payment.
     */
    public static List<EPFOInsurancePlanModel.Declaration> declarationList;
    TextInputLayout checkboxLayout;
    TextInputLayout nameLayout, dobLayout, mobileLayout, emailLayout, pincodeLayout;
    TextInputEditText nameField, proposerNameField, dobField, mobileField, emailField, pincodeField;
    Button continueButton;
    String productId;
    String planId;
    String paymentUrl;
    String planName;
    String registrationKey;
    String userId;
    String customerName;
    /**
     * Sent to the server as the literal "male" or "female". It stays "male" until the radio group
     * reports a change.
     */
    String gender = "male";
    String proposerName;
    String referUserEmail;
    ImageView backArrow;
    /**
     * Number of declaration boxes currently checked. It starts at the list size and is moved up or
     * down by each box's listener.
     */
    int selectedCount;
    String customerPhone;
    RadioGroup genderGroup;
    String customerEmail;
    ProgressDialog progressDialog;
    String customerDob;
    DateTextWatcher dateWatcher;
    int pincode;
    /**
     * Amount taken from the intent extra "total". It is shown on the button and in the popup and
     * passed to the result screens and analytics; it is never recomputed from premium, IGST and
     * fee.
     */
    double total;
    private SharedPreferences prefs;
    LayoutInflater layoutInflater;
    PopupWindow popupWindow;
    TextView popupTrigger;
    boolean paymentStarted = false;
    EPFOInsurancePaymentUrlModel paymentUrlModel;
    TelephonyManager telephonyManager;
    double premium;
    double igst;
    double convenienceCharge;



    /**
     * Adds one checkbox per declaration to checkboxLayout. For example, with 3 declarations
     * selectedCount starts at 3; unchecking one makes it 2, and onClick then refuses to continue
     * until the box is checked again.
     */
    private void addDeclarationCheckboxes() {
        // All declarations start checked; the count must match the list size to continue.
        selectedCount = declarationList.size();
        try {
            for (int i = 0; i < declarationList.size(); i++) {
                String text = declarationList.get(i).getDeclarationName();
                CheckBox checkBox = new CheckBox(this);
                checkBox.setPadding(10, 10, 10, 10);
                checkBox.setText(text);
                checkBox.setTextColor(Color.BLACK);
                checkBox.setChecked(true);
                // setButtonTintList on the view itself needs API 21, so older devices tint the box
                // through the compat helper.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(Color.parseColor("#F53F1F")));
                } else {
                    checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#F53F1F")));
                }
                 // The listener is attached after setChecked(true), so the initial check does not
                 // fire it and selectedCount is not counted twice.
                 checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                         if (isChecked){
                             selectedCount++;

                         }else {
                             selectedCount--;
                         }
                     }
                 });
                // The boxes sit inside a TextInputLayout so that its setError can show the
                // declaration error under them.
                checkboxLayout.addView(checkBox);
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Reads the form, converts the birth date, saves ids to preferences, hands order values to the
     * result screens, logs an analytics event and sends the payment request. The progress dialog
     * is shown first and is hidden on every path except the one that opens the web view, which
     * hides it itself.
     */
    private void submitPaymentRequest() {
        showProgress();
        customerName = nameField.getText().toString();
        proposerName = proposerNameField.getText().toString();
        customerEmail = emailField.getText().toString();
        customerDob = dobField.getText().toString();
        customerPhone = mobileField.getText().toString();
        // onClick has checked only that the pincode is non-empty; the value is sent to the API as
        // an int.
        pincode = Integer.parseInt(pincodeField.getText().toString());

        // Converts the typed date to the server's form, for example "05/03/1990" becomes
        // "05-Mar-1990". If parsing fails, outputDate stays null and the request is still sent
        // with that null date.
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        String outputDate = null;
        try {
            Date date = inputFormat.parse(customerDob);
            outputDate = outputFormat.format(date);
            Log.e("Date", outputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trimmed name joined to the phone number, for example "ab" and "9876543210" give
        // "ab9876543210". It is used only as the default user id below.
        registrationKey = customerName.trim() + customerPhone;
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("insuranceProductID", productId);
        // Falls back to name + phone when no registered user id is stored.
        userId = prefs.getString("Prefs_user_reg_id", registrationKey);
        editor.putString("insuranceUserID", userId);
        // commit writes synchronously, so the stored ids are in place before the network call
        // starts.
        editor.commit();
        // The done and fail screens are later started with plain intents that carry no extras, so
        // they read these static fields. The fields must be set before the payment screen returns.
        EPFOInsuranceOrderListActivity.orderId = userId;
        EPFO_InsurancePaymentFailActivity.productId = productId;
        EPFO_InsurancePaymentFailActivity.userId = userId;
        EPFO_InsurancePaymentFailActivity.planId = planId;
        EPFO_InsurancePaymentFailActivity.planName = planName;
        EPFO_InsurancePaymentFailActivity.customerName = customerName;
        EPFO_InsurancePaymentFailActivity.customerPhone = customerPhone;
        EPFO_InsurancePaymentFailActivity.amount = total;
        EPFO_InsurancePaymentDoneActivity.productId=productId;
        EPFO_InsurancePaymentDoneActivity.userId=userId;
        EPFO_InsurancePaymentDoneActivity.planId=planId;
        EPFO_InsurancePaymentDoneActivity.customerName=customerName;
        EPFO_InsurancePaymentDoneActivity.planName=planName;
        EPFO_InsurancePaymentDoneActivity.customerPhone=customerPhone;
        EPFO_InsurancePaymentDoneActivity.totalAmount =total;
        // This bundle is used only for the analytics event; the API call takes its arguments
        // directly.
        Bundle bundle = new Bundle();
        bundle.putString("ProductId",productId);
        bundle.putString("PlanId",planId);
        bundle.putString("PlanName",planName);
        bundle.putString("UserId",userId);
        bundle.putString("CustomerName",customerName);
        bundle.putString("Proposer Name",proposerName);
        bundle.putString("CustomerGender",gender);
        bundle.putString("CustomerPhone",customerPhone);
        bundle.putString("CustomerEmail",customerEmail);
        bundle.putString("CustomerDob",outputDate);
        bundle.putString("CustomerPincode",pincode+"");
        bundle.putString("TotalAmount",total+"");
        // Without a network the request is skipped and a connection dialog is shown; closing it
        // leaves the user on this form.
        if (AppUtils.isNetworkAvailable()) {
            AnalyticsLogger.logUserEvent(this, "INSU_BTN_CONTINUE_TO_PAY", bundle);
            InsuranceApi.createInsurancePayment(this, productId, planId, userId, proposerName, referUserEmail, customerName, gender, customerPhone, customerEmail, outputDate, pincode, new Callback<EPFOInsurancePaymentUrlModel>() {
                @Override
                public void onResponse(Call<EPFOInsurancePaymentUrlModel> call, Response<EPFOInsurancePaymentUrlModel> response) {
                    try {
                        Log.e("Plan Response", response.message());
                        // Only a 200 response with a non-empty payment URL opens the web view. A
                        // 200 with an empty URL, or any other code, shows the server error dialog.
                        if (response.code() == 200) {
                            Log.e("Payment Response ", response.body().toString());
                            paymentUrlModel = response.body();
                            paymentUrl = paymentUrlModel.getPaymentURL();
                            if (!TextUtils.isEmpty(paymentUrl)) {
                                openPaymentWebView(paymentUrl);
                            } else {
                                dismissProgress();
                                DialogUtils.showServerErrorDialog(EPFO_InsuranceMemberDetailsActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            Log.e("Plan Response", "plan ewspone ");
                            dismissProgress();
                            DialogUtils.showServerErrorDialog(EPFO_InsuranceMemberDetailsActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<EPFOInsurancePaymentUrlModel> call, Throwable t) {
                    dismissProgress();
                    Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_LONG).show();
                    Log.e("Plan Response", "plan");
                    AppUtils.showErrorDialog(EPFO_InsuranceMemberDetailsActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            });
        } else {
            dismissProgress();
            DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Skips the dialog once the activity is finishing, and dismisses only when it is actually
     * showing.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Must run after setContentView and after onCreate has read total, premium, IGST and fee,
     * because the button text and popup amounts are built from those fields here.
     */
    private void bindViews() {
        checkboxLayout = findViewById(R.id.txtInputcheckbox);
        nameLayout = findViewById(R.id.txtInputNameInsu);
        dobLayout = findViewById(R.id.txtInputDOBInsu);
        emailLayout = findViewById(R.id.txtInputEmialInsu);
        mobileLayout = findViewById(R.id.txtInputMobileInsu);
        pincodeLayout = findViewById(R.id.txtInputPincodeInsu);
        nameField = findViewById(R.id.etNameInsu);
        proposerNameField = findViewById(R.id.etperposerNameInsu);
        dobField = findViewById(R.id.etDOBInsu);
        mobileField = findViewById(R.id.etMobileInsu);
        emailField = findViewById(R.id.etEmailInsu);
        pincodeField = findViewById(R.id.etPicodeInsu);
        continueButton = findViewById(R.id.btnContinueToPay);
        // A double joins the string with at least one decimal, so a total of 1180.0 shows as "… ₹
        // 1180.0".
        String conitnueText = getApplicationContext().getString(R.string.title_insurance_btnInsuContinueToPay) + " ₹ " + total;
        continueButton.setText(conitnueText);
        continueButton.setOnClickListener(this);
        popupTrigger = findViewById(R.id.popUpWindow);
        genderGroup = findViewById(R.id.radio_groupGender);


        // The stored registration name fills both the insured name and the proposer name. The
        // stored email also becomes referUserEmail, which is sent to the API.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        String procurmentName = prefs.getString("Prefs_reg_name", "");
        String procurementDOB = prefs.getString("Prefs_reg_dob", "");
        String procurmentPhone = prefs.getString("Prefs_reg_mobile_no", "");
        String prcurumentEmail = prefs.getString("Prefs_referUserEmail", "");
        nameField.setText(procurmentName);
        proposerNameField.setText(procurmentName);
        dobField.setText(procurementDOB);
        mobileField.setText(procurmentPhone);
        emailField.setText(prcurumentEmail);
        referUserEmail = prcurumentEmail;
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup layout is inflated with no parent; the PopupWindow constructor below gives it
        // full width and content height.
        View popUpView = layoutInflater.inflate(R.layout.insurance_popup_window, null);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two radio buttons falls back to "male".
                switch (checkedId){
                    case R.id.radio1insu:
                        gender= "male";
                        break;

                    case R.id.radio2Insu:
                        gender= "female";
                        break;

                    default:
                        gender= "male";
                }
            }
        });
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside do not close the popup; it is closed through its close button.
        popupWindow.setOutsideTouchable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        ImageButton popUpCloseButton = popUpView.findViewById(R.id.popUpClose);
        TextView conveneincechargeTextView = popUpView.findViewById(R.id.conveneincechargeTextView);
        TextView igstChagrgeTextView = popUpView.findViewById(R.id.igstChagrgeTextView);
        TextView premimumChagrgeTextView = popUpView.findViewById(R.id.premimumChagrgeTextView);
        TextView totalChagrgeTextView = popUpView.findViewById(R.id.totalChagrgeTextView);
        TextView conveneinceAmountTextView = popUpView.findViewById(R.id.conveneinceAmountTextView);
        TextView igstamountTextView = popUpView.findViewById(R.id.igstamountTextView);
        TextView premimumAmountTextView = popUpView.findViewById(R.id.premimumAmountTextView);
        TextView totalAmountTextView = popUpView.findViewById(R.id.totalAmountTextView);
        // The fee row is shown only for a positive convenience charge; otherwise both its label
        // and amount are removed from the layout.
        if (convenienceCharge > 0.0) {
            conveneincechargeTextView.setText("Fee ");
            conveneinceAmountTextView.setText("₹ " + convenienceCharge);
        }else{
            conveneincechargeTextView.setVisibility(View.GONE);
            conveneinceAmountTextView.setVisibility(View.GONE);
        }
        igstChagrgeTextView.setText("IGST ");
        igstamountTextView.setText("₹ " + igst);
        premimumChagrgeTextView.setText("Premimum ");
        premimumAmountTextView.setText("₹ " + premium);
        totalChagrgeTextView.setText("Total ");
        totalAmountTextView.setText("₹ " + total);
        popUpCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to the screen's root view so the breakdown slides in at the bottom.
                popupWindow.showAtLocation((View) findViewById(R.id.myInsuPopMain), Gravity.BOTTOM, 0, 0);
            }
        });
        // onClick calls dateWatcher.hasInvalidDate(), so the watcher must be attached here before the
        // continue button can be pressed.
        if (dobField != null){

            dateWatcher = new DateTextWatcher(this, dobField, dobLayout, false);
            dobField.addTextChangedListener(dateWatcher);

        }

    }


    /**
     * Hides the progress dialog before leaving. Request code 2 is the one onActivityResult checks.
     */
    private void openPaymentWebView(String url) {
        dismissProgress();
        Intent intent = new Intent(getApplicationContext(), EPFOInsurancePaymentWebViewActivity.class);
        intent.putExtra("paymentUrl", url);
        startActivityForResult(intent, 2);
    }

    /**
     * Shows the dialog only if it exists, is not already visible and the activity is not
     * finishing.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Any result other than a "MESSAGE" extra of "done" goes to the fail screen. For example,
     * returning with no data gives a null message and therefore the fail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = data != null ? data.getStringExtra("MESSAGE") : null;
        if (requestCode == 2) {
            if ("done".equals(message)) {
                startActivity(new Intent(getApplicationContext(), EPFO_InsurancePaymentDoneActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), EPFO_InsurancePaymentFailActivity.class));
            }
        }
    }

    /**
     * Clears every field error first, then runs the checks in order. Only the first failing check
     * sets an error, so at most one error shows per click.
     */
    @Override
    public void onClick(View view) {

        nameLayout.setError("");
        nameLayout.setErrorEnabled(false);
        dobLayout.setError("");
        dobLayout.setErrorEnabled(false);
        mobileLayout.setError("");
        mobileLayout.setErrorEnabled(false);
        emailLayout.setError("");
        emailLayout.setErrorEnabled(false);
        pincodeLayout.setError("");
        pincodeLayout.setErrorEnabled(false);
        checkboxLayout.setError("");
        checkboxLayout.setErrorEnabled(false);
        String mobileNo = mobileField.getText().toString();
        if (view.getId() == R.id.btnContinueToPay) {
            if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(getResources().getString(R.string.enter_name_insu));
            } else if (TextUtils.isEmpty(dobField.getText().toString().trim())) {
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getResources().getString(R.string.enter_date_of_birth_insu));
            } else if (dateWatcher.hasInvalidDate()) {
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getResources().getString(R.string.enter_valid_date_insu));
            } else if (dobField.getText().toString().trim().length() != 10) {
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getResources().getString(R.string.enter_valid_date_insu));
            } else if (TextUtils.isEmpty(mobileNo)) {
                mobileLayout.setErrorEnabled(true);
                mobileLayout.setError(getResources().getString(R.string.enter_mobile_no_insu));
            } else if (mobileNo.length() != 10) {
                Toast.makeText(getApplicationContext(), "" + mobileNo.length(), Toast.LENGTH_LONG);
                mobileLayout.setError(getString(R.string.enter_valid_mobile_number_insu));
                mobileLayout.setErrorEnabled(true);
            } else if (!mobileNo.matches("[\\d]{10}") || mobileNo.matches("(\\d)\\1{9}")) {
                // Rejects non-digit input and numbers made of one repeated digit.
                Toast.makeText(getApplicationContext(), "" + mobileNo.length(), Toast.LENGTH_LONG);
                mobileLayout.setError(getString(R.string.enter_valid_mobile_number_insu));
                mobileLayout.setErrorEnabled(true);
            } else if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.enter_email_address_insu));
            } else if (!AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.enter_valid_email_address_insu));
            } else if (TextUtils.isEmpty(pincodeField.getText().toString().trim())) {
                pincodeLayout.setErrorEnabled(true);
                pincodeLayout.setError("Enter Pincode number");
            } else if (selectedCount != declarationList.size()){
                checkboxLayout.setEnabled(true);
                checkboxLayout.setError("Please Select Declaration");
            }
            else {
                // Hides the keyboard before the progress dialog and request start.
                AppUtils.hideKeyboard(EPFO_InsuranceMemberDetailsActivity.this, nameField);
                submitPaymentRequest();
            }
        }
    }

    /**
     * Builds the progress dialog before anything can call showProgress, and reads the intent
     * extras before bindViews uses them. getExtras() is used without a null check, so the starting
     * intent must carry extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.epfo_insurance_member_details);
        setTitle(getString(R.string.title_insurance_member_details));
        backArrow = (ImageView) findViewById(R.id.backArrowMemberScreen);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        productId = getIntent().getExtras().getString("productId", "");
        planId = getIntent().getExtras().getString("planId", "");
        planName = getIntent().getExtras().getString("planName", "");
        premium = getIntent().getDoubleExtra("perimimum",0.0);
        total = getIntent().getDoubleExtra("total",0.0);
        igst = getIntent().getDoubleExtra("IGST",0.0);
        convenienceCharge = getIntent().getDoubleExtra("ConvenienceCharge",0.0);
        // Missing product or plan ids, or a zero premium, show an error dialog whose button closes
        // the screen. Setup still continues below while the dialog is open.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(planId) || premium == 0.0) {
            AppUtils.showErrorDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        bindViews();
        // With no declarations, no boxes are added and the error dialog closes the screen when
        // dismissed.
        if (!declarationList.isEmpty()){
            addDeclarationCheckboxes();
        }else {
            AppUtils.showErrorDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

}
