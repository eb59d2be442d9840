/*
 * Shows the result of a payment described by the launching intent's extras, either a success state
 * with an order-details button or a failure state with retry and cancel. On success it asks
 * BankApi whether a mandate may be applied for the saved profile. Only a positive answer shows the
 * benefits card and the button that opens MandateNewActivity. Retry sends the stored SIP id,
 * payment HTML and fallback URL to PaymentWebViewActivity under request code 1006, and an OK
 * result replaces this screen with a new success instance carrying the same values.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.ralvivo.mf.models.MandateDetailsResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both views and prefs must be ready before readPaymentResult runs, because a success result leads
 * straight into the mandate check, which reads prefs and toggles views.
 */
public class PaymentSucessFailureActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatImageView statusImage;
    public AppCompatTextView statusText, descriptionText, cancelText;
    public AppCompatButton completeButton, tryAgainButton, orderDetailsButton;
    public LinearLayout tryAgainCancelLayout;
    public CardView benefitsCard, orderDetailCard;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;

    public boolean paymentDone;
    /**
     * Copied from the intent in readPaymentResult, and empty when the extra is absent; kept so a
     * retry and a reopened success screen can pass the same values on.
     */
    public String sipId = "";
    public String paymentHtml = "";
    public String fallbackUrl = "";
    /**
     * Written only by the mandate check callback; it stays false when the check never answers, for
     * example with no saved profile id or on a failed request.
     */
    public boolean mandateAllowed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_sucess_failure);
        setTitle(getString(R.string.how_it_works));
        AnalyticsLogger.logEventWithUser(this, "HowItWorksPurchaseAct");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // bindViews has to come first, since setClickListeners and readPaymentResult both
        // dereference the view fields it fills.
        bindViews();
        setClickListeners();

        // Assigned before readPaymentResult because a success result reaches checkMandateStatus,
        // which reads the profile id from these preferences.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        readPaymentResult();
    }

    public final void bindViews() {
        statusImage = findViewById(R.id.ivPaymentStatus);
        statusText = findViewById(R.id.tvPaymentStatus);
        descriptionText = findViewById(R.id.paymentStatusDescription);
        cancelText = findViewById(R.id.tvCancel);
        completeButton = findViewById(R.id.btnCompleteotm);
        tryAgainButton = findViewById(R.id.btnTryAgain);
        orderDetailsButton = findViewById(R.id.btnOrderDetails);
        benefitsCard = findViewById(R.id.layoutBenefitsOfOtm);
        orderDetailCard = findViewById(R.id.cardOrderDetail);
        tryAgainCancelLayout = findViewById(R.id.layoutTryAgainCancel);
    }

    /**
     * Without the "isPaymentDone" extra nothing changes, and the layout keeps its own default
     * visibilities. Otherwise the boolean picks one of two fixed view states, and the SIP id, HTML
     * and fallback URL are read in either case.
     */
    public final void readPaymentResult() {
        if (getIntent().hasExtra("isPaymentDone")) {
            paymentDone = getIntent().getBooleanExtra("isPaymentDone", false);
            if (paymentDone) {
                statusImage.setImageResource(R.drawable.ic_payment_sucess_blank);
                statusText.setText(getString(R.string.payment_successful));
                descriptionText.setText(getString(R.string.your_payment_has_been_successfully_done));
                orderDetailCard.setVisibility(View.VISIBLE);
                tryAgainCancelLayout.setVisibility(View.GONE);
                benefitsCard.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);

                // The benefits card and complete button were just hidden; they come back only if
                // the asynchronous mandate check later reports the mandate as allowed.
                updateMandateVisibility();
            } else {
                statusImage.setImageResource(R.drawable.ic_payment_failed_blank);
                statusText.setText(getString(R.string.payment_unsuccessful));
                descriptionText.setText(getString(R.string.unfortunately_payment_failed));
                benefitsCard.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);
                tryAgainCancelLayout.setVisibility(View.VISIBLE);
                orderDetailCard.setVisibility(View.GONE);
            }

            // Read in both branches, since a failed payment needs these values for retry and a
            // success screen needs them if it is itself reopened.
            if (getIntent().hasExtra("SIPId")) {
                sipId = getIntent().getStringExtra("SIPId");
            }
            if (getIntent().hasExtra("PaymentHTML")) {
                paymentHtml = getIntent().getStringExtra("PaymentHTML");
            }
            if (getIntent().hasExtra("FallBackURL")) {
                fallbackUrl = getIntent().getStringExtra("FallBackURL");
            }
        }
    }

    /**
     * Receives the mandate check outcome; msg holds the server's message, which
     * updateMandateVisibility does not use.
     */
    public interface MandateStatusCallback {
        void onMandateStatus(boolean isMandateAllowed, String msg);
    }

    /**
     * Creates the progress dialog that checkMandateStatus shows and dismisses, so it has to exist
     * before that call; the callback then maps the allowed flag directly onto both mandate views.
     */
    public final void updateMandateVisibility() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        checkMandateStatus(new MandateStatusCallback() {
            @Override
            public void onMandateStatus(boolean isMandateAllowed, String msg) {
                mandateAllowed = isMandateAllowed;
                if (isMandateAllowed) {
                    benefitsCard.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.VISIBLE);
                } else {
                    benefitsCard.setVisibility(View.GONE);
                    completeButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With an empty stored profile id no request is sent, no dialog appears and the callback is
     * never invoked, so the mandate views stay hidden.
     */
    public final void checkMandateStatus(final MandateStatusCallback callback) {
        String mfProfileId = prefs.getString("Prefs_mfProfileId", "");
        if (!mfProfileId.isEmpty()) {
            progressDialog.show();
            BankApi.getMandateDetails(this, mfProfileId, new Callback<MandateDetailsResponseModel>() {
                @Override
                public void onResponse(Call<MandateDetailsResponseModel> call, Response<MandateDetailsResponseModel> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Only HTTP 200 with a non-null body reaches the callback; a 200 with an empty
                    // body does nothing, and any other code shows the server error dialog.
                    if (response.code() == 200) {
                        MandateDetailsResponseModel mandateDetails = response.body();
                        if (mandateDetails != null) {
                            // The server's allow-to-apply flag is passed through unchanged,
                            // together with its message.
                            if (mandateDetails.isAllowToApply()) {
                                callback.onMandateStatus(true, mandateDetails.getMessage());
                            } else {
                                callback.onMandateStatus(false, mandateDetails.getMessage());
                            }
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(PaymentSucessFailureActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<MandateDetailsResponseModel> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    DialogUtils.showConnectionErrorDialog(PaymentSucessFailureActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    public final void setClickListeners() {
        completeButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        orderDetailsButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment retried successfully: reopen this screen in its success state
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            // Finishing this instance and starting a new one marked as paid leaves only the
            // success screen on the back stack; the stored fields carry the SIP id, HTML and
            // fallback URL over.
            Intent i = new Intent(this, PaymentSucessFailureActivity.class);
            i.putExtra("isPaymentDone", true);
            i.putExtra("SIPId", sipId);
            i.putExtra("PaymentHTML", paymentHtml);
            i.putExtra("FallBackURL", fallbackUrl);
            finish();
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This button becomes visible only after the mandate check reported the mandate as
        // allowed.
        if (id == R.id.btnCompleteotm) {
            Intent otmIntent = new Intent(this, MandateNewActivity.class);
            startActivity(otmIntent);

        } else if (id == R.id.btnOrderDetails) {
            // Reads SIPId from the intent rather than the sipId field; without that extra the tap
            // does nothing.
            if (getIntent().hasExtra("SIPId")) {
                Intent orderDetailIntent = new Intent(this, SIPDetailActivity.class);
                orderDetailIntent.putExtra("SIPId", getIntent().getStringExtra("SIPId"));
                startActivity(orderDetailIntent);
            }

        } else if (id == R.id.btnTryAgain) {
            // sipId travels under the "OrderId" key, which PaymentWebViewActivity uses to confirm
            // the payment; request code 1006 is the one onActivityResult checks.
            Intent sipPaymentIntent = new Intent(this, PaymentWebViewActivity.class);
            sipPaymentIntent.putExtra("OrderId", sipId);
            sipPaymentIntent.putExtra("PaymentHTML", paymentHtml);
            sipPaymentIntent.putExtra("FallBackURL", fallbackUrl);

            startActivityForResult(sipPaymentIntent, 1006);
        } else if (id == R.id.tvCancel) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
