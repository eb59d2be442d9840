/*
 * Walks the user through a two-step stepper, print then upload, for a physical mandate identified
 * by the BankId and MandateUniqueId extras. An optional Base64 image extra is decoded into the
 * bitmap handed to the print step. Completing the stepper runs submitMandate, which uploads the
 * file and image type stored by setUploadData. On HTTP 200 it opens PhysicalMandateSuccessActivity
 * and finishes, so setUploadData has to be called before the last step completes.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.ProfileStepsAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.PrintMandateFragment;
import com.ralvivo.mf.fragments.UploadMandateFragment;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import app.caldaro.PermissionUtils;

import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhysicalMandateActivity extends BaseActivity {

    public SharedPreferences prefs;
    public String bankId;
    public String mandateUniqueId;
    /**
     * Base64 text from the intent; decoded once in onCreate into physicalMandateBitmap.
     */
    public String physicalMandateImage;
    public Bitmap physicalMandateBitmap;
    /**
     * imageType and mandateFile are set only through setUploadData and stay null until then;
     * submitMandate sends them as they are.
     */
    public String imageType;

    public File mandateFile;

    public PrintMandateFragment printMandateFragment;
    public UploadMandateFragment uploadMandateFragment;
    public FeatureVideoHelpView videoHelpView;
    public StepperLayout stepperLayout;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_physical_mandate);
        bindViews();
        setTitle(getString(R.string.upload_physical_mandate));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        bankId = getIntent().getStringExtra("BankId");
        mandateUniqueId = getIntent().getStringExtra("MandateUniqueId");

        physicalMandateImage = getIntent().getStringExtra("PhysicalMandateImage");
        // Decoding happens only for a non-empty extra; otherwise physicalMandateBitmap stays null
        // and the print step is created with null.
        if (!TextUtils.isEmpty(physicalMandateImage)) {
            byte[] decodedString = Base64.decode(physicalMandateImage, Base64.DEFAULT);
            physicalMandateBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);

            // RESULT_OK is set as soon as an image is present, before any upload, so the caller
            // gets OK even if the user leaves this screen early.
            setResult(RESULT_OK);
        }

        // The fields start null on each new instance, so these checks create both step fragments
        // on every onCreate.
        if (printMandateFragment == null) {
            printMandateFragment = PrintMandateFragment.newInstance(physicalMandateBitmap);
        }

        if (uploadMandateFragment == null) {
            uploadMandateFragment = UploadMandateFragment.newInstance();
        }

        // Step order here is page order: print is step 0 and upload is step 1, the step whose
        // completion triggers onCompleted.
        ProfileStepsAdapter adapter = new ProfileStepsAdapter(getSupportFragmentManager(), this);
        adapter.addStep(printMandateFragment, getString(R.string.print_mandate));
        adapter.addStep(uploadMandateFragment, getString(R.string.upload_mandate));

        stepperLayout.setAdapter(adapter);
        // An offscreen limit equal to the step count, 2 here, keeps both step fragments alive
        // while the user moves between them.
        stepperLayout.setOffscreenPageLimit(adapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View completeButton) {
                // Analytics are logged right after the upload starts, without waiting for its
                // result.
                submitMandate();
                AnalyticsLogger.logEventWithUser(PhysicalMandateActivity.this, "PhysicalMandateActivity_Completed");
                AnalyticsLogger.logEvent(PhysicalMandateActivity.this, "PhysicalMandateActivity_Completed", "-");
            }

            @Override
            public void onReturn() {

            }

            @Override
            public void onError(VerificationError verificationError) {

            }

            @Override
            public void onStepSelected(int newStepPosition) {
                // Hiding the keyboard on each step change stops it from carrying over from one
                // step's inputs to the next.
                AppUtils.hideKeyboard(PhysicalMandateActivity.this, stepperLayout);
            }
        });
    }

    public final void bindViews() {
        stepperLayout = findViewById(R.id.physicalMandateStepperLayout);
        coordinatorLayout = findViewById(R.id.clPhysicalMandate);
        videoHelpView = findViewById(R.id.fvhvPhysicalMandate);
    }

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + PhysicalMandateActivity.class.getSimpleName(), false)) {
            videoHelpView.setData(featureVideoHelpData);
            videoHelpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the values submitMandate uploads; it has to run before the stepper completes, or both
     * go out as null.
     */
    public void setUploadData(String imageType, File mandateFile) {
        this.imageType = imageType;
        this.mandateFile = mandateFile;
    }

    /**
     * Sends the stored profile id, which is an empty string if none is saved, along with the bank
     * id, mandate id, file and type. On HTTP 200 it opens the success screen with BankId and
     * finishes; on any error the dialogs leave the user on this screen to try again.
     */
    public void submitMandate() {
        progressDialog.show();

        BankApi.uploadPhysicalMandate(this, prefs.getString("Prefs_mfProfileId", ""), bankId, mandateUniqueId, mandateFile, imageType, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {
                    startActivity(new Intent(PhysicalMandateActivity.this, PhysicalMandateSuccessActivity.class).putExtra("BankId", bankId));
                    finish();
                } else {
                    DialogUtils.showServerErrorDialog(PhysicalMandateActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showConnectionErrorDialog(PhysicalMandateActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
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
