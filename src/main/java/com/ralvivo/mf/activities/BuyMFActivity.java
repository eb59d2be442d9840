package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.BankListAdapter;
import com.ralvivo.mf.adapters.ProfileStepsAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.base.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.AppSignatureHelper;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.fragments.OrderDetailsFragment;
import com.ralvivo.mf.session.Session;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.AnalyticsLogger;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.OTPRequestModel;
import com.ralvivo.mf.models.OrderResponseModel;
import com.ralvivo.mf.models.PaymentOptionsModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.ralvivo.mf.models.StartSIPRequestModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.dornelin.pfbalancecheck.receivers.SmsBroadcastReceiver;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state is held in public fields. The static get and set methods further down take the
 * activity as an explicit argument and read or write those same fields directly. Callbacks inside
 * this class reach the fields through either form, so a field written by one path is seen at once
 * by every other path.
 */
public class BuyMFActivity extends BaseActivity {

    /**
     * Opened in onCreate under the name "Prefs_MutualFund". Nearly every method reads
     * "Prefs_mfProfileId" from here instead of caching it, so a profile id saved after login or
     * profile creation is picked up by later calls without extra wiring.
     */
    public SharedPreferences prefs;

    public StepperLayout stepperLayout;
    public ProfileStepsAdapter stepperAdapter;

    public Button submitButton;

    /**
     * schemeId comes from the launching intent's "SchemeId" extra and is used for the scheme
     * detail and payment option requests. schemeFullName is filled from the scheme detail response
     * before the order-details fragment is built.
     */
    public String schemeId, schemeFullName;

    /**
     * These are copied from the scheme detail response and passed into
     * OrderDetailsFragment.newInstance. minAmount is replaced by the additional-purchase amount
     * when OrderType is "AdditionalPurchase". defaultOrderAmount stays null when the
     * DefaultOrderAmount extra is missing or does not parse.
     */
    public Double minAmount, maxAmount, sipMinAmount, sipMaxAmount, defaultOrderAmount,suggestedAmount, suggestedSipAmount;
    /**
     * isDefaultSip becomes true when the intent merely contains an "IsDefaultSIP" extra; the
     * extra's value is never read.
     */
    public boolean lumpsumAllowed, sipAllowed, isDefaultSip = false;
    /**
     * orderType falls back to "NewPurchase" when the intent has no OrderType extra. It is copied
     * into orderRequest before any login or profile step runs.
     */
    public String sipDate, orderType;

    /**
     * Set only when the profile request in checkMfProfile returns 200. sendOtp reads the phone
     * number from it, so an OTP can be requested only after that response has arrived.
     */
    public MFProfileModel mfProfile;

    /**
     * Set in each submitOrder callback before any intent is built. onActivityResult reads its
     * order id, payment page and fallback URL when the payment web view returns, and again on a
     * retry.
     */
    public OrderResponseModel orderResponse;

    public OrderDetailsFragment orderDetailsStep;

    /**
     * Created in onCreate once scheme details arrive, so it is null until then and stays null when
     * the scheme allows neither lumpsum nor SIP. The login and profile callbacks overwrite its
     * profile id. submitOrder and onActivityResult branch on its investment mode.
     */
    public CreateOrderRequestModel orderRequest;

    /**
     * bankListDialog is created once in bindViews and reused for every bank selection.
     * paymentOptionsDialog is replaced with a new sheet each time the stepper completes.
     */
    public BottomSheetDialog bankListDialog, paymentOptionsDialog;

    /**
     * Created in onCreate as non-cancelable, and shared by every network call in this class. Each
     * callback dismisses it only when it is showing, which keeps overlapping requests from failing
     * on a dialog that is already gone.
     */
    public ProgressDialog progressDialog;
    public CoordinatorLayout rootLayout;
    public FeatureVideoHelpView videoHelpView;
    /**
     * pendingDialog is the OTP entry dialog built in sendOtp. smsReceiver acts only while it is
     * showing, and its dismiss listener tears down the resend timer and the receiver.
     */
    public AlertDialog profileDialog, loginDialog, pendingDialog;
    public TextInputEditText otpEditText;
    public TextInputLayout otpInputLayout;
    public ImageView otpImageView;
    public Button resendButton;
    /**
     * Replaced on every OTP send. It is cancelled and cleared both when the OTP dialog is
     * dismissed and in onDestroy.
     */
    public CountDownTimer resendTimer;

    /**
     * Inflated once with no parent in bindViews. showBankListDialog detaches and reattaches this
     * same view on every show, so list state and listeners live on one view object.
     */
    public View bankListView;
    public RecyclerView bankRecyclerView;

    /**
     * Stays null until fetchPaymentOptionsStep gets a 200. While it is null, finishing the stepper
     * does nothing.
     */
    public PaymentOptionsModel paymentOptions = null;

    /**
     * Set by the payment-option cards. Reset to an empty string when the options sheet is
     * dismissed, and read by that sheet's Continue button.
     */
    public String paymentMethod = "";

    /**
     * Response of the OTP send request. Its sms id is passed to verifyOtp, and it is sent as the
     * OTP id in createOrder and createSipOrder whenever the payment type is OTM.
     */
    public SendPFRalviVoOTPModel smsOtp;

    /**
     * Filled by fetchBankList with the default account moved first. Its size decides whether a
     * payment choice goes straight to submission (exactly one account) or opens the bank sheet.
     */
    public List<BankResponseModel> bankList;

    public boolean isBankListReady;

    /**
     * Shows the help view only while the preference keyed by "Prefs_featureVideoHelp_" plus this
     * class's simple name is false or absent. The base class runs first, and the data comes from
     * the inherited featureVideoHelpData field.
     */
    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        if (!prefs.getBoolean(
                "Prefs_featureVideoHelp_" + BuyMFActivity.class.getSimpleName(),
                false
        )) {
            videoHelpView.setData(featureVideoHelpData);
            videoHelpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed to sendOtp and run only after the backend answers 200 to the OTP verification. Every
     * caller in this class uses it to submit an OTM order.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Invoked by createOrder and createSipOrder only on an HTTP 200, with the response body. Error
     * responses show a dialog and never reach the callback.
     */
    public interface OrderResponseCallback {
        void onOrderResponse(OrderResponseModel response);
    }

    /**
     * Registered in sendOtp when the OTP dialog is built, and unregistered when that dialog is
     * dismissed or the activity is destroyed. It fills the code and presses submit without the
     * user typing anything.
     */
    public SmsBroadcastReceiver smsReceiver = new SmsBroadcastReceiver(new SmsBroadcastReceiver.SmsReceivedCallback() {
        @Override
        public void onSmsReceived(Status status, Bundle bundle) {
            // Messages that arrive while no OTP dialog is on screen are ignored, so a late SMS
            // cannot trigger a submission.
            if (pendingDialog.isShowing()) {
                // Takes the first run of four digits in the SMS body. For example, in "code
                // 123456" the match is "1234".
                Pattern p = Pattern.compile("\\d{4}",
                        Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.DOTALL | Pattern.UNICODE_CASE);
                Matcher m = p.matcher((String)bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE));
                if (m.find()) {
                    otpEditText.setText(m.group(0));
                }
                // The click goes through the submit handler's checks. If no four digits were
                // found, the field keeps whatever the user typed, and a short or empty entry is
                // rejected there.
                submitButton.performClick();
            }
        }
    });

    /**
     * Must run after setContentView, which onCreate calls just before it. It also creates
     * bankListDialog, which expandBottomSheetOnShow needs.
     */
    public final void bindViews() {
        stepperLayout = findViewById(IdRes.mfStepperLayout);
        rootLayout = findViewById(IdRes.clBuyMF);
        videoHelpView = findViewById(IdRes.fvhvBuyMF);

        bankListDialog = new BottomSheetDialog(this);

        // A null parent gives one detached view that showBankListDialog can attach to the sheet.
        // bankRecyclerView is looked up once here and later receives its adapter from
        // fetchBankList.
        bankListView = LayoutInflater.from(this).inflate(LayoutRes.popup_mf_bank_list, null);
        bankRecyclerView = bankListView.findViewById(IdRes.rvMakePaymentBankList);
    }

