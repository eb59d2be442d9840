/*
 * Shows the user's one-time mandate status and linked bank details, but only after making sure the
 * user is logged in and has a complete mutual fund profile. onCreate calls checkMfProfile, which
 * either starts login, offers to create a profile, or fetches the profile and checks it; only when
 * every check passes does loadMandateDetails fetch the mandate and fill the views. Login, profile
 * creation and mandate registration report back through onActivityResult, which runs
 * checkMfProfile again. The mandateDetails field is shared by the fetch, the register button and
 * back navigation, which turns it into this screen's result.
 */
package com.ralvivo.mf.activities;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.AnalyticsLogger;

import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.MandateDetailsResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the register button itself, which bindViews wires to this activity.
 */
public class OTMActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the screens launched from here; onActivityResult tells them apart only by
     * these values, so each must stay distinct.
     */
    private static final int MF_LOGIN_FOR_PROFILE = 1004;
    private static final int MF_CREATE_PROFILE = 1007;
    /**
     * Used when the register button opens the mandate info screen; any result under this code
     * triggers a full refresh.
     */
    private static final int MF_ENACH_REGISTRATION = 1013;
    private static final int LOGIN_FOR_OPEN_SUPPORT = 2003;

    private ProgressDialog progressDialog;
    private AppCompatTextView submissionDateView, amountView, approvedDateView, bankAccountNumberView, ifscView, bankNameView, branchNameView;
    private TextView mandateMessageView, statusView;
    private Button registerButton;
    private LinearLayout mandateDetailsCard, bankDetailsCard;
    /**
     * Kept as a field, not a local, so the profile-type callback can show the same create-profile
     * prompt again after an empty selection.
     */
    private androidx.appcompat.app.AlertDialog profileDialog;
    /**
     * Holds the registration flag and the profile id; read by checkMfProfile and
     * loadMandateDetails, and written after profile creation.
     */
    private SharedPreferences prefs;
    /**
     * Stays null until a mandate fetch returns 200; onBackPressed checks it for null before use.
     */
    private MandateDetailsResponseModel mandateDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_otm);
        setTitle(getString(StringRes.one_time_mandate));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "OTMAct");
        bindViews();
        // Must be assigned before checkMfProfile below, which reads it straight away.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        AnalyticsLogger.logEvent(this, "OneTimeMendate", "-");

        // One non-cancelable progress dialog is shared by both network calls; every callback
        // dismisses it only if it is showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(StringRes.please_wait));

        checkMfProfile();
    }

    /**
     * Routes the user by state: not registered goes to login, registered without a profile id gets
     * the create-profile prompt, and otherwise the profile is fetched and checked before mandate
     * details load.
     */
    private void checkMfProfile() {
        try {
            // A missing flag counts as not registered; skipping login is disabled, and the result
            // comes back under MF_LOGIN_FOR_PROFILE.
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(OTMActivity.this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, MF_LOGIN_FOR_PROFILE);
            } else {
                String profileId = prefs.getString("Prefs_mfProfileId", "");
                // The id defaults to an empty string when the key is absent, so empty means no
                // profile has been created yet.
                if (profileId.isEmpty()) {
                    AlertDialog.Builder profileDialogBuilder = new AlertDialog.Builder(OTMActivity.this);
                    profileDialogBuilder.setTitle(StringRes.profile);
                    profileDialogBuilder.setMessage(StringRes.create_mf_profile);
                    profileDialogBuilder.setCancelable(false);
                    profileDialogBuilder.setNegativeButton(getString(StringRes.cancel), null);
                    // Buttons get null listeners here and real ones in onShow, because getButton
                    // only returns the buttons once the dialog is shown; listeners set this way
                    // also stop the dialog from closing itself on click.
                    profileDialogBuilder.setPositiveButton(getString(StringRes.create_profile), null);
                    profileDialog = profileDialogBuilder.create();

                    profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Cancel leaves the whole screen, since nothing here is useful without
                            // a profile.
                            profileDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            profileDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Needed because the replaced click listener no longer closes
                                    // the dialog on its own.
                                    if (profileDialog.isShowing())
                                        profileDialog.dismiss();
                                    KeyboardUtils.selectProfileType(OTMActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String profileType) {
                                            // A null type means nothing was chosen, so the prompt
                                            // is shown again and its onShow listener wires the
                                            // buttons once more.
                                            if (profileType != null) {
                                                Intent createProfileIntent = new Intent(OTMActivity.this, CreateProfileMobileNoActivity.class);
                                                createProfileIntent.putExtra("ProfileType", profileType);
                                                // The result comes back as MF_CREATE_PROFILE, which
                                                // stores the new profile id and runs this check
                                                // again.
                                                startActivityForResult(createProfileIntent, MF_CREATE_PROFILE);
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
                    // A profile id exists, so the server profile is fetched and checked for
                    // completeness.
                    progressDialog.show();
                    BankApi.getMFProfile(OTMActivity.this, profileId, new Callback<MFProfileModel>() {
                        @Override
                        public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Only HTTP 200 counts as success; any other code shows the server
                            // error dialog, which closes this screen.
                            if (response.code() == 200) {
                                final MFProfileModel profile = response.body();
                                // This local hides the profileDialog field; the field still refers
                                // to the create-profile prompt.
                                final Dialog profileDialog;

                                AlertDialog.Builder profileDialogBuilder = new AlertDialog.Builder(OTMActivity.this);
                                profileDialogBuilder.setMessage(StringRes.msg_buy_mf_profile_incomplete);
                                profileDialogBuilder.setCancelable(false);
                                profileDialogBuilder.setPositiveButton(StringRes.go_to_profile, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent profileIntent = new Intent(OTMActivity.this, MFProfileActivity.class);
                                        startActivity(profileIntent);
                                        finish();
                                    }
                                });
                                profileDialogBuilder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });

                                // Built up front but shown only by the first two checks below.
                                // Example: an individual profile with a signature id, a
                                // cancelled-cheque id and FATCA done fails the first two checks,
                                // skips the third because it applies only to non-individual
                                // profiles, passes the FATCA check, and reaches
                                // loadMandateDetails.
                                profileDialog = profileDialogBuilder.create();

                                // An incomplete profile, pending documents or missing FATCA info must be completed before mandate details are shown
                                if ((profile.getSignatureId() == null || profile.getCancelChequeId() == null) && profile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL))
                                    profileDialog.show();
                                else if ((TextUtils.isEmpty(profile.getSignatureId()) || profile.getCancelChequeId() == null) && !profile.getIsNonIndividualProfileComplete())
                                    profileDialog.show();
                                else if (profile.isDocumentUploadPending() && !profile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    // Shown only for non-individual profiles whose document upload
                                    // is pending.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OTMActivity.this);
                                    builder.setMessage(StringRes.your_documents_are_pending);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(StringRes.upload, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The profile is saved to shared preferences and also
                                            // passed as an extra; the flag asks the profile screen
                                            // to complete documents, and this screen finishes, so
                                            // it will not come back here.
                                            profile.saveInSharedPrefs(OTMActivity.this);
                                            Intent intent = new Intent(OTMActivity.this, MFCreateProfileActivity.class);
                                            intent.putExtra("MFProfileData", profile);
                                            intent.putExtra("CompleteDocuments", true);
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
                                    builder.create().show();
                                } else if (!profile.isFATCADone()) {
                                    // Reached when every profile and document check passed but
                                    // FATCA is not done.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OTMActivity.this);
                                    builder.setMessage(StringRes.fatca_incomplete);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(StringRes.complete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same handoff as the document case, except the flag
                                            // asks for the FATCA details to be completed.
                                            profile.saveInSharedPrefs(OTMActivity.this);
                                            Intent intent = new Intent(OTMActivity.this, MFCreateProfileActivity.class);
                                            intent.putExtra("MFProfileData", profile);
                                            intent.putExtra("CompleteFATCAInfo", true);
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
                                    builder.create().show();
                                } else
                                    loadMandateDetails();
                            } else {
                                // The error body goes to the shared dialog; its action closes this
                                // screen, because the mandate cannot be shown without the profile.
                                DialogUtils.showServerErrorDialog(OTMActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<MFProfileModel> call, Throwable t) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // A network failure is handled like a server error: the progress
                            // dialog is dismissed and this screen closes after the prompt.
                            DialogUtils.showConnectionErrorDialog(OTMActivity.this, new DialogUtils.DialogAction() {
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
        } catch (Exception e) {
            // An exception thrown while this method runs is printed and swallowed, so the screen
            // stays as it is with no message.
            e.printStackTrace();
        }
    }

    /**
     * Support needs a logged-in user, so unregistered users go to login first; the result comes
     * back under LOGIN_FOR_OPEN_SUPPORT.
     */
    private void openSupport() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(OTMActivity.this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, LOGIN_FOR_OPEN_SUPPORT);
            } else
                LoginHelper.openSupportChat(OTMActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the mandate for the stored profile id and fills the views; with no id it returns
     * without showing anything or changing the views.
     */
    private void loadMandateDetails() {
        String profileId = prefs.getString("Prefs_mfProfileId", "");
        if (profileId.isEmpty())
            return;

        progressDialog.show();
        // The id is read from preferences again rather than reusing the local, so both reads must
        // see the same key.
        BankApi.getMandateDetails(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<MandateDetailsResponseModel>() {
            @Override
            public void onResponse(Call<MandateDetailsResponseModel> call, Response<MandateDetailsResponseModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200) {
                    // Stored in the field so the register button and back navigation can use the
                    // same response later.
                    mandateDetails = response.body();

                    if (mandateDetails != null) {
                        // The message row is hidden when the message is null or empty, and shown
                        // with its text otherwise.
                        if (mandateDetails.getMessage() != null) {
                            if (!mandateDetails.getMessage().isEmpty()) {
                                mandateMessageView.setVisibility(View.VISIBLE);
                                mandateMessageView.setText(mandateDetails.getMessage());
                            } else
                                mandateMessageView.setVisibility(View.GONE);
                        } else
                            mandateMessageView.setVisibility(View.GONE);

                        // The card is hidden only when amount, submission date and approval date
                        // are all empty. Example: amount "5000" with both dates empty keeps the
                        // card visible, while the date rows show the not-submitted and
                        // not-approved texts.
                        if (mandateDetails.getAmount().isEmpty() && mandateDetails.getSubmissionDate().isEmpty() && mandateDetails.getApprovedDate().isEmpty()) {
                            mandateDetailsCard.setVisibility(View.GONE);
                        } else {
                            mandateDetailsCard.setVisibility(View.VISIBLE);
                        }

                        // Each empty field below is replaced by a placeholder string instead of
                        // being left blank.
                        if (mandateDetails.getAmount().isEmpty()) {
                            amountView.setText(getString(StringRes.not_available));
                        } else {
                            amountView.setText(mandateDetails.getAmount());
                        }

                        // An empty status is read as the mandate not being registered yet.
                        if (mandateDetails.getStatus().isEmpty()) {
                            statusView.setText(StringRes.not_registered);
                        } else {
                            statusView.setText(mandateDetails.getStatus());
                        }

                        if (mandateDetails.getSubmissionDate().isEmpty()) {
                            submissionDateView.setText(StringRes.not_submitted);
                        } else {
                            submissionDateView.setText(mandateDetails.getSubmissionDate());
                        }

                        if (mandateDetails.getApprovedDate().isEmpty()) {
                            approvedDateView.setText(StringRes.not_approved);
                        } else {
                            approvedDateView.setText(mandateDetails.getApprovedDate());
                        }

                        // The server decides whether a new mandate may be applied for; this same
                        // flag also sets the result on back press.
                        if (mandateDetails.isAllowToApply())
                            registerButton.setVisibility(View.VISIBLE);
                        else
                            registerButton.setVisibility(View.GONE);

                        // Bank fields are shown as returned, with no placeholder for empty values.
                        bankAccountNumberView.setText(mandateDetails.getBankAccountNumber());
                        ifscView.setText(mandateDetails.getIFSCCode());
                        bankNameView.setText(mandateDetails.getBankName());

                        branchNameView.setText(mandateDetails.getBranchName());
                    }
                } else {
                    // A non-200 mandate response closes this screen after the error dialog, just
                    // like a failed profile fetch.
                    DialogUtils.showServerErrorDialog(OTMActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MandateDetailsResponseModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A network failure closes the screen once the user dismisses the connection error
                // dialog.
                DialogUtils.showConnectionErrorDialog(OTMActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Must run before any mandate fetch finishes, because the response handler writes straight
     * into these views.
     */
    private void bindViews() {
        statusView = findViewById(IdRes.tvOTMStatus);
        submissionDateView = findViewById(IdRes.tvOTMSubmissionDate);
        amountView = findViewById(IdRes.tvOTMAmount);
        approvedDateView = findViewById(IdRes.tvOTMApproveDate);
        bankAccountNumberView = findViewById(IdRes.tvOTMBankAcNo);
        ifscView = findViewById(IdRes.tvOTMIFSC);
        bankNameView = findViewById(IdRes.tvOTMBankName);
        branchNameView = findViewById(IdRes.tvOTMBranchName);
        registerButton = findViewById(IdRes.btnOTMRegisterMandate);
        // Clicks are handled in onClick, which checks the view id.
        registerButton.setOnClickListener(this);
        mandateDetailsCard = findViewById(IdRes.cvOTMMandateDetails);
        bankDetailsCard = findViewById(IdRes.cvOTMBankDetails);
        mandateMessageView = findViewById(IdRes.tvOTMMandateMessage);
    }

    /**
     * Every path that can continue ends by running checkMfProfile again or by opening support, so
     * the screen re-checks its state instead of trusting the returned data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MF_LOGIN_FOR_PROFILE) {
            // Leaving login without success closes this screen, since nothing can be shown to an
            // unregistered user.
            if (resultCode != RESULT_OK)
                finish();
            else {
                // The flag picks how the user profile is reloaded after login; both paths then run
                // the full profile check again.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            checkMfProfile();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            checkMfProfile();
                        }
                    });
                }
            }
        } else if (requestCode == MF_ENACH_REGISTRATION) {
            // The result code is ignored; the status is always reloaded so a new registration
            // shows up right away.
            checkMfProfile();
        } else if (requestCode == LOGIN_FOR_OPEN_SUPPORT) {
            // Only a successful login continues; the user is then sent to partner contact details
            // when broker details exist, and to openSupport otherwise.
            if (resultCode == RESULT_OK) {
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            if (Session.brokerDetail != null)
                                startActivity(new Intent(OTMActivity.this, PartnerContactDetailActivity.class));

                            else
                                openSupport();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            if (Session.brokerDetail != null)
                                startActivity(new Intent(OTMActivity.this, PartnerContactDetailActivity.class));

                            else
                                openSupport();
                        }
                    });
                }
            }
        } else if (requestCode == MF_CREATE_PROFILE) {
            // Cancelling profile creation closes this screen; on success the returned MFProfileId
            // is stored before the check runs again.
            if (resultCode != RESULT_OK)
                finish();
            else {
                // With a null intent nothing is stored and no check runs, so the screen stays as
                // it is.
                if (data != null) {
                    // Stored before checkMfProfile, which reads this key to decide the next step.
                    prefs.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                    checkMfProfile();
                }
            }
        }
    }

    /**
     * The result tells the caller whether a mandate is still needed: RESULT_CANCELED while
     * applying is allowed, RESULT_OK when it is not, and no result when details never loaded.
     */
    @Override
    public void onBackPressed() {
        if (mandateDetails != null)
            if (mandateDetails.isAllowToApply())
                setResult(RESULT_CANCELED);
            else
                setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it sets the same result as the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == IdRes.menu_chat_support) {
            // Broker details in the session send the user to partner contacts; otherwise support
            // chat opens, after login if needed.
            if (Session.brokerDetail != null)
                startActivity(new Intent(OTMActivity.this, PartnerContactDetailActivity.class));

            else
                openSupport();
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Passes the loaded bank details to the mandate info screen; the result comes back as
        // MF_ENACH_REGISTRATION and triggers a refresh.
        if (v.getId() == IdRes.btnOTMRegisterMandate) {
            Intent intent = new Intent(OTMActivity.this, OTMInfoActivity.class);
            intent.putExtra("BankAcNo", mandateDetails.getBankAccountNumber());

            intent.putExtra("BankIFSCCode", mandateDetails.getIFSCCode());
            intent.putExtra("BankName", mandateDetails.getBankName());
            intent.putExtra("BankBranchName", mandateDetails.getBranchName());

            // The mandate is electronic when the server allows an e-mandate, and physical
            // otherwise.
            if (mandateDetails.isEMandateAllowed())
                intent.putExtra("MandateType", MFConstants.MandateType.ENACHMANDATE);
            else
                intent.putExtra("MandateType", MFConstants.MandateType.PHYSICAL);
            // The amounts are cast to Serializable so they can travel as a single extra.
            intent.putExtra("BankMandateAmounts", (Serializable) mandateDetails.getMandateAmountsToApply());
            startActivityForResult(intent, MF_ENACH_REGISTRATION);
        }
    }
}
