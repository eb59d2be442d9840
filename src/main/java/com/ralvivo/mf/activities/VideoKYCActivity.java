/*
 * Runs a thirteen-step video KYC wizard in a StepperLayout and calls the onboarding API at each
 * stage. onCreate reads the PAN and phone extras and calls startOnboarding, which fetches the
 * onboardingId and then the recording setup kept in initRecResponse. Only after that call does
 * onCreate build the step fragments. The public upload and submit methods share one progress
 * dialog: they send a file, or a detail tagged with onboardingId, and on success either move the
 * stepper forward or hand the result back to the caller. Because startOnboarding answers
 * asynchronously, onboardingId stays null until its response arrives, yet every detail save and
 * the final submission read it. Finishing the last step submits the onboarding, stores the
 * returned profile id, reloads the user profile and offers to open the screen named by
 * successResponse, closing with RESULT_OK.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.ProfileStepsAdapter;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.api.VideoKycApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.BankDetailsFragment;
import com.ralvivo.mf.fragments.BasicDetailsFragment;
import com.ralvivo.mf.fragments.CancelledChequeFragment;
import com.ralvivo.mf.fragments.FatcaFragment;
import com.ralvivo.mf.fragments.KycDetailsFragment;
import com.ralvivo.mf.fragments.PanDetailsFragment;
import com.ralvivo.mf.fragments.PanFragment;
import com.ralvivo.mf.fragments.ProofOfAddressDetailsFragment;
import com.ralvivo.mf.fragments.ProofOfAddressFragment;
import com.ralvivo.mf.fragments.SignatureFragment;
import com.ralvivo.mf.fragments.StartInvestingFragment;
import com.ralvivo.mf.fragments.UserPhotoFragment;
import com.ralvivo.mf.fragments.VideoFragment;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.stepstone.stepper.VerificationError;

import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.ExecuteVideoKYCFileResponseModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.StartVideoKYCRequestModel;
import com.ralvivo.mf.models.UploadVideoKYCFileResponseModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCInitRecResponseModel;
import com.ralvivo.mf.models.VideoKYCOtherDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;
import com.stepstone.stepper.StepperLayout;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoKYCActivity extends BaseActivity
{
    public CoordinatorLayout coordinatorLayout;
    public StepperLayout stepperLayout;
    public ProfileStepsAdapter stepperAdapter;
    public BasicDetailsFragment basicDetailsFragment;
    public PanFragment panFragment;
    public PanDetailsFragment panDetailsFragment;
    public ProofOfAddressFragment proofOfAddressFragment;
    public ProofOfAddressDetailsFragment proofOfAddressDetailsFragment;
    public KycDetailsFragment kycDetailsFragment;
    public FatcaFragment fatcaFragment;
    public BankDetailsFragment bankDetailsFragment;
    public CancelledChequeFragment cancelledChequeFragment;
    public SignatureFragment signatureFragment;
    public UserPhotoFragment userPhotoFragment;
    public VideoFragment videoFragment;
    public StartInvestingFragment startInvestingFragment;
    public FeatureVideoHelpView featureVideoHelpView;
    /**
     * Opened on the "Prefs_MutualFund" file in onCreate; it holds the help-shown flag, the
     * "IsFromMobile" switch and the MF profile id that is read at start and written at completion.
     */
    public SharedPreferences prefs;

    /**
     * One non-cancelable dialog shared by every network call here; each response and failure path
     * dismisses it only if it is still showing, so a follow-up call can show it again straight
     * away.
     */
    public ProgressDialog progressDialog;
    /**
     * onboardingId is the server's reply to startOnboarding and goes into every detail save and
     * the final submission. panNo and phoneNo stay "" when the launching intent has no such
     * extras.
     */
    public String onboardingId = null, clientId = null, panNo = "", phoneNo = "";
    /**
     * Collects the package id (set in onCreate), the onboardingId (set in startOnboarding) and the
     * cancelled-cheque id (set in uploadCancelledCheque).
     */
    public VideoKYCOtherDetailRequestModel otherDetailRequest;
    public int currentStep = 0;
    /**
     * Become true only after the server accepts the saved signature or user photo (a 200 reply in
     * submitSignature or submitUserPhoto).
     */
    public boolean signatureUploaded = false, userPhotoUploaded = false;
    /**
     * Holds the body of the startRecording reply; it stays null if that call fails, and a non-200
     * reply also leaves a null body in Retrofit.
     */
    public VideoKYCInitRecResponseModel initRecResponse = null;
    /**
     * Read when Invest Now is tapped: it names the activity class to launch and supplies the
     * key/value extras for it.
     */
    public VideoKYCSuccessResponseModel successResponse = null;
    /** The basic details and FATCA that the profile wizard's steps fill in here. */
    public MFProfileModel profileModel = new MFProfileModel();

    @Override
    public void showFeatureVideoHelp()
    {
        // Shows the help view only if the flag is missing or false, under a key built from the
        // simple class name, so here the key is "Prefs_featureVideoHelp_VideoKYCActivity". Needs
        // prefs, which onCreate assigns.
        super.showFeatureVideoHelp();
        boolean showVideoHelp = !prefs.getBoolean("Prefs_featureVideoHelp_" + VideoKYCActivity.class.getSimpleName(), false);
        if (showVideoHelp)
        {
            // featureVideoHelpData is inherited from BaseActivity and is not set in this class.
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindViews()
    {
        // Must run after setContentView, otherwise these lookups find no views.
        stepperLayout = (StepperLayout) findViewById(IdRes.videoKYCStepperLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(IdRes.clVideoKYC);
        featureVideoHelpView = (FeatureVideoHelpView) findViewById(IdRes.fvhvVideoKYC);
    }

    @Override
    public void onBackPressed()
    {
        // Leaving the wizard needs confirmation. Only "yes" calls the inherited back behaviour,
        // "cancel" just closes the dialog, and setCancelable(false) stops back or an outside touch
        // from dismissing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setTitle(getString(StringRes.alert));
        builder.setMessage(StringRes.are_you_sure_you_want_to_go_back);
        builder.setPositiveButton(getString(StringRes.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                VideoKYCActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton(getString(StringRes.cancel), null);

        AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_video_kyc);

        bindViews();

        // The up arrow enabled here is routed to onBackPressed in onOptionsItemSelected, so it
        // gets the same confirmation dialog.
        setTitle("Video KYC");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logEventWithUser(this, "VideoAct");
        AnalyticsLogger.logEventWithUser(this, "VideoKYCAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // A missing extra leaves the "" default, and startOnboarding sends that value as is.
        if (getIntent().hasExtra("PANNo"))
        {
            panNo = getIntent().getStringExtra("PANNo");
        }
        if (getIntent().hasExtra("PhoneNo"))
        {
            phoneNo = getIntent().getStringExtra("PhoneNo");
        }
        if (getIntent().hasExtra("isUserFromBuyMF"))
        {
            getIntent().getBooleanExtra("isUserFromBuyMF", false);
        }

        // startOnboarding reads panNo, phoneNo, prefs and progressDialog and writes into
        // otherDetailRequest, so the call has to come after all of them are set.
        otherDetailRequest = new VideoKYCOtherDetailRequestModel();
        otherDetailRequest.setPackageId(getPackageName());
        startOnboarding();
        basicDetailsFragment = BasicDetailsFragment.newInstance();
        // "PANCard" is the same type string uploadKycFile branches on to fill the PAN details step
        // and proceed.
        panFragment = PanFragment.create(getString(StringRes.pan_card), "PANCard", DrawableRes.ic_scan_pan_card, 80, 30,
                getString(StringRes.pan_card_upload_msg), true);
        panDetailsFragment = PanDetailsFragment.newInstance();
        proofOfAddressFragment = ProofOfAddressFragment.newInstance();
        proofOfAddressDetailsFragment = ProofOfAddressDetailsFragment.newInstance();
        kycDetailsFragment = KycDetailsFragment.newInstance();
        fatcaFragment = FatcaFragment.newInstance();
        bankDetailsFragment = BankDetailsFragment.newInstance();
        cancelledChequeFragment = CancelledChequeFragment.newInstance();
        signatureFragment = SignatureFragment.newInstance();
        userPhotoFragment = UserPhotoFragment.newInstance();
        videoFragment = VideoFragment.newInstance();
        startInvestingFragment = StartInvestingFragment.newInstance();

        stepperAdapter = new ProfileStepsAdapter(getSupportFragmentManager(), this);
        // The order of the addStep calls fixes the step positions: basic details is position 0,
        // start investing is position 12 and the last one, and completing that last step fires
        // onCompleted.
        stepperAdapter.addStep(basicDetailsFragment, getString(StringRes.basic_details));
        stepperAdapter.addStep(panFragment, getString(StringRes.pan));
        stepperAdapter.addStep(panDetailsFragment, getString(StringRes.pan_details));

        stepperAdapter.addStep(proofOfAddressFragment, getString(StringRes.proof_of_address));
        stepperAdapter.addStep(proofOfAddressDetailsFragment, getString(StringRes.proof_of_address_details));
        stepperAdapter.addStep(kycDetailsFragment, getString(StringRes.kyc_details));
        stepperAdapter.addStep(fatcaFragment, getString(StringRes.fatca));
        stepperAdapter.addStep(bankDetailsFragment, getString(StringRes.bank_details));
        stepperAdapter.addStep(cancelledChequeFragment, getString(StringRes.cancelled_cheque));
        stepperAdapter.addStep(signatureFragment, getString(StringRes.signature));
        stepperAdapter.addStep(userPhotoFragment, getString(StringRes.upload_photo));
        stepperAdapter.addStep(videoFragment, getString(StringRes.video));
        stepperAdapter.addStep(startInvestingFragment, getString(StringRes.start_investing));
        stepperLayout.setAdapter(stepperAdapter);
        // The page limit equals the step count, so every step page is kept in memory and a step
        // does not lose its views when the user moves away from it.
        stepperLayout.setOffscreenPageLimit(stepperAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);

        stepperLayout.setListener(new StepperLayout.StepperListener()
        {

            @Override
            public void onCompleted(View view)
            {
                // Fires when the user completes the last step. It submits the whole onboarding
                // under onboardingId and clientId, and the progress dialog stays up until the
                // reply arrives.
                progressDialog.show();
                VideoKycApi.submitOnboarding(VideoKYCActivity.this, onboardingId, clientId, new Callback<String>()
                {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response)
                    {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (response.code() == 200)
                        {
                            // The dialog is shown again to cover the profile reload and is
                            // dismissed inside onUserProfileLoaded.
                            progressDialog.show();
                            // The "IsFromMobile" pref chooses which profile loader runs. Both
                            // callbacks then do the same steps: store the profile id, refresh the
                            // drawer header and show the completion dialog.
                            if (prefs.getBoolean("IsFromMobile", false))
                            {
                                KeyboardUtils.loadUserProfileByMobile(VideoKYCActivity.this, new KeyboardUtils.UserProfileCallback()
                                {
                                    @Override
                                    public void onUserProfileLoaded(final UserProfileModel user)
                                    {
                                        // The submission reply body becomes the stored MF profile
                                        // id, the same "Prefs_mfProfileId" value that
                                        // startOnboarding reads for its MFProfileId.
                                        prefs.edit().putString("Prefs_mfProfileId", response.body()).apply();
                                        MainActivity.updateDrawerHeader(VideoKYCActivity.this, user);
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // A non-cancelable dialog, so the user can only leave
                                        // through Invest Now. That button is wired once the dialog
                                        // is shown and captures the final dialog reference in
                                        // order to dismiss it.
                                        final View dialogLayout = LayoutInflater.from(VideoKYCActivity.this).inflate(LayoutRes.inflater_dialog_complete_profile, null);
                                        final Button buttonInvestNow = (Button) dialogLayout.findViewById(IdRes.btnInvestNow);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoKYCActivity.this);
                                        builder.setView(dialogLayout);
                                        builder.setCancelable(false);

                                        final AlertDialog dialog = builder.create();
                                        dialog.setOnShowListener(new DialogInterface.OnShowListener()
                                        {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface)
                                            {

                                                buttonInvestNow.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View view)
                                                    {
                                                        dialog.dismiss();
                                                        Intent intent = null;
                                                        try
                                                        {
                                                            // Class.forName needs a fully qualified name, for
                                                            // example "com.ralvivo.mf.activities.MainActivity";
                                                            // a short name such as "MainActivity" ends up in the
                                                            // catch below.
                                                            intent = new Intent(VideoKYCActivity.this, Class.forName(successResponse.getActivityToLaunch()));
                                                        }
                                                        catch (ClassNotFoundException e)
                                                        {
                                                            e.printStackTrace();
                                                            // no such screen opens; the KYC is done all the same, so this one closes
                                                            setResult(Activity.RESULT_OK);
                                                            finish();
                                                            return;
                                                        }

                                                        // With REORDER_TO_FRONT an existing instance of the
                                                        // target in the task is brought forward instead of a
                                                        // second one being created.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        // Each Data entry becomes one string extra under its
                                                        // key; an empty list starts the target with no
                                                        // extras.
                                                        List<VideoKYCSuccessResponseModel.Data> dataList = successResponse.getData();
                                                        for (int i = 0; i < dataList.size(); i++)
                                                        {
                                                            intent.putExtra(dataList.get(i).getKey(), dataList.get(i).getValue());
                                                        }
                                                        startActivity(intent);
                                                        // RESULT_OK travels back to
                                                        // VideoKYCInstructionActivity, which forwards the
                                                        // same code and closes too.
                                                        setResult(Activity.RESULT_OK);
                                                        finish();
                                                    }
                                                });
                                            }
                                        });

                                        dialog.show();
                                    }
                                });
                            }
                            else
                            {
                                KeyboardUtils.fetchUserProfile(VideoKYCActivity.this, new KeyboardUtils.UserProfileCallback()
                                {
                                    @Override
                                    public void onUserProfileLoaded(final UserProfileModel user)
                                    {
                                        // The same steps as the mobile-number branch above, but
                                        // the profile comes from fetchUserProfile.
                                        prefs.edit().putString("Prefs_mfProfileId", response.body()).apply();
                                        MainActivity.updateDrawerHeader(VideoKYCActivity.this, user);
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        final View dialogLayout = LayoutInflater.from(VideoKYCActivity.this).inflate(LayoutRes.inflater_dialog_complete_profile, null);
                                        final Button buttonInvestNow = (Button) dialogLayout.findViewById(IdRes.btnInvestNow);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoKYCActivity.this);
                                        builder.setView(dialogLayout);
                                        builder.setCancelable(false);

                                        final AlertDialog dialog = builder.create();
                                        dialog.setOnShowListener(new DialogInterface.OnShowListener()
                                        {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface)
                                            {

                                                buttonInvestNow.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View view)
                                                    {
                                                        dialog.dismiss();
                                                        Intent intent = null;
                                                        try
                                                        {
                                                            intent = new Intent(VideoKYCActivity.this, Class.forName(successResponse.getActivityToLaunch()));
                                                        }
                                                        catch (ClassNotFoundException e)
                                                        {
                                                            e.printStackTrace();
                                                            // no such screen opens; the KYC is done all the same, so this one closes
                                                            setResult(Activity.RESULT_OK);
                                                            finish();
                                                            return;
                                                        }

                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        List<VideoKYCSuccessResponseModel.Data> dataList = successResponse.getData();
                                                        for (int i = 0; i < dataList.size(); i++)
                                                        {
                                                            intent.putExtra(dataList.get(i).getKey(), dataList.get(i).getValue());
                                                        }
                                                        startActivity(intent);
                                                        setResult(Activity.RESULT_OK);
                                                        finish();
                                                    }
                                                });
                                            }
                                        });

                                        dialog.show();
                                    }
                                });
                            }
                        }
                        else
                        {
                            // A non-200 submission only shows the server error; the dialog action
                            // just dismisses it and the wizard stays open.
                            DialogUtils.showServerErrorDialog(VideoKYCActivity.this, response.errorBody(), new DialogUtils.DialogAction()
                            {
                                @Override
                                public void apply(DialogInterface dialog)
                                {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t)
                    {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // On a transport failure the connection error dialog is only dismissed;
                        // nothing is saved and the wizard stays open.
                        DialogUtils.showConnectionErrorDialog(VideoKYCActivity.this, new DialogUtils.DialogAction()
                        {
                            @Override
                            public void apply(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void onReturn()
            {
            }

            @Override
            public void onError(VerificationError error)
            {
            }

            @Override
            public void onStepSelected(int newStepPosition)
            {
                // Hides the soft keyboard on every step change, so a field's keyboard from the
                // previous step does not cover the next one.
                AppUtils.hideKeyboard(VideoKYCActivity.this, stepperLayout);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Returning true keeps the options menu displayed with whatever the superclass added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The home (up) item goes through the back confirmation. With no break,
        // super.onOptionsItemSelected still runs for every item and its result is returned.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads one captured file, then routes on fileType, compared ignoring case ("signature"
     * matches "Signature"). PANCard passes the file's direct URL to the PAN details step and
     * proceeds. Signature and UserPhoto save that URL through submitSignature or submitUserPhoto,
     * which proceed once the save succeeds. Any other type is uploaded and nothing further
     * happens.
     */
    public void uploadKycFile(String fileName, final File file, final String fileType)
    {
        progressDialog.show();
        VideoKycApi.uploadFile(this, file, fileName, new Callback<UploadVideoKYCFileResponseModel>()
        {
            @Override
            public void onResponse(Call<UploadVideoKYCFileResponseModel> call, Response<UploadVideoKYCFileResponseModel> response)
            {
                // Dismissed before routing, because submitSignature and submitUserPhoto show the
                // same dialog again for their own call.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200)
                {
                    UploadVideoKYCFileResponseModel uploadResponse = response.body();
                    try
                    {
                        if (fileType.equalsIgnoreCase("PANCard"))
                        {
                            panDetailsFragment.setPanImageUrl(uploadResponse.getFile().getDirectURL());
                            stepperLayout.proceed();
                        }
                        else if (fileType.equalsIgnoreCase("Signature"))
                            submitSignature(uploadResponse.getFile().getDirectURL());
                        else if (fileType.equalsIgnoreCase("UserPhoto"))
                        {
                            submitUserPhoto(uploadResponse.getFile().getDirectURL());
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception here, such as a reply without a file entry, is only
                        // printed: the dialog is already gone and the step does not advance.
                        e.printStackTrace();
                    }
                }
                else
                {
                    DialogUtils.showServerErrorDialog(VideoKYCActivity.this, response.errorBody(), new DialogUtils.DialogAction()
                    {
                        @Override
                        public void apply(DialogInterface dialog)
                        {
                            // Only after the user dismisses the error does the matching step get
                            // onUploadFailed, so it can reset; an unknown type notifies no step.
                            dialog.dismiss();
                            if (fileType.equalsIgnoreCase("PANCard"))
                                panFragment.onUploadFailed();
                            else if (fileType.equalsIgnoreCase("Signature"))
                                signatureFragment.onUploadFailed();
                            else if (fileType.equalsIgnoreCase("UserPhoto"))
                                userPhotoFragment.onUploadFailed();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<UploadVideoKYCFileResponseModel> call, Throwable t)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(VideoKYCActivity.this, new DialogUtils.DialogAction()
                {
                    @Override
                    public void apply(DialogInterface dialog)
                    {
                        dialog.dismiss();
                        // Same per-type reset as for a server error, but for a transport failure.
                        if (fileType.equalsIgnoreCase("PANCard"))
                            panFragment.onUploadFailed();
                        else if (fileType.equalsIgnoreCase("Signature"))
                            signatureFragment.onUploadFailed();
                        else if (fileType.equalsIgnoreCase("UserPhoto"))
                            userPhotoFragment.onUploadFailed();
                    }
                });
            }
        });
    }

    /**
     * Saves the uploaded photo's direct URL as the "UserPhoto" detail of this onboarding. It reads
     * onboardingId, which is null until startOnboarding's reply has arrived.
     */
    public final void submitUserPhoto(String docId)
    {
        VideoKYCDetailRequestModel request = new VideoKYCDetailRequestModel();
        request.setOnboardingId(onboardingId);
        request.setType("UserPhoto");
        request.setData(new VideoKYCDetailRequestModel.UserPhotoRequest(docId));

        progressDialog.show();
        VideoKycApi.saveDetail(this, request, new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200)
                {
                    // The flag is set before proceed, so the next step already sees the photo as
                    // saved.
                    userPhotoUploaded = true;
                    stepperLayout.proceed();
                }
                else
                {
                    DialogUtils.showServerErrorDialog(VideoKYCActivity.this, response.errorBody(), new DialogUtils.DialogAction()
                    {
                        @Override
                        public void apply(DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(VideoKYCActivity.this, new DialogUtils.DialogAction()
                {
                    @Override
                    public void apply(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Uploads the cheque image through the order API with an empty first argument. The reply body
     * is the cheque id, which is stored in otherDetailRequest and then passed to the callback.
     * This method never moves the stepper; the caller decides what happens next.
     */
    public void uploadCancelledCheque(String fileName, final File file, final MFCreateProfileActivity.ChequeIdCallback callback)
    {
        progressDialog.show();
        OrderApi.uploadDocument(this, "", file, fileName, new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, final Response<String> response)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try
                {
                    if (response.code() == 200)
                    {
                        String chequeId = response.body();
                        otherDetailRequest.setCancelChequeId(chequeId);
                        // An exception thrown by the callback is caught below and only printed,
                        // after the id is already stored.
                        callback.onChequeIdReceived(chequeId);
                    }
                    else
                    {
                        DialogUtils.showServerErrorDialog(VideoKYCActivity.this, response.errorBody(), new DialogUtils.DialogAction()
                        {
                            @Override
                            public void apply(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(VideoKYCActivity.this, new DialogUtils.DialogAction()
                {
                    @Override
                    public void apply(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Saves the uploaded signature's direct URL as the "Signature" detail of this onboarding, and
     * proceeds only on a 200 reply.
     */
    public void submitSignature(String docId)
    {
        VideoKYCDetailRequestModel request = new VideoKYCDetailRequestModel();
        request.setOnboardingId(onboardingId);
        request.setType("Signature");
        request.setData(new VideoKYCDetailRequestModel.SignatureRequest(docId));

        progressDialog.show();
        VideoKycApi.saveDetail(this, request, new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200)
                {
                    // Set before proceed so the following steps see the signature as saved.
                    signatureUploaded = true;
                    stepperLayout.proceed();
                }
                else
                {
                    DialogUtils.showServerErrorDialog(VideoKYCActivity.this, response.errorBody(), new DialogUtils.DialogAction()
                    {
                        @Override
                        public void apply(DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(VideoKYCActivity.this, new DialogUtils.DialogAction()
                {
                    @Override
                    public void apply(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Starts the onboarding of the PAN and phone handed in, for the picked MF profile, then asks
     * for the number the video step reads out. Without an onboarding the screen closes.
     */
    public final void startOnboarding()
    {
        StartVideoKYCRequestModel request = new StartVideoKYCRequestModel();
        request.PANNo = panNo;
        request.PhoneNo = phoneNo;
        // An absent profile id is sent as "".
        request.MFProfileId = prefs.getString("Prefs_mfProfileId", "");
        progressDialog.show();
        VideoKycApi.startOnboarding(this, request, new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() != 200)
                {
                    // Both the error dialog and the connection dialog below finish the activity
                    // when dismissed, because no step can be saved without an onboardingId.
                    DialogUtils.showServerErrorDialog(VideoKYCActivity.this, response.errorBody(), dialog -> finish());
                    return;
                }
                // Stored in both places before the recording setup call, so later saves and the
                // final submission carry it.
                onboardingId = response.body();
                otherDetailRequest.setOnboardingId(onboardingId);
                // Fire-and-forget: no progress dialog is shown, and a failure leaves
                // initRecResponse null without telling the user.
                VideoKycApi.startRecording(VideoKYCActivity.this, onboardingId, new Callback<VideoKYCInitRecResponseModel>()
                {
                    @Override
                    public void onResponse(Call<VideoKYCInitRecResponseModel> call, Response<VideoKYCInitRecResponseModel> response)
                    {
                        initRecResponse = response.body();
                    }

                    @Override
                    public void onFailure(Call<VideoKYCInitRecResponseModel> call, Throwable t)
                    {
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showConnectionErrorDialog(VideoKYCActivity.this, dialog -> finish());
            }
        });
    }

    public void onVideoKycExecuted(ExecuteVideoKYCFileResponseModel responseModel)
    {
        // Forwards the video KYC execution result to the proof-of-address details step.
        proofOfAddressDetailsFragment.setExecuteResponse(responseModel);
    }
}
