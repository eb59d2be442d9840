/*
 * Shows a KYC web page from the Url extra and closes with RESULT_OK when the web view starts
 * loading a URL containing "Success"; any other page load shows a progress dialog until it
 * finishes. The support menu item leads to the partner contact screen when Session.brokerDetail is
 * set, and otherwise to checkRegistration. checkRegistration sends unregistered users to login for
 * result 2003 and registered users to support chat. After a successful login the user profile is
 * reloaded and the same choice is made again. Back and the toolbar home button both ask for
 * confirmation before leaving.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.models.UserProfileModel;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

public class EKYCActivity extends BaseActivity {

    public WebView webView;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Taken from the Url extra and loaded once in onCreate.
     */
    public String url;

    public final void initWebView() {
        webView = (WebView) findViewById(R.id.wvEkyc);
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
        // 2003 is the login request code from checkRegistration; results other than RESULT_OK are
        // ignored.
        if (_requestCode == 2003) {
            if (_resultCode == RESULT_OK) {
                // The IsFromMobile flag only decides which loader refreshes the profile; both
                // callbacks then choose between the contact screen and checkRegistration in the
                // same way.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(EKYCActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel _userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(EKYCActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                checkRegistration();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(EKYCActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(EKYCActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                checkRegistration();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving happens only through the Yes button; Cancel closes the dialog, and outside taps
        // cannot dismiss it.
        AlertDialog.Builder rebuilder = new AlertDialog.Builder(this);
        rebuilder.setCancelable(false);
        rebuilder.setTitle(getString(R.string.alert));
        rebuilder.setMessage(R.string.are_you_sure_you_want_to_go_back);
        rebuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface _dialog, int _which) {
                EKYCActivity.super.onBackPressed();
            }
        });
        rebuilder.setNegativeButton(getString(R.string.cancel), null);
        rebuilder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ekyc);
        initWebView();
        setTitle(getString(R.string.ekyc));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "eKYC");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        url = getIntent().getStringExtra("Url");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // JavaScript is enabled before loading so the KYC page can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with the show in onPageStarted, so the dialog covers each non-success
                // load.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // A page whose URL contains "Success" ends the KYC flow
                    if (url.contains("Success")) {
                        // The caller receives RESULT_OK, and the success page itself is not kept
                        // on screen.
                        EKYCActivity.this.setResult(RESULT_OK);
                        EKYCActivity.this.finish();
                    } else if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception _e) {
                    _e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a still-visible dialog from staying attached to a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_support) {
            if (Session.brokerDetail != null) {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            } else
                checkRegistration();
        } else if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar arrow through the same confirmation dialog as the Back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When Prefs_isUserRegistered is false or missing, login opens with skipping disallowed and
     * reports back under 2003. Otherwise support chat opens directly. Exceptions are printed and
     * swallowed.
     */
    public final void checkRegistration() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent _intent = new Intent(EKYCActivity.this, LoginActivity.class);
                _intent.putExtra("isSkipAllowed", false);
                startActivityForResult(_intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }
}
