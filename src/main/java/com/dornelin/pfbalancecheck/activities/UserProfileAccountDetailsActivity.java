/*
 * Shows the signed-in user's stored name, mobile number and email with the app version, and offers
 * back and logout actions. onCreate binds the views, reads the shared preferences file and fills
 * the text fields. A logout click blanks the registration entries, calls
 * FlutterBridge.logoutFlutter and connects a new GoogleApiClient. When that client connects,
 * Firebase sign-out runs, a non-cancelable loading dialog appears, and when Google sign-out
 * completes, all preferences are cleared, the client disconnects, the dialog closes and
 * IntroActivity opens. The static activityRef exposes the newest instance through a weak
 * reference.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.AppUtils;
import app.caldaro.FlutterBridge;
import app.caldaro.MixpanelTracker;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.dornelin.pfbalancecheck.R;

import java.lang.ref.WeakReference;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class UserProfileAccountDetailsActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = "UserProfile";

    private SharedPreferences prefs;
    private AppCompatTextView versionText;
    private AppCompatTextView nameText;
    private AppCompatTextView mobileText;
    private AppCompatTextView dobText;
    private AppCompatTextView emailText;
    private MaterialButton logoutButton;
    private ImageView backButton;
    private GoogleApiClient googleClient;
    private FirebaseAuth firebaseAuth;
    /**
     * Set in onCreate to the newest instance; being weak, it does not keep a destroyed activity
     * from being collected.
     */
    public static WeakReference<Activity> activityRef;
    public static ProgressDialog progressDialog;
    /**
     * Created on the first showLoadingDialog call and reused after that; null until then.
     */
    Dialog loadingDialog = null;

    /**
     * Must run after the content view is set, because findViewById searches the inflated layout;
     * it also makes this activity the click handler for both buttons, which onClick tells apart by
     * view id.
     */
    private void bindViews(){
        nameText = findViewById(R.id.tvNameProfileAccount);

        mobileText = findViewById(R.id.tvMobileNoProfileAccount);
        dobText = findViewById(R.id.tvDOBProfileAccount);
        emailText =findViewById(R.id.tvEmailProfileAccount);
        versionText = findViewById(R.id.tvAppVersionUserProfile);
        backButton = findViewById(R.id.ivBack);
        logoutButton = findViewById(R.id.btnLogOutUserProfileAccount);
        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        if (view.getId()   == R.id.btnLogOutUserProfileAccount) {
            // Each write opens its own editor and applies asynchronously; the id, name and mobile
            // entries are blanked rather than removed, and the intro flag is set so the intro
            // screen shows again.
            prefs.edit().putString("Prefs_user_reg_id", "").apply();
            prefs.edit().putString("Prefs_reg_name", "").apply();
            prefs.edit().putString("Prefs_reg_mobile_no", "").apply();
            prefs.edit().putBoolean("Prefs_isShowIntroScreen", true).apply();
            FlutterBridge.logoutFlutter();
            // Sign-out is asynchronous, so navigation to the intro screen happens later from the
            // client callbacks, not here.
            signOutGoogle();

        }
       else  if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindViews, otherwise each lookup would return null.
        super.setContentView(R.layout.activity_user_profile_account_details);
        bindViews();

        MixpanelTracker.trackActivityEvent("UserProfileAccountDetailsActivity");
        String versionName = "";
        try {
            // If the package lookup fails the version label stays empty; otherwise versionName 2.1
            // is shown as V2.1.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = "V" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText(versionName);
        activityRef = new WeakReference<Activity>(this);

        // Must be loaded here, since onClick and the sign-out callback both write through prefs.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        // These locals shadow the view fields of the same names, which is why the views below are
        // reached through this.
        String nameText = prefs.getString("Prefs_reg_name", "");
        String mobileText = prefs.getString("Prefs_reg_mobile_no", "");

        String dobText= "";

        String emailText = prefs.getString("Prefs_referUserEmail", "");

        if (!TextUtils.isEmpty(nameText))
            this.nameText.setText(nameText);

        // A stored literal "null" is treated like an empty value and hides the mobile row; empty
        // name, DOB or email leave the layout's own text in place.
        if (!TextUtils.isEmpty(mobileText) && !mobileText.equals("null")) {
            this.mobileText.setVisibility(View.VISIBLE);
            this.mobileText.setText(mobileText);
        } else
            this.mobileText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(dobText))
            this.dobText.setText(dobText);

        if (!TextUtils.isEmpty(emailText))
            this.emailText.setText(emailText);

        // Kept for onConnected, which signs out of Firebase before the Google sign-out starts.
        firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Clears the intro-logo flag, then starts IntroActivity without finishing this one; any
     * failure is only logged.
     */
    private void startIntroScreen() {
        try {
            prefs.edit().putBoolean("Prefs_isShowIntroScreenLogo", false).apply();
            Intent mainIntent = new Intent(this, IntroActivity.class);
            startActivity(mainIntent);
        } catch (Exception e) {
            Log.d(logTag, "startIntroScreen: " + e.getMessage());
        }
    }
    /**
     * Does nothing when the dialog was never built or is already hidden; exceptions from dismiss
     * are swallowed.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(Context context) {
        try {
            // Nothing is shown while the activity is finishing, since a dialog on a closing window
            // can fail.
            if (!isFinishing()) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a fresh client on each call with options requesting an ID token and email; connect
     * only starts the handshake, and the sign-out itself runs in onConnected.
     */
    private void signOutGoogle() {
        try {
            GoogleSignInOptions mGSO = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            googleClient = (new GoogleApiClient.Builder(this)).addApi(Auth.GOOGLE_SIGN_IN_API, mGSO).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                @Override
                public void onConnected(Bundle bundle) {
                    if (firebaseAuth != null) {
                        firebaseAuth.signOut();
                    }
                    showLoadingDialog(UserProfileAccountDetailsActivity.this);
                    // The Google sign-out call needs a connected client, so the connection is
                    // checked again here.
                    if (googleClient != null && googleClient.isConnected()) {
                        Auth.GoogleSignInApi.signOut(googleClient).addStatusListener(new PendingResult.StatusListener() {
                            @Override
                            public void onComplete(Status status) {
                                try {
                                    AppUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The status is not inspected. On any outcome the
                                            // whole preference file is cleared, including the
                                            // intro flag written in onClick, and startIntroScreen
                                            // then writes the intro-logo flag after the clear, so
                                            // that key is kept.
                                            prefs.edit().clear().apply();
                                            if (googleClient != null) googleClient.disconnect();
                                            dismissLoadingDialog();
                                            startIntroScreen();
                                        }
                                    });

                                    } catch (Exception ex) {
                                    // If posting to the UI thread throws, the intro screen still
                                    // opens, but preferences are not cleared and the dialog is not
                                    // closed.
                                    Log.d(logTag, "onComplete: " + ex.getMessage());
                                    startIntroScreen();
                                }

                            }
                        });
                    }
                }

                @Override
                public void onConnectionSuspended(int i) {
                    // A suspended connection skips sign-out and goes straight to the intro screen.
                    Log.d(logTag, "onConnectionSuspended: ");
                    startIntroScreen();
                }
            }).build();
            googleClient.connect();
        } catch (Exception e) {
            // Errors while building or connecting still close any dialog and open the intro
            // screen.
            Log.d(logTag, "googleLogOut: " + e.getMessage());

            dismissLoadingDialog();
            startIntroScreen();
        }
    }
}
