/*
 * Shows the invite-and-earn screen. It has a two-card slider, terms and FAQ links, a statistics
 * button and an invite button that shares a referral link. On creation, checkMfProfileFlow walks a
 * chain of gates kept in shared preferences: sign in (request 1004), create a profile (request
 * 1007), then fetch the profile and stop at the first incomplete step with a dialog. Both results
 * reload the user profile and re-enter checkMfProfileFlow, so the chain repeats until it passes or
 * the screen closes. Only after every check passes is referralProfile fetched, and the invite
 * button needs it before it shares anything.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.ReferralApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.ReferralSliderView;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.BitmapUtils;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for all four clickable views. It holds the bound views,
 * one progress dialog shared by every network call, and the last referral profile fetched.
 */
public class ReferAndEarnActivity extends BaseActivity implements View.OnClickListener {

    public SliderLayout sliderLayout;
    public MaterialButton viewStatisticsButton;
    public Toolbar toolbar;
    public AppCompatTextView termsText, faqText;
    public AppCompatButton inviteButton;

    public SharedPreferences preferences;
    /**
     * Kept as a field so that both its show listener and the profile-type callback can reopen this
     * same create-profile dialog.
     */
    public AlertDialog alertDialog;
    /**
     * Built once in onCreate and non-cancelable, so the user waits for each request. Every
     * callback checks isShowing before dismissing it.
     */
    public ProgressDialog progressDialog;

    /**
     * Stays null until a fetch returns a body; while it is null, the invite button does nothing.
     */
    public ReferralProfileResponseModel referralProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById lookup there depends
        // on it.
        super.setContentView(LayoutRes.activity_refer_and_earn);
        bindViews();

        // bindViews has already installed the toolbar as the action bar, which getSupportActionBar
        // relies on for the up arrow.
        setTitle(getString(StringRes.invite_and_earn));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logEventWithUser(this, "InviteAndEarn");

        // Mode 0 is MODE_PRIVATE. This must be assigned before checkMfProfileFlow and
        // onActivityResult, which both read it.
        preferences = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        // Created before checkMfProfileFlow runs, because the registered-with-profile branch shows
        // it at once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // Each card's title and body are built by joining localized strings with fixed amounts, so
        // only the surrounding words get translated.
        sliderLayout.addSlider(new ReferralSliderView(this,
                getString(StringRes.earn) + " \u20b91,000",
                getString(StringRes.chance_to_earn) + " \u20b91,000",
                DrawableRes.ic_referral_card_1000));
        sliderLayout.addSlider(new ReferralSliderView(this,
                getString(StringRes.earn) + " \u20b9100",
                getString(StringRes.earn) + " \u20b9100 " + getString(StringRes.when_your_friend_invests_minimum) + " \u20b93,000 in Tax Saver Schemes.",
                DrawableRes.ic_referral_card_100));

