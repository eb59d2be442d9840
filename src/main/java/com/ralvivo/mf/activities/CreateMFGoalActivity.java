/*
 * Hosts a two-step stepper that creates or updates a mutual-fund goal. Before the user can use it,
 * the screen is gated on login and profile state read from the "Prefs_MutualFund" preferences.
 * onCreate sets up the shared preferences and progress dialog, then calls checkMFProfile. That
 * call sends the user to login, prompts them to create a profile, or fetches the profile and shows
 * a dialog for the first completion step still missing. Most cancel paths end the screen with
 * finish(). Login and profile-creation results come back through onActivityResult, which reloads
 * the user or stores the new profile id and reruns checkMFProfile. The goalDetail model is updated
 * by the stepper listener and sent to GoalApi when the stepper completes.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.GoalStepperAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.GoalApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.fragments.GoalConfirmationStepFragment;
import com.ralvivo.mf.fragments.GoalDetailsStepFragment;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.session.Session;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * prefs and progressDialog must be assigned before checkMFProfile runs. Every branch reads prefs,
 * and the network branch shows progressDialog.
 */
public class CreateMFGoalActivity extends BaseActivity {

    /**
     * Holds either the GoalDetail extra (update mode) or a fresh model saved to shared preferences
     * (create mode). The stepper listener writes the completed flag and the stage count onto it
     * before it is passed to GoalApi.saveGoal.
     */
    public GoalDetailModel goalDetail;
    public StepperLayout stepperLayout;
    public GoalStepperAdapter stepperAdapter;
    public FeatureVideoHelpView featureVideoHelp;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Kept in a field so the button listeners wired in onShow, and the profile-type callback, can
     * dismiss and re-show the same dialog instance.
     */
    public AlertDialog profileDialog;

