/*
 * Shows one FAQ fetched by the "faqId" extra: its question, its helpful count and its HTML answer
 * in a WebView. The user can mark it helpful once. Tapping the share card sends markHelpful; the
 * filled icon and the disabled card are set before the request. On a 200 they stay and the count
 * shows one higher; on any other response or a failure they are restored. The faq field, set by
 * loadFaq, feeds both the view setup and the helpful request, and while it is null a card tap does
 * nothing. Error dialogs close the screen through their action.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.FaqApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import app.caldaro.AppUtils;
import app.caldaro.AnalyticsLogger;

import com.ralvivo.mf.models.FAQResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQDetailActivity extends BaseActivity implements View.OnClickListener {

    public ProgressDialog progressDialog;
    public AppCompatImageView likeButton;
    public FAQResponseModel faq;
    public AppCompatTextView questionText, likeCountText;
    public WebView answerWebView;
    /**
     * Set to true only after a 200 from markHelpful and never reset, so this FAQ can be marked
     * helpful at most once per activity instance.
     */
    public boolean liked = false;
    public CardView shareCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_faqdetail_new);
        initViews();
        Spannable spannableTitle = new SpannableString(getString(StringRes.faq));
        // Colors the whole title, from index 0 to its length, with the primary dark color.
        spannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.colorPrimaryDark)), 0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(spannableTitle);
        // Makes the action bar background transparent so the colored title and back icon sit on
        // the layout behind them.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_arrow_back_black);
        AnalyticsLogger.logScreenView(this, "FAQDetailAct");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // Without the extra nothing loads, faq stays null and card taps are ignored.
        if (getIntent().hasExtra("faqId")) {
            loadFaq(getIntent().getStringExtra("faqId"));
        }
    }

    public final void initViews() {
        questionText = (AppCompatTextView) findViewById(IdRes.tvFaqDetailQuestion);
        answerWebView = (WebView) findViewById(IdRes.webFaqDetailAnswer);
        answerWebView.setBackgroundColor(getResources().getColor(ColorRes.md_grey_50));
        likeButton = (AppCompatImageView) findViewById(IdRes.ivFAQDetailLike);
        likeCountText = (AppCompatTextView) findViewById(IdRes.tvFAQDetailLikeCount);
        shareCard = (CardView) findViewById(IdRes.cvMainBottomShare);
        shareCard.setOnClickListener(this);
    }

    /**
     * Shows the dialog, requests the FAQ by id and fills the views on a 200 with a non-null body.
     * Other codes and connection failures show a dialog whose action finishes the activity.
     */
    public final void loadFaq(String faqId) {
        progressDialog.show();
        FaqApi.getFaqDetail(this, faqId, new Callback<FAQResponseModel>() {
            @Override
            public void onResponse(Call<FAQResponseModel> call, Response<FAQResponseModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    if (response.code() == 200) {
                        faq = response.body();
                        if (faq != null) {
                            questionText.setText(faq.getQuestion());
                            // Shows the server's count; a successful helpful tap later shows this
                            // value plus one.
                            likeCountText.setText(String.valueOf(faq.getHelpfulCount()));
                            // Links inside the answer go to AppUtils.openUrl. Returning true
                            // keeps this WebView from navigating away from the answer.
                            answerWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    AppUtils.openUrl(FAQDetailActivity.this, url);
                                    return true;
                                }
                            });
                            // A null base URL and UTF-8 are used to render the answer string as
                            // HTML.
                            answerWebView.loadDataWithBaseURL(null, faq.getAnswer(), "text/html", "UTF-8", null);
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(FAQDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FAQResponseModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    DialogUtils.showConnectionErrorDialog(FAQDetailActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only defers to super; no menu is inflated here.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar up arrow as a back press.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.cvMainBottomShare) {
            if (!liked && faq != null) {
                likeButton.setImageResource(DrawableRes.ic_like_fill);
                // Disabled before the request is sent, so further taps do nothing while it is
                // pending.
                shareCard.setEnabled(false);
                if (faq != null) {
                    FaqApi.markHelpful(FAQDetailActivity.this, faq.getId(), new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                if (response.code() == 200) {
                                    Toast.makeText(FAQDetailActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                                    // Adds one to the count from loadFaq instead of refetching.
                                    // For example, a loaded count of 12 shows 13, while faq itself
                                    // still holds 12.
                                    likeCountText.setText(String.valueOf(faq.getHelpfulCount() + 1));
                                    liked = true;
                                } else {
                                    DialogUtils.showServerErrorDialog(FAQDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    // Restores the outline icon and re-enables the card after the
                                    // error dialog is shown; that dialog's action still finishes
                                    // the activity.
                                    likeButton.setImageResource(DrawableRes.ic_like_line);
                                    shareCard.setEnabled(true);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            try {
                                // Any failure restores the outline icon and re-enables the card
                                // before the connection dialog appears.
                                likeButton.setImageResource(DrawableRes.ic_like_line);
                                shareCard.setEnabled(true);
                                DialogUtils.showConnectionErrorDialog(FAQDetailActivity.this, new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }
}
