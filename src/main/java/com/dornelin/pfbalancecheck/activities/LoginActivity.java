/*
 * Signs the user in with a Google account, turns that account into a Firebase user, then registers
 * the user with the app's profile service and caches the returned profile and token in shared
 * preferences. Control runs from the Google button through startGoogleSignIn, which either reuses
 * an existing Firebase session or launches the Google picker. The result comes back in
 * onActivityResult and passes through firebaseSignIn, then reaches onLoginResult, whose Retrofit
 * callback stores the server profile and decides whether to open the main screen or finish. A null
 * user sends onLoginResult down a branch that blanks the cached profile keys instead. One progress
 * dialog, created in onCreate and also published through a static field, is shown and dismissed
 * across these asynchronous steps.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.MixpanelTracker;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import app.caldaro.regions.EpfoRegionData;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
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
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.UserProfileApi;
import com.dornelin.pfbalancecheck.models.AddUserRequestModel;
import com.dornelin.pfbalancecheck.models.ProfileResponseModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static weak reference set in onCreate, so the current instance can be reached statically
     * without the reference keeping it from being garbage-collected.
     */
    public static WeakReference<Activity> activityRef;
    private AppCompatButton googleLoginButton;
    private Button skipButton;

    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private SharedPreferences prefs;
    /**
     * Set in startGoogleSignIn from FirebaseAuth; non-null means a Firebase session already
     * existed, which later decides whether a successful profile response opens the main screen or
     * just finishes.
     */
    FirebaseUser currentUser;

    /**
     * The true default is overwritten in onCreate from preferences, where a missing key reads as
     * false; it only controls whether the skip button is shown.
     */
    private boolean loginSkipped = true;
    /**
     * Read from the launching intent; when true the dialog stays up after a server response and a
     * fresh sign-in continues into the main screen.
     */
    private boolean isProgressContinue = false;
    /**
     * When true, onLoginResult sends and stores typedEmail in place of the Firebase account email.
     */
    private boolean useTypedEmail = false;
    private String typedEmail = "";
    /**
     * Static handle to the dialog of the most recently created instance; ownProgressDialog keeps
     * this instance's own dialog so dismissals never act on another instance's.
     */
    public static ProgressDialog progressDialog;
    private ProgressDialog ownProgressDialog;

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // before the superclass teardown.
        if (ownProgressDialog != null && ownProgressDialog.isShowing()) {
            ownProgressDialog.dismiss();
        }
        // Clears the static handle only if it still points at this instance's dialog; a newer
        // instance may already have replaced it.
        if (progressDialog == ownProgressDialog) {
            progressDialog = null;
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly from every failure path, because it does nothing when the activity
     * is finishing or the dialog is already hidden.
     */
    private void dismissProgress() {
        if (!isFinishing() && ownProgressDialog != null && ownProgressDialog.isShowing()) {
            ownProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        // Refreshed on every creation so the static reference follows the latest instance.
        activityRef = new WeakReference<>(this);

        bindViews();

        MixpanelTracker.trackActivityEvent("LoginActivity");
        AnalyticsLogger.logEventWithUser(this, "PF_SCR_Login");

        firebaseAuth = FirebaseAuth.getInstance();

        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        try {
            loginSkipped = prefs.getBoolean("Prefs_loginSkipped", false);
            // With extras, only isProgressContinue is read; without extras, an info dialog is
            // shown instead. Any exception here leaves both flags at their prior values.
            if (getIntent().getExtras() != null) {
                isProgressContinue = getIntent().getExtras().getBoolean("isProgressContinue", false);
            } else {
                AppUtils.showInfoDialog(this, (dialog, which) -> dialog.dismiss());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginSkipped) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // Made non-cancelable so the user cannot dismiss it while sign-in and the server call are
        // still running.
        progressDialog = new ProgressDialog(this);
        ownProgressDialog = progressDialog;
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // The ID token is required because firebaseSignIn builds its Firebase credential from it;
        // requesting email fills the account email used by onLoginResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // When launched with the AuthSignout extra, the activity signs out of both
                        // Firebase and Google once the client is connected, since the Google
                        // sign-out needs a connected client. It then blanks the cached profile
                        // through onLoginResult(null) and closes.
                        if (getIntent().hasExtra("AuthSignout")) {
                            //Sign out from Firebase
                            firebaseAuth.signOut();
                            // Sign out from your Auth provider
                            Auth.GoogleSignInApi.signOut(googleApiClient).addStatusListener(new PendingResult.StatusListener() {
                                @Override
                                public void onComplete(final Status status) {
                                    onLoginResult(null);
                                    finish();
                                }
                            });
                        }
                    }
                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .build();
        // Connection is asynchronous; onConnected runs later, after onCreate has returned.
        googleApiClient.connect();
    }
    /**
     * Exchanges the Google ID token for a Firebase credential. The listener is bound to this
     * activity, so Firebase drops it if the activity stops before the task completes.
     */
    private void firebaseSignIn(GoogleSignInAccount account) {
        //Create credential from google account
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        //Authenticate with firebase using the google account credential
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Both outcomes end in onLoginResult. A failure passes null, which shows a
                        // toast and also blanks the cached profile keys.
                        if (task.isSuccessful()) {
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            onLoginResult(user);
                        } else {
                            dismissProgress();
                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.authentication_failed),
                                    Toast.LENGTH_SHORT).show();
                            onLoginResult(null);
                        }
                    }
                });
    }
    private void bindViews() {
        googleLoginButton = findViewById(R.id.btnLoginGoogle);
        googleLoginButton.setOnClickListener(this);

        skipButton = findViewById(R.id.ibtnLoginSkip);
        skipButton.setOnClickListener(this);
    }

    /**
     * A non-null user is stored locally and sent to the profile service. A null user clears the
     * cached identity and sets RESULT_CANCELED.
     */
    private void onLoginResult(FirebaseUser user) {
        if (null != user) {
            try {
                Log.i("LoginActivity", "onLoginResult: " + user);
                String userEmail;

                // These Firebase values are provisional; a 200 response from the server overwrites
                // the name, mobile and email keys with the server's copy.
                prefs.edit().putString("Prefs_referUserName", user.getDisplayName()).apply();
                prefs.edit().putString("Prefs_reg_name", user.getDisplayName()).apply();
                prefs.edit().putString("Prefs_reg_mobile_no", user.getPhoneNumber()).apply();

                if (useTypedEmail) {
                    userEmail = typedEmail;
                    prefs.edit().putString("Prefs_referUserEmail", typedEmail).apply();
                } else {
                    userEmail = user.getEmail();
                    prefs.edit().putString("Prefs_referUserEmail", user.getEmail()).apply();
                }
                prefs.edit().putString("Prefs_firebaseId", user.getUid()).apply();
                prefs.edit().putString("Prefs_user_reg_id", user.getUid()).apply();
                prefs.edit().putBoolean("Prefs_loginSkipped", false).apply();

                // The device identifier sent to the server is the platform ANDROID_ID setting.
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                String oneSignalToken = prefs.getString("Prefs_OneSignalUserId", "");
                String firebaseToken = prefs.getString("Prefs_FirebaseToken", "");
                String firebaseId = user.getUid();
                String uName = user.getDisplayName();
                String email = userEmail;
                String referUrl = prefs.getString("Prefs_shareDeepLink", "");

                AddUserRequestModel addUserRequestModel = new AddUserRequestModel();
                addUserRequestModel.setDeviceId(androidId);
                addUserRequestModel.setPlayerId(oneSignalToken);
                addUserRequestModel.setFirebaseToken(firebaseToken);
                addUserRequestModel.setFirebaseId(firebaseId);
                addUserRequestModel.setName(uName);
                addUserRequestModel.setEmail(email);
                addUserRequestModel.setDynamicLink(referUrl);
                // Verification follows the Firebase account email only, even when typedEmail is
                // sent. For example, a getEmail() of "" or null gives false.
                if(!(user.getEmail() == null || TextUtils.isEmpty(user.getEmail()))) {
                    addUserRequestModel.setVerifiedEmail(true);
                } else {
                    addUserRequestModel.setVerifiedEmail(false);
                }
                // The Google client has served its purpose once a Firebase user exists, so it is
                // released here. onDestroy's null check then skips the second disconnect.
                if (googleApiClient != null) {
                    googleApiClient.disconnect();
                }
                googleApiClient = null;

                UserProfileApi.addOrUpdateUserProfile2(LoginActivity.this, addUserRequestModel, new Callback<ProfileResponseModel>() {
                    @Override
                    public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                        dismissProgress();
                        DialogUtils.showErrorMessage(LoginActivity.this, "onFailureDisplayMessage");
                        Toast.makeText(LoginActivity.this,
                                getString(R.string.there_may_be_some_issue_while_connecting_to_server),
                                Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                        // In the continue flow the dialog is left showing, because a successful
                        // response goes straight on to the main screen.
                        if (!isProgressContinue) {
                            dismissProgress();
                        }
                        try {
                            // Only exactly 200 counts as success; any other status, including
                            // other 2xx codes, takes the error-dialog branch.
                            if (response.code() == 200) {
                                // Preference writes and navigation are routed through
                                // AppUtils.runOnUiThread. Any exception, such as a missing body or
                                // user, only dismisses the dialog.
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ProfileResponseModel profileResponseModel = response.body();
                                            prefs.edit().putString("Prefs_userToken", profileResponseModel.getToken()).apply();
                                            prefs.edit().putString("Prefs_profileId", profileResponseModel.getUser().getId()).apply();
                                            prefs.edit().putString("Prefs_referUserName", profileResponseModel.getUser().getName()).apply();
                                            prefs.edit().putString("Prefs_reg_name", profileResponseModel.getUser().getName()).apply();
                                            // String concatenation stores the text "null" when the
                                            // server returns no mobile number, whereas
                                            // Prefs_MobileNo receives the raw value.
                                            prefs.edit().putString("Prefs_reg_mobile_no",profileResponseModel.getUser().getMobileNo() +"").apply();
                                            prefs.edit().putString("Prefs_referUserEmail", profileResponseModel.getUser().getEmail()).apply();
                                            prefs.edit().putString("Prefs_MobileNo", profileResponseModel.getUser().getMobileNo()).apply();
                                            prefs.edit().putBoolean("Prefs_profileVerifiedEmail", profileResponseModel.getUser().getVerifiedEmail()).apply();
                                            prefs.edit().putBoolean("Prefs_profileVerifiedMobileNo", profileResponseModel.getUser().getVerifiedMobileNo()).apply();

                                            prefs.edit().putBoolean("Prefs_isShowIntroScreen", false).apply();
                                            // The flag the screens behind sign-in check.
                                            prefs.edit().putBoolean("Prefs_referIsUserRegistered", true).apply();
                                            // The session token is also copied into this static
                                            // field, besides Prefs_userToken.
                                            EpfoRegionData.defaultText = profileResponseModel.getToken();
                                            setResult(RESULT_OK);

                                            // Only a fresh sign-in in the continue flow opens the
                                            // main screen, and this activity is not finished on
                                            // that path. In every other case the activity closes
                                            // with RESULT_OK.
                                            if (isProgressContinue && currentUser == null) {
                                                prefs.edit().putBoolean("Prefs_isShowIntroScreenLogo", false).apply();
                                                AppUtils.prepareMainScreen(LoginActivity.this);
                                                Intent intent = new Intent(LoginActivity.this, EPFOMainActivity.class);
                                                startActivity(intent);
                                            } else {
                                                finish();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            dismissProgress();
                                        }
                                    }
                                });
                            } else {
                                // Unlike onFailure, the activity stays open here, so the user can
                                // tap the Google button again.
                                dismissProgress();
                                DialogUtils.showServerErrorDialog(LoginActivity.this, response.errorBody(), dialog -> dialog.dismiss());
                                setResult(RESULT_CANCELED);
                            }

                        } catch (Exception e) {
                            dismissProgress();
                            e.printStackTrace();
                        }


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
            }
        } else {
            // Only profile, token and registration keys are blanked; the Firebase sign-in state is
            // left as it is.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the profile and token keys and the signed-in flag are blanked.
                        // Prefs_firebaseId, Prefs_user_reg_id and the skip flag keep their values.
                        prefs.edit().putBoolean("Prefs_referIsUserRegistered", false).apply();
                        prefs.edit().putString("Prefs_referUserName", "").apply();
                        prefs.edit().putString("Prefs_reg_name", "").apply();

                        prefs.edit().putString("Prefs_referUserEmail", "").apply();
                        prefs.edit().putString("Prefs_reg_mobile_no", "").apply();

                        prefs.edit().putString("Prefs_profileId", "").apply();
                        prefs.edit().putString("Prefs_userToken", "").apply();
                        setResult(RESULT_CANCELED);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgress();
                    }
                }
            });
        }
    }

    /**
     * An existing Firebase session skips the Google picker entirely and goes straight to the
     * profile registration in onLoginResult.
     */
    private void startGoogleSignIn() {
        showProgress();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // The same request code is matched in onActivityResult to pick out the Google sign-in
            // result.
            startActivityForResult(signInIntent, 7002); // GOOGLE_REQUEST_CODE
        } else {
            onLoginResult(currentUser);
        }
    }

    /**
     * The guard stops a second show() call and avoids showing a window on an activity that is
     * finishing.
     */
    private void showProgress() {
        if (!isFinishing() && ownProgressDialog != null && !ownProgressDialog.isShowing()) {
            ownProgressDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 7002) { // GOOGLE_REQUEST_CODE
                // getSignInResultFromIntent reads the Google account, or the failure status, from
                // the returned intent.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    //Authenticated with google, get the google account
                    final GoogleSignInAccount account = result.getSignInAccount();

                    Log.i("LoginActivity", "ID TOKEN IN ANDROID NATIVE: " + (account.getIdToken() != null ? "received" : "null"));

                    // Saves the raw ID token and Google account id before Firebase sign-in starts,
                    // so both exist even if that sign-in fails.
                    prefs.edit().putString("Prefs_referUserIdToken", account.getIdToken()).apply();
                    prefs.edit().putString("Prefs_Id", account.getId()).apply();

                    try {
                        //Create single thread
                        ExecutorService service = Executors.newSingleThreadExecutor();
                        Handler uiThread = new Handler(Looper.getMainLooper());
                        service.execute(new Runnable() {
                            @Override
                            public void run() {
                                String accessToken = null;
                                try {
                                    accessToken = GoogleAuthUtil.getToken(LoginActivity.this,
                                            account.getAccount(), "oauth2:email profile");
                                } catch (IOException | GoogleAuthException aue) {
                                    aue.printStackTrace();
                                }
                                prefs.edit().putString("Prefs_referUserAccessToken", accessToken).apply();
                                Log.i("LoginActivity", "accessToken accessToken : " + (accessToken != null ? "received" : "null"));
                                uiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // no UI update needed
                                    }
                                });

                            }
                        });
                        // shutdown lets the already submitted task finish and then ends the
                        // thread; it does not wait for it.
                        service.shutdown();

                        //authenticate with firebase using the google account credential
                        firebaseSignIn(account);
                    } catch (Exception e) {
                        Log.d ("LoginActivity", "Exception e:"+e);
                    }
                } else {
                    // A cancelled or failed Google sign-in only hides the dialog; no result is set
                    // and the screen stays open.
                    dismissProgress();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // The two buttons bound in bindViews are told apart by view id.
        if (v.getId() == R.id.btnLoginGoogle) {
            startGoogleSignIn();
        } else if (v.getId() == R.id.ibtnLoginSkip) {
            // Skipping marks the intro screens as seen and opens the main screen. It leaves this
            // activity running and sets RESULT_CANCELED for any caller waiting on a result.
            setResult(RESULT_CANCELED);
            prefs.edit().putBoolean("Prefs_isShowIntroScreen", false).apply();
            prefs.edit().putBoolean("Prefs_isShowIntroScreenLogo", false).apply();
            Intent intent = new Intent(LoginActivity.this, EPFOMainActivity.class);
            startActivity(intent);
        }
    }
}