    @Override
    public void showFeatureVideoHelp(){
        super.showFeatureVideoHelp();
        if(!prefs.getBoolean("Prefs_featureVideoHelp_" + CreateMFGoalActivity.class.getSimpleName(), false)){
            featureVideoHelp.setData(featureVideoHelpData);
            featureVideoHelp.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Decides whether the user may stay on this screen. Unregistered users go to login under
     * request code 1004. Registered users without a stored profile id get the create-profile
     * prompt. Otherwise the profile is fetched and checked for signature and cheque, then pending
     * documents, then FATCA, in that order. The first unmet check is shown as a non-cancelable
     * dialog. Exceptions thrown while building the dialogs or starting the request are printed and
     * swallowed. The callbacks run later, outside this try.
     */
    public final void checkMFProfile(){
        try{
            if(prefs.getBoolean("Prefs_isUserRegistered", false)){
                String mfProfileId = prefs.getString("Prefs_mfProfileId", "");
                // A missing key yields the default "", which takes the create-profile branch.
                if(mfProfileId.isEmpty()){
                    AlertDialog.Builder profileBuilder = new AlertDialog.Builder(CreateMFGoalActivity.this);
                    profileBuilder.setTitle(R.string.profile);
                    profileBuilder.setMessage(R.string.create_mf_profile);
                    // Back presses and outside taps cannot dismiss the dialog, so it closes only
                    // through one of its two buttons.
                    profileBuilder.setCancelable(false);
                    // Both buttons are given null listeners here, because AlertDialog's own
                    // listeners dismiss the dialog on any click. The real listeners are attached
                    // in onShow, where getButton no longer returns null. This lets the dialog be
                    // dismissed by hand and shown again.
                    profileBuilder.setNegativeButton(getString(R.string.cancel), null);
                    profileBuilder.setPositiveButton(getString(R.string.create_profile), null);
                    profileDialog = profileBuilder.create();
                    profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button cancelButton = profileDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel closes the whole activity, not just the dialog.
                                    finish();
                                }
                            });
                            Button okButton = profileDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The positive button does not auto-dismiss, so the dialog is
                                    // dismissed explicitly before the profile-type picker appears.
                                    if (profileDialog.isShowing()) {
                                        profileDialog.dismiss();
                                    }
                                    KeyboardUtils.selectProfileType(CreateMFGoalActivity.this, new KeyboardUtils.MobileNumberCallback() {
                                        @Override
                                        public void onResult(String mobileNo) {
                                            // A non-null result is forwarded as the ProfileType
                                            // extra, and the created profile comes back under
                                            // request code 1007. A null result shows this same
                                            // prompt again, so the user stays blocked until a
                                            // choice is made or the screen is closed.
                                            if(mobileNo != null){
                                                Intent createProfileIntent = new Intent(CreateMFGoalActivity.this, CreateProfileMobileNoActivity.class);
                                                createProfileIntent.putExtra("ProfileType", mobileNo);
                                                startActivityForResult(createProfileIntent, 1007);
                                            }else{
                                                profileDialog.show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                    profileDialog.show();
                }else{
                    // The blocking progress dialog covers the network call. Both callbacks dismiss
                    // it before doing anything else.
                    progressDialog.show();
                    BankApi.getMFProfile(this, mfProfileId , new Callback<MFProfileModel>() {
                        @Override
                        public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Only a 200 status runs the profile checks. Any other status shows
                            // the server error, and the screen closes once that dialog is
                            // dismissed.
                            if(response.code() == 200){
                                MFProfileModel mprofile = response.body();
                                AlertDialog.Builder profileIncompleteBuilder = new AlertDialog.Builder(CreateMFGoalActivity.this);
                                profileIncompleteBuilder.setMessage(R.string.msg_buy_mf_profile_incomplete);
                                profileIncompleteBuilder.setCancelable(false);

                                profileIncompleteBuilder.setPositiveButton(R.string.go_to_profile, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(CreateMFGoalActivity.this, MFProfileActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                profileIncompleteBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                // One incomplete-profile dialog is built up front and shared by
                                // the next two checks. Each returns right after showing it, so no
                                // later dialog stacks on top.
                                Dialog dialog = profileIncompleteBuilder.create();
                                // Individual profiles need both a signature and a cancelled cheque
                                if(mprofile.getSignatureId() == null || mprofile.getCancelChequeId() == null ){
                                    // Non-individual profiles with a missing document fall through
                                    // to the next check, which also looks at the non-individual
                                    // completion flag.
                                    if(mprofile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                        dialog.show();
                                        return;
                                    }
                                }

                                // TextUtils.isEmpty treats an empty signature id the same as null.
                                // For example, a non-individual profile with a null signature id
                                // and getIsNonIndividualProfileComplete false shows the incomplete
                                // dialog. The same profile with that flag true moves on to the
                                // document check.
                                if((TextUtils.isEmpty(mprofile.getSignatureId())
                                        || mprofile.getCancelChequeId() == null)
                                        && !mprofile.getIsNonIndividualProfileComplete()){
                                    dialog.show();
                                    return;
                                }
                                // Pending document upload is checked only for non-individual
                                // profiles. When it is pending, the FATCA check below is skipped,
                                // because that check sits in the else branch.
                                if(mprofile.isDocumentUploadPending() && !mprofile.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)){
                                    AlertDialog.Builder docUploadBuilder = new AlertDialog.Builder(CreateMFGoalActivity.this);
                                    docUploadBuilder.setMessage(R.string.your_documents_are_pending);
                                    docUploadBuilder.setCancelable(false);
                                    docUploadBuilder.setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The profile is written to shared preferences and
                                            // also passed as the MFProfileData extra with
                                            // CompleteDocuments set. This screen then closes.
                                            mprofile.saveInSharedPrefs(CreateMFGoalActivity.this);
                                            Intent goToMFCreateProfileIntent = new Intent(CreateMFGoalActivity.this, MFCreateProfileActivity.class);
                                            goToMFCreateProfileIntent.putExtra("MFProfileData", mprofile);
                                            goToMFCreateProfileIntent.putExtra("CompleteDocuments", true);
                                            startActivity(goToMFCreateProfileIntent);
                                            finish();
                                        }
                                    });
                                    docUploadBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    docUploadBuilder.create().show();
                                }else{
                                    // If FATCA is done and no earlier check fired, no dialog
                                    // appears and the user stays on the goal stepper.
                                    if(!mprofile.isFATCADone()){
                                        AlertDialog.Builder fatcaInfoBuilder = new AlertDialog.Builder(CreateMFGoalActivity.this);
                                        fatcaInfoBuilder.setMessage(R.string.fatca_incomplete);
                                        fatcaInfoBuilder.setCancelable(false);
                                        fatcaInfoBuilder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mprofile.saveInSharedPrefs(CreateMFGoalActivity.this);
                                                Intent goToMFCreateProfileIntent = new Intent(CreateMFGoalActivity.this, MFCreateProfileActivity.class);
                                                goToMFCreateProfileIntent.putExtra("MFProfileData", mprofile);
                                                // Same hand-off as the document-upload path, but
                                                // with the CompleteFATCAInfo flag instead.
                                                goToMFCreateProfileIntent.putExtra("CompleteFATCAInfo", true);
                                                startActivity(goToMFCreateProfileIntent);
                                                finish();
                                            }
                                        });
                                        fatcaInfoBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        fatcaInfoBuilder.create().show();
                                    }

                                }
                            }
                            else{
                                DialogUtils.showServerErrorDialog(CreateMFGoalActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(Call<MFProfileModel> call, Throwable t) {
                            // A network failure also ends the screen once the connection error
                            // dialog is dismissed.
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            DialogUtils.showConnectionErrorDialog(CreateMFGoalActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    });
                }
            }else{
                // Login is started with isSkipAllowed false. Its result arrives in
                // onActivityResult under request code 1004.
                Intent loginIntent = new Intent(CreateMFGoalActivity.this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 1004);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Registered users open support chat directly. Others log in first under request code 2003.
     * onActivityResult then reloads the profile and routes either to partner contact details or
     * back into this method.
     */
    public final void openSupportChat(){
        try{
            if(prefs.getBoolean("Prefs_isUserRegistered", false)){
                LoginHelper.openSupportChat(this);
            }else{
                Intent loginIntent = new Intent(CreateMFGoalActivity.this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Must run after the layout is set, because both views are looked up in the inflated content.
     */
    public final void bindViews(){
        stepperLayout = findViewById(R.id.mfCreateGoalStepperLayout);
        featureVideoHelp = findViewById(R.id.fvhvCreateGoal);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if(requestCode == 1004){
                if(resultCode == RESULT_OK){
                    // The IsFromMobile flag picks which loader refreshes the user profile. Either
                    // way, checkMFProfile runs again once loading finishes, so the post-login
                    // state is rechecked from the start.
                    if(prefs.getBoolean("IsFromMobile", false)){
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel upModel) {
                                checkMFProfile();
                            }
                        });

                    }else{
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel upModel) {
                                checkMFProfile();
                            }
                        });
                    }

                }else{
                    finish();
                }
            }
            else if(requestCode == 2003){
                if(resultCode == RESULT_OK){
                    if(prefs.getBoolean("IsFromMobile", false)){
                        KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel upModel) {
                                // Session.brokerDetail is checked only after the profile has
                                // loaded. When it is set, the partner contact screen is opened
                                // instead of support chat.
                                if(Session.brokerDetail != null){
                                    Intent intent = new Intent(CreateMFGoalActivity.this, PartnerContactDetailActivity.class);
                                    startActivity(intent);
                                }else{
                                    openSupportChat();
                                }

                            }
                        });

                    }else{
                        KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                            @Override
                            public void onUserProfileLoaded(UserProfileModel upModel) {
                                if(Session.brokerDetail != null){
                                    Intent intent = new Intent(CreateMFGoalActivity.this, PartnerContactDetailActivity.class);
                                    startActivity(intent);
                                }else{
                                    openSupportChat();
                                }

                            }
                        });
                    }
                }
            }else if(requestCode == 1007){
                if(resultCode == RESULT_OK){
                    // With a null data intent nothing happens, and the screen stays open without a
                    // stored profile id.
                    if(data != null){
                        // The returned id is saved first so the rerun of checkMFProfile finds a
                        // non-empty id and takes the fetch branch instead of prompting again.
                        prefs.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                        checkMFProfile();
                    }

                }else{
                    finish();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_create_mf_goal);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "CreateMFGoalAct");
        bindViews();
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        progressDialog = new ProgressDialog(CreateMFGoalActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        checkMFProfile();

        // With a GoalDetail extra the screen edits that goal. Otherwise a blank model is created
        // and saved to shared preferences.
        if(getIntent().hasExtra("GoalDetail")) {
            goalDetail = (GoalDetailModel) getIntent().getSerializableExtra("GoalDetail");
            setTitle(getString(R.string.update_goal));
        } else {
            setTitle(getString(R.string.create_goal));
            goalDetail = new GoalDetailModel();
            goalDetail.saveInSharedPrefs(CreateMFGoalActivity.this);
        }

        // The adapter receives only the goal id. Steps appear in the order they are added: details
        // first, then confirmation.
        stepperAdapter = new GoalStepperAdapter(this, goalDetail.getId(),getSupportFragmentManager());
        stepperAdapter.addStep(GoalDetailsStepFragment.newInstance(), getString(R.string.goal_details));
        stepperAdapter.addStep(GoalConfirmationStepFragment.newInstance(), getString(R.string.confirmation));

        stepperLayout.setAdapter(stepperAdapter);
        // The offscreen limit equals the step count (2), so both step fragments stay alive while
        // the user pages between them.
        stepperLayout.setOffscreenPageLimit(stepperAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(final View completeButton) {
                // The goal is marked completed before it is sent. The progress dialog is dismissed
                // in both callbacks.
                goalDetail.setCompleted(true);
                progressDialog.show();

                GoalApi.saveGoal(CreateMFGoalActivity.this, goalDetail, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try{
                            if(response.code() == 200) {
                                String goalId = response.body();
                                // The completion button's label separates create from update. The
                                // save_goal label shows the saved toast and opens the new goal's
                                // detail screen. Any other label only shows the updated toast.
                                // Both cases then close this screen.
                                if(((Button) completeButton).getText().toString().equals(getString(R.string.save_goal))){
                                    Toast.makeText(CreateMFGoalActivity.this, R.string.goal_saved_successfully, Toast.LENGTH_SHORT).show();
                                    openGoalDetail(goalId, true);

                                }else{
                                    Toast.makeText(CreateMFGoalActivity.this, R.string.goal_updated_successfully, Toast.LENGTH_SHORT).show();

                                }
                                finish();

                            }else {
                                // On a non-200 status the error dialog only dismisses itself,
                                // leaving the stepper open with the goal already marked completed.
                                DialogUtils.showServerErrorDialog(CreateMFGoalActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }catch (Throwable tr){
                            tr.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try{

                            DialogUtils.showConnectionErrorDialog(CreateMFGoalActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }catch (Throwable tr){
                            tr.printStackTrace();
                        }

                    }
                });


            }

            @Override
            public void onError(VerificationError verificationError) {
            }

            @Override
            public void onStepSelected(int newStepPosition) {
                AppUtils.hideKeyboard(CreateMFGoalActivity.this, stepperLayout);
                if(newStepPosition > 0){
                    goalDetail.setStagesCompleted(newStepPosition + 1);
                }
            }

            @Override
            public void onReturn() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. The chat item uses the same broker check as the 2003
        // login result. Both cases still fall through to the base handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if(item.getItemId() == R.id.menu_chat_support){
            if(Session.brokerDetail != null){
                Intent intent = new Intent(CreateMFGoalActivity.this, PartnerContactDetailActivity.class);
                startActivity(intent);
            }else{
                openSupportChat();
            }

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The isNew flag adds IsMFFirstGoal to the intent. The only caller here passes true, right
     * after a goal is created.
     */
    public final void openGoalDetail(String goalId, boolean isNew) {
        Intent goalIntent = new Intent(this, MFGoalDetailActivity.class);
        goalIntent.putExtra("GoalId", goalId);
        if(isNew)
            goalIntent.putExtra("IsMFFirstGoal", true);
        startActivity(goalIntent);
    }
}