        // Runs last, so the views, preferences and progress dialog it uses already exist.
        checkMfProfileFlow();
    }

    /**
     * Looks up each view by id and makes this activity the click listener for the four views that
     * onClick handles.
     */
    public final void bindViews() {
        sliderLayout = findViewById(IdRes.sliderLayoutReferAndEarn);
        viewStatisticsButton = findViewById(IdRes.btnReferViewStatistics);
        viewStatisticsButton.setOnClickListener(this);
        termsText = findViewById(IdRes.tvReferTerms);
        termsText.setOnClickListener(this);
        faqText = findViewById(IdRes.tvReferFAQ);
        faqText.setOnClickListener(this);
        inviteButton = findViewById(IdRes.btnReferInviteAndEarn);
        inviteButton.setOnClickListener(this);
        toolbar = findViewById(IdRes.toolbarReferAndEarn);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                if (preferences.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, profile -> checkMfProfileFlow());
                } else {
                    KeyboardUtils.fetchUserProfile(this, profile -> checkMfProfileFlow());
                }
            } else {
                finish();
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                if (preferences.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, profile -> checkMfProfileFlow());
                } else {
                    KeyboardUtils.fetchUserProfile(this, profile -> checkMfProfileFlow());
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Sends an unregistered user to login and shows a registered user with no stored profile id
     * the create-profile dialog. Otherwise it fetches the profile and checks it. Exceptions thrown
     * while setting these steps up are printed and leave the screen open with no dialog; those
     * raised later inside the network callbacks are not caught here.
     */
    public final void checkMfProfileFlow() {
        try {
            if (!preferences.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 1004);
            } else {
                String mfProfileId = preferences.getString("Prefs_mfProfileId", "");
                // A missing key and a stored empty id both read as an empty string, so both count
                // as having no profile.
                if (mfProfileId.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(StringRes.profile);
                    builder.setMessage(StringRes.create_mf_profile);
                    builder.setCancelable(false);
                    // The null listeners are replaced in the show listener, since getButton
                    // returns the buttons only once the dialog is shown. Listeners set on the
                    // button views also stop the dialog from closing by itself.
                    builder.setNegativeButton(getString(StringRes.cancel), null);
                    builder.setPositiveButton(getString(StringRes.create_profile), null);
                    alertDialog = builder.create();
                    alertDialog.setOnShowListener(dialog -> {
                        // Declining to create a profile closes the whole screen, since nothing
                        // further can load without one.
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> finish());
                        // The dialog is dismissed by hand here because its buttons no longer close
                        // it automatically.
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            KeyboardUtils.selectProfileType(this, profileType -> {
                                // A null type means no choice was made, so the same dialog is
                                // shown again. Its show listener runs again and rebinds both
                                // buttons.
                                if (profileType != null) {
                                    Intent createMFProfileIntent = new Intent(this, CreateProfileMobileNoActivity.class);
                                    createMFProfileIntent.putExtra("ProfileType", profileType);
                                    // The result returns through onActivityResult under request
                                    // 1007, which reruns this flow.
                                    startActivityForResult(createMFProfileIntent, 1007);
                                } else {
                                    alertDialog.show();
                                }
                            });
                        });
                    });
                    alertDialog.show();
                } else {
                    // Shown before the request starts; both callbacks dismiss it before showing
                    // anything else.
                    progressDialog.show();
                    BankApi.getMFProfile(this, mfProfileId, new Callback<MFProfileModel>() {
                        @Override
                        public void onResponse(@NonNull Call<MFProfileModel> call, @NonNull Response<MFProfileModel> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Built up front for the two incomplete-profile branches; on a non-OK
                            // code it is never shown.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ReferAndEarnActivity.this);
                            builder.setMessage(StringRes.msg_buy_mf_profile_incomplete);
                            builder.setCancelable(false);
                            builder.setPositiveButton(StringRes.go_to_profile, (dialogInterface, which) -> {
                                Intent intent = new Intent(ReferAndEarnActivity.this, MFProfileActivity.class);
                                startActivity(intent);
                                finish();
                            });
                            builder.setNegativeButton(getString(StringRes.cancel), (dialogInterface, which) -> finish());
                            Dialog profileBuilder = builder.create();
                            // Only code 200 counts as success; every other code, including other
                            // 2xx codes, gets the server error dialog.
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                MFProfileModel profileModel = response.body();
                                // The checks run in order, and only the first match shows a
                                // dialog. For example, an individual profile with a signature but
                                // no cancelled-cheque id stops here. A non-individual profile with
                                // the same gap falls through to the next test instead.
                                if ((profileModel.getSignatureId() == null || profileModel.getCancelChequeId() == null) && profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    profileBuilder.show();
                                } else if ((TextUtils.isEmpty(profileModel.getSignatureId()) || profileModel.getCancelChequeId() == null)
                                        && !profileModel.getIsNonIndividualProfileComplete()) {
                                    profileBuilder.show();
                                } else if (profileModel.isDocumentUploadPending() && !profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    AlertDialog.Builder docBuilder = new AlertDialog.Builder(ReferAndEarnActivity.this);
                                    docBuilder.setMessage(StringRes.your_documents_are_pending);
                                    docBuilder.setCancelable(false);
                                    docBuilder.setPositiveButton(StringRes.upload, (dialogInterface, which) -> {
                                        // The profile is saved to preferences and also passed as
                                        // an extra before the editor opens in document mode.
                                        // finish keeps the user from returning to this gate.
                                        profileModel.saveInSharedPrefs(ReferAndEarnActivity.this);

                                        Intent intent = new Intent(ReferAndEarnActivity.this, MFCreateProfileActivity.class);
                                        intent.putExtra("MFProfileData", profileModel);
                                        intent.putExtra("CompleteDocuments", true);
                                        startActivity(intent);
                                        finish();
                                    });
                                    docBuilder.setNegativeButton(getString(StringRes.cancel), (dialogInterface, which) -> finish());
                                    docBuilder.create().show();
                                } else if (!profileModel.isFATCADone()) {
                                    AlertDialog.Builder fatcaBuilder = new AlertDialog.Builder(ReferAndEarnActivity.this);
                                    fatcaBuilder.setMessage(StringRes.fatca_incomplete);
                                    fatcaBuilder.setCancelable(false);
                                    fatcaBuilder.setPositiveButton(StringRes.complete, (dialogInterface, which) -> {
                                        profileModel.saveInSharedPrefs(ReferAndEarnActivity.this);

                                        Intent intent = new Intent(ReferAndEarnActivity.this, MFCreateProfileActivity.class);
                                        intent.putExtra("MFProfileData", profileModel);
                                        intent.putExtra("CompleteFATCAInfo", true);
                                        startActivity(intent);
                                        finish();
                                    });
                                    fatcaBuilder.setNegativeButton(getString(StringRes.cancel), (dialogInterface, which) -> finish());
                                    fatcaBuilder.create().show();
                                } else {
                                    // This is the only path from the profile checks to the
                                    // referral data; the empty callback means nothing extra
                                    // happens once the fetch ends.
                                    fetchReferralProfileThen(() -> {
                                    });
                                }
                            } else {
                                // The server error dialog closes the screen when it is dismissed,
                                // so a failed profile load never leaves a half-built page.
                                DialogUtils.showServerErrorDialog(ReferAndEarnActivity.this, response.errorBody(), dialogInterface -> {
                                    dialogInterface.dismiss();
                                    finish();
                                });
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<MFProfileModel> call, @NonNull Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A network failure is handled like a server error: dismissing the
                            // dialog ends the activity.
                            DialogUtils.showConnectionErrorDialog(ReferAndEarnActivity.this, dialogInterface -> {
                                dialogInterface.dismiss();
                                finish();
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnReferViewStatistics) {
            Intent intent = new Intent(ReferAndEarnActivity.this, ReferralUserProfileActivity.class);
            startActivity(intent);
        } else if (view.getId() == IdRes.tvReferTerms) {
            AppUtils.openUrl(this, "https://invest-portal.example/referral-terms-conditions/");
        } else if (view.getId() == IdRes.tvReferFAQ) {
            AppUtils.openUrl(this, "https://invest-portal.example/referral-faq/");
        } else if (view.getId() == IdRes.btnReferInviteAndEarn) {
            // A tap is ignored until a referral profile has loaded, for example while the fetch is
            // pending or after it failed.
            if (referralProfile == null) {
                return;
            }
            // The referral link is inserted into the shared invitation template, which must hold
            // one string placeholder for it.
            String invitationText = String.format(MFConstants.REFERRAL_INVITATION_TEXT, referralProfile.getRefLink());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_referral_card);

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            // Grants read access so the receiving app can open the image URI placed in
            // EXTRA_STREAM.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, BitmapUtils.getImageUri(bitmap, this));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, invitationText);

            // Prefer WhatsApp; fall back to any app that can handle the share
            if (!TextUtils.isEmpty(referralProfile.getIsReferralRunning())) {
                // A non-empty referral-running message is shown first, and sharing waits for its
                // Share button. Cancel drops the share.
                AlertDialog.Builder referralRunningBuilder = new AlertDialog.Builder(this);
                referralRunningBuilder.setTitle(StringRes.message);
                referralRunningBuilder.setCancelable(false);
                referralRunningBuilder.setMessage(referralProfile.getIsReferralRunning());
                referralRunningBuilder.setPositiveButton(StringRes.share, (dialogInterface, which) -> {
                    try {
                        // startActivity throws when the targeted package is missing. The catch
                        // clears the package so that any app able to handle the intent can receive
                        // it.
                        sharingIntent.setPackage("com.whatsapp");
                        startActivity(sharingIntent);
                    } catch (Exception e) {
                        Toast.makeText(ReferAndEarnActivity.this, getString(StringRes.whatsapp_is_not_installed), Toast.LENGTH_LONG).show();
                        sharingIntent.setPackage(null);
                        startActivity(sharingIntent);
                    }
                });
                referralRunningBuilder.setNegativeButton(StringRes.cancel, null);
                referralRunningBuilder.create().show();
            } else {
                // With no referral-running message, the share starts right away and uses the same
                // fallback.
                try {
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, getString(StringRes.whatsapp_is_not_installed), Toast.LENGTH_LONG).show();
                    sharingIntent.setPackage(null);
                    startActivity(sharingIntent);
                }
            }
        }
    }

    /**
     * A second lookup that asks for the referral profile by the type User.
     * fetchReferralProfileThen calls it when its own response has no body. A null body here is
     * stored as is, and no dialog follows.
     */
    public final void fetchReferralProfile() {
        progressDialog.show();

        ReferralApi.getReferralProfileByType(this, preferences.getString("Prefs_mfProfileId", ""), "User", new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ReferralProfileResponseModel> call, @NonNull Response<ReferralProfileResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        // Stored even when null, which keeps the invite button inactive.
                        referralProfile = response.body();
                        if (referralProfile != null) {
                            showReferralRunningMessage();
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(ReferAndEarnActivity.this, response.errorBody(), dialogInterface -> {
                            dialogInterface.dismiss();
                            finish();
                        });
                    }
                } catch (Exception e) {
                    // Errors while handling the response are only printed, so the screen stays
                    // open without the running message.
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReferralProfileResponseModel> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A connection failure here ends the screen once its dialog is dismissed, just as
                // in the profile flow.
                DialogUtils.showConnectionErrorDialog(ReferAndEarnActivity.this, dialogInterface -> {
                    dialogInterface.dismiss();
                    finish();
                });
            }
        });
    }

    /**
     * Callers must make sure referralProfile is non-null first. The dialog appears only for a
     * non-empty message, and its OK button just closes it.
     */
    public final void showReferralRunningMessage() {
        if (!TextUtils.isEmpty(referralProfile.getIsReferralRunning())) {
            AlertDialog.Builder referralRunningBuilder = new AlertDialog.Builder(this);
            referralRunningBuilder.setTitle(StringRes.message);
            referralRunningBuilder.setCancelable(false);
            referralRunningBuilder.setMessage(referralProfile.getIsReferralRunning());
            referralRunningBuilder.setPositiveButton(StringRes.ok, null);
            referralRunningBuilder.create().show();
        }
    }

    /**
     * Fetches the referral profile by profile id. The callback runs on every response and on
     * failure, before the result is examined, so it marks completion rather than success. A 200
     * with an empty body leads to one call to fetchReferralProfile.
     */
    public void fetchReferralProfileThen(ReferralUserProfileActivity.SuccessCallback callback) {
        progressDialog.show();

        ReferralApi.getReferralProfile(this, preferences.getString("Prefs_mfProfileId", ""), new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ReferralProfileResponseModel> call, @NonNull Response<ReferralProfileResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Called before the status code is checked, so a non-OK response still reaches the
                // callback.
                callback.onSuccess();
                try {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        referralProfile = response.body();
                        if (referralProfile == null) {
                            // The fallback lookup by type gets its own progress dialog and its own
                            // error handling.
                            fetchReferralProfile();
                        } else {
                            showReferralRunningMessage();
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(ReferAndEarnActivity.this, response.errorBody(), dialogInterface -> {
                            dialogInterface.dismiss();
                            finish();
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReferralProfileResponseModel> call, @NonNull Throwable t) {
                // The callback runs here too, which is why callers should not treat it as a sign
                // that data loaded.
                callback.onSuccess();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(ReferAndEarnActivity.this, dialogInterface -> {
                    dialogInterface.dismiss();
                    finish();
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
