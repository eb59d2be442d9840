/*
 * Shows, in a dialog-style screen, who invited the user. onCreate reads the inviter's profile id
 * from the "invitedby" extra and asks ReferrerApi for the referrer's name while a progress dialog
 * is up. On a 200 reply the name is set in bold in the description. Any other code shows a server
 * error dialog whose action closes the screen. A network failure only shows a toast. The close
 * icon and the profile button both simply finish.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ReferrerApi;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferredResultDialogActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeImage;
    private TextView titleView, descriptionView;
    private Button profileButton;

    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String invitedBy = "";


    private void initViews() {
        closeImage = findViewById(R.id.ivReferredResultClose);
        closeImage.setOnClickListener(this);

        titleView = findViewById(R.id.tvReferredResultTitles);
        descriptionView = findViewById(R.id.tvReferredResultDesc);

        profileButton = findViewById(R.id.btnReferredResultProfile);
        profileButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both registered views do the same thing, closing this screen.
        if(view.getId() == R.id.btnReferredResultProfile){
            finish();
        } else if(view.getId() == R.id.ivReferredResultClose){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_referred_result_dialog);

        // Keeps a dialog-themed activity open when the user taps outside it.
        setFinishOnTouchOutside(false);

        initViews();
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        invitedBy = getIntent().getStringExtra("invitedby");

        ReferrerApi.fetchReferrerByProfileId(this, invitedBy, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.code() == 200) {
                        String response1 = response.body();
                        if (response1 != null) {
                            // The name is wrapped in <b> tags and the whole string goes through
                            // Html.fromHtml, so it renders in bold between the translated phrases.
                            descriptionView.setText(Html.fromHtml(getString(R.string.your_friend) + " " + "<b>" + response1 + "</b> " + getString(R.string.has_invited_you_to_use) + " <b>factoB</b> app!"));
                        }
                    } else {
                        // The error body is passed on for display. The screen closes only when the
                        // dialog's action is applied.
                        DialogUtils.showServerErrorDialog(ReferredResultDialogActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Placed after the try block, so the dialog is dismissed even if handling the
                // response throws.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike a non-200 reply, a failure leaves the screen open with its default text.
                Toast.makeText(ReferredResultDialogActivity.this, getString(R.string.there_may_be_some_issue_with_connection), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
}
