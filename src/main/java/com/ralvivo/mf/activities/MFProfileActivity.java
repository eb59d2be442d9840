/*
 * Shows the user's mutual-fund profile and linked bank accounts, first taking the user through any
 * missing steps. onCreate sets up the views, progress dialog and the "Prefs_MutualFund"
 * preferences, then calls checkLoginStatus. If the user is not registered, a login dialog is
 * shown; otherwise the user profile is refreshed and loadMfProfile runs. With no stored profile
 * id, loadMfProfile offers to create one; with an id, it fetches the profile, fills the views,
 * loads bank accounts and may show a dialog for an incomplete profile, pending documents or FATCA.
 * Child activities report back through onActivityResult, which restarts the login check or reloads
 * the profile or the bank list.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.BankListAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.CircleTransformation;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the KYC button and the add-bank row, which bindViews registers,
 * and dispatches on view id in onClick.
 */
public class MFProfileActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private AppCompatImageView profileImage;
    private AppCompatTextView nameText, panNoText, phoneNoText, emailText, dobText,
            genderText, placeOfBirthText, occupationText, nomineeNameText, nomineeRelationText;
    private CardView nomineeDetailsCard;
    private AppCompatTextView addressText, kycStatusText, kycRejectedReasonText;
    private MaterialButton kycNowButton;
    private MaterialCardView kycDetailsCard;
    /**
     * Each dialog is kept in a field so that onActivityResult can dismiss it later. The positive
     * buttons of the login and create-profile dialogs do not close their dialogs, so those dialogs
     * stay open while the child activity runs.
     */
    private AlertDialog loginDialog, createProfileDialog, pendingDialog;

    /**
     * Null until the first HTTP 200 profile response. The edit menu item checks for null, and the
     * KYC and completion handlers read from it.
     */
    private MFProfileModel profileModel;
    /**
     * Shared by the profile request and the bank request. A successful profile response leaves it
     * showing while loadBankAccounts runs, and the bank callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * The "Prefs_MutualFund" file, assigned in onCreate before any other method reads it. It holds
     * the registration flag, the login-source flag and the stored MF profile id.
     */
    private SharedPreferences prefs;
    LinearLayout addBankLayout;
    RecyclerView bankRecyclerView;
    /**
     * Replaced by each successful bank response and reordered in place so the default account
     * comes first.
     */
    List<BankResponseModel> bankList;

    /**
     * Entry point of the screen's flow, called from onCreate and again after login, profile
     * creation or profile completion returns OK. Unregistered users stop at the login dialog.
     * Registered users get their photo loaded and their user profile refreshed before
     * loadMfProfile runs. This means the MF profile is only fetched after the user profile call
     * reports back.
     */
    private void checkLoginStatus() {
        // A missing key counts as not registered.
        if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
            AlertDialog.Builder loginBuilder = new AlertDialog.Builder(this);
            loginBuilder.setTitle(R.string.login);
            loginBuilder.setMessage(R.string.login_for_mf);
            loginBuilder.setCancelable(false);
            // Both buttons are given null listeners here. Their real click handlers are set in
            // onShow below, because only then do the Button views exist.
            loginBuilder.setNegativeButton(getString(R.string.cancel), null);
            loginBuilder.setPositiveButton(getString(R.string.login_now), null);
            loginDialog = loginBuilder.create();
            // A listener set directly on the dialog's button replaces the builder's default
            // handling, which would dismiss the dialog on click. With the listener set here, the
            // dialog stays up until it is dismissed in code.
            loginDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The negative button, labelled cancel, closes the whole activity, since the
                    // screen cannot work without login.
                    Button loginNowButton = loginDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    loginNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                    // The positive button, labelled login now, opens the login screen for result
                    // 1004. onActivityResult handles that result and dismisses this dialog after
                    // the profile reload.
                    Button cancelButton = loginDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // send to login activity
                            Intent loginIntent = new Intent(MFProfileActivity.this, LoginActivity.class);
                            // The login screen is told not to allow skipping, because this screen
                            // needs a registered user.
                            loginIntent.putExtra("isSkipAllowed", false);
                            startActivityForResult(loginIntent, 1004);
                        }
                    });
                }
            });

            // Guards against showing the same dialog twice if checkLoginStatus runs again while it
            // is already up.
            if (loginDialog != null && !loginDialog.isShowing()) {
                loginDialog.show();
            }
            // Stops here so that no profile request starts before login completes.
            return;
        }

        // load user profile image
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no Firebase user signed in, the photo is skipped but the profile still loads.
        if (user != null) {
            RequestCreator profilePic = Picasso.with(this)
                    .load(user.getPhotoUrl());
            // Crops the photo to a circle before Picasso places it into the ImageView.
            profilePic.transform(new CircleTransformation());
            profilePic.into(profileImage);

        }

        // refresh user profile, then load the MF profile
        KeyboardUtils.UserProfileCallback userProfileCallback = new KeyboardUtils.UserProfileCallback() {
            @Override
            public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                loadMfProfile();
            }
        };
        // The "IsFromMobile" flag chooses between the mobile-number lookup and the general fetch
        // of the user profile.
        if (prefs.getBoolean("IsFromMobile", false)) {
            KeyboardUtils.loadUserProfileByMobile(this, userProfileCallback);
        } else {
            KeyboardUtils.fetchUserProfile(this, userProfileCallback);
        }
    }

    /**
     * Used by the chat-support menu action when no broker detail is in Session. Unregistered users
     * are sent to login with request 2003, and that result repeats the broker check. Registered
     * users go straight to support chat. Any exception is only logged.
     */
    private void openSupportOrLogin() {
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
     * Chooses between profile creation and profile display, based on the "Prefs_mfProfileId" value
     * in preferences. An empty or missing id means no profile exists yet.
     */
    private void loadMfProfile() {
        // check if profile is created or not
        String mfProfileId = prefs.getString("Prefs_mfProfileId", "");
        // A missing key reads as "", so it also counts as "no profile yet".
        if (mfProfileId.isEmpty()) {
            // Create profile
            AlertDialog.Builder loginBuilder = new AlertDialog.Builder(this);
            loginBuilder.setTitle(R.string.profile);
            loginBuilder.setMessage(R.string.create_mf_profile);
            loginBuilder.setCancelable(false);
            loginBuilder.setNegativeButton(getString(R.string.cancel), null);
            loginBuilder.setPositiveButton(getString(R.string.create_profile), null);
            createProfileDialog = loginBuilder.create();
            // Uses the same override-in-onShow pattern as the login dialog, so the create button
            // can control when the dialog closes.
            createProfileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The negative button, labelled cancel, leaves the screen.
                    Button loginNowButton = createProfileDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    loginNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                    Button cancelButton = createProfileDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // Closes the dialog first, so the profile-type picker is not drawn on top of
                    // it.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // choose the profile type, then open profile creation
                            if (createProfileDialog != null)
                                if (createProfileDialog.isShowing())
                                    createProfileDialog.dismiss();
                            KeyboardUtils.selectProfileType(MFProfileActivity.this,
                                    new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String profileType) {
                                            // A null profile type means the user made no choice,
                                            // so the create-profile dialog is shown again instead
                                            // of leaving an empty screen.
                                            if (profileType != null) {
                                                Intent intent = new Intent(MFProfileActivity.this, CreateProfileMobileNoActivity.class);
                                                intent.putExtra("ProfileType", profileType);
                                                // Request 1007 returns here. On OK the whole flow is
                                                // rerun; on any other result the activity finishes.
                                                startActivityForResult(intent, 1007);
                                            } else {
                                                if (createProfileDialog != null)
                                                    if (!createProfileDialog.isShowing())
                                                        createProfileDialog.show();
                                            }
                                        }
                                    });
                        }
                    });
                }
            });

            if (createProfileDialog != null && !createProfileDialog.isShowing()) {
                createProfileDialog.show();
            }
        } else {
            // The isFinishing check avoids showing a dialog on an activity that is already
            // closing.
            if (!isFinishing())
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();

            // profile is already created. So load profile data.
            BankApi.getMFProfile(this, mfProfileId, new Callback<MFProfileModel>() {
                @Override
                public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                    // Only HTTP 200 counts as success. Any other code shows the server error
                    // dialog, and closing that dialog ends the activity.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        profileModel = response.body();
                        // The bank request starts before the views are filled. loadBankAccounts
                        // finds the progress dialog already showing, so it does not show it again,
                        // and the bank callbacks dismiss it.
                        loadBankAccounts();
                        kycStatusText.setText(profileModel.getMfkycData().getStatus());
                        // The rejection reason row is shown only when the reason is non-null and
                        // non-empty; otherwise it is hidden.
                        if (profileModel.getMfkycData().getReason() != null &&
                                !profileModel.getMfkycData().getReason().isEmpty()) {
                            kycRejectedReasonText.setVisibility(View.VISIBLE);
                            kycRejectedReasonText.setText(profileModel.getMfkycData().getReason());
                        } else {
                            kycRejectedReasonText.setVisibility(View.GONE);
                        }
                        // The server's isKYCAllowed flag decides whether the KYC button is
                        // visible.
                        kycNowButton.setVisibility(profileModel.getMfkycData().getIsKYCAllowed() ?
                                View.VISIBLE : View.GONE);

                        nameText.setText(profileModel.getName());
                        panNoText.setText(profileModel.getPANNo());
                        phoneNoText.setText(profileModel.getPhoneNo());
                        emailText.setText(profileModel.getEmailAddress());

                        dobText.setText(profileModel.getDateOfBirth());
                        genderText.setText(profileModel.getGender());
                        placeOfBirthText.setText(profileModel.getPlaceOfBirth());
                        occupationText.setText(profileModel.getOccupation());

                        // The nominee card is hidden when there is no nominee name, so the
                        // relation is only shown together with a name.
                        if (profileModel.getNomineeName() != null &&
                                !profileModel.getNomineeName().isEmpty()) {
                            nomineeDetailsCard.setVisibility(View.VISIBLE);
                            nomineeNameText.setText(profileModel.getNomineeName());
                            nomineeRelationText.setText(profileModel.getNomineeRelation());
                        } else {
                            nomineeDetailsCard.setVisibility(View.GONE);
                        }

                        // City and district each add ", " only when they are present. For example,
                        // street S, area A, city C, an empty district, state T and pincode P give
                        // "S\nA\nC, T P".
                        String addressString = "";
                        String cityString = "", districtString = "";
                        if (!TextUtils.isEmpty(profileModel.getCity())) {
                            cityString = profileModel.getCity() + ", ";
                        }
                        if (!TextUtils.isEmpty(profileModel.getDistrict())) {
                            districtString = profileModel.getDistrict() + ", ";
                        }
                        addressString = profileModel.getStreet() + "\n" + profileModel.getArea() +
                                "\n" + cityString + districtString + profileModel.getState()
                                + " " + profileModel.getPincode();
                        addressText.setText(addressString);

                        // The profile-incomplete dialog is always built first as the default
                        // pending dialog. The document and FATCA branches below replace it in
                        // pendingDialog, so result 1011 dismisses whichever dialog was assigned
                        // last.
                        AlertDialog.Builder profileIncompleteBuilder = new AlertDialog.Builder(MFProfileActivity.this);
                        profileIncompleteBuilder.setMessage(R.string.profile_incomplete);
                        profileIncompleteBuilder.setCancelable(false);
                        profileIncompleteBuilder.setPositiveButton(R.string.complete,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Open Create profile Activity
                                        profileModel.saveInSharedPrefs(MFProfileActivity.this);
                                        Intent intent = new Intent(MFProfileActivity.this, MFCreateProfileActivity.class);
                                        intent.putExtra("isIncomplete", true);
                                        intent.putExtra("PhoneNo", profileModel.getPhoneNo());
                                        intent.putExtra("ProfileType", profileModel.getMFProfileType());
                                        startActivityForResult(intent, 1011);
                                    }
                                });
                        profileIncompleteBuilder.setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        pendingDialog = profileIncompleteBuilder.create();

                        // Outer test: pass if both the signature and cheque ids are non-null, or
                        // if the profile type is not individual. For example, an individual
                        // profile with a null signature id fails this test and gets the
                        // profile-incomplete dialog.
                        if ((profileModel.getSignatureId() != null && profileModel.getCancelChequeId() != null) ||
                                !profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                            // Inner test: pass if the signature id is non-empty and the cheque id
                            // is non-null, or if the server marks a non-individual profile
                            // complete. An individual profile with signature id "" passes the
                            // outer test but fails here, unless that server flag is true.
                            if ((!TextUtils.isEmpty(profileModel.getSignatureId()) &&
                                    profileModel.getCancelChequeId() != null) ||
                                    profileModel.getIsNonIndividualProfileComplete()) {
                                // Pending documents are only raised for non-individual profiles.
                                // Individual profiles that pass both tests go straight to the
                                // FATCA check.
                                if (profileModel.isDocumentUploadPending() &&
                                        !profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                    // Complete your documents
                                    AlertDialog.Builder docUploadIncompleteBuilder = new AlertDialog.Builder(MFProfileActivity.this);
                                    docUploadIncompleteBuilder.setMessage(R.string.your_documents_are_pending);
                                    docUploadIncompleteBuilder.setCancelable(false);
                                    docUploadIncompleteBuilder.setPositiveButton(R.string.upload,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Open Create profile Activity
                                                    profileModel.saveInSharedPrefs(MFProfileActivity.this);
                                                    Intent intent = new Intent(MFProfileActivity.this, MFCreateProfileActivity.class);
                                                    // The full profile model goes to the create-profile
                                                    // screen as an extra, together with a flag asking it
                                                    // to finish the documents step.
                                                    intent.putExtra("MFProfileData", profileModel);
                                                    intent.putExtra("CompleteDocuments", true);
                                                    startActivityForResult(intent, 1011);
                                                }
                                            });
                                    docUploadIncompleteBuilder.setNegativeButton(getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                    // Replaces the default pending dialog with the documents
                                    // dialog before showing it.
                                    pendingDialog = docUploadIncompleteBuilder.create();
                                    if (!isFinishing() && pendingDialog != null && !pendingDialog.isShowing()) {
                                        pendingDialog.show();
                                    }
                                } else if (!profileModel.isFATCADone()) {
                                    // send to create profile activity to complete FATCA
                                    AlertDialog.Builder fatcaBuilder = new AlertDialog.Builder(MFProfileActivity.this);
                                    fatcaBuilder.setMessage(R.string.fatca_incomplete);
                                    fatcaBuilder.setCancelable(false);
                                    fatcaBuilder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // open create profile activity to complete fatca
                                            profileModel.saveInSharedPrefs(MFProfileActivity.this);
                                            Intent intent = new Intent(MFProfileActivity.this, MFCreateProfileActivity.class);
                                            intent.putExtra("MFProfileData", profileModel);
                                            // The flag asks the create-profile screen to open on
                                            // the FATCA step; the result comes back as 1011, like
                                            // the other completion paths.
                                            intent.putExtra("CompleteFATCAInfo", true);
                                            startActivityForResult(intent, 1011);
                                        }
                                    });
                                    fatcaBuilder.setNegativeButton(getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                    pendingDialog = fatcaBuilder.create();
                                    if (!isFinishing() && pendingDialog != null && !pendingDialog.isShowing()) {
                                        pendingDialog.show();
                                    }
                                }
                            } else if (!isFinishing() && pendingDialog != null && !pendingDialog.isShowing()) {
                                // Reached when the outer test passed but the inner test failed,
                                // for example when the cheque id is set but the signature id is
                                // empty. The profile-incomplete dialog built above is shown.
                                pendingDialog.show();
                            }
                        } else if (!isFinishing() && pendingDialog != null && !pendingDialog.isShowing()) {
                            // Reached when an individual profile lacks a signature id or a cheque
                            // id. The profile-incomplete dialog is shown.
                            pendingDialog.show();
                        }
                    } else {
                        // The server error body goes to the shared error dialog, and its action
                        // closes both the dialog and the activity.
                        DialogUtils.showServerErrorDialog(MFProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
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
                    // On network failure the progress dialog is dismissed before the connection
                    // error dialog appears. Closing that error dialog ends the activity.
                    if (!isFinishing())
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    DialogUtils.showConnectionErrorDialog(MFProfileActivity.this, new DialogUtils.DialogAction() {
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

    /**
     * Fetches the accounts for the stored profile id and binds them to the list. It is called
     * after a profile loads, and again when request 2010 or 2024 returns, whatever the result
     * code.
     */
    public void loadBankAccounts() {
        if (!isFinishing())
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

        // The profile id is read again from preferences, not taken from profileModel, so this
        // works even before the profile response arrives.
        BankApi.getBankAccounts(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<List<BankResponseModel>>() {
            @Override
            public void onResponse(Call<List<BankResponseModel>> call, Response<List<BankResponseModel>> response) {
                // Dismissed first, so the spinner closes whatever the outcome of the parsing
                // below.
                if (!isFinishing())
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                try {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        bankList = response.body();
                        // A null body or an empty list leaves the RecyclerView untouched, so any
                        // adapter set by an earlier call stays in place.
                        if (bankList != null) {
                            if (bankList.size() > 0) {
                                // show the default bank first
                                for (int i = 0; i < bankList.size(); i++) {
                                    if (bankList.get(i).isDefault()) {
                                        BankResponseModel updatedBank = bankList.get(i);
                                        bankList.remove(i);
                                        bankList.add(0, updatedBank);
                                        break;
                                    }
                                }

                                // A new layout manager and adapter are created on every successful
                                // load, so each reload rebuilds the list.
                                bankRecyclerView.setLayoutManager(new LinearLayoutManager(MFProfileActivity.this));
                                // The adapter also gets the profile id, read from preferences.
                                bankRecyclerView.setAdapter(new BankListAdapter(MFProfileActivity.this,
                                        prefs.getString("Prefs_mfProfileId", ""), bankList));
                            }
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(MFProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures while handling the response are only logged, so a bad body cannot
                    // crash the screen.
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<BankResponseModel>> call, Throwable t) {
                if (!isFinishing())
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                try {
                    // The dialog call is wrapped in try/catch, so an error while showing it, for
                    // example if the activity is already going away, is only logged.
                    DialogUtils.showConnectionErrorDialog(MFProfileActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run after setContentView and before anything touches the views. onCreate and the
     * network callbacks rely on every field here being set.
     */
    private void bindViews() {
        bankRecyclerView = findViewById(R.id.rvUserBankListProfile);

        addBankLayout = findViewById(R.id.llAddBankProfile);
        // Clicks on the add-bank row go to this activity's onClick, which starts
        // AddBankNewActivity for request 2010.
        addBankLayout.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbarMFProfile);
        profileImage = findViewById(R.id.ivMFProfilePic);
        nameText = findViewById(R.id.tvMFProfileName);
        panNoText = findViewById(R.id.tvMFProfilePANNo);
        phoneNoText = findViewById(R.id.tvMFProfilePhoneNo);
        emailText = findViewById(R.id.tvMFProfileEmail);
        dobText = findViewById(R.id.tvMFProfileDOB);
        genderText = findViewById(R.id.tvMFProfileGender);
        placeOfBirthText = findViewById(R.id.tvMFProfilePlaceOfBirth);
        occupationText = findViewById(R.id.tvMFProfileOccupation);
        nomineeNameText = findViewById(R.id.tvMFProfileNomineeName);
        nomineeRelationText = findViewById(R.id.tvMFProfileNomineeRelation);
        nomineeDetailsCard = findViewById(R.id.cvMFProfileNomineeDetails);
        addressText = findViewById(R.id.tvMFProfileAddress);
        kycStatusText = findViewById(R.id.tvMFProfileKYCStatus);
        kycRejectedReasonText = findViewById(R.id.tvMFProfileKYCRejectedReason);
        kycNowButton = findViewById(R.id.btnMFProfileKYCNow);
        // The KYC button also goes through this activity's onClick, which starts the KYC
        // instructions with request 2014 is not used; it uses request 1000.
        kycNowButton.setOnClickListener(this);
        kycDetailsCard = findViewById(R.id.cvMFProfileKYCDetails);
    }

    /**
     * Routes child-activity results by request code. 1004: login from the dialog. 1007: profile
     * creation. 1011: completing the profile, documents or FATCA. 1008: edit. 1000: KYC. 2003:
     * login from support. 2010 and 2024: bank list changes. Any exception is logged and the screen
     * stays as it is.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1004) {
                // If login was cancelled, the login dialog is still showing, since its button did
                // not dismiss it, so the user can try again or cancel.
                if (resultCode != Activity.RESULT_OK)
                    return;

                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(MFProfileActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            // The login dialog stays open during login, so it is dismissed here
                            // before the flow restarts. checkLoginStatus then re-reads the
                            // registration flag.
                            loginDialog.dismiss();
                            checkLoginStatus();
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(MFProfileActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            loginDialog.dismiss();
                            checkLoginStatus();
                        }
                    });
                }
            } else if (requestCode == 1007) {
                // After a profile is created, RESULT_OK is passed on to this screen's caller, and
                // the flow reruns so the new profile id is read from preferences.
                if (resultCode == Activity.RESULT_OK) {
                    if (createProfileDialog != null)
                        if (createProfileDialog.isShowing())
                            createProfileDialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    checkLoginStatus();
                } else {
                    // If profile creation was cancelled or failed, this screen closes rather than
                    // showing an empty profile.
                    finish();
                }
            } else if (requestCode == 1011) {
                if (resultCode == Activity.RESULT_OK) {
                    // Dismisses whichever completion dialog was stored last, because those dialogs
                    // are not cancelable and would otherwise stay on screen.
                    if (pendingDialog != null)
                        pendingDialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    checkLoginStatus();
                } else {
                    finish();
                }
            } else if (requestCode == 1008) {
                // After an edit, the profile is fetched again and the change is passed on to this
                // screen's caller.
                if (resultCode == Activity.RESULT_OK) {
                    loadMfProfile();
                    setResult(Activity.RESULT_OK);
                }
            } else if (requestCode == 1000) {
                // After KYC, the profile is reloaded so the KYC status text and button visibility
                // come from fresh data.
                if (resultCode == Activity.RESULT_OK) {
                    loadMfProfile();
                    setResult(Activity.RESULT_OK);
                }
            } else if (requestCode == 2003) {
                // Once login from the support path succeeds, the user profile is refreshed before
                // the broker check, since that refresh may fill Session.brokerDetail.
                if (resultCode == Activity.RESULT_OK) {
                    if (prefs.getBoolean("IsFromMobile", false)) {
                        KeyboardUtils.loadUserProfileByMobile(MFProfileActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                                // A broker in Session leads to the partner contact screen.
                                // Otherwise the request goes back through openSupportOrLogin,
                                // which now finds the user registered.
                                if (Session.brokerDetail != null) {
                                    Intent startPartnerContactDetailActivity = new Intent(MFProfileActivity.this, PartnerContactDetailActivity.class);
                                    startActivity(startPartnerContactDetailActivity);
                                } else {
                                    openSupportOrLogin();
                                }
                            }
                        });
                    } else {
                        KeyboardUtils.fetchUserProfile(MFProfileActivity.this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                                if (Session.brokerDetail != null) {
                                    Intent startPartnerContactDetailActivity = new Intent(MFProfileActivity.this, PartnerContactDetailActivity.class);
                                    startActivity(startPartnerContactDetailActivity);
                                } else {
                                    openSupportOrLogin();
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == 2010) {
                loadBankAccounts();
            } else if (requestCode == 2024) {
                // Reloads the bank list with no check of the result code, just like request 2010.
                loadBankAccounts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles clicks from the KYC button and the add-bank row. It dispatches on the view id, and
     * other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMFProfileKYCNow) {
            // go to kyc instruction activity
            Intent kycIntent = new Intent(this, VideoKYCInstructionActivity.class);
            // The PAN and phone number are read from the loaded profile, so this relies on a
            // successful profile response.
            kycIntent.putExtra("PANNo", profileModel.getPANNo());
            kycIntent.putExtra("PhoneNo", profileModel.getPhoneNo());
            startActivityForResult(kycIntent, 1000);
        } else if (v.getId() == R.id.llAddBankProfile) {
            Intent addBankIntent = new Intent(this, AddBankNewActivity.class);
            // Request 2010 reloads the bank list when it returns.
            startActivityForResult(addBankIntent, 2010);
        }
    }

    /**
     * The order matters: views, then toolbar, then progress dialog and preferences, and only then
     * the login check. checkLoginStatus and its callbacks use all of these.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mf_profile);
        bindViews();

        setSupportActionBar(toolbar);
        setTitle("");
        // getSupportActionBar is non-null here because setSupportActionBar has just been called;
        // the up arrow is handled as android.R.id.home below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "MFProfileAct");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Preferences must be assigned before checkLoginStatus, which reads the registration flag
        // straight away.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        prefs.getString("Prefs_mfProfileId", "");

        // check login status
        checkLoginStatus();
    }

    /**
     * Adds the profile menu, whose edit and chat-support items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.mf_profile, menu);
        return true;
    }

    /**
     * Dismisses the progress dialog before teardown, so a pending network callback does not leave
     * a window attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Every branch falls through to the superclass, whose return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_mf_profile_edit) {
            // Editing needs a loaded profile. Before the first successful response a toast is
            // shown instead; after it, the model is saved to preferences and passed to the editor
            // for request 1008.
            if (profileModel != null) {
                profileModel.saveInSharedPrefs(this);
                Intent intent = new Intent(this, MFCreateProfileActivity.class);
                intent.putExtra("MFProfileData", profileModel);
                startActivityForResult(intent, 1008);
            } else {
                Toast.makeText(this, getString(R.string.something_went_wrong_please_try_after_some_time),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
        } else if (id == R.id.menu_chat_support) {
            // The same broker check runs here and after a support-path login (request 2003), so
            // both routes end at the same place.
            if (Session.brokerDetail != null) {
                Intent startPartnerContactDetailActivity = new Intent(this, PartnerContactDetailActivity.class);
                startActivity(startPartnerContactDetailActivity);
            } else {
                openSupportOrLogin();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
