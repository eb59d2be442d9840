/*
 * Shows a user's referral profile in three tabs, but only after login and mutual-fund profile
 * checks pass. onCreate binds the views, opens the "Prefs_MutualFund" preferences and builds one
 * non-cancelable progress dialog that every network call shares, then calls checkMfProfileStatus.
 * That method sends an unregistered user to login (request 1004) and a user with no stored profile
 * id to profile creation (request 1007). Otherwise it loads the MF profile and shows a blocking
 * dialog for the first incomplete step it finds. onActivityResult reloads the user profile after
 * login or creation and runs the check again, and refreshProfile fills referralProfile and
 * rebuilds the tab pager.
 */
package com.ralvivo.mf.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.adapters.TabPagerAdapter;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.fragments.ExistingUsersFragment;
import com.ralvivo.mf.fragments.ReferAndEarnFragment;
import com.ralvivo.mf.fragments.ReferredUsersFragment;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.ReferralApi;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field is null until initViews runs, so onCreate must call initViews before anything
 * else touches the views.
 */
public class ReferralUserProfileActivity extends BaseActivity {

    /**
     * Holds the "Prefs_MutualFund" store; the registration flag, the MF profile id and the
     * "IsFromMobile" flag are all read from it.
     */
    public SharedPreferences prefs;
    /**
     * The create-profile dialog, kept in a field so its button listeners and the profile-type
     * callback can dismiss it and show it again.
     */
    public AlertDialog alertDialog;
    /**
     * Shared by checkMfProfileStatus, fetchReferralProfile and refreshProfile; each response or
     * failure callback dismisses it only if it is still showing.
     */
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public AppCompatTextView userNameText;
    public AppCompatTextView panNoText;
    public LinearLayout profileLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatImageView profileInitialBackground;
    public AppCompatTextView profileInitialText;

