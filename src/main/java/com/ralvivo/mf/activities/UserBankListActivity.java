/*
 * Shows the user's mutual fund bank accounts, but only after a chain of checks: registration, a
 * stored MF profile id, then profile completeness, pending documents and FATCA status. Each failed
 * check opens a dialog or another activity. onCreate sets up prefs and the progress dialog and
 * calls loadMfProfile. The login and create-profile screens report back through onActivityResult,
 * which reloads the user profile and reruns loadMfProfile. Only when every check passes does
 * loadBankList fetch the accounts and bind them to the RecyclerView. The Prefs_MutualFund
 * preferences are the shared state: the stored profile id is read by loadMfProfile, loadBankList,
 * the adapter and onResume.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.BankListAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also acts as the click listener for the add-bank button, which bindViews registers.
 */
public class UserBankListActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public AppCompatImageView noDataImage;
    public AppCompatButton addBankButton;
    /**
     * Holds the create-profile prompt so the button listeners and the profile-type callback can
     * reach it and show it again.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * Created in onCreate and shared by loadMfProfile and loadBankList. Each network callback
     * dismisses it, and so does onDestroy.
     */
    public ProgressDialog progressDialog;
    public FeatureVideoHelpView helpView;

    /**
     * Opened in onCreate before loadMfProfile. Every method here that reads it depends on onCreate
     * having run first.
     */
    public SharedPreferences prefs;

    /**
     * Holds the last list from the server, reordered in place so the default account comes first.
     * The adapter is given this same list object.
     */
    public List<BankResponseModel> bankList;

    /**
     * Shows the help view unless the flag for this screen is set. The key is built from the
     * class's simple name, so it reads Prefs_featureVideoHelp_UserBankListActivity. The data comes
     * from the featureVideoHelpData field of the base class.
     */
    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // The flag defaults to false, so the help view appears until something stores true under
        // that key.
        if (!this.prefs.getBoolean("Prefs_featureVideoHelp_" + UserBankListActivity.class.getSimpleName(), false)) {
            this.helpView.setData(this.featureVideoHelpData);
            this.helpView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An unregistered user goes to LoginActivity with request 1004. A registered user with no
     * stored profile id gets the create-profile prompt. Anyone else has the profile fetched and
     * checked before loadBankList runs. The try covers only the synchronous part: exceptions
     * thrown later inside the dialog or network callbacks are not caught by it.
     */
    public final void loadMfProfile() {
        try {
            if (!this.prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                // Passed as false here. onActivityResult finishes this screen unless the login
                // returns RESULT_OK.
                intent.putExtra("isSkipAllowed", false);
                this.startActivityForResult(intent, 1004);
            } else {
                // Defaults to an empty string, which the next check treats as having no profile.
                String mfProfileId = this.prefs.getString("Prefs_mfProfileId", "");
                if (mfProfileId.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(StringRes.profile);
                    builder.setMessage(StringRes.create_mf_profile);
                    builder.setCancelable(false);
                    // Null listeners only create the buttons. Their real handlers are set in
                    // onShow, where they replace the default handler that would dismiss the dialog
                    // on any click.
                    builder.setNegativeButton(this.getString(StringRes.cancel), (DialogInterface.OnClickListener)null);
                    builder.setPositiveButton(this.getString(StringRes.create_profile), (DialogInterface.OnClickListener)null);
                    this.dialog = builder.create();
                    // The buttons can be fetched only once the dialog is shown, so the handlers
                    // are attached here. This runs on every show, including the re-show from the
                    // profile-type callback.
                    this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            UserBankListActivity.this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel closes the whole screen, since no bank list is loaded
                                    // without a profile.
                                    UserBankListActivity.this.finish();
                                }
                            });
                            UserBankListActivity.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismissed by hand because the replaced handler no longer
                                    // does it.
                                    if (UserBankListActivity.this.dialog.isShowing()) {
                                        UserBankListActivity.this.dialog.dismiss();
                                    }

                                    // A non-null type opens profile creation. A null result shows
                                    // this prompt again, so the user is not left with no dialog
                                    // and no list.
                                    KeyboardUtils.selectProfileType(UserBankListActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String profileType) {
                                            if (profileType != null) {
                                                Intent intent = new Intent(UserBankListActivity.this, CreateProfileMobileNoActivity.class);
                                                intent.putExtra("ProfileType", profileType);
                                                // Request 1007: on RESULT_OK, onActivityResult
                                                // reloads the user profile and reruns this method.
                                                // Any other result finishes the screen.
                                                UserBankListActivity.this.startActivityForResult(intent, 1007);
                                            } else if (UserBankListActivity.this.dialog != null) {
                                                UserBankListActivity.this.dialog.show();
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    });
                    if (this.dialog != null) {
                        this.dialog.show();
                    }
                } else {
                    // Stays up until a callback dismisses it. If the checks pass, loadBankList
                    // shows it again for the second request.
                    this.progressDialog.show();
                    BankApi.getMFProfile(this, mfProfileId, new retrofit2.Callback<MFProfileModel>() {
                        @Override
                        public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                            // The isFinishing check avoids touching the dialog of a screen that is
                            // already going away.
                            if (!UserBankListActivity.this.isFinishing() && UserBankListActivity.this.progressDialog != null && UserBankListActivity.this.progressDialog.isShowing()) {
                                UserBankListActivity.this.progressDialog.dismiss();
                            }

                            // Only an exact 200 counts as success. Any other status, including
                            // other 2xx codes, goes to the server-error dialog.
                            if (response.code() == 200) {
                                final MFProfileModel profile = response.body();
                                // A late response for a closing screen builds no dialogs.
                                if (UserBankListActivity.this.isFinishing()) {
                                    return;
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(UserBankListActivity.this);
                                builder.setMessage(StringRes.msg_buy_mf_profile_incomplete);
                                builder.setCancelable(false);
                                builder.setPositiveButton(StringRes.go_to_profile, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(UserBankListActivity.this, MFProfileActivity.class);
                                        UserBankListActivity.this.startActivity(intent);
                                        UserBankListActivity.this.finish();
                                    }
                                });
                                builder.setNegativeButton(UserBankListActivity.this.getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UserBankListActivity.this.finish();
                                    }
                                });
                                // Built up front but shown only when one of the two completeness
                                // checks fails. Both of its buttons end this screen, one after
                                // opening MFProfileActivity. Worked case: an individual profile
                                // with a null cancel cheque id fails the first test and lands
                                // here.
                                Dialog profileDialog = builder.create();
                                // An incomplete profile shows the "go to profile" dialog; otherwise pending documents and FATCA are checked before listing banks
                                if (profile.getSignatureId() != null && profile.getCancelChequeId() != null || !profile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    // Second check: a non-empty signature id plus a cancel cheque
                                    // id, or the non-individual completion flag. A non-individual
                                    // profile passes the first check even with no ids, so this is
                                    // where it can still be stopped.
                                    if (!TextUtils.isEmpty(profile.getSignatureId()) && profile.getCancelChequeId() != null || profile.getIsNonIndividualProfileComplete()) {
                                        // Pending documents are checked only for non-individual
                                        // profiles, the only ones with an upload step. Individual
                                        // profiles go straight to the FATCA check.
                                        if (profile.isDocumentUploadPending() && !profile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                            // Either button closes this screen, so the bank list
                                            // is not shown on this visit. Upload first saves the
                                            // profile to prefs and passes it along with
                                            // CompleteDocuments set.
                                            builder = new AlertDialog.Builder(UserBankListActivity.this);
                                            builder.setMessage(StringRes.your_documents_are_pending);
                                            builder.setCancelable(false);
                                            builder.setPositiveButton(StringRes.upload, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    profile.saveInSharedPrefs(UserBankListActivity.this);
                                                    Intent intent = new Intent(UserBankListActivity.this, MFCreateProfileActivity.class);
                                                    intent.putExtra("MFProfileData", profile);
                                                    intent.putExtra("CompleteDocuments", true);
                                                    UserBankListActivity.this.startActivity(intent);
                                                    UserBankListActivity.this.finish();
                                                }
                                            });
                                            builder.setNegativeButton(UserBankListActivity.this.getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    UserBankListActivity.this.finish();
                                                }
                                            });
                                            builder.create().show();
                                        } else if (!profile.isFATCADone()) {
                                            // Runs only when no document upload is pending, so
                                            // pending documents take priority over FATCA. The
                                            // Complete path passes CompleteFATCAInfo instead of
                                            // CompleteDocuments.
                                            builder = new AlertDialog.Builder(UserBankListActivity.this);
                                            builder.setMessage(StringRes.fatca_incomplete);
                                            builder.setCancelable(false);
                                            builder.setPositiveButton(StringRes.complete, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    profile.saveInSharedPrefs(UserBankListActivity.this);
                                                    Intent intent = new Intent(UserBankListActivity.this, MFCreateProfileActivity.class);
                                                    intent.putExtra("MFProfileData", profile);
                                                    intent.putExtra("CompleteFATCAInfo", true);
                                                    UserBankListActivity.this.startActivity(intent);
                                                    UserBankListActivity.this.finish();
                                                }
                                            });
                                            builder.setNegativeButton(UserBankListActivity.this.getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    UserBankListActivity.this.finish();
                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            // All checks passed. This is the only path from this
                                            // method to loadBankList.
                                            UserBankListActivity.this.loadBankList();
                                        }
                                    } else {
                                        profileDialog.show();
                                    }
                                } else {
                                    profileDialog.show();
                                }
                            } else {
                                // Any non-200 status is treated as final for this screen: the
                                // dialog's action closes the activity.
                                DialogUtils.showServerErrorDialog(UserBankListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        UserBankListActivity.this.finish();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(Call<MFProfileModel> call, Throwable t) {
                            if (!UserBankListActivity.this.isFinishing() && UserBankListActivity.this.progressDialog != null && UserBankListActivity.this.progressDialog.isShowing()) {
                                UserBankListActivity.this.progressDialog.dismiss();
                            }
                            // A network failure also closes the screen through the dialog's
                            // action; no retry is offered here.
                            DialogUtils.showConnectionErrorDialog(UserBankListActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    UserBankListActivity.this.finish();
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
     * Uses the same registration check as loadMfProfile but with request 2003. The result handler
     * for 2003 repeats the broker check and can call this method again. Registered users go
     * straight to the support chat.
     */
    public final void openChatSupport() {
        try {
            if (!this.prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                this.startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the accounts for the stored profile id and rebuilds the list. It is called after the
     * profile checks pass, from onResume when an id is stored, and on return from request 2010 or
     * a successful 1013. The progress dialog is shown only if it is hidden, so it is not shown
     * twice.
     */
    public void loadBankList() {
        if (!this.isFinishing() && this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

        // Reads the id again from prefs rather than taking it from loadMfProfile, so an empty
        // string is sent if none is stored.
        BankApi.getBankAccounts(this, this.prefs.getString("Prefs_mfProfileId", ""), new retrofit2.Callback<List<BankResponseModel>>() {
            @Override
            public void onResponse(Call<List<BankResponseModel>> call, Response<List<BankResponseModel>> response) {
                if (!UserBankListActivity.this.isFinishing() && UserBankListActivity.this.progressDialog != null && UserBankListActivity.this.progressDialog.isShowing()) {
                    UserBankListActivity.this.progressDialog.dismiss();
                }

                try {
                    if (response.code() == 200) {
                        UserBankListActivity.this.bankList = response.body();
                        // A null or empty body shows the no-data image and leaves the
                        // RecyclerView's current adapter as it was.
                        if (UserBankListActivity.this.bankList != null && UserBankListActivity.this.bankList.size() > 0) {
                            UserBankListActivity.this.noDataImage.setVisibility(View.GONE);

                            // Move the default bank to the top of the list
                            for(int i = 0; i < UserBankListActivity.this.bankList.size(); ++i) {
                                if (UserBankListActivity.this.bankList.get(i).isDefault()) {
                                    BankResponseModel bankResponseModel = UserBankListActivity.this.bankList.get(i);
                                    UserBankListActivity.this.bankList.remove(i);
                                    UserBankListActivity.this.bankList.add(0, bankResponseModel);
                                    break;
                                }
                            }

                            // A new layout manager and adapter are set on every load, so the list
                            // is rebuilt rather than updated. The adapter also receives the stored
                            // profile id.
                            UserBankListActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(UserBankListActivity.this));
                            UserBankListActivity.this.recyclerView.setAdapter(new BankListAdapter(UserBankListActivity.this, UserBankListActivity.this.prefs.getString("Prefs_mfProfileId", ""), UserBankListActivity.this.bankList));
                        } else {
                            UserBankListActivity.this.noDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // As in loadMfProfile, a non-200 status closes the screen through the
                        // dialog's action.
                        DialogUtils.showServerErrorDialog(UserBankListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                UserBankListActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            // Unlike loadMfProfile's failure path, this one also shows the no-data image before
            // the error dialog.
            @Override
            public void onFailure(Call<List<BankResponseModel>> call, Throwable t) {
                if (!UserBankListActivity.this.isFinishing() && UserBankListActivity.this.progressDialog != null && UserBankListActivity.this.progressDialog.isShowing()) {
                    UserBankListActivity.this.progressDialog.dismiss();
                }

                // Shown before the error dialog, so the screen behind it reads as empty rather
                // than showing a stale list.
                UserBankListActivity.this.noDataImage.setVisibility(View.VISIBLE);

                try {
                    DialogUtils.showConnectionErrorDialog(UserBankListActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            UserBankListActivity.this.finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; onCreate
     * keeps that order. Clicks on the add-bank button reach onClick.
     */
    public final void bindViews() {
        this.recyclerView = (RecyclerView)this.findViewById(IdRes.rvUserBankList);
        this.noDataImage = (AppCompatImageView)this.findViewById(IdRes.ivUserBankListNoData);
        this.addBankButton = (AppCompatButton)this.findViewById(IdRes.btnUserBankListAddBank);
        this.addBankButton.setOnClickListener(this);
        this.helpView = (FeatureVideoHelpView)this.findViewById(IdRes.fvhvUserBankList);
    }

    /**
     * Requests 1004 (login from loadMfProfile) and 1007 (profile creation) are handled alike. On
     * RESULT_OK the user profile is reloaded, by mobile number when IsFromMobile is set and by
     * fetch otherwise. loadMfProfile then reruns in the callback, so the checks see fresh data.
     * Any other result finishes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                if (this.prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel response) {
                            UserBankListActivity.this.loadMfProfile();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel response) {
                            UserBankListActivity.this.loadMfProfile();
                        }
                    });
                }
            } else {
                this.finish();
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                if (this.prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel response) {
                            UserBankListActivity.this.loadMfProfile();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel response) {
                            UserBankListActivity.this.loadMfProfile();
                        }
                    });
                }
            } else {
                this.finish();
            }
        } else if (requestCode == 2003) {
            // Login started from chat support repeats the broker check from onOptionsItemSelected
            // once the profile has loaded. A login that is not OK leaves the user on this screen.
            if (resultCode == RESULT_OK) {
                if (this.prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel response) {
                            if (Session.brokerDetail != null) {
                                UserBankListActivity.this.startActivity(new Intent(UserBankListActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                UserBankListActivity.this.openChatSupport();
                            }

                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel response) {
                            if (Session.brokerDetail != null) {
                                UserBankListActivity.this.startActivity(new Intent(UserBankListActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                UserBankListActivity.this.openChatSupport();
                            }

                        }
                    });
                }
            }
        } else if (requestCode == 2010) {
            // Returning from the add-bank screen reloads the list whatever the result code.
            // Request 1013 reloads only on RESULT_OK.
            this.loadBankList();
        } else if (requestCode == 1013 && resultCode == RESULT_OK) {
            this.loadBankList();
        }

    }

    /**
     * The add-bank button is the only view registered with this listener. Request 2010 makes the
     * list reload on return.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnUserBankListAddBank) {
            Intent intent = new Intent(this, AddBankNewActivity.class);
            this.startActivityForResult(intent, 2010);
        }

    }

    /**
     * Order matters here. The layout must be set before bindViews, and prefs and progressDialog
     * must exist before loadMfProfile, which uses both right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_user_bank_list);
        this.bindViews();
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(this.getString(StringRes.bank_accounts));
        AnalyticsLogger.logScreenView(this, "UserBankListActivity");
        this.prefs = this.getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(StringRes.please_wait));
        this.progressDialog.setCancelable(false);
        this.loadMfProfile();
    }

    /**
     * Returning true makes the inflated support menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }

    /**
     * A dialog still showing when the activity is destroyed would leak its window, so it is
     * dismissed before super.
     */
    @Override
    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Support opens the partner contact screen when Session.brokerDetail is set, and the chat
     * otherwise; the chat itself requires login. Both branches still pass the item on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                this.startActivity(new Intent(this, PartnerContactDetailActivity.class));
            } else {
                this.openChatSupport();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Also runs right after onCreate. On a launch with a stored id, the list is therefore
     * requested here as well as after loadMfProfile's checks. With no stored id, loading is left
     * to loadMfProfile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(this.prefs.getString("Prefs_mfProfileId", ""))) {
            this.loadBankList();
        }

    }
}
