/*
 * Loads caller-supplied payment HTML into a WebView and checks every page start against a fallback
 * URL that marks the end of the gateway flow. When that URL is reached, the order is confirmed
 * through OrderApi if an order id was given, and the activity finishes with RESULT_OK on HTTP 200,
 * or after an error dialog otherwise. Every other page start shows a progress dialog, which the
 * next finished page closes. A support menu and a login round trip under request code 2003 lead to
 * a partner contact screen or support chat, and the back key asks for confirmation first.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentWebViewActivity extends BaseActivity {

    public WebView webView;
    /**
     * Stays null without the "OrderId" extra, and in that case reaching the fallback URL finishes
     * as success without a confirm call.
     */
    public String orderId;
    public String paymentHtml;
    /**
     * Compared case-insensitively with each starting page URL; a fixed default is used when the
     * caller passes no value or an empty one.
     */
    public String fallbackUrl;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_payment_web_view);

        bindWebView();
        setTitle(getString(R.string.payment_gateway));
        AnalyticsLogger.logScreenView(this, "PaymentWebViewAct");

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        if (getIntent().hasExtra("OrderId")) {
            orderId = getIntent().getStringExtra("OrderId");
        }
        // Read without a hasExtra check, so it is null when the caller omits it.
        paymentHtml = getIntent().getStringExtra("PaymentHTML");

        // A missing extra and an empty one fall to the same default URL.
        if (getIntent().hasExtra("FallBackURL")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("FallBackURL"))) {
                fallbackUrl = getIntent().getStringExtra("FallBackURL");
            } else {
                fallbackUrl = "https://shop.example/payment-success";
            }
        } else {
            fallbackUrl = "https://shop.example/payment-success";
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // With a null base URL the HTML loads as about:blank, so links in it must be absolute.
        webView.loadDataWithBaseURL(null, paymentHtml, "text/html", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                try {
                    // Fallback URL reached: confirm the order and close with the result
                    if (url.equalsIgnoreCase(fallbackUrl)) {
                        // With no order id there is nothing to confirm, so reaching the fallback
                        // counts as success by itself.
                        if (!TextUtils.isEmpty(orderId)) {
                            OrderApi.confirmPayment(PaymentWebViewActivity.this, orderId, new retrofit2.Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // Only HTTP 200 yields RESULT_OK, which
                                    // PaymentSucessFailureActivity turns into its success screen
                                    // under request code 1006.
                                    if (response.code() == 200) {
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        // The result is set before the dialog so it is already in
                                        // place when the dialog's action finishes the activity.
                                        setResult(RESULT_CANCELED);
                                        DialogUtils.showServerErrorDialog(PaymentWebViewActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    DialogUtils.showConnectionErrorDialog(PaymentWebViewActivity.this, new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            });
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // Every non-fallback page start shows the dialog; onPageFinished is what
                        // takes it down again.
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the URL check or the confirm call setup are printed and
                    // swallowed, so the page load continues.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing first keeps the dialog window from staying attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public final void bindWebView() {
        webView = findViewById(R.id.wvPayment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003 is the login request made by ensureUserRegistered. The profile is reloaded by
        // mobile or by the other route depending on "IsFromMobile", then the user goes to the
        // partner contact screen if broker details exist, or back through ensureUserRegistered.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            if (prefs.getBoolean("IsFromMobile", false)) {
                KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel profileModel) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(PaymentWebViewActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            ensureUserRegistered();
                        }
                    }
                });
            } else {
                KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                    @Override
                    public void onUserProfileLoaded(UserProfileModel profileModel) {
                        if (Session.brokerDetail != null) {
                            startActivity(new Intent(PaymentWebViewActivity.this, PartnerContactDetailActivity.class));
                        } else {
                            ensureUserRegistered();
                        }
                    }
                });
            }
        }
    }

    /**
     * Unregistered users get a login screen that cannot be skipped, and its result comes back to
     * onActivityResult; registered users go straight to support chat.
     */
    public final void ensureUserRegistered() {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_support) {
            // Same routing as after a completed login: partner contact when broker details are
            // loaded, otherwise the registration check.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(PaymentWebViewActivity.this, PartnerContactDetailActivity.class));
            } else {
                ensureUserRegistered();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: Yes runs the default back behaviour through super, bypassing
        // this override, and Cancel only closes the dialog. The dialog cannot be dismissed by
        // tapping outside it.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(R.string.payment_not_complete_goback_msg);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PaymentWebViewActivity.super.onBackPressed();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), null);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

}
