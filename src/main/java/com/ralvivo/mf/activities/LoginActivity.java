/*
 * Offers sign-in through Google, bridged into Firebase Auth, or through a separate mobile-number
 * screen, or lets the user skip. onCreate connects a GoogleApiClient. Its onConnected callback
 * either signs out, when the AuthSignout extra is present, or passes the current Firebase user to
 * onLoginResult. onLoginResult is the hub. A non-null user is written to the Prefs_MutualFund
 * preferences, registered through UserApi.addUser, and then shown the profile-selection bottom
 * sheet. A null user wipes the stored identity and marks the result cancelled. The activity
 * finishes with RESULT_OK once a profile is picked or the mobile flow succeeds.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.MFProfileAdapter;
import com.ralvivo.mf.api.UserApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.ProfileResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public FirebaseAuth firebaseAuth;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Profile picker sheet, rebuilt on every showProfileSelectionPopup callback and also read from
     * onActivityResult and the create-account handler, so it stays null until the popup has been
     * built once.
     */
    public BottomSheetDialog mfProfileDialog;
    /**
     * Built and connected in onCreate; the Google sign-in intent and both sign-out paths use it,
     * and onDestroy disconnects it.
     */
    public GoogleApiClient googleApiClient;

    public Button googleButton;
    public Button mobileButton;
    public Button skipButton;

    /**
     * Defaults to true; onCreate overrides it from the isSkipAllowed extra and uses it to show or
     * hide the skip button.
     */
    public boolean skipAllowed = true;
    /**
     * Read only in onLoginResult: when true, customEmail replaces the Firebase email both in prefs
     * and in the addUser request.
     */
    public boolean useCustomEmail = false;
    /**
     * Taken from the isUserFromBuyMF extra and forwarded to CreateProfileMobileNoActivity when a
     * new profile is created.
     */
    public boolean userFromBuyMF = false;
    public String customEmail = "";

    /**
     * Looks up the three buttons and routes all their clicks to onClick; it must run after
     * setContentView and before onCreate touches skipButton.
     */
    public final void bindButtons() {
        mobileButton = findViewById(R.id.btnLoginMobile);
        mobileButton.setOnClickListener(this);

        googleButton = findViewById(R.id.btnLoginGoogle);
        googleButton.setOnClickListener(this);

        skipButton = findViewById(R.id.ibtnLoginSkip);
        skipButton.setOnClickListener(this);
    }

    /**
     * Fetches the user profile through KeyboardUtils.fetchUserProfile and, in its callback, builds
     * a bottom sheet that the user cannot cancel, listing the mutual-fund profiles. Picking a row
     * stores that profile's name and id, sets Session.brokerDetail and finishes with RESULT_OK.
     * The create-account row opens the profile-type chooser, and the logout icon signs out.
     */
    public final void showProfileSelectionPopup() {

        // Resets the IsFromMobile preference to false each time the picker is opened.
        prefs.edit().putBoolean("IsFromMobile", false).apply();

        KeyboardUtils.fetchUserProfile(this, userProfileModel -> {

            mfProfileDialog = new BottomSheetDialog(LoginActivity.this);
            View contentView = LayoutInflater.from(LoginActivity.this)
                    .inflate(R.layout.popup_multiple_mf_profile, null);

            RecyclerView rvMultipleMFProfileList = contentView.findViewById(R.id.rvMultipleMFProfileList);
            AppCompatImageView ivMultipleMFProfileLogOut = contentView.findViewById(R.id.ivMultipleMFProfileLogOut);
            LinearLayout llMultipleMFProfileCreateNewAccount = contentView.findViewById(R.id.llMultipleMFProfileCreateNewAccount);

            // A null or empty list still shows the sheet, with only the create-account and logout
            // options; the stored profile id is cleared so no earlier selection survives.
            if (userProfileModel.getMFProfileList() != null && userProfileModel.getMFProfileList().size() > 0) {

                rvMultipleMFProfileList.setLayoutManager(new LinearLayoutManager(LoginActivity.this));
                rvMultipleMFProfileList.addItemDecoration(new DividerItemDecoration(LoginActivity.this, DividerItemDecoration.VERTICAL));
                // The sheet is dismissed before finish() so it is not left attached to the
                // finishing activity's window.
                MFProfileAdapter mfProfileAdapter = new MFProfileAdapter(LoginActivity.this, userProfileModel.getMFProfileList(), (mfProfileList, position, mfProfileAdapter1) -> {
                    mfProfileDialog.dismiss();
                    prefs.edit().putString("NameAsPerPan", mfProfileList.getName()).apply();
                    prefs.edit().putString("Prefs_mfProfileId", mfProfileList.getId()).apply();
                    Session.brokerDetail = mfProfileList.getBrokerDetail();
                    setResult(RESULT_OK);
                    finish();
                });
                rvMultipleMFProfileList.setAdapter(mfProfileAdapter);
            } else {
                prefs.edit().putString("Prefs_mfProfileId", "").apply();
            }

            llMultipleMFProfileCreateNewAccount.setOnClickListener(v -> {
                // Clears any chosen profile and sets RESULT_OK up front, so the caller sees
                // success even if the user later backs out of profile creation.
                prefs.edit().putString("Prefs_mfProfileId", "").apply();
                setResult(RESULT_OK);
                if (mfProfileDialog.isShowing()) {
                    mfProfileDialog.dismiss();
                }

                KeyboardUtils.selectProfileType(LoginActivity.this, profileType -> {

                    // A null type means the chooser was dismissed, so the same sheet instance is
                    // shown again. A chosen type starts profile creation under request code 1007,
                    // whose result rebuilds the popup in onActivityResult.
                    if (profileType != null) {
                        Intent mobileIntent = new Intent(LoginActivity.this, CreateProfileMobileNoActivity.class);
                        mobileIntent.putExtra("isUserFromBuyMF", userFromBuyMF);
                        mobileIntent.putExtra("ProfileType", profileType);
                        startActivityForResult(mobileIntent, 1007);
                    } else {
                        if (mfProfileDialog != null) {
                            mfProfileDialog.show();
                        }
                    }
                });
            });

            ivMultipleMFProfileLogOut.setOnClickListener(v -> {
                mfProfileDialog.dismiss();

                // When firebaseAuth.getCurrentUser() returns null there is nothing further to undo here, so the
                // screen closes as cancelled straight away.
                if (firebaseAuth.getCurrentUser() == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else
                {
                    progressDialog.show();
                    // Firebase sign-out is immediate, while the Google sign-out completes
                    // asynchronously; prefs are cleared and the spinner dismissed only in its
                    // status callback.
                    firebaseAuth.signOut();
                    if(googleApiClient != null)
                    {
                        Auth.GoogleSignInApi.signOut(googleApiClient).addStatusListener(new PendingResult.StatusListener() {
                            @Override
                            public void onComplete(Status status) {
                                // Saves a newly constructed MFProfileModel to prefs. Then
                                // onLoginResult(null) clears the login keys and sets
                                // RESULT_CANCELED, while the activity itself stays open.
                                MFProfileModel profileModel = new MFProfileModel();
                                profileModel.saveInSharedPrefs(LoginActivity.this);
                                onLoginResult(null);

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });

            // Not cancellable: the user leaves the sheet only by picking a profile, creating one
            // or logging out.
            mfProfileDialog.setCancelable(false);
            mfProfileDialog.setContentView(contentView);
            mfProfileDialog.show();
        });
    }

    /**
     * Opens the Google account picker only when Firebase has no current user. Otherwise it
     * dismisses the spinner and toasts the existing user's display name. The spinner shown first
     * stays up while the picker runs and is dismissed in onActivityResult or after login.
     */
    public final void startGoogleSignIn() {
        progressDialog.show();

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, 7002);

        } else {
            progressDialog.dismiss();
            Toast.makeText(LoginActivity.this, firebaseUser.getDisplayName() + " has already logged in.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Dispatches on request code: 7002 is the Google picker, 1007 returns from profile creation,
     * and 7003 returns from LoginMobileActivity. Any exception is printed, and only the progress
     * dialog is dismissed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 7002) {
                // google sign in success/failure
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // On a successful pick, the account's id token goes to Firebase. On failure or
                // cancel, the spinner is dismissed and the screen stays open.
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    firebaseAuthWithGoogle(account);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else if (requestCode == 1007) {
                // Whatever creation returned, the old sheet is dismissed and the profile list is
                // fetched again into a new sheet, so a newly created profile appears.
                if (mfProfileDialog.isShowing()) {
                    mfProfileDialog.dismiss();
                }
                showProfileSelectionPopup();
            } else if (requestCode == 7003) {
                // mobile login success/failure
                if(resultCode == RESULT_OK){
                    // A successful mobile login closes this screen with RESULT_OK directly,
                    // bypassing the Google path and the profile picker.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    // Any other result clears the stored login data and sets RESULT_CANCELED
                    // without finishing.
                    onLoginResult(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLoginGoogle) {
            startGoogleSignIn();
        } else if (v.getId() == R.id.btnLoginMobile) {
            Intent intent = new Intent(this, LoginMobileActivity.class);
            // Request code 7003 routes the mobile screen's outcome to the matching branch in
            // onActivityResult.
            startActivityForResult(intent, 7003);
        } else if (v.getId() == R.id.ibtnLoginSkip) {
            setResult(Activity.RESULT_CANCELED);
            // Records the skip; onLoginResult sets Prefs_loginSkipped back to false on a later
            // successful sign-in.
            prefs.edit().putBoolean("Prefs_loginSkipped", true).apply();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new_new);

        bindButtons();

        AnalyticsLogger.logScreenView(this, "Login");

        // firebaseAuth and prefs must be assigned before any callback below can reach
        // onLoginResult or the popup, since they all read or write through them.
        firebaseAuth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        try {
            // getExtras() is null when the intent carries no extras; the exception is caught,
            // leaving skipAllowed true and userFromBuyMF false.
            skipAllowed = getIntent().getExtras().getBoolean("isSkipAllowed", true);
            userFromBuyMF = getIntent().getBooleanExtra("isUserFromBuyMF", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (skipAllowed) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // Not cancellable, so it blocks input until code explicitly dismisses it on each success
        // and failure path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);


        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The id token requested in the options above is what firebaseAuthWithGoogle turns into a
        // Firebase credential.
        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);

        googleApiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClientBuilder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // With the AuthSignout extra, the screen acts as a logout: both Firebase and
                // Google sessions end, then the stored login data is cleared.
                if (getIntent().hasExtra("AuthSignout")) {
                    firebaseAuth.signOut();
                    Auth.GoogleSignInApi.signOut(googleApiClient).addStatusListener(new PendingResult.StatusListener() {
                        @Override
                        public void onComplete(Status status) {
                            MFProfileModel profileModel = new MFProfileModel();
                            profileModel.saveInSharedPrefs(LoginActivity.this);
                            onLoginResult(null);
                        }
                    });
                }
                else {
                    // Whatever firebaseAuth.getCurrentUser() returns is passed on. A null result takes the
                    // logged-out branch and clears the stored user.
                    onLoginResult(firebaseAuth.getCurrentUser());
                }
            }

            @Override
            public void onConnectionSuspended(int i) { }
        });

        // connect() is asynchronous, so the restore-or-signout step in onConnected runs after
        // onCreate has returned.
        googleApiClient = googleApiClientBuilder.build();
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // Disconnects the client built in onCreate before the activity is torn down.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Exchanges the Google id token, with no access token, for a Firebase credential and signs in,
     * with the listener bound to this activity. Success passes the now-current Firebase user to
     * onLoginResult. Failure dismisses the spinner, shows a toast and clears the stored login via
     * onLoginResult(null).
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    onLoginResult(firebaseUser);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, R.string.authentication_failed, Toast.LENGTH_SHORT).show();
                    onLoginResult(null);
                }
            }
        });
    }

    /**
     * Persists or clears the login state depending on whether a Firebase user is given. A non-null
     * user is saved locally, registered with the backend and then taken to the profile picker.
     * Null resets every login key.
     */
    public final void onLoginResult(FirebaseUser firebaseUser) {
        if (firebaseUser != null) {
            Log.i(LoginActivity.class.getSimpleName(), "onLoginResult: " + firebaseUser);
            prefs.edit().putBoolean("Prefs_isUserRegistered", true).apply();
            prefs.edit().putString("Prefs_userName", firebaseUser.getDisplayName()).apply();

            String userEmail = firebaseUser.getEmail();
            // Example: with useCustomEmail true and customEmail set, that address is both stored
            // and sent, and the Firebase email is ignored apart from the verified flag.
            if (useCustomEmail) {
                userEmail = customEmail;
                prefs.edit().putString("Prefs_userEmail", customEmail).apply();
            } else {
                prefs.edit().putString("Prefs_userEmail", firebaseUser.getEmail()).apply();
            }


            prefs.edit().putBoolean("Prefs_loginSkipped", false).apply();

            // The device's ANDROID_ID and the player id saved earlier in prefs identify the device
            // to the backend. The player id is an empty string if none was saved.
            String deviceid = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            String oneSignalId = prefs.getString("Prefs_oneSignalUserId", "");

            AddUserRequestModel addUserRequestModel = new AddUserRequestModel();
            addUserRequestModel.setDeviceId(deviceid);
            addUserRequestModel.setPlayerId(oneSignalId);
            addUserRequestModel.setFirebaseId(firebaseUser.getUid());
            addUserRequestModel.setName(firebaseUser.getDisplayName());
            addUserRequestModel.setEmail(userEmail);
            // The verified flag follows firebaseUser.getEmail(), not the email actually sent. So a custom
            // email still counts as verified when s() is non-empty.
            if (firebaseUser.getEmail() != null && !TextUtils.isEmpty(firebaseUser.getEmail())) {
                addUserRequestModel.setVerifiedEmail(true);
            } else {
                addUserRequestModel.setVerifiedEmail(false);
            }

            // addUser is asynchronous, and showProfileSelectionPopup below is called without
            // waiting for it. So the popup's profile fetch may start before the token from this
            // call is stored.
            UserApi.addUser(LoginActivity.this, addUserRequestModel, new Callback<ProfileResponseModel>() {
                @Override
                public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only HTTP 200 counts as success. The server's token, ids, name, email,
                    // mobile number and verification flags then overwrite the local copies, and
                    // the token is also kept in MFConstants.token.
                    if (response.code() == 200) {
                        ProfileResponseModel profileResponseModel = response.body();
                        prefs.edit().putString("Prefs_userToken", profileResponseModel.getToken()).apply();
                        prefs.edit().putString("Prefs_profileId", profileResponseModel.getUser().getId()).apply();
                        prefs.edit().putString("Prefs_userName", profileResponseModel.getUser().getName()).apply();
                        prefs.edit().putString("Prefs_userEmail", profileResponseModel.getUser().getEmail()).apply();
                        prefs.edit().putString("Prefs_mobileNo", profileResponseModel.getUser().getMobileNo()).apply();
                        prefs.edit().putBoolean("Prefs_profileVerifiedEmail", profileResponseModel.getUser().getVerifiedEmail()).apply();
                        prefs.edit().putBoolean("Prefs_profileVerifiedMobileNo", profileResponseModel.getUser().getVerifiedMobileNo()).apply();
                        MFConstants.token = profileResponseModel.getToken();
                    } else {
                        // Other status codes only set RESULT_CANCELED; the picker opened below
                        // stays on screen.
                        setResult(Activity.RESULT_CANCELED);
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A network or parsing failure shows a toast and sets RESULT_CANCELED, while
                    // the activity stays open.
                    Toast.makeText(LoginActivity.this, R.string.connecting_server_error_msg, Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                }
            });
            showProfileSelectionPopup();

        } else {
            // Logged-out branch: it clears the registration flag, name, email, both profile ids
            // and the profile id set, and marks the result cancelled without finishing.
            prefs.edit().putBoolean("Prefs_isUserRegistered", false).apply();
            prefs.edit().putString("Prefs_userName", "").apply();
            prefs.edit().putString("Prefs_userEmail", "").apply();
            prefs.edit().putString("Prefs_profileId", "").apply();
            prefs.edit().putString("Prefs_mfProfileId", "").apply();
            prefs.edit().putStringSet("Prefs_mfProfileIdSet", new HashSet<String>()).apply();
            setResult(Activity.RESULT_CANCELED);
        }
    }
}
