/*
 * Shows one FAQ entry passed in the launching Intent under the "faqDetail" extra. onCreate
 * inflates the layout, binds the two views through initViews, then renders the question as HTML
 * text and the answer in a WebView. No extras, no model or a null question all lead to a
 * non-cancelable error dialog whose OK button closes the screen. Links tapped inside the answer
 * are caught by a WebViewClient instead of being loaded in the WebView.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import core.main.app.utils.EmailValidator;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.FAQResponseModel;

public class FAQDetailActivity extends BaseActivity {
    public AppCompatTextView questionText;
    public WebView answerWebView;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; called
     * earlier, both fields would stay null.
     */
    public final void initViews() {
        questionText = (AppCompatTextView) findViewById(R.id.tvFaqDetailQuestion);
        answerWebView = (WebView) findViewById(R.id.webFaqDetailAnswer);
    }

    public final void showErrorDialog() {
        // The dialog is skipped once the activity is finishing, so no window is shown for a screen
        // that is closing.
        if (!isFinishing()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage(getResources().getString(R.string.something_gone_wrong_please_try_again));
            // With cancel turned off, back presses and outside taps don't dismiss it; OK is the
            // only way out, and it finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FAQDetailActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_faqdetail);
        initViews();
        if (getIntent().getExtras() != null) {
            FAQResponseModel faqModel = (FAQResponseModel) getIntent().getSerializableExtra("faqDetail");
            if (faqModel != null) {
                if (faqModel.getQuestion() != null) {
                    this.questionText.setText(Html.fromHtml(faqModel.getQuestion()));
                    this.answerWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            // In-app links stay inside the app; all other links are handed off
                            if (url.startsWith("pfapp://")) {
                                if (url.equalsIgnoreCase("pfapp://forms")) {
                                    FAQDetailActivity.this.startActivity(new Intent(FAQDetailActivity.this, FaqsAndFormsActivity.class));
                                }
                            } else {
                                EmailValidator.handleLink(FAQDetailActivity.this, url);
                            }
                            // Returning true for every URL means the WebView itself never
                            // navigates away from the answer.
                            return true;
                        }
                    });
                    // The answer string is loaded as inline HTML with a null base URL and no
                    // history URL.
                    this.answerWebView.loadDataWithBaseURL(null, faqModel.getAnswer(), "text/html", "UTF-8", null);
                    return;
                }
                showErrorDialog();
                return;
            }
            showErrorDialog();
            return;
        }
        showErrorDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
