/*
 * Lists the bank accounts saved under the stored mutual-fund profile id, but only after the user
 * is logged in and that profile passes completeness checks. onCreate binds the views, opens the
 * "Prefs_MutualFund" preferences, builds one progress dialog that cannot be cancelled, and then
 * calls checkUserAndLoadProfile. That method either starts login, asks the user to create a
 * profile, or fetches the profile and checks it step by step; loadBankAccounts runs only when
 * every check passes. Screens started for a result report back through onActivityResult, keyed by
 * request code, which either re-runs the profile check or reloads the list. prefs and
 * progressDialog must be set before any of these methods run.
 */
package com.ralvivo.mf.activities;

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
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.BankListAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MandateNewActivity extends BaseActivity implements View.OnClickListener{

    public RecyclerView bankListView;
    public AppCompatImageView noDataImage;
    public MaterialButton addBankButton;
    public FeatureVideoHelpView featureVideoHelpView;
    /**
     * Assigned in onCreate after bindViews. It holds the registration flag, the profile id and the
     * "IsFromMobile" flag that every flow below reads.
     */
    public SharedPreferences prefs;
    /**
     * One shared dialog, shown before each network request and dismissed in both its success and
     * failure callbacks.
     */
    public ProgressDialog progressDialog;
    /**
     * Replaced on each successful bank-list response. It can be null when the response body is
     * null.
     */
    public List<BankResponseModel> bankList;
    public LinearLayout orAddBankLayout;
    /**
     * Kept in a field so the button listeners set in onShow, and the profile-type callback, can
     * dismiss or re-show this same dialog.
     */
    public AlertDialog profileDialog;
    /**
     * Set in onCreate. It is cleared in onDestroy only while it still points at this activity, so
     * destroying an older screen does not clear a newer one.
     */
    public static MandateNewActivity instance;

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // The seen flag is keyed by this class's simple name, so each screen tracks its own help.
        // The view is shown only when the flag is false or missing; featureVideoHelpData comes
        // from the base class.
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + MandateNewActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides what the screen shows next. A user who is not registered goes to login (request
     * 1004). A user with no profile id gets a create-profile prompt (request 1007). Otherwise the
     * profile is fetched and checked. Both result codes come back through onActivityResult and
     * call this method again, so the checks re-run with the refreshed preferences.
     */
    public final void checkUserAndLoadProfile() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                // Login cannot be skipped here, because nothing on this screen works without a
                // registered user.
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 1004);
            } else {
                // An empty stored id means no profile exists yet, so the prompt is shown instead
                // of a request.
                final String mfProfileID = prefs.getString("Prefs_mfProfileId","");
                if (mfProfileID.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.profile);
                    builder.setMessage(R.string.create_mf_profile);
                    builder.setCancelable(false);
                    // Both buttons get null listeners here and real ones in onShow. A button set
                    // through getButton does not close the dialog on its own, and getButton only
                    // returns a button once the dialog is showing.
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.setPositiveButton(getString(R.string.create_profile), null);
                    profileDialog = builder.create();
                    profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            profileDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the whole screen, since the bank list needs a
                                    // profile.
                                    finish();
                                }
                            });
                            profileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (profileDialog.isShowing()) {
                                        profileDialog.dismiss();
                                    }
                                    KeyboardUtils.selectProfileType(MandateNewActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String profileType) {
                                            // A null profile type brings back the same prompt, so
                                            // the user is never left on an empty screen with no
                                            // dialog.
                                            if (profileType != null) {
                                                Intent intent = new Intent(MandateNewActivity.this, CreateProfileMobileNoActivity.class);
                                                intent.putExtra("ProfileType", profileType);
                                                startActivityForResult(intent, 1007);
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
                    progressDialog.show();
                    BankApi.getMFProfile(this, mfProfileID, new Callback<MFProfileModel>() {
                        @Override
                        public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                            // The dismiss is guarded because the dialog may already be gone by the
                            // time the callback runs.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // The add-bank area is made visible whatever the response, including
                            // errors.
                            orAddBankLayout.setVisibility(View.VISIBLE);
                            if (response.code() == 200) {
                                final MFProfileModel profileModel = response.body();
                                // The response can arrive after the screen has started closing, so
                                // no dialog is built for a finishing activity.
                                if (isFinishing()) return;
                                AlertDialog.Builder builder = new AlertDialog.Builder(MandateNewActivity.this);
                                builder.setMessage(R.string.msg_buy_mf_profile_incomplete);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.go_to_profile, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MandateNewActivity.this, MFProfileActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                // Built once and shared by both failing branches of the checks
                                // below.
                                final Dialog profileIncompleteDialog = builder.create();
                                // The bank list is loaded only once the profile, pending documents and FATCA details are complete
                                if ((profileModel.getSignatureId() != null && profileModel.getCancelChequeId() != null) || !profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    if ((!TextUtils.isEmpty(profileModel.getSignatureId()) && profileModel.getCancelChequeId() != null) || profileModel.getIsNonIndividualProfileComplete()) {
                                        // The pending-documents prompt applies only to
                                        // non-individual profiles. Individual profiles go straight
                                        // to the FATCA check.
                                        if (profileModel.isDocumentUploadPending() && !profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MandateNewActivity.this);
                                            builder1.setMessage(R.string.your_documents_are_pending);
                                            builder1.setCancelable(false);
                                            builder1.setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The profile is stored in preferences and also
                                                    // passed as the "MFProfileData" extra. The
                                                    // "CompleteDocuments" flag tells the next screen
                                                    // which step to open. finish() makes sure that
                                                    // leaving that screen does not land back here.
                                                    profileModel.saveInSharedPrefs(MandateNewActivity.this);
                                                    Intent intent = new Intent(MandateNewActivity.this, MFCreateProfileActivity.class);
                                                    intent.putExtra("MFProfileData", profileModel);
                                                    intent.putExtra("CompleteDocuments", true);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                            builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder1.create().show();
                                        } else if (!profileModel.isFATCADone()) {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MandateNewActivity.this);
                                            builder1.setMessage(R.string.fatca_incomplete);
                                            builder1.setCancelable(false);
                                            builder1.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    profileModel.saveInSharedPrefs(MandateNewActivity.this);
                                                    Intent intent = new Intent(MandateNewActivity.this, MFCreateProfileActivity.class);
                                                    intent.putExtra("MFProfileData", profileModel);
                                                    intent.putExtra("CompleteFATCAInfo", true);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                            builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder1.create().show();
                                        } else {
                                            // The only place where the profile checks lead on to
                                            // the bank list.
                                            loadBankAccounts();
                                        }
                                    } else {
                                        profileIncompleteDialog.show();
                                    }
                                } else {
                                    profileIncompleteDialog.show();
                                }
                            } else {
                                // Any status other than 200 shows the server error dialog. Its
                                // action closes the dialog and then the screen.
                                DialogUtils.showServerErrorDialog(MandateNewActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<MFProfileModel> call, Throwable t) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            orAddBankLayout.setVisibility(View.VISIBLE);
                            // A network failure also ends the screen once the user dismisses the
                            // connection error dialog.
                            DialogUtils.showConnectionErrorDialog(MandateNewActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login here uses request 2003. When that result is OK, it opens partner contact details or
     * comes back to this method.
     */
    public final void openSupport() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the profile id from preferences on every call, so a reload after adding a bank or
     * finishing profile steps uses the current value. The progress dialog is shown only when it
     * exists, is not already showing and the activity is not finishing.
     */
    public void loadBankAccounts() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        BankApi.getBankAccounts(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<List<BankResponseModel>>() {
            @Override
            public void onResponse(Call<List<BankResponseModel>> call, Response<List<BankResponseModel>> response) {
                // The same isFinishing guard keeps the dialog from being touched on a screen that
                // is closing.
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                orAddBankLayout.setVisibility(View.VISIBLE);
                try {
                    if (response.code() == 200) {
                        bankList = response.body();
                        // A null or empty body shows the no-data image. The list view's adapter is
                        // left untouched in that case.
                        if (bankList != null && bankList.size() > 0) {
                            noDataImage.setVisibility(View.GONE);
                            // A new layout manager and adapter are created on each successful
                            // load. The adapter gets the profile id read from preferences at that
                            // point.
                            bankListView.setLayoutManager(new LinearLayoutManager(MandateNewActivity.this));
                            bankListView.setAdapter(new BankListAdapter(MandateNewActivity.this, prefs.getString("Prefs_mfProfileId", ""), bankList));
                        } else {
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(MandateNewActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<BankResponseModel>> call, Throwable t) {
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                orAddBankLayout.setVisibility(View.VISIBLE);
                // On a failed request the no-data image is shown behind the connection error
                // dialog, whose action then closes the screen.
                noDataImage.setVisibility(View.VISIBLE);
                try {
                    DialogUtils.showConnectionErrorDialog(MandateNewActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run after setContentView. It registers this activity as the add-bank button's click
     * listener, which onClick handles.
     */
    public final void bindViews() {
        bankListView = findViewById(R.id.rvBankListMandateNewAct);
        noDataImage = findViewById(R.id.ivMandateNewActNoData);
        addBankButton = findViewById(R.id.btnAddBankAccountMandateNewAct);
        addBankButton.setOnClickListener(this);
        featureVideoHelpView = findViewById(R.id.fvhvMandateNewAct);
        orAddBankLayout = findViewById(R.id.llOrAddBankAccountMandateNewAct);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1004 is the login started by checkUserAndLoadProfile. Any result other than OK
        // closes the screen, because it cannot go on without a login.
        if (requestCode == 1004) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                // "IsFromMobile" picks which loader refreshes the user profile. Both paths then
                // re-run checkUserAndLoadProfile, so the registration flag and profile id are read
                // again.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(MandateNewActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            checkUserAndLoadProfile();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            checkUserAndLoadProfile();
                        }
                    });
                }
            }
        } else if (requestCode == 1007) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(MandateNewActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            checkUserAndLoadProfile();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            checkUserAndLoadProfile();
                        }
                    });
                }
            }
        } else if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(MandateNewActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            // When Session.brokerDetail is set, the partner contact screen opens.
                            // Otherwise openSupport runs again and, now that the user is
                            // registered, opens the support chat.
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MandateNewActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                openSupport();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel profileModel) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MandateNewActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                openSupport();
                            }
                        }
                    });
                }
            }
        } else if (requestCode == 2010) {
            loadBankAccounts();
        } else if (requestCode == 1013) {
            if (resultCode == RESULT_OK) {
                loadBankAccounts();
            }
        } else if (requestCode == 2022) {
            if (resultCode == RESULT_OK) {
                loadBankAccounts();
            }
        } else if (requestCode == 1014) {
            if (resultCode == RESULT_OK) {
                loadBankAccounts();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The only click source registered by bindViews. The add-bank screen returns under request
        // 2010.
        if (v.getId() == R.id.btnAddBankAccountMandateNewAct) {
            Intent addBankIntent = new Intent(this, AddBankNewActivity.class);
            startActivityForResult(addBankIntent, 2010);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandate_new);
        // Set before any other setup so that other code can reach the live screen while it is
        // being built.
        MandateNewActivity.instance = this;
        // Views are bound before prefs and progressDialog exist. Nothing in bindViews reads
        // either, but checkUserAndLoadProfile needs both, so it runs last.
        bindViews();
        // getSupportActionBar is used without a null check, so this screen's theme must provide an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.mandates));
        AnalyticsLogger.logScreenView(this, "MandateNewActivity");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancellable, so the back key cannot hide it while a request is running. Each
        // callback dismisses it.
        progressDialog.setCancelable(false);
        checkUserAndLoadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (MandateNewActivity.instance == this)
            MandateNewActivity.instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // Chat support follows the same choice as the 2003 result: partner contact details
            // when broker details are loaded in the session, otherwise the support flow, which may
            // ask for login first.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(MandateNewActivity.this, PartnerContactDetailActivity.class));
            } else {
                openSupport();
            }
        }
        // The call to super still runs after this handling, so both home and chat also reach the
        // base class.
        return super.onOptionsItemSelected(item);
    }
}
