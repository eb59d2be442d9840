/*
 * Shows a Video KYC success screen whose texts come from the server, then hands off to the screen
 * the server names. onCreate wires the views, shows a blocking progress dialog and fetches the
 * success content through VideoKycApi. The callback fills the title, subtitle and button and keeps
 * the response in responseModel, which onClick later reads. Pressing Done builds an intent from
 * the response's class name and key/value data, starts it and closes this screen. If the fetch
 * failed, responseModel stays null and Done only closes the screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.api.VideoKycApi;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video KYC success activity for displaying the success message and then launching the activity named by the response
 */

public class VideoKYCSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Not cancelable, so it stays up until one of the request callbacks dismisses it.
     */
    public ProgressDialog progressDialog;

    /* Response Model */
    public VideoKYCSuccessResponseModel responseModel;

    /* View's */
    public AppCompatTextView titleView;
    public AppCompatTextView subTitleView;
    public MaterialButton doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_kycsuccess);

        setTitle("VideoKYC Success");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(this, "VideoKYCSuccessAct");

        // Views must be bound before the request starts, because the callback writes straight into
        // them.
        initViews();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        VideoKycApi.getVideoKycSuccess(this, new Callback<VideoKYCSuccessResponseModel>() {
            @Override
            public void onResponse(Call<VideoKYCSuccessResponseModel> call, Response<VideoKYCSuccessResponseModel> response) {
                // Guarded so that a dialog already dismissed is not dismissed twice.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only an exact 200 counts as success; a 201 or 204, for example, falls to the
                // server error dialog.
                if (response.code() == 200) {
                    // Kept for onClick, which launches the target screen from it.
                    responseModel = response.body();
                    titleView.setText(responseModel.getTitle());
                    subTitleView.setText(responseModel.getSubTitle());
                    doneButton.setText(responseModel.getButtonText());
                } else {
                    // Closing the error dialog leaves the layout's own texts on screen and
                    // responseModel null.
                    DialogUtils.showServerErrorDialog(VideoKYCSuccessActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<VideoKYCSuccessResponseModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(VideoKYCSuccessActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }
    /**
     * Initializing all view's
     */
    public final void initViews() {
        doneButton = (MaterialButton) findViewById(R.id.btnVideoKYCSuccessDone);
        doneButton.setOnClickListener(this);
        titleView = (AppCompatTextView) findViewById(R.id.tvVideoKYCSuccessTitle);
        subTitleView = (AppCompatTextView) findViewById(R.id.tvVideoKYCSuccessSubTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow behaves like Back, but the item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnVideoKYCSuccessDone) {
            // Null when the response has not arrived or the request failed, so Done simply closes
            // the screen.
            if (responseModel == null) {
                finish();
                return;
            }
            try {
                // Class.forName needs a fully qualified class name; an unknown name throws
                // ClassNotFoundException, which is caught, so nothing is launched.
                Intent intent = new Intent(VideoKYCSuccessActivity.this, Class.forName(responseModel.getActivityToLaunch()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                List<VideoKYCSuccessResponseModel.Data> list = responseModel.getData();
                // Each data entry becomes an extra under its key. If two entries share a key, the
                // later value replaces the earlier one.
                for (int i = 0; i < list.size(); i++) {
                    intent.putExtra(list.get(i).getKey(), list.get(i).getValue());
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Runs whether or not the launch succeeded, so Done always leaves this screen.
            finish();
        }
    }
}
