/*
 * Loads the page named by the caller's "eMandateUrl" extra in a WebView and watches page loads to
 * decide where the user goes next. A progress dialog opens when each page starts and closes when
 * it finishes. When the finished page is the response page, a URL containing "success" opens the
 * success screen with "BankId", and one containing "failure" opens the unsuccessful screen with
 * the original URL; either way this activity then finishes. The support menu item leads to partner
 * contact details when Session.brokerDetail is set, and otherwise through checkRegistration to
 * login (request 2003) or support chat. Pressing back asks for confirmation, then opens the
 * pending screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.UserProfileModel;

public class EMandateRegistrationActivity extends BaseActivity {
    /**
     * Read from the "eMandateUrl" extra and loaded once in onCreate; the failure and pending
     * screens also receive it.
     */
    public String eMandateUrl;
    /**
     * Read from the "BankId" extra and passed only to the success screen.
     */
    public String bankId;
    public WebView webView;
    /**
     * Assigned in onCreate; checkRegistration and onActivityResult read flags from it.
     */
    public SharedPreferences prefs;
    /**
     * Created in onCreate, shown on each page start and dismissed on page finish or in onDestroy.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_emandate_registration);
        // Has to follow setContentView, because findViewById searches the inflated layout; webView
        // is used below.
        initWebView();
        setTitle(getString(StringRes.register_emandate));
        AnalyticsLogger.logScreenView(this, "eMandateWebViewAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        // Not cancelable, so the user cannot close it while a page loads; only onPageFinished or
        // onDestroy close it.
        progressDialog.setCancelable(false);

        if (getIntent().hasExtra("eMandateUrl"))
            eMandateUrl = getIntent().getStringExtra("eMandateUrl");
        if (getIntent().hasExtra("BankId"))
            bankId = getIntent().getStringExtra("BankId");

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(eMandateUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });


        // Both callbacks check isFinishing, so the dialog is not shown or dismissed on an activity
        // that is closing.
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!EMandateRegistrationActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                try {
                    // This check runs in onPageFinished, so routing waits until the response page
                    // has fully loaded; other pages only close the dialog.
                    if (url.startsWith("https://www.bsestarmf.in/ENACHResponse.aspx")) {
                        if (url.contains("success")) {
                            // Only the success branch sets a result, so the caller sees RESULT_OK
                            // only after a successful mandate.
                            setResult(RESULT_OK);
                            Intent successIntent = new Intent(EMandateRegistrationActivity.this, PhysicalMandateSuccessActivity.class);
                            successIntent.putExtra("BankId", bankId);
                            startActivity(successIntent);
                            finish();
                        }
                        if (url.contains("failure")) {
                            Intent failureIntent = new Intent(EMandateRegistrationActivity.this, OtmUnsuccessfulActivity.class);
                            // Passes the URL this activity loaded, not the response URL.
                            failureIntent.putExtra("eMandateUrl", eMandateUrl);
                            startActivity(failureIntent);
                            finish();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Logs every URL that starts loading under the "URL" tag.
                Log.d("URL", url);
                if (!EMandateRegistrationActivity.this.isFinishing() && progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }
        };
        webView.setWebViewClient(client);
    }

    /**
     * Valid only after setContentView; before that findViewById returns null.
     */
    public final void initWebView() {
        webView = (WebView) findViewById(IdRes.wvEMandate);
    }

    /**
     * When "Prefs_isUserRegistered" is false or missing, opens login with skipping disabled under
     * request code 2003, which onActivityResult handles. Registered users go straight to support
     * chat. Exceptions are printed and swallowed.
     */
    public final void checkRegistration() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(EMandateRegistrationActivity.this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login under 2003 triggers a profile fetch, and "IsFromMobile" picks
        // which fetch runs. Both paths open contact details when Session.brokerDetail is set. Otherwise
        // they rerun checkRegistration, which can lead back to login.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            // When the flag is missing it defaults to false, which selects fetchUserProfile.
            if (prefs.getBoolean("IsFromMobile", false)) {
                KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel profile) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(EMandateRegistrationActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            checkRegistration();
                        }
                    }
                });
            }
            else {
                KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel profile) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(EMandateRegistrationActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            checkRegistration();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including this one, still falls through to super.
        if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null)
                startActivity(new Intent(EMandateRegistrationActivity.this, PartnerContactDetailActivity.class));
            else
                checkRegistration();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so back never closes the screen directly. The dialog is not cancelable:
     * Yes opens the pending screen with the mandate URL and finishes, and Cancel has a null
     * listener, which only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(StringRes.alert));
        builder.setMessage(StringRes.otm_not_complete_goback_msg);
        builder.setPositiveButton(getString(StringRes.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent pendingIntent = new Intent(EMandateRegistrationActivity.this, OtmPendingActivity.class);
                pendingIntent.putExtra("eMandateUrl", eMandateUrl);
                startActivity(pendingIntent);
                finish();
            }
        });
        builder.setNegativeButton(getString(StringRes.cancel), null);
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true shows the inflated menu, which is where onOptionsItemSelected looks for
        // the chat-support item.
        getMenuInflater().inflate(MenuRes.menu_support, menu);
        return true;
    }
}