    /**
     * Latest body from either referral call; showReferralRunningDialog reads it, so it must be
     * non-null before that method runs.
     */
    public ReferralProfileResponseModel referralProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_referral_user_profile);

        // The toolbar is found here, so this call must come before setSupportActionBar, which
        // would otherwise receive null.
        initViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.refer_to_earn));

        AnalyticsLogger.logScreenView(this, "ReferralAct");

        // Must be assigned before checkMfProfileStatus and before onResume, since both read it
        // straight away.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // Built before checkMfProfileStatus, which may show it at once when a profile id is
        // stored.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        checkMfProfileStatus();
    }

    /**
     * Picks one of three paths from stored preferences. A missing registration flag leads to
     * login, an empty profile id leads to the create-profile prompt, and any other id starts the
     * MF profile request, whose response decides which dialog, if any, is shown.
     */
    public final void checkMfProfileStatus() {
        try {
            // The default of false means a fresh install with no stored flag is treated as not
            // registered.
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);

                // Request code 1004 is matched in onActivityResult, which re-runs this check on
                // RESULT_OK and finishes the screen otherwise.
                startActivityForResult(intent, 1004);
            } else {
                // The default "" counts the same as a missing profile, so both lead to the
                // create-profile prompt.
                String mfProfileId = prefs.getString("Prefs_mfProfileId", "");

                if (mfProfileId.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(StringRes.profile);
                    builder.setMessage(StringRes.create_mf_profile);
                    builder.setCancelable(false);
                    // Null listeners still create the buttons, so getButton in onShow returns
                    // views that the real listeners can be attached to.
                    builder.setNegativeButton(getString(StringRes.cancel), null);
                    builder.setPositiveButton(getString(StringRes.create_profile), null);

                    alertDialog = builder.create();

                    // Button listeners are set after showing so that a click does not dismiss the dialog by itself
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // Cancelling closes the whole screen, not just the dialog.
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });

                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (alertDialog.isShowing()) {
                                        // Dismissed before choosing the profile type, so the
                                        // chooser does not open over this dialog.
                                        alertDialog.dismiss();
                                    }

                                    KeyboardUtils.selectProfileType(ReferralUserProfileActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String mobileNumber) {
                                            // A non-null value is passed on as "ProfileType" under
                                            // request 1007; a null value shows this same dialog
                                            // again, so the user cannot get past it without
                                            // creating a profile or cancelling.
                                            if (mobileNumber != null) {
                                                Intent intent = new Intent(ReferralUserProfileActivity.this, CreateProfileMobileNoActivity.class);
                                                intent.putExtra("ProfileType", mobileNumber);

                                                startActivityForResult(intent, 1007);
                                            } else {
                                                alertDialog.show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });

                    alertDialog.show();
                } else {
                    // Both onResponse and onFailure below dismiss this dialog before doing
                    // anything else.
                    progressDialog.show();

                    BankApi.getMFProfile(this, mfProfileId, new Callback<MFProfileModel>() {
                        @Override
                        public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Only 200 counts as success; any other code, including other 2xx
                            // codes, goes to the server error dialog, which closes the screen.
                            if (response.code() == 200) {
                                final MFProfileModel mfProfileModel = response.body();

                                AlertDialog.Builder builder = new AlertDialog.Builder(ReferralUserProfileActivity.this);
                                builder.setMessage(StringRes.msg_buy_mf_profile_incomplete);
                                builder.setCancelable(false);

                                builder.setPositiveButton(StringRes.go_to_profile, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(ReferralUserProfileActivity.this, MFProfileActivity.class);
                                        startActivity(intent);

                                        finish();
                                    }
                                });

                                builder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });

                                // This local shadows the alertDialog field and is the shared
                                // "profile incomplete" prompt that the first two branches show.
                                final Dialog alertDialog = builder.create();

                                // Missing signature or cancelled cheque means the profile is incomplete
                                if ((mfProfileModel.getSignatureId() == null || mfProfileModel.getCancelChequeId() == null)
                                        && mfProfileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    // Branches are checked in order and the first match wins. For
                                    // example, an individual profile with a signature but no
                                    // cancelled cheque stops here, even if FATCA is also
                                    // incomplete.
                                    alertDialog.show();
                                } else if ((TextUtils.isEmpty(mfProfileModel.getSignatureId()) || mfProfileModel.getCancelChequeId() == null)
                                        && !mfProfileModel.getIsNonIndividualProfileComplete()) {
                                    alertDialog.show();
                                } else if (mfProfileModel.isDocumentUploadPending() && !mfProfileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    AlertDialog.Builder documentBuilder = new AlertDialog.Builder(ReferralUserProfileActivity.this);
                                    documentBuilder.setMessage(StringRes.your_documents_are_pending);
                                    documentBuilder.setCancelable(false);

                                    documentBuilder.setPositiveButton(StringRes.upload, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The profile is saved to preferences and also passed
                                            // as the "MFProfileData" extra; "CompleteDocuments"
                                            // tells the creation screen which step to resume.
                                            mfProfileModel.saveInSharedPrefs(ReferralUserProfileActivity.this);

                                            Intent intent = new Intent(ReferralUserProfileActivity.this, MFCreateProfileActivity.class);
                                            intent.putExtra("MFProfileData", mfProfileModel);
                                            intent.putExtra("CompleteDocuments", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });

                                    documentBuilder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });

                                    documentBuilder.create().show();
                                } else if (!mfProfileModel.isFATCADone()) {
                                    AlertDialog.Builder fatcaBuilder = new AlertDialog.Builder(ReferralUserProfileActivity.this);
                                    fatcaBuilder.setMessage(StringRes.fatca_incomplete);
                                    fatcaBuilder.setCancelable(false);

                                    fatcaBuilder.setPositiveButton(StringRes.complete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            mfProfileModel.saveInSharedPrefs(ReferralUserProfileActivity.this);

                                            Intent intent = new Intent(ReferralUserProfileActivity.this, MFCreateProfileActivity.class);
                                            intent.putExtra("MFProfileData", mfProfileModel);
                                            intent.putExtra("CompleteFATCAInfo", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });

                                    fatcaBuilder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });

                                    fatcaBuilder.create().show();
                                } else {
                                    // The initial comes from the trimmed name, e.g. "  xyz " gives
                                    // "x". A null or blank name shows "#" instead, which also
                                    // avoids calling substring on an empty string.
                                    if (mfProfileModel.getName() != null && mfProfileModel.getName().trim().length() > 0) {
                                        String name = mfProfileModel.getName().trim();
                                        profileInitialText.setText(name.substring(0, 1));
                                    } else {
                                        profileInitialText.setText("#");
                                    }

                                    // The full text field gets the name as returned, untrimmed,
                                    // while the initial above uses the trimmed form.
                                    userNameText.setText(mfProfileModel.getName());
                                    panNoText.setText(mfProfileModel.getPANNo());

                                    // Only a profile that passes every check above reaches the
                                    // referral data load; the empty callback means nothing more
                                    // runs once the request ends.
                                    refreshProfile(new SuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                            } else {
                                // The dialog action dismisses and then finishes, so a failed
                                // profile lookup never leaves the screen half loaded.
                                DialogUtils.showServerErrorDialog(ReferralUserProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<MFProfileModel> call, Throwable e) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Network failures close the screen through the same
                            // dismiss-then-finish action as server errors.
                            DialogUtils.showConnectionErrorDialog(ReferralUserProfileActivity.this, new DialogUtils.DialogAction() {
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
            // Any exception in the checks is printed and swallowed, so the screen stays in
            // whatever state it had reached.
            e.printStackTrace();
        }
    }

    /**
     * Shared by the chat menu item and the 2003 result path. A registered user opens support chat
     * directly; otherwise login is started under request 2003.
     */
    public final void openChatOrLogin() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);

                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback used by refreshProfile when the plain referral call returns no body; it queries by
     * the type "User" for the same stored profile id.
     */
    public final void fetchReferralProfile() {
        progressDialog.show();

        String mfProfileId = prefs.getString("Prefs_mfProfileId", "");

        ReferralApi.getReferralProfileByType(this, mfProfileId, "User", new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onResponse(Call<ReferralProfileResponseModel> call, Response<ReferralProfileResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    if (response.code() == 200) {
                        referralProfile = response.body();
                        // A null body is simply ignored here and there is no retry, so this
                        // fallback never calls back into refreshProfile.
                        if (referralProfile != null) {
                            showReferralRunningDialog();

                            setupTabAdapter(viewPager);

                            // Linking must follow setupTabAdapter, because the tabs are built from
                            // the adapter that was just set on the pager.
                            tabLayout.setupWithViewPager(viewPager);
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(ReferralUserProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Both catches print and swallow the error, so a failure while building the
                    // tabs leaves the screen without tabs instead of crashing it.
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ReferralProfileResponseModel> call, Throwable e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(ReferralUserProfileActivity.this, new DialogUtils.DialogAction() {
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
     * Must run after setContentView; each lookup returns null if the layout lacks that id.
     */
    public final void initViews() {
        toolbar = findViewById(IdRes.referralUserToolbar);

        userNameText = findViewById(IdRes.tvReferralUserProfileUserName);
        panNoText = findViewById(IdRes.tvReferralUserProfileUserPANNo);

        profileLayout = findViewById(IdRes.llReferralUserProfileLayout);
        tabLayout = findViewById(IdRes.referralUserTabLayout);
        viewPager = findViewById(IdRes.referralUserViewPager);

        profileInitialBackground = findViewById(IdRes.ivReferralUserProfileTextBackground);
        profileInitialText = findViewById(IdRes.tvReferralUserProfileText);
    }

    /**
     * Each call builds a new adapter with new fragment instances in a fixed order: 0 refer and
     * earn, 1 referred users, 2 existing users. Any tab position saved before a rebuild refers to
     * this order.
     */
    public final void setupTabAdapter(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ReferAndEarnFragment.newInstance(), getString(StringRes.refer_and_earn));
        adapter.addFragment(ReferredUsersFragment.newInstance(), getString(StringRes.referred_user));
        adapter.addFragment(ExistingUsersFragment.newInstance(), getString(StringRes.existing_users));

        viewPager.setAdapter(adapter);
    }

    /**
     * Precondition: referralProfile is non-null, and both callers check this. The field's text is
     * shown as the message as is; null or empty text skips the dialog.
     */
    public final void showReferralRunningDialog() {
        if (!TextUtils.isEmpty(referralProfile.getIsReferralRunning())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringRes.message);
            builder.setCancelable(false);
            builder.setMessage(referralProfile.getIsReferralRunning());
            builder.setPositiveButton(StringRes.ok, null);
            builder.create().show();
        }
    }

    /**
     * Requests 1004 (login from the profile check) and 1007 (profile creation) are handled the
     * same way. On RESULT_OK the user profile is reloaded, by mobile when "IsFromMobile" is set
     * and by the other loader otherwise, and then checkMfProfileStatus runs again; any other
     * result finishes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                // The check runs only inside the loader callback, so it sees whatever the loader
                // stored and not the state from before login.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            checkMfProfileStatus();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            checkMfProfileStatus();
                        }
                    });
                }
            } else {
                // Leaving login without success closes the screen, since nothing on it can be
                // shown to an unregistered user.
                finish();
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            checkMfProfileStatus();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            checkMfProfileStatus();
                        }
                    });
                }
            } else {
                finish();
            }
        } else if (requestCode == 2003) {
            // Login started from the chat menu has no else branch, so cancelling it leaves this
            // screen open as it was.
            if (resultCode == RESULT_OK) {
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            // After the reload, the same choice as the chat menu item is made
                            // again: the partner contact screen when Session.brokerDetail is set,
                            // otherwise openChatOrLogin.
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(ReferralUserProfileActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                openChatOrLogin();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(ReferralUserProfileActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                openChatOrLogin();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds the support menu; returning true keeps the menu shown.
        getMenuInflater().inflate(MenuRes.menu_support, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves the same as the system back button.
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            // When Session.brokerDetail is set, the partner contact screen is opened instead of
            // the support chat.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(ReferralUserProfileActivity.this, PartnerContactDetailActivity.class));
            } else {
                openChatOrLogin();
            }
        }

        // Every item, handled or not, still goes on to the superclass, and its return value is the
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so this refresh applies on first open as well
        // as on every return to the screen.
        super.onResume();

        String mfProfileId = prefs.getString("Prefs_mfProfileId", "");

        // With no stored profile id nothing is loaded here; the profile check in onCreate handles
        // that case instead.
        if (!mfProfileId.isEmpty()) {
            refreshProfile(new SuccessCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /**
     * Loads the referral profile for the stored id and rebuilds the tabs. The callback runs on
     * both response and failure, before the body is looked at, so it only means the request has
     * ended.
     */
    public void refreshProfile(final SuccessCallback callback) {
        progressDialog.show();

        String mfProfileId = prefs.getString("Prefs_mfProfileId", "");

        ReferralApi.getReferralProfile(this, mfProfileId, new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onResponse(Call<ReferralProfileResponseModel> call, Response<ReferralProfileResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Runs before the status code is checked, so it also fires for error responses.
                callback.onSuccess();

                try {
                    if (response.code() == 200) {
                        referralProfile = response.body();

                        if (referralProfile == null) {
                            // An empty 200 body moves on to the by-type request, which shows its
                            // own progress dialog.
                            fetchReferralProfile();
                        } else {
                            showReferralRunningDialog();

                            // Keep the previously selected tab after rebuilding the pager
                            int position = tabLayout.getSelectedTabPosition();

                            setupTabAdapter(viewPager);

                            tabLayout.setupWithViewPager(viewPager);

                            // Skips the reselect on the first build, where the -1 position has no
                            // tab.
                            if (position >= 0) {
                                tabLayout.getTabAt(position).select();
                            }
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(ReferralUserProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Errors while rebuilding the tabs are printed and swallowed, leaving the
                    // previous tabs as they were.
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ReferralProfileResponseModel> call, Throwable e) {
                // On failure the callback runs first, and only then is the progress dialog
                // dismissed and the closing connection-error dialog shown.
                callback.onSuccess();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(ReferralUserProfileActivity.this, new DialogUtils.DialogAction() {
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
     * Called once per refreshProfile request, whether it succeeds, gets an error code or fails;
     * both callers in this file pass empty bodies.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}
