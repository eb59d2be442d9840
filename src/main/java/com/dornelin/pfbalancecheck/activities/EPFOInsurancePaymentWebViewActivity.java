/*
 * Hosts the payment page in a WebView and reports the outcome to the caller with result code 2 and
 * a MESSAGE extra of "done" or "fail". onCreate reads the paymentUrl extra and either loads it
 * through loadPaymentPage or shows an error dialog that closes the screen. The WebViewClient
 * checks each finished page URL for the success or failure page. onBackPressed uses the last URL
 * it recorded to choose the result.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.R;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class EPFOInsurancePaymentWebViewActivity extends BaseActivity {
    WebView webView;
    String paymentUrl;
    /**
     * Last URL reported by onPageFinished; null until a page finishes, which onBackPressed treats
     * as failure.
     */
    String currentUrl;

    /**
     * One intent reused for every result; each path overwrites its MESSAGE extra before setResult.
     */
    Intent resultIntent = new Intent();
    public void loadPaymentPage() {

        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.loadUrl(paymentUrl);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.e("WebView", url);
                    currentUrl = url;

                    // The payment outcome is reported to the caller with result code 2
                    if (url.contains("Success.aspx")) {
                        resultIntent.putExtra("MESSAGE", "done");
                        setResult(2, resultIntent);
                        finish();

                    }

                    // String.contains is case-sensitive, so the capitalised Success.aspx and
                    // lowercase failure.aspx must match the server's page names exactly.
                    if (currentUrl.contains("failure.aspx")) {
                        resultIntent.putExtra("MESSAGE", "fail");
                        setResult(2, resultIntent);
                        finish();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        Log.e("BackPress", String.valueOf(currentUrl));
        if (currentUrl != null && currentUrl.contains("Success.aspx")) {
            resultIntent.putExtra("MESSAGE", "done");
            setResult(2, resultIntent);
            finish();

        } else {
            resultIntent.putExtra("MESSAGE", "fail");
            setResult(2, resultIntent);
            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.epfo_insurance_payment_web_view);
        webView = (WebView) findViewById(R.id.paymentWebView);

        paymentUrl = getIntent().getExtras().getString("paymentUrl");

        // Only a non-empty URL is loaded. Otherwise the error dialog's button finishes the
        // activity without calling setResult, so the caller gets RESULT_CANCELED.
        if (!TextUtils.isEmpty(paymentUrl) && paymentUrl != null) {
            loadPaymentPage();

        } else {
            AppUtils.showErrorDialog(EPFOInsurancePaymentWebViewActivity.this, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
        }
    }

}
