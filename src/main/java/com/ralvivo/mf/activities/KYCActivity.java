/*
 * Runs a KYC application as a ten-step StepperLayout flow: details, selfie video, selfie, five
 * document uploads, a documents review and an address step. The activity holds the shared state
 * the steps and callbacks work on: the request model, kycId, the upload steps and the uploaded
 * files. Picked files come back through ImagePickerHelper to onFileSelected. That method uploads
 * the file for the step named by currentFileKey and, on a 200, records it on that step and in
 * files. Completing the stepper marks the application done and posts it through submitApplication.
 * On success it saves the model to preferences and returns RESULT_OK. The activity-result,
 * permission, resume and destroy hooks all pass their events to the picker helper.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.ProfileStepsAdapter;
import com.ralvivo.mf.api.KycService;
import com.ralvivo.mf.base.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.ImagePickerHelper;
import com.ralvivo.mf.fragments.AddressFragment;
import com.ralvivo.mf.fragments.DocumentsReviewFragment;
import com.ralvivo.mf.fragments.KycDetailsFragment;
import com.ralvivo.mf.fragments.SelfieFragment;
import com.ralvivo.mf.fragments.SelfieVideoFragment;
import com.ralvivo.mf.fragments.UploadStep;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import app.caldaro.PermissionUtils;
import com.stepstone.stepper.VerificationError;

import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.KYCFileModel;
import com.stepstone.stepper.StepperLayout;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KYCActivity extends BaseActivity implements ImagePickerHelper.FilePickerListener {

    /**
     * Starts empty and is replaced by the body of a successful submitApplication response;
     * onFileSelected sends whatever value it holds when an upload starts.
     */
    public String kycId = "";
    public AddKYCDetailsRequestModel requestModel;
    /**
     * Keyed by upload-step title. Putting the same key again replaces the earlier file but keeps
     * its original place in iteration order.
     */
    public LinkedHashMap<String, KYCFileModel> files = new LinkedHashMap<>();
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public ImagePickerHelper permissionHelper;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Must name a key of uploadSteps whenever a file arrives and until its upload response comes
     * back; otherwise uploadSteps.get returns null in onFileSelected.
     */
    public String currentFileKey;
    public StepperLayout stepperLayout;
    public String panNo = "";
    public String profileId = "";
    /**
     * Keyed by localized step title; insertion order sets the order of the upload steps in the
     * stepper.
     */
    public LinkedHashMap<String, UploadStep> uploadSteps = new LinkedHashMap<>();

    public final void initViews() {
        stepperLayout = findViewById(R.id.kycStepperLayout);
        coordinatorLayout = findViewById(R.id.clKYC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results reach the helper only through this forwarding; the helper is created in
        // onCreate, so it exists by the time results arrive.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        initViews();
        setTitle(getString(R.string.kyc_form));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this,"KYCAct");
        requestModel = new AddKYCDetailsRequestModel();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        // Falls back to an empty id when no profile id has been stored.
        profileId = prefs.getString("Prefs_profileId", "");
        // Asks for camera and storage with request code 2001; onRequestPermissionsResult handles
        // only 2000 itself, so these results go only to the helper.
        PermissionUtils
                .checkPermissions(this, 2001, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // Needs coordinatorLayout, which initViews has bound before this point.
        permissionHelper = new ImagePickerHelper(this, coordinatorLayout, this);
        // getStringExtra returns null when the extra is absent, and that null is then copied into
        // the request model.
        panNo = getIntent().getStringExtra("PANNo");
        requestModel.setPANNo(panNo);
        requestModel.setProfileId(profileId);
        requestModel.setPackageName(getPackageName());
        KycDetailsFragment kycDetailsFragment = KycDetailsFragment.newInstance();
        SelfieVideoFragment selfieVideoFragment = SelfieVideoFragment.newInstance();
        SelfieFragment selfieFragment = SelfieFragment.newInstance();
        AddressFragment addressFragment = AddressFragment.newInstance();
        DocumentsReviewFragment documentsReviewFragment = DocumentsReviewFragment.newInstance();
        // The second argument is the document type that onFileSelected sends with the upload for
        // this step.
        uploadSteps.put(getString(R.string.pan_card), UploadStep
                .newInstance(getString(R.string.pan_card), "PANCard", R.drawable.ic_upload_pancard, 80,
                        30, getString(R.string.pan_card_upload_msg), false));
        uploadSteps.put(getString(R.string.aadhaar_card_front), UploadStep
                .newInstance(getString(R.string.aadhaar_card_front), "AadhaarCardFront",
                        R.drawable.ic_upload_aadhaar_card_front, 80, 30,
                        getString(R.string.aadhaar_upload_front_msg), false));
        uploadSteps.put(getString(R.string.aadhaar_card_back), UploadStep
                .newInstance(getString(R.string.aadhaar_card_back), "AadhaarCardBack",
                        R.drawable.ic_upload_aadhaar_card_back, 80, 30,
                        getString(R.string.aadhaar_upload_back_msg), false));
        uploadSteps.put(getString(R.string.cancelled_cheque), UploadStep
                .newInstance(getString(R.string.cancelled_cheque), "CancelledCheque",
                        R.drawable.ic_upload_cheque, 80, 20,
                        getString(R.string.cancelled_upload_msg), false));
        uploadSteps.put(getString(R.string.signature), UploadStep
                .newInstance(getString(R.string.signature), "Signature",
                        R.drawable.ic_upload_sign, 60, 20,
                        getString(R.string.sign_upload_msg), false));
        // Final order: three detail and selfie steps, then the five upload steps in uploadSteps
        // order, then review and address, for ten steps in all.
        ProfileStepsAdapter stepsAdapter = new ProfileStepsAdapter(getSupportFragmentManager(), this);
        stepsAdapter.addStep(kycDetailsFragment, getString(R.string.kyc_details));
        stepsAdapter.addStep(selfieVideoFragment, getString(R.string.selfie_video));
        stepsAdapter.addStep(selfieFragment, getString(R.string.selfie));
        for (Map.Entry<String, UploadStep> entry : uploadSteps.entrySet()) {
            stepsAdapter.addStep(entry.getValue(), entry.getKey());
        }
        stepsAdapter.addStep(documentsReviewFragment, getString(R.string.documents_review));
        stepsAdapter.addStep(addressFragment, getString(R.string.address));
        stepperLayout.setAdapter(stepsAdapter);
        // The limit equals the step count (10), so every step fragment stays attached while the
        // user moves between steps.
        stepperLayout.setOffscreenPageLimit(stepsAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onReturn() {

            }

            @Override
            public void onCompleted(View view) {
                // Set before posting, so the submitted model carries the completed flag.
                requestModel.setKYCApplicationDone(true);
                KYCActivity.this.submitApplication(new SubmitCallback() {
                    @Override
                    public void onSuccess(String kycId) {
                        // Runs only after a 200 from submitApplication; any other outcome leaves
                        // the activity open behind an error dialog.
                        requestModel.saveDataInPrefs(KYCActivity.this);
                        AppUtils.hideKeyboard(KYCActivity.this, view);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(VerificationError verificationError) {

            }

            @Override
            public void onStepSelected(int step) {
                // Hides the soft keyboard on each step change, so it does not stay open over the
                // newly shown step.
                AppUtils.hideKeyboard(KYCActivity.this, stepperLayout);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        permissionHelper.onActivityDestroyed(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2000 is handled here, and only the first grant result is read. The Allow
        // button asks for storage again with 2000, so a refusal brings the user back to this
        // dialog.
        if (requestCode == 2000) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.permission_allowed, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.storage_permission_required_to_access_documents);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils
                                    .requestPermission(KYCActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        permissionHelper.onActivityResumed(this);
    }

    @Override
    public void onFileSelected(final String fileName, final File file, String contentType) {
        // The dialog cannot be cancelled, so it blocks the screen until either callback dismisses
        // it.
        progressDialog.show();
        KycService.uploadDocument(this, profileId, kycId,
                uploadSteps.get(currentFileKey).documentType, "", file,
                fileName, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only status 200 counts as success; any other code, even another 2xx,
                            // shows the server error dialog and records nothing.
                            if (response.code() == 200) {
                                // The step is updated and redrawn before the file is stored in
                                // files, all under the key read when the response arrives.
                                uploadSteps.get(currentFileKey).setUploadedFile(file, fileName);
                                uploadSteps.get(currentFileKey).updateView();
                                addFile(currentFileKey, file, fileName);
                            } else {
                                DialogUtils.showServerErrorDialog(KYCActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showConnectionErrorDialog(KYCActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    public void addFile(String key, File file, String fileName) {
        // A new KYCFileModel replaces any earlier one under the same key.
        files.put(key, new KYCFileModel(key, fileName, file));
    }

    /**
     * Shows the blocking progress dialog, posts requestModel, and on 200 stores the returned id in
     * kycId and on the model before calling back. Later uploads and submissions therefore carry
     * that id. The callback is never called on errors or failures; those show a dialog instead.
     */
    public void submitApplication(final SubmitCallback submitCallback) {
        progressDialog.show();
        KycService.addKycDetails(this, requestModel, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        kycId = response.body();
                        requestModel.setId(kycId);
                        submitCallback.onSuccess(kycId);
                    } else {
                        DialogUtils.showServerErrorDialog(KYCActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(KYCActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Has only a success method, so callers handle nothing on failure; submitApplication shows the
     * error dialogs itself.
     */
    public interface SubmitCallback {

        void onSuccess(String kycId);
    }
}