    /**
     * Makes the bank sheet open fully expanded each time it is shown, instead of at the material
     * library's collapsed peek height. It relies on bankListDialog already existing, which holds
     * because onCreate calls bindViews first.
     */
    public final void expandBottomSheetOnShow() {
        bankListDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the material library's container that wraps the sheet's
                // content. BottomSheetBehavior.from reads the behavior attached to that container.
                FrameLayout bottomSheet = d.findViewById(IdRes.design_bottom_sheet);

                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Dispatches on request code. 1004 comes back from LoginActivity, 1007 from
     * CreateProfileMobileNoActivity, and 1006 from PaymentWebViewActivity, which is started both
     * by submitOrder and by the retry button in this method.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                // The "IsFromMobile" flag decides which KeyboardUtils loader runs. Both loaders
                // finish the same way: close the login prompt, refresh orderRequest's profile id
                // and re-run the profile gate.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(BuyMFActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            loginDialog.dismiss();

                            // orderRequest was built in onCreate before login, when the stored
                            // profile id could be empty. It is reread from prefs here once the
                            // profile loader reports back.
                            orderRequest.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));

                            // Re-runs the full profile gate. It either prompts for profile
                            // creation or loads the profile, banks and payment options.
                            checkMfProfile();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(BuyMFActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            loginDialog.dismiss();

                            orderRequest.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));

                            checkMfProfile();
                        }
                    });
                }

            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                // Goes on only when the profile screen left a profile id in prefs. When the result
                // is OK but the id is still empty, nothing further happens here.
                if (!prefs.getString("Prefs_mfProfileId", "").isEmpty()) {
                    profileDialog.dismiss();

                    if (prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(BuyMFActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel userProfile) {
                                orderRequest.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));

                                checkMfProfile();
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(BuyMFActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel userProfile) {
                                orderRequest.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));

                                checkMfProfile();
                            }
                        });
                    }

                }
            } else {
                // Any result other than OK re-runs checkMfProfile. With no stored profile id that
                // shows the create-profile prompt again, so the user has to create a profile or
                // cancel out of the activity.
                checkMfProfile();
            }
        }
        else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {

                // The mode at index 0 of MFConstants.INVESTMENT_MODES is the one submitOrder sends
                // through createSipOrder. Its success screen is PaymentSucessFailureActivity with
                // the id under "SIPId"; other modes go to HowItWorksPurchaseActivity with
                // "OrderId".
                if (orderRequest.getInvestmentMode().equalsIgnoreCase(MFConstants.INVESTMENT_MODES[0])) {
                    Intent i = new Intent(BuyMFActivity.this, PaymentSucessFailureActivity.class);
                    i.putExtra("SIPId", orderResponse.getOrderId());
                    i.putExtra("isPaymentDone", true);
                    i.putExtra("PaymentHTML", orderResponse.getPaymentGatewayPage());
                    i.putExtra("FallBackURL", orderResponse.getFallBackURL());
                    startActivity(i);
                } else {
                    Intent i = new Intent(BuyMFActivity.this, HowItWorksPurchaseActivity.class);
                    i.putExtra("OrderId", orderResponse.getOrderId());
                    i.putExtra("isPaymentDone", true);
                    startActivity(i);
                }

                // After a successful payment this activity closes, so the back button from the
                // result screen does not return to the order form.
                finish();
            } else if (resultCode == RESULT_CANCELED) {

                // On cancel, the index-0 mode opens the same result screen with isPaymentDone
                // false and finishes. Other modes stay here and show a dialog that offers a retry.
                if (orderRequest.getInvestmentMode().equalsIgnoreCase(MFConstants.INVESTMENT_MODES[0])) {
                    Intent i = new Intent(BuyMFActivity.this, PaymentSucessFailureActivity.class);
                    i.putExtra("SIPId", orderResponse.getOrderId());
                    i.putExtra("isPaymentDone", false);
                    i.putExtra("PaymentHTML", orderResponse.getPaymentGatewayPage());
                    i.putExtra("FallBackURL", orderResponse.getFallBackURL());
                    startActivity(i);

                    finish();
                } else {

                    View view = LayoutInflater.from(this).inflate(LayoutRes.inflater_unsuccess_order_dialog, null);

                    AppCompatTextView unsuccessTextView = view.findViewById(IdRes.tvCautionInverseText);
                    unsuccessTextView.setText(StringRes.payment_unsuccessful_dialog_msg);

                    // The button held in buy is labelled cancel. Together with the button held in
                    // tryAgain, it is a custom view inside the dialog layout, not a dialog button,
                    // so closing the dialog is done by hand in each handler.
                    AppCompatButton buy = view.findViewById(IdRes.btnCautionInversePositive);
                    buy.setText(getString(StringRes.cancel));

                    AppCompatButton tryAgain = view.findViewById(IdRes.btnCautionInverseNegative);
                    tryAgain.setText(StringRes.try_again);

                    AppCompatImageView unsuccessPaymentImg = view.findViewById(IdRes.ivCautionInverseImage);
                    unsuccessPaymentImg.setImageResource(DrawableRes.ic_payment_unsuccessful);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(StringRes.payment_unsuccessful);
                    dialogBuilder.setView(view);
                    // Not cancelable, so the dialog can only be left through one of its two
                    // buttons.
                    dialogBuilder.setCancelable(false);

                    final Dialog dialog = dialogBuilder.create();

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            tryAgain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(BuyMFActivity.this, PaymentWebViewActivity.class);
                                    i.putExtra("OrderId", orderResponse.getOrderId());
                                    i.putExtra("PaymentHTML", orderResponse.getPaymentGatewayPage());
                                    i.putExtra("FallBackURL", orderResponse.getFallBackURL());
                                    // The retry reuses the stored order response and the same
                                    // request code. Its outcome comes back into this 1006 branch,
                                    // and a second cancel shows this dialog again.
                                    startActivityForResult(i, 1006);

                                    dialogInterface.dismiss();
                                }
                            });

                            buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cancel path opens the detail screen that matches the
                                    // investment mode, SIPDetailActivity for index 0 and
                                    // OrderDetailActivity otherwise, and then finishes. The order
                                    // created earlier therefore stays visible to the user.
                                    if(orderRequest.getInvestmentMode().equalsIgnoreCase(MFConstants.INVESTMENT_MODES[0])){
                                        Intent intent = new Intent(BuyMFActivity.this, SIPDetailActivity.class);
                                        intent.putExtra("SIPId", orderResponse.getOrderId());
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(BuyMFActivity.this, OrderDetailActivity.class);
                                        intent.putExtra("OrderId", orderResponse.getOrderId());
                                        startActivity(intent);
                                    }
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        }
    }



    /**
     * Profile gate with two outcomes. With no stored profile id it prompts the user to create one.
     * Otherwise it loads the profile and bank list, checks signature, cheque, documents and FATCA
     * in that order, and fetches payment options only when every check passes. It is re-entered
     * after login and after the profile screen returns.
     */
    public final void checkMfProfile() {
        if (TextUtils.isEmpty(prefs.getString("Prefs_mfProfileId", ""))) {
            AlertDialog.Builder profileCreationDialogBuilder;
            profileCreationDialogBuilder = new AlertDialog.Builder(this);
            profileCreationDialogBuilder.setTitle(StringRes.profile);
            profileCreationDialogBuilder.setMessage(StringRes.create_mf_profile);
            profileCreationDialogBuilder.setCancelable(false);

            // The null listeners are replaced in onShow through getButton. AlertDialog's own
            // handler would dismiss the dialog on click; with the replacement, dismissing is up to
            // the code.
            profileCreationDialogBuilder.setNegativeButton(getString(StringRes.cancel), null);
            profileCreationDialogBuilder.setPositiveButton(getString(StringRes.create_profile), null);

            profileDialog = profileCreationDialogBuilder.create();
            profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    profileDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining to create a profile closes the whole purchase flow.
                            finish();
                        }
                    });

                    profileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (profileDialog.isShowing())
                                profileDialog.dismiss();

                            // A non-null profile type opens profile creation for request code
                            // 1007. A null result (no type chosen) shows the prompt again, because
                            // it was dismissed just before.
                            KeyboardUtils.selectProfileType(BuyMFActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                @Override
                                public void onResult(String profileType) {
                                    if (profileType != null) {
                                        Intent i = new Intent(BuyMFActivity.this, CreateProfileMobileNoActivity.class);
                                        i.putExtra("isUserFromBuyMF", true);
                                        i.putExtra("ProfileType", profileType);

                                        startActivityForResult(i, 1007);
                                    } else {
                                        profileDialog.show();
                                    }
                                }
                            });

                        }
                    });
                }
            });
            profileDialog.show();
        } else {
            // Shows the spinner only when the activity is not finishing and the spinner is not
            // already up. In the onCreate path it is still showing from the scheme request.
            if (!isFinishing())
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();

            BankApi.getMFProfile(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<MFProfileModel>() {
                @Override
                public void onFailure(Call<MFProfileModel> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {

                    if (response.code() == 200) {

                        mfProfile = response.body();
                        // The bank list request starts as soon as the profile arrives, whatever
                        // the completeness checks decide. The banks are therefore usually loaded
                        // by the time payment begins.
                        fetchBankList();


                        // Stops before building dialogs once the activity is finishing, because
                        // showing a dialog on a finishing activity's window can fail.
                        if (isFinishing()) return;

                        // Built once and shown from two branches below. Both branches mean the
                        // profile is incomplete, and both buttons leave this activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyMFActivity.this);
                        builder.setMessage(StringRes.msg_buy_mf_profile_incomplete);
                        builder.setCancelable(false);
                        builder.setPositiveButton(StringRes.go_to_profile, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(BuyMFActivity.this, MFProfileActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();


                        // The first branch fires for an individual profile when the signature id
                        // or the cheque id is null. The second fires when the signature id is
                        // non-empty and the cheque id is non-null, or when the non-individual
                        // completeness flag is set. Anything else is treated as incomplete.
                        // Example: an individual with a signature but no cheque hits the first
                        // branch, and a non-individual with no signature but the complete flag set
                        // reaches the document checks.
                        if (!(mfProfile.getSignatureId() != null && mfProfile.getCancelChequeId() != null) && mfProfile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                            alertDialog.show();
                        } else if ((!TextUtils.isEmpty(mfProfile.getSignatureId()) && mfProfile.getCancelChequeId() != null) || mfProfile.getIsNonIndividualProfileComplete()) {

                            // Pending document uploads block only non-individual profiles.
                            // Individual profiles skip straight to the FATCA check.
                            if (mfProfile.isDocumentUploadPending() && !mfProfile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                AlertDialog.Builder documentsPendingAlert = new AlertDialog.Builder(BuyMFActivity.this);
                                documentsPendingAlert.setMessage(StringRes.your_documents_are_pending);
                                documentsPendingAlert.setCancelable(false);
                                documentsPendingAlert.setPositiveButton(StringRes.upload, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The profile is saved to prefs and also passed as the
                                        // "MFProfileData" extra before the profile editor opens
                                        // with "CompleteDocuments". This activity then finishes,
                                        // so the user has to start the purchase again.
                                        mfProfile.saveInSharedPrefs(BuyMFActivity.this);

                                        Intent i1 = new Intent(BuyMFActivity.this, MFCreateProfileActivity.class);
                                        i1.putExtra("MFProfileData", mfProfile);
                                        i1.putExtra("CompleteDocuments", true);
                                        startActivity(i1);

                                        BuyMFActivity.this.finish();
                                    }
                                });
                                documentsPendingAlert.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                                documentsPendingAlert.create().show();
                            } else {
                                // FATCA is the last gate. Only when it is done are payment options
                                // fetched, and without them finishing the stepper does nothing.
                                if (!mfProfile.isFATCADone()) {
                                    AlertDialog.Builder fatcaIncompdialog = new AlertDialog.Builder(BuyMFActivity.this);
                                    fatcaIncompdialog.setMessage(StringRes.fatca_incomplete);
                                    fatcaIncompdialog.setCancelable(false);
                                    fatcaIncompdialog.setPositiveButton(StringRes.complete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mfProfile.saveInSharedPrefs(BuyMFActivity.this);

                                            Intent intent = new Intent(BuyMFActivity.this, MFCreateProfileActivity.class);
                                            intent.putExtra("MFProfileData", mfProfile);
                                            intent.putExtra("CompleteFATCAInfo", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    fatcaIncompdialog.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });

                                    fatcaIncompdialog.create().show();
                                } else
                                    fetchPaymentOptionsStep();
                            }
                        } else {
                            alertDialog.show();
                        }
                    } else {
                        // A non-200 profile response shows the server error and closes the
                        // activity once the dialog is dismissed.
                        DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Loads the bank accounts for the stored profile id, moves the default account to the front,
     * gives the list to bankRecyclerView and hides the spinner. Its result sits in bankList, where
     * the payment flow reads its size.
     */
    public final void fetchBankList() {


        BankApi.getBankAccounts(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<List<BankResponseModel>>() {
            @Override
            public void onFailure(Call<List<BankResponseModel>> call, Throwable t) {
                // The isFinishing and null checks keep a late callback from touching the spinner
                // of an activity that is already closing.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Anything thrown while showing the error dialog, Exception or other Throwable, is
                // printed instead of being passed up out of the callback.
                try {
                    DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<List<BankResponseModel>> call, Response<List<BankResponseModel>> response) {
                try {
                    if (response.code() == 200) {
                        bankList = response.body();
                        // A null or empty list only hides the spinner. The recycler keeps no
                        // adapter, and bankList stays null or empty, which sends the payment cards
                        // to the bank sheet instead of direct submission.
                        if (bankList != null && bankList.size() > 0) {
                            /**
                             * This for loop is used so that the default bank will appear at top of the list
                             * */
                            for (int i = 0; i < bankList.size(); i++) {
                                // Only the first account flagged as default moves, because of the
                                // break. Example: [A, B*, C] becomes [A, C] after the remove and
                                // [B, A, C] after the insert.
                                if (bankList.get(i).isDefault()) {
                                    BankResponseModel bankUsed = bankList.get(i);
                                    bankList.remove(i);
                                    bankList.add(0, bankUsed);
                                    break;
                                }
                            }

                            // The adapter receives the activity, the stored profile id and the
                            // reordered list itself. Any later change to bankList is the same list
                            // object the adapter holds.
                            bankRecyclerView.setLayoutManager(new LinearLayoutManager(BuyMFActivity.this));
                            bankRecyclerView.setAdapter(
                                    new BankListAdapter(
                                            BuyMFActivity.this,
                                            prefs.getString("Prefs_mfProfileId", ""),
                                            bankList
                                    )
                            );

                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // A non-200 bank response shows the server error and finishes the activity
                        // once the dialog is dismissed.
                        DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only from checkMfProfile once every profile check passes, or through
     * requestPaymentOptions. On 200 it just stores the options; nothing is shown until the stepper
     * completes.
     */
    public final void fetchPaymentOptionsStep() {
        progressDialog.show();

        OrderApi.getPaymentOptions(this, schemeId, prefs.getString("Prefs_mfProfileId", ""), new Callback<PaymentOptionsModel>() {
            @Override
            public void onFailure(Call<PaymentOptionsModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<PaymentOptionsModel> call, Response<PaymentOptionsModel> response) {
                // The spinner is hidden before the status is checked, so the success path and the
                // error path both leave it closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {
                    paymentOptions = response.body();

                } else {
                    DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                }
            }
        });
    }

    /**
     * Used when there is exactly one bank account. OTM asks for and verifies an OTP before
     * submitting, while DebitCard and NetBanking submit at once. Any other non-empty string only
     * closes the bank sheet. An empty method shows an error dialog and submits nothing.
     */
    public final void selectPaymentMethod(final String paymentMethod) {
        if (!TextUtils.isEmpty(paymentMethod)) {
            if (paymentMethod.equalsIgnoreCase("OTM")) {
                sendOtp(new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        triggerSubmitOrder(BuyMFActivity.this, "OTM");
                    }
                });
            } else if (paymentMethod.equalsIgnoreCase("DebitCard")) {
                submitOrder("DebitCard");
            } else if (paymentMethod.equalsIgnoreCase("NetBanking")) {
                submitOrder("NetBanking");
            }
            if (bankListDialog != null && bankListDialog.isShowing()) {
                bankListDialog.dismiss();
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(BuyMFActivity.this);
            builder.setTitle(StringRes.fix_errors);
            builder.setCancelable(false);
            builder.setMessage("Payment Opetion is Empty");
            builder.setPositiveButton(StringRes.ok, null);
            builder.create().show();
        }
    }

    /**
     * Each call rebinds the close and Continue buttons with the given payment option, replacing
     * the previous listeners, so the sheet always acts on the latest choice. The Continue logic
     * mirrors selectPaymentMethod.
     */
    public final void showBankListDialog(final String paymentOption) {
        AppCompatImageView ivCloseBankList = bankListView.findViewById(IdRes.ivMakePaymentBankListOptionClose);
        MaterialButton btnContinue = bankListView.findViewById(IdRes.btnMakePaymentBankListContinue);

        ivCloseBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBankListDialog(BuyMFActivity.this).dismiss();

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(paymentOption)) {
                    if (paymentOption.equalsIgnoreCase("OTM")) {
                        // For OTM the bank sheet is closed right after the OTP request starts, and
                        // sendOtp closes it again on success. The order is submitted only from the
                        // verified-OTP callback.
                        requestOtp(BuyMFActivity.this, new SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                triggerSubmitOrder(BuyMFActivity.this, "OTM");
                            }
                        });
                    } else if (paymentOption.equalsIgnoreCase("DebitCard")) {
                        triggerSubmitOrder(BuyMFActivity.this, "DebitCard");
                    } else if (paymentOption.equalsIgnoreCase("NetBanking")) {
                        triggerSubmitOrder(BuyMFActivity.this, "NetBanking");
                    }
                    if (getBankListDialog(BuyMFActivity.this) != null && getBankListDialog(BuyMFActivity.this).isShowing()) {
                        getBankListDialog(BuyMFActivity.this).dismiss();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BuyMFActivity.this);
                    builder.setTitle(StringRes.fix_errors);
                    builder.setCancelable(false);
                    builder.setMessage("Payment Opetion is Empty");
                    builder.setPositiveButton(StringRes.ok, null);
                    builder.create().show();
                }

            }
        });

        // A view can have only one parent, so the shared bankListView is taken off its previous
        // container before setContentView attaches it again. Without this, a second show would
        // throw.
        if (bankListView.getParent() != null) {
            ((ViewGroup) bankListView.getParent()).removeView(bankListView);
        }

        bankListDialog.setContentView(bankListView);
        bankListDialog.show();
    }

    /**
     * Sends an OTP to the phone number on the loaded profile and opens the code-entry dialog. On
     * 200 it also registers the SMS receiver, starts the Play services SMS retriever and a
     * 30-second resend countdown. Needs mfProfile, and the callback runs only after the backend
     * confirms the code.
     */
    public final void sendOtp(final SuccessCallback callback) {
        progressDialog.show();

        final OTPRequestModel otpRequest = new OTPRequestModel();
        // The request carries the stored profile id and the profile's phone number. The same
        // number is shown to the user in the dialog text further down.
        otpRequest.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        otpRequest.setMobileNo(mfProfile.getPhoneNo());

        AppSignatureHelper signatureProvider = new AppSignatureHelper(this);
        // The first entry of AppSignatureHelper.getAppSignatures() is sent along with the OTP
        // request.
        otpRequest.setSignature(signatureProvider.getAppSignatures().get(0));


        BankApi.sendOtp(this, otpRequest, new Callback<SendPFRalviVoOTPModel>() {
            @Override
            public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        // A connection failure only closes the error dialog. The activity stays
                        // open, so the user can choose the payment again.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {
                    // The bank sheet is closed before the OTP dialog appears, so the two dialogs
                    // are never stacked.
                    if (bankListDialog != null && bankListDialog.isShowing()) {
                        bankListDialog.dismiss();
                    }
                    // Stored before the dialog is built. The verify call and the later order
                    // request both read its sms id.
                    smsOtp = response.body();

                    View smsDialogView;
                    TextView tvYouWillReceiveCodeInfo;

                    AlertDialog.Builder smsDialogBuilder = new AlertDialog.Builder(BuyMFActivity.this);
                    smsDialogBuilder.setTitle(StringRes.enter_sms_otp);
                    smsDialogBuilder.setCancelable(false);
                    smsDialogBuilder.setNegativeButton(getString(StringRes.cancel), null);
                    smsDialogBuilder.setPositiveButton(getString(StringRes.submit), null);

                    smsDialogView = LayoutInflater.from(BuyMFActivity.this).inflate(LayoutRes.dialog_mf_get_otp, null, false);
                    otpEditText = smsDialogView.findViewById(IdRes.etSMSOTPInputField);
                    otpInputLayout = smsDialogView.findViewById(IdRes.tilSMSOTPInputField);
                    otpImageView = smsDialogView.findViewById(IdRes.ivWithOTPArrowImage);
                    tvYouWillReceiveCodeInfo = smsDialogView.findViewById(IdRes.tvYouWillReceiveCodeInfo);
                    resendButton = smsDialogView.findViewById(IdRes.btnResendOTP);

                    tvYouWillReceiveCodeInfo.setText("You will receive the 4 digit code on " + otpRequest.MobileNo);

                    // The OTP from the incoming SMS is filled in by smsReceiver
                    registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
                    // Starts listening through Play services. A matching message is delivered as
                    // an SMS_RETRIEVED_ACTION broadcast to the receiver registered just above.
                    SmsRetriever.getClient(BuyMFActivity.this).startSmsRetriever();

                    resendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing first runs the dismiss listener, which cancels the timer
                            // and unregisters the receiver. The recursive sendOtp then builds a
                            // fresh dialog, timer and registration with the same callback, so
                            // nothing is registered twice.
                            pendingDialog.dismiss();
                            sendOtp(callback);
                        }
                    });

                    // Counts down 30,000 ms in 1,000 ms ticks. The resend button stays disabled
                    // until onFinish turns it back on.
                    resendTimer = new CountDownTimer(30000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            resendButton.setEnabled(false);
                            // Integer division of the remaining milliseconds. For example, 29,400
                            // ms gives 29, shown as "Resend OTP in 29 sec".
                            int counter = (int) (millisUntilFinished / 1000);
                            resendButton.setText("Resend OTP in " + counter + " sec");
                        }

                        public void onFinish() {
                            resendButton.setText("Resend OTP");
                            resendButton.setEnabled(true);
                        }

                    }.start();

                    smsDialogBuilder.setView(smsDialogView);

                    pendingDialog = smsDialogBuilder.create();
                    pendingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {

                            // The dialog's buttons exist only once it is shown, so submitButton is
                            // captured here. smsReceiver presses this same button.
                            submitButton = pendingDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            submitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty code or one under 4 digits is refused on the field;
                                    // any other goes on only once the backend verifies it.
                                    String otp = otpEditText.getText().toString();
                                    // Examples: "" shows enter_otp, "12" shows enter_valid_otp,
                                    // and "1234" goes on to verification. Codes longer than four
                                    // digits also pass this check.
                                    if (otp.length() < 4) {
                                        otpInputLayout.setErrorEnabled(true);
                                        otpInputLayout.setError(getString(otp.isEmpty() ? StringRes.enter_otp : StringRes.enter_valid_otp));
                                        return;
                                    }
                                    // Checks the typed code against the sms id from the send
                                    // response. On 200 the dialog is dismissed, which also cleans
                                    // up the timer and receiver, and then the caller's success
                                    // callback runs.
                                    BankApi.verifyOtp(BuyMFActivity.this, smsOtp.getSmsid(), otp, new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (response.code() == 200) {
                                                pendingDialog.dismiss();
                                                callback.onSuccess();
                                            } else {
                                                // A rejected code only closes the error dialog. The
                                                // OTP dialog stays open for another try or a resend.
                                                DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            });

                            // Cancel closes the OTP dialog without submitting. The user can choose
                            // a payment method again from the stepper.
                            pendingDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pendingDialog.dismiss();
                                }
                            });

                        }
                    });
                    // Runs on every way out of the dialog: cancel, verified code, or resend. The
                    // try block covers unregisterReceiver, which throws when the receiver is not
                    // registered.
                    pendingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                if (resendTimer != null) {
                                    resendTimer.cancel();
                                }
                                resendTimer = null;
                                unregisterReceiver(smsReceiver);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    pendingDialog.show();
                } else {

                    DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }



    /**
     * These static methods forward straight to the instance method of the same purpose on the
     * activity passed in. The listeners in onCreate call them with BuyMFActivity.this.
     */
    public static void triggerSelectPaymentMethod(BuyMFActivity buyMFActivity, String method){
        buyMFActivity.selectPaymentMethod(method);
    }

    public static void openBankListDialog(BuyMFActivity buyMFActivity, String method){
        buyMFActivity.showBankListDialog(method);
    }

    public static  void triggerSubmitOrder(BuyMFActivity buyMFActivity, String method){
        buyMFActivity.submitOrder(method);
    }

    public static void requestPaymentOptions(BuyMFActivity buyMFActivity){
        buyMFActivity.fetchPaymentOptionsStep();
    }

    public static void checkProfile(BuyMFActivity buyMFActivity){
        buyMFActivity.checkMfProfile();
    }

    public static void requestOtp(BuyMFActivity buyMFActivity, SuccessCallback callback){
        buyMFActivity.sendOtp(callback);
    }

    public static void loadBankList(BuyMFActivity buyMFActivity) {
        buyMFActivity.fetchBankList();
    }


    /**
     * The static getters return the field as stored, so a returned dialog, list or view is the
     * live object the activity itself uses.
     */
    public static RecyclerView getBankRecyclerView(BuyMFActivity buyMFActivity) {
        return buyMFActivity.bankRecyclerView;
    }

    public static String getSipDate(BuyMFActivity buyMFActivity) {
        return buyMFActivity.sipDate;
    }

    public static boolean isLumpsumAllowed(BuyMFActivity buyMFActivity) {
        return buyMFActivity.lumpsumAllowed;
    }

    public static AlertDialog getProfileDialog(BuyMFActivity buyMFActivity) {
        return buyMFActivity.profileDialog;
    }

    public static MFProfileModel getMfProfile(BuyMFActivity buyMFActivity) {
        return buyMFActivity.mfProfile;
    }

    public static TextInputEditText getOtpEditText(BuyMFActivity buyMFActivity) {
        return buyMFActivity.otpEditText;
    }

    public static Double getMinAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.minAmount;
    }

    public static boolean isSipAllowed(BuyMFActivity buyMFActivity) {
        return buyMFActivity.sipAllowed;
    }

    public static Double getMaxAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.maxAmount;
    }

    public static Double getSipMinAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.sipMinAmount;
    }

    public static Double getSipMaxAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.sipMaxAmount;
    }

    public static Double getSuggestedAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.suggestedAmount;
    }

    public static Double getSuggestedSipAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.suggestedSipAmount;
    }

    public static String getOrderType(BuyMFActivity buyMFActivity) {
        return buyMFActivity.orderType;
    }

    public static Double getDefaultOrderAmount(BuyMFActivity buyMFActivity) {
        return buyMFActivity.defaultOrderAmount;
    }

    public static boolean isDefaultSip(BuyMFActivity buyMFActivity) {
        return buyMFActivity.isDefaultSip;
    }

    public static String getSchemeId(BuyMFActivity buyMFActivity) {
        return buyMFActivity.schemeId;
    }

    public static SharedPreferences getPrefs(BuyMFActivity buyMFActivity) {
        return buyMFActivity.prefs;
    }

    public static BottomSheetDialog getBankListDialog(BuyMFActivity buyMFActivity) {
        return buyMFActivity.bankListDialog;
    }

    public static AlertDialog getLoginDialog(BuyMFActivity buyMFActivity) {
        return buyMFActivity.loginDialog;
    }

    public static AlertDialog getPendingDialog(BuyMFActivity buyMFActivity) {
        return buyMFActivity.pendingDialog;
    }

    public static OrderDetailsFragment getOrderDetailsStep(BuyMFActivity buyMFActivity) {
        return buyMFActivity.orderDetailsStep;
    }

    public static Button getSubmitButton(BuyMFActivity buyMFActivity) {
        return buyMFActivity.submitButton;
    }

    public static BottomSheetDialog getPaymentOptionsDialog(BuyMFActivity buyMFActivity) {
        return buyMFActivity.paymentOptionsDialog;
    }

    public static PaymentOptionsModel getPaymentOptions(BuyMFActivity buyMFActivity) {
        return buyMFActivity.paymentOptions;
    }

    public static String getPaymentMethod(BuyMFActivity buyMFActivity) {
        return buyMFActivity.paymentMethod;
    }

    public static List<BankResponseModel> getBankList(BuyMFActivity buyMFActivity) {
        return buyMFActivity.bankList;
    }

    public static String getSchemeFullName(BuyMFActivity buyMFActivity) {
        return buyMFActivity.schemeFullName;
    }

    public static OrderResponseModel getOrderResponse(BuyMFActivity buyMFActivity) {
        return buyMFActivity.orderResponse;
    }

    /**
     * Each static setter writes the field and returns the value just stored. Callers can assign
     * and read back in one expression.
     */
    public static String setSchemeFullName(BuyMFActivity orderFormActivity, String schemeFullName) {
        orderFormActivity.schemeFullName = schemeFullName;
        return orderFormActivity.schemeFullName;
    }

    public static List setBankList(BuyMFActivity buyMFActivity, List bankResponse) {
        buyMFActivity.bankList = bankResponse;
        return buyMFActivity.bankList;
    }

    public static BottomSheetDialog setPaymentOptionsDialog(BuyMFActivity buyMFActivity, BottomSheetDialog paymentBottomSheetDialog) {
        buyMFActivity.paymentOptionsDialog = paymentBottomSheetDialog;
        return buyMFActivity.paymentOptionsDialog;
    }

    public static PaymentOptionsModel setPaymentOptions(BuyMFActivity buyMFActivity, PaymentOptionsModel paymentOptionsModel) {
        buyMFActivity.paymentOptions = paymentOptionsModel;
        return buyMFActivity.paymentOptions;
    }

    public static String setPaymentMethod(BuyMFActivity buyMFActivity, String paymentMethod) {
        buyMFActivity.paymentMethod = paymentMethod;
        return buyMFActivity.paymentMethod;
    }

    public static Button setSubmitButton(BuyMFActivity buyMFActivity, Button button) {
        buyMFActivity.submitButton = button;
        return buyMFActivity.submitButton;
    }

    public static OrderDetailsFragment setOrderDetailsStep(BuyMFActivity buyMFActivity, OrderDetailsFragment orderDetailsFragment) {
        buyMFActivity.orderDetailsStep = orderDetailsFragment;
        return buyMFActivity.orderDetailsStep;
    }

    public static AlertDialog setPendingDialog(BuyMFActivity buyMFActivity, AlertDialog mfGetOTPDialog) {
        buyMFActivity.pendingDialog = mfGetOTPDialog;
        return buyMFActivity.pendingDialog;
    }

    public static AlertDialog setLoginDialog(BuyMFActivity buyMFActivity, AlertDialog alertDialog) {
        buyMFActivity.loginDialog = alertDialog;
        return buyMFActivity.loginDialog;
    }

    public static String setOrderType(BuyMFActivity buyMFActivity, String xp) {
        buyMFActivity.orderType = xp;
        return buyMFActivity.orderType;
    }

    public static boolean setDefaultSip(BuyMFActivity buyMFActivity, boolean alternatePlanIsDefault) {
        buyMFActivity.isDefaultSip = alternatePlanIsDefault;
        return buyMFActivity.isDefaultSip;
    }

    public static Double setDefaultOrderAmount(BuyMFActivity buyMFActivity, Double defaultAmount) {
        buyMFActivity.defaultOrderAmount = defaultAmount;
        return buyMFActivity.defaultOrderAmount;
    }

    public static String setSipDate(BuyMFActivity orderFormActivity, String sIPDate) {
        orderFormActivity.sipDate = sIPDate;
        return orderFormActivity.sipDate;
    }

    public static boolean setLumpsumAllowed(BuyMFActivity orderFormActivity, boolean lumpsum) {
        orderFormActivity.lumpsumAllowed = lumpsum;
        return orderFormActivity.lumpsumAllowed;
    }

    public static boolean setSipAllowed(BuyMFActivity orderFormActivity, boolean SIP) {
        orderFormActivity.sipAllowed = SIP;
        return orderFormActivity.sipAllowed;
    }

    public static Double setMinAmount(BuyMFActivity orderFormActivity, Double minimumAmount) {
        orderFormActivity.minAmount = minimumAmount;
        return orderFormActivity.minAmount;
    }

    public static Double setMaxAmount(BuyMFActivity orderFormActivity, Double maximumAmount) {
        orderFormActivity.maxAmount = maximumAmount;
        return orderFormActivity.maxAmount;
    }

    public static Double setSipMinAmount(BuyMFActivity orderFormActivity, Double siPMinimumAmount) {
        orderFormActivity.sipMinAmount = siPMinimumAmount;
        return orderFormActivity.sipMinAmount;
    }

    public static Double setSipMaxAmount(BuyMFActivity orderFormActivity, Double siPMaximumAmount) {
        orderFormActivity.sipMaxAmount = siPMaximumAmount;
        return orderFormActivity.sipMaxAmount;
    }

    public static Double setSuggestedAmount(BuyMFActivity orderFormActivity, Double suggestedAmount) {
        orderFormActivity.suggestedAmount = suggestedAmount;
        return orderFormActivity.suggestedAmount;
    }

    public static Double setSuggestedSipAmount(BuyMFActivity orderFormActivity, Double suggestedsipAmount) {
        orderFormActivity.suggestedSipAmount = suggestedsipAmount;
        return orderFormActivity.suggestedSipAmount;
    }

    public static OrderResponseModel setOrderResponse(BuyMFActivity buyMFActivity, OrderResponseModel orderResponse) {
        buyMFActivity.orderResponse = orderResponse;
        return buyMFActivity.orderResponse;
    }

    public static Button setResendButton(BuyMFActivity buyMFActivity, Button button) {
        buyMFActivity.resendButton = button;
        return buyMFActivity.resendButton;
    }

    public static TextInputEditText setOtpEditText(BuyMFActivity buyMFActivity, TextInputEditText editText) {
        buyMFActivity.otpEditText = editText;
        return buyMFActivity.otpEditText;
    }

    public static TextInputLayout setOtpInputLayout(BuyMFActivity buyMFActivity, TextInputLayout layout) {
        buyMFActivity.otpInputLayout = layout;
        return buyMFActivity.otpInputLayout;
    }

    public static ImageView setOtpImageView(BuyMFActivity buyMFActivity, ImageView imageView) {
        buyMFActivity.otpImageView = imageView;
        return buyMFActivity.otpImageView;
    }

    public static CountDownTimer setResendTimer(BuyMFActivity buyMFActivity, CountDownTimer timer) {
        buyMFActivity.resendTimer = timer;
        return buyMFActivity.resendTimer;
    }

    public static SendPFRalviVoOTPModel setSmsOtp(BuyMFActivity buyMFActivity, SendPFRalviVoOTPModel smsOtpModel) {
        buyMFActivity.smsOtp = smsOtpModel;
        return buyMFActivity.smsOtp;
    }

    public static MFProfileModel setMfProfile(BuyMFActivity buyMFActivity, MFProfileModel profileModel) {
        buyMFActivity.mfProfile = profileModel;
        return buyMFActivity.mfProfile;
    }

    /**
     * Order matters here: layout, then views, spinner and prefs, then the bank-sheet expand
     * listener, then the scheme request. Everything that needs scheme data, including
     * orderRequest, the stepper and the login or profile gate, happens inside that request's 200
     * callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindViews runs its findViewById lookups.
        super.setContentView(LayoutRes.activity_buy_mf);

        bindViews();

        setTitle(getString(StringRes.order_form));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "BuyMFAct");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // prefs is assigned here. Methods that read it, such as checkMfProfile, the fetches and
        // the order builders, are reached only after this point in the flow.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        String profileId = prefs.getString("Prefs_profileId", "");
        schemeId = getIntent().getStringExtra("SchemeId");


        // The spinner stays up through the scheme request. It is hidden once that response is
        // handled, in either the success or the error branch.
        progressDialog.show();
        expandBottomSheetOnShow();

        SchemeApi.getSchemeDetail(this, schemeId, new Callback<MFSchemeDetailModel>() {
            @Override
            public void onFailure(Call<MFSchemeDetailModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<MFSchemeDetailModel> call, Response<MFSchemeDetailModel> response) {
                if (response.code() == 200) {
                    MFSchemeDetailModel mfSchemeDetail = response.body();

                    // The scheme detail values are copied into fields through the static setters.
                    // They are read back when the order-details fragment is built below.
                    setSchemeFullName(BuyMFActivity.this, mfSchemeDetail.getSchemeFullName());
                    setLumpsumAllowed(BuyMFActivity.this, mfSchemeDetail.isLumpsum());
                    setSipAllowed(BuyMFActivity.this, mfSchemeDetail.isSIP());

                    setSipDate(BuyMFActivity.this, mfSchemeDetail.getSIPDate());

                    setMinAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getMinimumAmount()));
                    setMaxAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getMaximumAmount()));

                    setSipMinAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getSIPMinimumAmount()));
                    setSipMaxAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getSIPMaximumAmount()));

                    setSuggestedAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getSuggestedAmount()));
                    setSuggestedSipAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getSuggestedSIPAmount()));

                    // The extra is compared case-insensitively, and only "AdditionalPurchase"
                    // changes a value: the minimum becomes the scheme's additional-purchase
                    // amount. The lumpsum maximum and the SIP limits keep the scheme's normal
                    // values.
                    if (getIntent().hasExtra("OrderType")) {
                        setOrderType(BuyMFActivity.this, getIntent().getStringExtra("OrderType"));

                        if (getOrderType(BuyMFActivity.this).equalsIgnoreCase("AdditionalPurchase")) {
                            setMinAmount(BuyMFActivity.this, Double.valueOf(mfSchemeDetail.getAddPurchaseAmount()));
                        }

                    } else {
                        setOrderType(BuyMFActivity.this, "NewPurchase");
                    }

                    // Example: "5000" becomes 5000.0. A missing extra gives a null string, which
                    // parseDouble rejects with an exception, so the catch stores null. The same
                    // fallback applies to a value that is not a number.
                    if (getIntent().hasExtra("DefaultOrderAmount")) {
                        try {
                            setDefaultOrderAmount(BuyMFActivity.this, Double.valueOf(Double.parseDouble(getIntent().getStringExtra("DefaultOrderAmount"))));
                        } catch (Exception e) {
                            setDefaultOrderAmount(BuyMFActivity.this, null);
                        }
                    }
                    // In either branch defaultOrderAmount is parsed from the same
                    // DefaultOrderAmount extra with the same null fallback. The IsDefaultSIP extra
                    // only decides the isDefaultSip flag.
                    if (getIntent().hasExtra("IsDefaultSIP")) {
                        setDefaultSip(BuyMFActivity.this, true);

                        try {
                            setDefaultOrderAmount(BuyMFActivity.this, Double.valueOf(Double.parseDouble(getIntent().getStringExtra("DefaultOrderAmount"))));
                        } catch (Exception e) {
                            setDefaultOrderAmount(BuyMFActivity.this, null);
                        }
                    } else {
                        setDefaultSip(BuyMFActivity.this, false);

                        try {
                            setDefaultOrderAmount(BuyMFActivity.this, Double.valueOf(Double.parseDouble(getIntent().getStringExtra("DefaultOrderAmount"))));
                        } catch (Exception e) {
                            setDefaultOrderAmount(BuyMFActivity.this, null);
                        }
                    }

                    // A scheme that allows neither lumpsum nor SIP can only be left through OK.
                    // Returning here skips building orderRequest and the stepper.
                    if (!isLumpsumAllowed(BuyMFActivity.this) && !isSipAllowed(BuyMFActivity.this)) {
                        AlertDialog.Builder alert1 = new AlertDialog.Builder(BuyMFActivity.this);
                        alert1.setTitle(StringRes.unable_to_place_order);
                        alert1.setMessage(StringRes.scheme_order_error);
                        alert1.setCancelable(false);
                        alert1.setPositiveButton(getString(StringRes.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                        alert1.create().show();

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        return;
                    }

                    // Built before the login or profile gate, so its profile id may be empty at
                    // this point. The 1004 and 1007 results refresh it from prefs once an id
                    // exists.
                    orderRequest = new CreateOrderRequestModel();
                    orderRequest.setOrderType(getOrderType(BuyMFActivity.this));
                    orderRequest.setSchemeId(getSchemeId(BuyMFActivity.this));
                    orderRequest.setMFProfileId(getPrefs(BuyMFActivity.this).getString("Prefs_mfProfileId",""));


                    // An unregistered user gets a non-cancelable login prompt. Cancel ends the
                    // activity, while login opens LoginActivity for request code 1004, whose
                    // result is handled in onActivityResult.
                    if (!getPrefs(BuyMFActivity.this).getBoolean("Prefs_isUserRegistered", false)) {
                        AlertDialog.Builder loginAlertDialogBuilder = new AlertDialog.Builder(BuyMFActivity.this);
                        loginAlertDialogBuilder.setTitle(StringRes.login);
                        loginAlertDialogBuilder.setMessage(StringRes.login_for_mf);
                        loginAlertDialogBuilder.setCancelable(false);

                        loginAlertDialogBuilder.setNegativeButton(getString(StringRes.cancel), null);
                        loginAlertDialogBuilder.setPositiveButton(getString(StringRes.login_now), null);

                        setLoginDialog(BuyMFActivity.this, loginAlertDialogBuilder.create());
                        getLoginDialog(BuyMFActivity.this).setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                getLoginDialog(BuyMFActivity.this).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });

                                getLoginDialog(BuyMFActivity.this).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(BuyMFActivity.this, LoginActivity.class);
                                        i.putExtra("isSkipAllowed", false);
                                        i.putExtra("isUserFromBuyMF", true);
                                        startActivityForResult(i, 1004);
                                    }
                                });
                            }
                        });
                        getLoginDialog(BuyMFActivity.this).show();
                    } else {
                        checkProfile(BuyMFActivity.this);
                    }
                    // The stepper is set up even while the login prompt or profile checks are
                    // still running. Finishing it only does something once paymentOptions has
                    // loaded.
                    stepperAdapter = new ProfileStepsAdapter(getSupportFragmentManager(), BuyMFActivity.this);



                    // The fragment receives the scheme id, name, default amount, the default-SIP
                    // flag, both allowed flags, the SIP date and the six amount limits. The order
                    // of arguments must match newInstance's parameter order.
                    setOrderDetailsStep(BuyMFActivity.this, OrderDetailsFragment.newInstance(getSchemeId(BuyMFActivity.this), getSchemeFullName(BuyMFActivity.this), getDefaultOrderAmount(BuyMFActivity.this), isDefaultSip(BuyMFActivity.this), isLumpsumAllowed(BuyMFActivity.this), isSipAllowed(BuyMFActivity.this), getSipDate(BuyMFActivity.this), getMinAmount(BuyMFActivity.this), getMaxAmount(BuyMFActivity.this), getSipMinAmount(BuyMFActivity.this), getSipMaxAmount(BuyMFActivity.this), getSuggestedAmount(BuyMFActivity.this), getSuggestedSipAmount(BuyMFActivity.this)));
                    stepperAdapter.addStep(getOrderDetailsStep(BuyMFActivity.this), getString(StringRes.order_details));

                    stepperLayout.setAdapter(stepperAdapter);
                    // The offscreen limit equals the number of steps, so every step fragment is
                    // kept alive while the user moves between steps.
                    stepperLayout.setOffscreenPageLimit(stepperAdapter.getCount());

                    stepperLayout.setShowErrorStateEnabled(true);

                    stepperLayout.setListener(new StepperLayout.StepperListener() {
                        @Override
                        public void onCompleted(View completeButton) {
                            // Runs only when payment options have loaded and at least one of OTM,
                            // debit card or net banking is available. Otherwise finishing the
                            // stepper does nothing.
                            if (getPaymentOptions(BuyMFActivity.this) != null && (getPaymentOptions(BuyMFActivity.this).isOTMAvailable() || getPaymentOptions(BuyMFActivity.this).isDebitCardAvailable() || getPaymentOptions(BuyMFActivity.this).isNetBankingAvailable())) {

                                // A new options sheet and layout are made on every completion, so
                                // card highlights and the chosen method never carry over from an
                                // earlier attempt.
                                setPaymentOptionsDialog(BuyMFActivity.this, new BottomSheetDialog(BuyMFActivity.this));
                                final View paymentOptionsView = LayoutInflater.from(BuyMFActivity.this).inflate(LayoutRes.popup_mf_payment_options, null);

                                final MaterialCardView cvPayWithOTM, cvPayWithDebitCard, cvPayWithNetBanking;
                                final AppCompatTextView tvPaymentTypeInfo;
                                AppCompatImageView ivClose;
                                MaterialButton btnContinue;

                                // Each payment card is visible only when the loaded options allow
                                // that method. Hidden cards cannot be clicked.
                                cvPayWithDebitCard = paymentOptionsView.findViewById(IdRes.cvMFPaymentOptionDebitCard);
                                cvPayWithDebitCard.setVisibility(getPaymentOptions(BuyMFActivity.this).isDebitCardAvailable() ? View.VISIBLE : View.GONE);

                                cvPayWithOTM = paymentOptionsView.findViewById(IdRes.cvMFPaymentOptionOTM);
                                cvPayWithOTM.setVisibility(getPaymentOptions(BuyMFActivity.this).isOTMAvailable() ? View.VISIBLE : View.GONE);

                                cvPayWithNetBanking = paymentOptionsView.findViewById(IdRes.cvMFPaymentOptionNetBanking);
                                cvPayWithNetBanking.setVisibility(getPaymentOptions(BuyMFActivity.this).isNetBankingAvailable() ? View.VISIBLE : View.GONE);

                                tvPaymentTypeInfo = paymentOptionsView.findViewById(IdRes.tvMFPaymentOptionTypeInfo);
                                ivClose = paymentOptionsView.findViewById(IdRes.ivMFPaymentOptionClose);
                                btnContinue = paymentOptionsView.findViewById(IdRes.btnMFPaymentOptionContinue);

                                // Picking a card highlights it, records the method and closes the
                                // options sheet. With exactly one bank account the order goes
                                // straight on; with zero or several the bank sheet opens for that
                                // method.
                                cvPayWithOTM.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cvPayWithDebitCard.setStrokeColor(getResources().getColor(android.R.color.transparent));
                                        cvPayWithOTM.setStrokeColor(getResources().getColor(ColorRes.colorAccent));
                                        cvPayWithNetBanking.setStrokeColor(getResources().getColor(android.R.color.transparent));
                                        tvPaymentTypeInfo.setText("Make this order payment using One Time Mandate");
                                        setPaymentMethod(BuyMFActivity.this, "OTM");
                                        btnContinue.setVisibility(View.VISIBLE);
                                        if (getPaymentOptionsDialog(BuyMFActivity.this) != null && getPaymentOptionsDialog(BuyMFActivity.this).isShowing()) {
                                            getPaymentOptionsDialog(BuyMFActivity.this).dismiss();
                                        }
                                        if (getBankList(BuyMFActivity.this) != null && getBankList(BuyMFActivity.this).size() == 1) {
                                            triggerSelectPaymentMethod(BuyMFActivity.this, getPaymentMethod(BuyMFActivity.this));
                                        } else {
                                            openBankListDialog(BuyMFActivity.this, getPaymentMethod(BuyMFActivity.this));
                                        }
                                    }
                                });
                                cvPayWithDebitCard.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cvPayWithDebitCard.setStrokeColor(getResources().getColor(ColorRes.colorAccent));
                                        cvPayWithOTM.setStrokeColor(getResources().getColor(android.R.color.transparent));
                                        cvPayWithNetBanking.setStrokeColor(getResources().getColor(android.R.color.transparent));
                                        tvPaymentTypeInfo.setText("Make this order payment using Debit Card");
                                        setPaymentMethod(BuyMFActivity.this, "DebitCard");
                                        btnContinue.setVisibility(View.VISIBLE);

                                        if (getPaymentOptionsDialog(BuyMFActivity.this) != null && getPaymentOptionsDialog(BuyMFActivity.this).isShowing()) {
                                            getPaymentOptionsDialog(BuyMFActivity.this).dismiss();
                                        }
                                        if (getBankList(BuyMFActivity.this) != null && getBankList(BuyMFActivity.this).size() == 1) {
                                            triggerSelectPaymentMethod(BuyMFActivity.this, getPaymentMethod(BuyMFActivity.this));

                                        } else {
                                            openBankListDialog(BuyMFActivity.this, getPaymentMethod(BuyMFActivity.this));
                                        }
                                    }
                                });
                                cvPayWithNetBanking.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Net banking hides Continue instead of showing it, and
                                        // the flow moves on straight from the card click.
                                        btnContinue.setVisibility(View.GONE);
                                        cvPayWithDebitCard.setStrokeColor(getResources().getColor(android.R.color.transparent));
                                        cvPayWithOTM.setStrokeColor(getResources().getColor(android.R.color.transparent));
                                        cvPayWithNetBanking.setStrokeColor(getResources().getColor(ColorRes.colorAccent));
                                        tvPaymentTypeInfo.setText("Make this order payment via Net Banking");
                                        setPaymentMethod(BuyMFActivity.this, "NetBanking");
                                        if (getPaymentOptionsDialog(BuyMFActivity.this) != null && getPaymentOptionsDialog(BuyMFActivity.this).isShowing()) {
                                            getPaymentOptionsDialog(BuyMFActivity.this).dismiss();
                                        }
                                        if (getBankList(BuyMFActivity.this) != null && getBankList(BuyMFActivity.this).size() == 1) {
                                            triggerSelectPaymentMethod(BuyMFActivity.this, getPaymentMethod(BuyMFActivity.this));
                                        } else {
                                            openBankListDialog(BuyMFActivity.this, getPaymentMethod(BuyMFActivity.this));
                                        }
                                    }
                                });
                                ivClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getPaymentOptionsDialog(BuyMFActivity.this).dismiss();
                                    }
                                });
                                // Continue repeats the card flow without the bank sheet. It
                                // requires a method to have been chosen: OTM goes through the OTP
                                // dialog and the other two submit directly. With nothing chosen it
                                // shows an error dialog.
                                btnContinue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(getPaymentMethod(BuyMFActivity.this))) {
                                            if (getPaymentMethod(BuyMFActivity.this).equalsIgnoreCase("OTM")) {
                                                requestOtp(BuyMFActivity.this, new SuccessCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        triggerSubmitOrder(BuyMFActivity.this, "OTM");
                                                    }
                                                });
                                            } else if (getPaymentMethod(BuyMFActivity.this).equalsIgnoreCase("DebitCard")) {
                                                triggerSubmitOrder(BuyMFActivity.this, "DebitCard");
                                            } else if (getPaymentMethod(BuyMFActivity.this).equalsIgnoreCase("NetBanking")) {
                                                triggerSubmitOrder(BuyMFActivity.this, "NetBanking");
                                            }

                                            if (getPaymentOptionsDialog(BuyMFActivity.this).isShowing()) {
                                                getPaymentOptionsDialog(BuyMFActivity.this).dismiss();
                                            }

                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(BuyMFActivity.this);
                                            builder.setTitle(StringRes.fix_errors);
                                            builder.setCancelable(false);
                                            builder.setMessage("Select Any One Payment Method to Continue");
                                            builder.setPositiveButton(StringRes.ok, null);
                                            builder.create().show();
                                        }
                                    }
                                });

                                // Clears the chosen method whenever the options sheet closes. The
                                // next opening then starts with no selection.
                                getPaymentOptionsDialog(BuyMFActivity.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        setPaymentMethod(BuyMFActivity.this, "");

                                    }
                                });


                                getPaymentOptionsDialog(BuyMFActivity.this).setContentView(paymentOptionsView);


                                // A null bank list skips this and shows the sheet. With zero or
                                // one account, net banking as the only option submits at once with
                                // no sheet; debit-card-only, OTM-only and mixed options all still
                                // show the sheet.
                                if (getBankList(BuyMFActivity.this) != null && getBankList(BuyMFActivity.this).size() <= 1) {
                                    if (getPaymentOptions(BuyMFActivity.this).isNetBankingAvailable() && !getPaymentOptions(BuyMFActivity.this).isDebitCardAvailable() && !getPaymentOptions(BuyMFActivity.this).isOTMAvailable()) {

                                        triggerSubmitOrder(BuyMFActivity.this, "NetBanking");


                                    } else if (getPaymentOptions(BuyMFActivity.this).isDebitCardAvailable() && !getPaymentOptions(BuyMFActivity.this).isNetBankingAvailable() && !getPaymentOptions(BuyMFActivity.this).isOTMAvailable()) {
                                        Log.d("TAG BuyMFActivity", "onCompleted: Debitcard payment only avialable ");
                                        getPaymentOptionsDialog(BuyMFActivity.this).show();

                                    } else if (getPaymentOptions(BuyMFActivity.this).isOTMAvailable() && !getPaymentOptions(BuyMFActivity.this).isDebitCardAvailable() && !getPaymentOptions(BuyMFActivity.this).isNetBankingAvailable()) {
                                        Log.d("TAG BuyMFActivity", "onCompleted: OTM payment only avialable ");
                                        getPaymentOptionsDialog(BuyMFActivity.this).show();

                                    } else {
                                        getPaymentOptionsDialog(BuyMFActivity.this).show();
                                    }
                                } else {
                                    getPaymentOptionsDialog(BuyMFActivity.this).show();
                                }
                            }
                        }

                        @Override
                        public void onReturn() {

                        }

                        @Override
                        public void onStepSelected(int newStepPosition) {
                            // Hides the soft keyboard on each step change, so it does not cover
                            // the new step.
                            AppUtils.hideKeyboard(BuyMFActivity.this, stepperLayout);
                        }

                        @Override
                        public void onError(VerificationError verificationError) {

                        }
                    });
                } else {
                    // A non-200 scheme response shows the server error and finishes the activity
                    // once the dialog is dismissed.
                    DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
                // Runs after either branch has been handled. The early return in the no-modes case
                // hides the spinner itself before leaving.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    } //onCreate()

    /**
     * Sets the payment type and device details on the shared orderRequest, adds the OTP id for
     * OTM, and posts the order. Errors only show a dialog and leave the activity open, so the user
     * can pick a payment method again.
     */
    public final void createOrder(String paymentType, final OrderResponseCallback callback) {
        progressDialog.show();

        orderRequest.setPaymentType(paymentType);

        CreateOrderRequestModel.MFOtherDetails mfOtherDetails = new CreateOrderRequestModel.MFOtherDetails();
        mfOtherDetails.setUserDeviceInfo(KeyboardUtils.getUserDeviceInfo(BuyMFActivity.this));
        // For OTM, smsOtp must already be set. Every OTM path reaches here only through the
        // verified-OTP callback, after sendOtp has stored it.
        if (paymentType.equalsIgnoreCase("OTM"))
            mfOtherDetails.setOtpId(smsOtp.getSmsid());
        orderRequest.setMfOtherDetails(mfOtherDetails);

        OrderApi.createOrder(this, orderRequest, new Callback<OrderResponseModel>() {
            @Override
            public void onFailure(Call<OrderResponseModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    OrderResponseModel orderResponseModel = response.body();
                    callback.onOrderResponse(orderResponseModel);
                } else {
                    DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


    }

    /**
     * Builds a separate SIP request from the stored profile id and from orderRequest's scheme id,
     * SIP date and value, instead of sending orderRequest itself. Error handling matches
     * createOrder.
     */
    public final void createSipOrder(String paymentType, final OrderResponseCallback callback) {
        StartSIPRequestModel sipRequestModel = new StartSIPRequestModel();

        sipRequestModel.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        sipRequestModel.setSchemeId(orderRequest.getSchemeId());
        sipRequestModel.setSIPDate(orderRequest.getSIPDate());
        // The unit is fixed to "Amount", so the value copied from orderRequest is sent as an
        // amount.
        sipRequestModel.setUnit("Amount");
        sipRequestModel.setPaymentType(paymentType);

        CreateOrderRequestModel.MFOtherDetails mfOtherDetails = new CreateOrderRequestModel.MFOtherDetails();
        mfOtherDetails.setUserDeviceInfo(KeyboardUtils.getUserDeviceInfo(BuyMFActivity.this));
        if (paymentType.equalsIgnoreCase("OTM"))
            mfOtherDetails.setOtpId(smsOtp.getSmsid());
        sipRequestModel.setMfOtherDetails(mfOtherDetails);

        sipRequestModel.setValue(orderRequest.getValue());

        progressDialog.show();
        OrderApi.startSIP(this, sipRequestModel, new Callback<OrderResponseModel>() {
            @Override
            public void onFailure(Call<OrderResponseModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(BuyMFActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();

                    }
                });
            }

            @Override
            public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {
                    OrderResponseModel orderResponseModel = response.body();
                    callback.onOrderResponse(orderResponseModel);
                } else {
                    DialogUtils.showServerErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Logs the payment event and screen view, then routes on payment type and investment mode. OTM
     * creates the order or SIP and goes straight to HowItWorksPurchaseActivity, finishing with
     * RESULT_OK. Debit card and net banking open PaymentWebViewActivity for request code 1006 and
     * wait for its result.
     */
    public final void submitOrder(final String paymentType) {
        AnalyticsLogger.logEvent(BuyMFActivity.this, "BuyMFActivity_MakePayment", "-");
        AnalyticsLogger.logScreenView(BuyMFActivity.this, "BuyMFActivity_MakePayment");

        if (paymentType.equalsIgnoreCase("OTM")) {
            if (orderRequest.getInvestmentMode().equalsIgnoreCase(MFConstants.INVESTMENT_MODES[0])) {
                createSipOrder(paymentType, new OrderResponseCallback() {
                    @Override
                    public void onOrderResponse(OrderResponseModel orderResponse) {
                        setOrderResponse(BuyMFActivity.this, orderResponse);

                        Intent i = new Intent(BuyMFActivity.this, HowItWorksPurchaseActivity.class);
                        // The OTM SIP path passes the id under "SIPId", and the plain-order path
                        // below uses "OrderId". The two keys must match what the receiving screen
                        // reads.
                        i.putExtra("SIPId", getOrderResponse(BuyMFActivity.this).getOrderId());
                        i.putExtra("isPaymentDone", true);
                        startActivity(i);

                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                createOrder(paymentType, new OrderResponseCallback() {
                    @Override
                    public void onOrderResponse(OrderResponseModel orderResponse) {
                        setOrderResponse(BuyMFActivity.this, orderResponse);

                        Intent i = new Intent(BuyMFActivity.this, HowItWorksPurchaseActivity.class);
                        i.putExtra("OrderId", getOrderResponse(BuyMFActivity.this).getOrderId());
                        i.putExtra("isPaymentDone", true);
                        startActivity(i);

                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        } else {
//        DEBIT, NET Banking
            if (orderRequest.getInvestmentMode().equalsIgnoreCase(MFConstants.INVESTMENT_MODES[0])) {
                createSipOrder(paymentType, new OrderResponseCallback() {
                    @Override
                    public void onOrderResponse(OrderResponseModel orderResponse) {
                        setOrderResponse(BuyMFActivity.this, orderResponse);

                        Intent i = new Intent(BuyMFActivity.this, PaymentWebViewActivity.class);
                        i.putExtra("OrderId", getOrderResponse(BuyMFActivity.this).getOrderId());
                        i.putExtra("PaymentHTML", getOrderResponse(BuyMFActivity.this).getPaymentGatewayPage());
                        i.putExtra("FallBackURL", getOrderResponse(BuyMFActivity.this).getFallBackURL());
                        startActivityForResult(i, 1006);

                        // The result is set but the activity is not finished, because the payment
                        // web view has to return to onActivityResult here.
                        setResult(RESULT_OK);
                    }
                });
            } else {
                createOrder(paymentType, new OrderResponseCallback() {
                    @Override
                    public void onOrderResponse(OrderResponseModel orderResponse) {
                        setOrderResponse(BuyMFActivity.this, orderResponse);

                        Intent i = new Intent(BuyMFActivity.this, PaymentWebViewActivity.class);
                        i.putExtra("OrderId", getOrderResponse(BuyMFActivity.this).getOrderId());
                        i.putExtra("PaymentHTML", getOrderResponse(BuyMFActivity.this).getPaymentGatewayPage());
                        i.putExtra("FallBackURL", getOrderResponse(BuyMFActivity.this).getFallBackURL());
                        startActivityForResult(i, 1006);

                        setResult(RESULT_OK);
                    }
                });
            }
        }
    }

    /**
     * Hides the spinner, stops any running resend countdown and removes the SMS receiver, so no
     * timer tick or SMS callback reaches this destroyed activity.
     */
    @Override
    public void onDestroy() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            // receiver was not registered
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the support menu on top of anything the base class puts in the menu, and returns
        // true so the menu is displayed.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_support, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes through onBackPressed, so it asks for the same exit confirmation as
        // the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            // With broker details in Session, chat support opens the partner contact screen;
            // otherwise LoginHelper opens the support chat.
            if (Session.brokerDetail != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else
                LoginHelper.openSupportChat(this);
        }

        // Returns the base class result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back asks for confirmation. Only "exit" calls the base back behaviour; cancel just closes
     * the alert and keeps the order form open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(StringRes.alert));
        alert.setMessage(getString(StringRes.buymf_backpress_alert));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(StringRes.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BuyMFActivity.super.onBackPressed();
            }
        });

        alert.setNegativeButton(getString(StringRes.cancel), null);
        alert.create().show();
    }
}
