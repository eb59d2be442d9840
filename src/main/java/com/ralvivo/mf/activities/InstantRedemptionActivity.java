/*
 * Entry screen for instant redemption: it checks that the user is logged in and has a mutual fund
 * profile, then fetches redemption info for that profile and either forwards to the portfolio
 * screen or shows an introduction layout. checkRegistrationAndProfile is the gate: unregistered
 * users go to LoginActivity under request 1004, registered users without a stored profile id get a
 * dialog leading to CreateProfileMobileNoActivity under request 1007, and the rest reach
 * loadRedemptionInfo. onActivityResult runs the gate again after a successful login or profile
 * creation and finishes the screen when either is cancelled. The fetched response is kept in
 * infoResponse, which the click handler needs before it navigates anywhere.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.PortfolioApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.UserProfileModel;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstantRedemptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until a 200 response arrives; until then onClick ignores every click.
     */
    public InstantRedemptionInfoResponseModel infoResponse;
    public MaterialButton startInvestingButton;
    public MaterialButton knowMoreButton;
    public LinearLayout bottomLayout;
    public AppCompatTextView learnMoreText;
    public ProgressDialog progressDialog;
    public AlertDialog dialog;
    public SharedPreferences prefs;
    public FeatureVideoHelpView helpView;
    public RelativeLayout mainLayout;
    public AppCompatImageView poweredByImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_redemption);
        initViews();
        setTitle("SmartSave");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logEventWithUser(this, "InstaRedeem_Start");
        // prefs and progressDialog must both be ready before checkRegistrationAndProfile, because
        // the gate reads prefs and loadRedemptionInfo shows the dialog.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        checkRegistrationAndProfile();
    }

    public final void initViews() {
        poweredByImage=findViewById(R.id.ivInstantRedemptionPoweredBy);
        startInvestingButton = findViewById(R.id.btnInstantRedemptionStartInvesting);
        startInvestingButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.llInstantRedemptionBottomLayout);
        learnMoreText = findViewById(R.id.tvInstantRedemptionLearnMorePlan);
        learnMoreText.setOnClickListener(this);
        knowMoreButton = findViewById(R.id.btnInstantRedemptionKnowMore);
        knowMoreButton.setOnClickListener(this);
        helpView = findViewById(R.id.fvhvInstantRedemption);
        mainLayout=findViewById(R.id.reltaiveMainInstantRedemption);
    }

    /**
     * Any exception thrown while deciding is caught and printed, leaving the screen as it is.
     */
    public final void checkRegistrationAndProfile() {
        try {

            if (prefs.getBoolean("Prefs_isUserRegistered", false)) {

                if (prefs.getString("Prefs_mfProfileId", "").isEmpty()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.profile);
                    builder.setMessage(R.string.create_mf_profile);
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.setPositiveButton(getString(R.string.create_profile), null);
                    // The buttons get null listeners here and real ones in onShow, since getButton
                    // returns them only once the dialog is shown; listeners set directly on the
                    // button views do not close the dialog on their own.
                    dialog = builder.create();

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Cancelling the profile prompt closes the whole screen,
                                    // because nothing here works without a profile.
                                    finish();
                                }
                            });
                            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // A non-null result is passed on as the "ProfileType" extra; a
                                    // null result shows the prompt again, so the user must either
                                    // pick a type or cancel.
                                    KeyboardUtils.selectProfileType(InstantRedemptionActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String mobileNumber) {
                                            if (mobileNumber != null) {
                                                Intent intent = new Intent(InstantRedemptionActivity.this, CreateProfileMobileNoActivity.class);
                                                intent.putExtra("ProfileType", mobileNumber);
                                                startActivityForResult(intent, 1007);
                                            } else {
                                                dialog.show();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    });
                    dialog.show();

                } else {

                    loadRedemptionInfo();
                }
            } else {

                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                // Login cannot be skipped here; its result is handled under request 1004 in
                // onActivityResult.
                startActivityForResult(intent, 1004);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the help view unless a per-class flag, keyed "Prefs_featureVideoHelp_" plus this
     * class's simple name, is already true.
     */
    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + InstantRedemptionActivity.class.getSimpleName(), false)) {

            helpView.setData(featureVideoHelpData);
            helpView.setVisibility(View.VISIBLE);
        }

    }

    public final void loadRedemptionInfo() {
        // The main layout stays hidden while the fetch runs, so the introduction never flashes
        // before a forward to the portfolio screen.
        mainLayout.setVisibility(View.GONE);
        if (prefs.getString("Prefs_mfProfileId", "").isEmpty()) {
            return;
        }
        progressDialog.show();
        PortfolioApi.fetchRedemptionInfo(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<InstantRedemptionInfoResponseModel>() {
            @Override
            public void onResponse(Call<InstantRedemptionInfoResponseModel> call, Response<InstantRedemptionInfoResponseModel> response) {

                // Only code 200 counts as success; any other code shows the introduction behind a
                // server error dialog whose action finishes the screen.
                if (response.code() == 200) {
                    infoResponse = response.body();
                    learnMoreText.setText(getString(R.string.learn_more_about) + " " + infoResponse.getInfo().getScheme().getSchemeFullName());
                    // A user who already holds a portfolio is sent straight to the portfolio
                    // screen, and this screen finishes so Back does not return to it.
                    if (infoResponse.getPortfolio() != null) {

                        Intent intent = new Intent(InstantRedemptionActivity.this, InstantRedemptionPortfolioActivity.class);
                        intent.putExtra("InstantRedemptionPortfolio", infoResponse.getPortfolio());
                        intent.putExtra("InstantRedemptionDetail", infoResponse.getRedemptionModel());
                        startActivity(intent);
                        finish();

                    }else{
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    // The know-more button appears only when the info has at least one FAQ entry.
                    if (infoResponse.getInfo() != null && infoResponse.getInfo().getFAQList() != null && infoResponse.getInfo().getFAQList().size() > 0) {
                        knowMoreButton.setVisibility(View.VISIBLE);
                    }

                    // Loads the powered-by image URL into its view at high priority.
                    RequestCreator requestCreator = Picasso.with(InstantRedemptionActivity.this).load(infoResponse.getInfo().getPoweredBy());
                    requestCreator.priority(Picasso.Priority.HIGH);
                    requestCreator.into(poweredByImage);
                } else {
                    mainLayout.setVisibility(View.VISIBLE);
                    DialogUtils.showServerErrorDialog(InstantRedemptionActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
                // The progress dialog is closed on both the success and the error path.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<InstantRedemptionInfoResponseModel> call, Throwable t) {
                mainLayout.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(InstantRedemptionActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the profile is loaded by mobile number or by the other loader,
        // depending on the "IsFromMobile" flag, and both run the gate again once loaded; any other
        // result closes the screen.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {

                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            checkRegistrationAndProfile();
                        }
                    });

                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                            checkRegistrationAndProfile();
                        }
                    });
                }

            } else {
                finish();
            }
        } else if (requestCode == 1007) {

            if (resultCode == RESULT_OK) {

                if (data != null) {

                    // Storing the returned profile id lets the gate, run again, go on to
                    // loadRedemptionInfo.
                    prefs.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                    checkRegistrationAndProfile();
                }

            } else {
                finish();
            }
        }
    }


    @Override
    public void onClick(View view) {

        if (infoResponse == null) {
            return;
        }
        if (view.getId() == R.id.btnInstantRedemptionStartInvesting) {


            // Same forward as after the fetch; without a portfolio the user is sent to
            // BuyMFActivity with the scheme id so they can invest first.
            if (infoResponse.getPortfolio() != null) {

                Intent intent = new Intent(InstantRedemptionActivity.this, InstantRedemptionPortfolioActivity.class);
                intent.putExtra("InstantRedemptionPortfolio", infoResponse.getPortfolio());
                intent.putExtra("InstantRedemptionDetail", infoResponse.getRedemptionModel());
                startActivity(intent);
                finish();

            } else {
                Intent intent = new Intent(this, BuyMFActivity.class);
                intent.putExtra("SchemeId", infoResponse.getInfo().getScheme().getId());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tvInstantRedemptionLearnMorePlan) {

            Intent intent = new Intent(this, MFSchemeDetailActivity.class);
            intent.putExtra("SchemeId", infoResponse.getInfo().getScheme().getId());
            startActivity(intent);

        } else if (view.getId() == R.id.btnInstantRedemptionKnowMore) {

            // Passes the whole info object, which holds the FAQ list that decided whether this
            // button is shown.
            Intent intent = new Intent(this, InstantRedemptionFundActivity.class);
            intent.putExtra("InstantRedemptionInfo", infoResponse.getInfo());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like Back; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
