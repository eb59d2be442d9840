/*
 * Runs the multi-step mutual fund profile wizard on a StepperLayout. onCreate reads intent extras
 * and shared preferences to decide between a new profile, editing a passed-in profile and
 * completing an incomplete one; setupSteps then fills a ProfileStepsAdapter with step fragments
 * chosen by profile type and those flags. The shared profileModel is the state every step works
 * on. Each step change after the first, and the final completion, send it through saveProfile,
 * which writes the returned server id back into the model before calling the caller's callback.
 * The two upload methods send files and store the returned ids in the same model.
 */
package com.ralvivo.mf.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.ProfileStepsAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.AddressFragment;
import com.ralvivo.mf.fragments.BankNomineeFragment;
import com.ralvivo.mf.fragments.BasicDetailsFragment;
import com.ralvivo.mf.fragments.CancelChequeFragment;
import com.ralvivo.mf.fragments.FatcaFragment;
import com.ralvivo.mf.fragments.KycFragment;
import com.ralvivo.mf.fragments.PrintAofFragment;
import com.ralvivo.mf.fragments.SignatureFragment;
import com.ralvivo.mf.fragments.UploadAofFragment;
import com.ralvivo.mf.fragments.UploadDocumentFragment;
import app.caldaro.DialogUtils;
import app.caldaro.AppUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import app.caldaro.PermissionUtils;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.Session;

import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MFCreateProfileActivity extends BaseActivity {

    public StepperLayout stepperLayout;
    /**
     * Created in onCreate before setupSteps fills it. It is also read from the getMFProfile
     * response callback, which runs after onCreate has assigned it.
     */
    public ProfileStepsAdapter pagerAdapter;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    /**
     * All three start false and are set only from intent extras. hasProfileData is true only when
     * an MFProfileData extra is supplied; it decides which steps are added and is passed to every
     * save.
     */
    public boolean hasProfileData = false,isFatcaCompleted=false,isDocumentsCompleted=false;
    /**
     * Static, so the value is shared by all instances of this activity and outlives any one of
     * them. It is overwritten only when a PhoneNo extra is present.
     */
    public static String phoneNumber="";
    /**
     * Built only when the user is not registered, so it stays null for registered users.
     */
    public AlertDialog loginDialog;
    /**
     * Each step fragment field is assigned only when setupSteps adds that step; the fields for
     * steps that were not added stay null, which is why uploadDocumentFragment is null-checked
     * before use.
     */
    public KycFragment kycFragment;
    public UploadDocumentFragment uploadDocumentFragment;
    public BasicDetailsFragment basicDetailsFragment;
    public BankNomineeFragment bankNomineeFragment;
    public AddressFragment addressFragment;
    public FatcaFragment fatcaFragment;
    public CancelChequeFragment cancelChequeFragment;
    public PrintAofFragment printAofFragment;
    public UploadAofFragment uploadAofFragment;
    public SignatureFragment signatureFragment;
    public FeatureVideoHelpView featureVideoHelpView;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Replaced in three places: a fresh model in onCreate, the deserialized MFProfileData extra,
     * or the body of the getMFProfile response. Any code holding the old reference does not see
     * these replacements.
     */
    public MFProfileModel profileModel;
    public boolean isUserFromBuyMf=false;
    /**
     * A one-letter code that setupSteps derives from the profile type. It keeps its previous
     * value, "P" by default, when the type matches none of the four constants.
     */
    public String profileTypeCode="P";

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // Show the help video only until the user has seen it for this screen
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + MFCreateProfileActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregistered users are sent to LoginActivity with skipping disabled under request 2003;
     * onActivityResult reloads the user profile for that request and routes again. Registered
     * users go straight to support chat. If broker details are still missing after that login, the
     * routing calls back into this method, which then opens the chat once the registered
     * preference reads true.
     */
    public final void checkLoginStatus() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            }
            else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; onCreate
     * calls it before any of these views is used.
     */
    public final void bindViews() {
        stepperLayout = (StepperLayout) findViewById(IdRes.mfCreateProfileStepperLayout);
        featureVideoHelpView = (FeatureVideoHelpView) findViewById(IdRes.fvhvCreateProfile);
        coordinatorLayout = (CoordinatorLayout) findViewById(IdRes.clMFCreateProfile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: login started from the login prompt dialog
        if (requestCode == 1004) {
            // A cancelled or failed login leaves the prompt on screen. The user can then retry, or
            // press cancel, which finishes the activity.
            if (resultCode != RESULT_OK)
                return;

            try {
                // Dismissing the prompt lets the user continue with the wizard once login has
                // succeeded.
                loginDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // 2003: login started from the support menu
                if (requestCode == 2003 && resultCode == RESULT_OK) {
                   // IsFromMobile only picks which KeyboardUtils loader fetches the user profile;
                   // both callbacks route the same way.
                   if(prefs.getBoolean("IsFromMobile",false))
                   {
                       KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                           @Override
                           public void onUserProfileLoaded(UserProfileModel userProfileModel) {

                               // Uses the same rule as the chat support menu item: with broker
                               // details, open the partner contact screen; without them, go
                               // through checkLoginStatus again.
                               if (Session.brokerDetail != null) {
                                   Intent serviceRequestIntent = new Intent(MFCreateProfileActivity.this, PartnerContactDetailActivity.class);
                                   startActivity(serviceRequestIntent);
                               } else checkLoginStatus();
                           }
                       });
                   }
                   else {
                       KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                           @Override
                           public void onUserProfileLoaded(UserProfileModel userProfileModel) {

                               if (Session.brokerDetail != null) {
                                   Intent serviceRequestIntent = new Intent(MFCreateProfileActivity.this, PartnerContactDetailActivity.class);
                                   startActivity(serviceRequestIntent);
                               } else checkLoginStatus();
                           }
                       });
                   }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order matters here. Views are bound first. Prefs are loaded before the login check and
     * the profile id lookup that read them. The adapter exists before setupSteps adds steps. The
     * stepper listener is attached last, after the steps are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_mf_create_profile);

        bindViews();

        setTitle(getString(StringRes.profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "MFCreateProfileAct");
        // Every preference key this class reads comes from this private file, including the login
        // flag, profile ids, refId and cheque id.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        AnalyticsLogger.logEvent(this,"Create_Profile","-");
        // A single non-cancelable dialog is shared by saveProfile, onStepSelected and both upload
        // methods, so the user cannot interact while a request runs. Each request path decides
        // when to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);
        // The hasExtra guard keeps the default of false when the caller does not send the flag.
        if(getIntent().hasExtra("isUserFromBuyMF"))
        {
            isUserFromBuyMf=getIntent().getBooleanExtra("isUserFromBuyMF",false);
        }

        // The login prompt's buttons are given null listeners in the builder and rewired in the
        // OnShowListener. A click on the rewired positive button does not auto-dismiss the dialog,
        // so it stays up until a successful login result for request 1004 dismisses it. Cancel
        // finishes the whole activity.
        if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringRes.login);
            builder.setMessage(StringRes.login_for_mf);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(StringRes.cancel), null);
            builder.setPositiveButton(getString(StringRes.login_now), null);
            loginDialog = builder.create();
            loginDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    loginDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent loginIntent = new Intent(MFCreateProfileActivity.this, LoginActivity.class);
                            loginIntent.putExtra("isSkipAllowed", false);
                            startActivityForResult(loginIntent, 1004);
                        }
                    });
                }
            });
            loginDialog.show();
        }



        // The starting model carries the stored profile id, or an empty string when none is
        // stored. Both the MFProfileData branch and the server response below replace it entirely.
        profileModel = new MFProfileModel();
        profileModel.setProfileId(prefs.getString("Prefs_profileId",""));

        if(getIntent().hasExtra("PhoneNo")){
            phoneNumber= getIntent().getStringExtra("PhoneNo");
        }

        // An MFProfileData extra means editing an existing profile. Without it, the absence of
        // isIncomplete means a new profile, and the fresh model is passed to saveInSharedPrefs.
        // Otherwise the profile is fetched from the server.
        if (getIntent().hasExtra("MFProfileData"))
        {profileModel = (MFProfileModel) getIntent().getSerializableExtra("MFProfileData");
            hasProfileData = true;
        }
        else if(!getIntent().hasExtra("isIncomplete"))
        {profileModel.saveInSharedPrefs(this);}
        else
        {
            // Completing a profile: the steps show and update the one the profile screen or video
            // KYC stored, instead of starting a new one.
            BankApi.getMFProfile(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<MFProfileModel>() {
                @Override
                public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                    // Success needs both a 200 status and a non-null body. Any other answer, or a
                    // connection failure, shows an error dialog whose action finishes the
                    // activity.
                    if (response.code() == 200 && response.body() != null) {
                        profileModel = response.body();
                        // a step the pager has not made yet shows the profile once it is made
                        Step shown = pagerAdapter.findStep(stepperLayout.getCurrentStepPosition());
                        if (shown != null)
                            shown.onSelected();
                    }
                    else
                        DialogUtils.showServerErrorDialog(MFCreateProfileActivity.this, response.errorBody(), dialog -> finish());
                }

                @Override
                public void onFailure(Call<MFProfileModel> call, Throwable t) {
                    DialogUtils.showConnectionErrorDialog(MFCreateProfileActivity.this, dialog -> finish());
                }
            });
        }

        // Each flag changes setupSteps: a true CompleteFATCAInfo drops the basic, bank and address
        // steps, and a true CompleteDocuments on a non-individual profile leaves only the document
        // upload step.
        if(getIntent().hasExtra("CompleteFATCAInfo")){
            isFatcaCompleted=getIntent().getBooleanExtra("CompleteFATCAInfo",false);
        }
        if(getIntent().hasExtra("CompleteDocuments")){
            isDocumentsCompleted=getIntent().getBooleanExtra("CompleteDocuments",false);
        }
         pagerAdapter = new ProfileStepsAdapter(getSupportFragmentManager(), this);
        // An explicit ProfileType extra takes priority. Otherwise steps are built only for
        // passed-in profile data, using that model's type. With neither, setupSteps is not called
        // and the adapter is never attached to the stepper.
        if (getIntent().hasExtra("ProfileType"))
           setupSteps(getIntent().getStringExtra("ProfileType"));
        else if (hasProfileData) {
            if (profileModel != null)
                    setupSteps(profileModel.getMFProfileType());
        }

        // The offscreen limit equals the step count, so the pager keeps every step fragment alive
        // and entered data survives moving back and forth between steps.
        stepperLayout.setOffscreenPageLimit(pagerAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View completeButton) {
                // Marks the model complete and saves it once more. The user profile is then
                // reloaded before the result is returned or the completion dialog is shown.
                profileModel.setCompleted(true);
                saveProfile(new ProfileIdCallback() {
                    @Override
                    public void onProfileIdReceived(String profileId) {
                        // saveProfile leaves the progress dialog showing when it succeeds, so each
                        // success callback has to dismiss it itself.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        if(prefs.getBoolean("IsFromMobile",false))
                        {
                            KeyboardUtils.loadUserProfileByMobile(MFCreateProfileActivity.this, new KeyboardUtils.UserProfileCallback() {
                                @Override
                                public void onUserProfileLoaded(UserProfileModel userProfileModel) {

                                    View dialogLayout = LayoutInflater.from(MFCreateProfileActivity.this).inflate(LayoutRes.inflater_dialog_complete_profile, null);
                                    TextView txtTitle = (TextView) dialogLayout.findViewById(IdRes.tv_custom_title);

                                    final Button btnInvestNow = (Button) dialogLayout.findViewById(IdRes.btnInvestNow);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MFCreateProfileActivity.this);
                                    builder.setView(dialogLayout);
                                    builder.setCancelable(false);
                                    final Dialog dialog = builder.create();

                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialogInterface) {

                                            // The click listener is attached on show, after the
                                            // dialog's views exist. It returns the id that the
                                            // last saveProfile stored in the model as MFProfileId.
                                            btnInvestNow.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setResult(RESULT_OK, new Intent().putExtra("MFProfileId", profileModel.getId()));
                                                    finish();
                                                }
                                            });


                                        }
                                    });
                                    // When editing existing data, the completion dialog is skipped
                                    // and the result is returned at once, but only if a user
                                    // profile was loaded; a new profile always gets the dialog.
                                    if (hasProfileData) {
                                        if (userProfileModel != null) {
                                            setResult(RESULT_OK, new Intent().putExtra("MFProfileId", profileModel.getId()));
                                            finish();
                                        }
                                    } else {
                                        dialog.show();
                                    }


                               }
                             });

                        }
                        else
                        {
                            KeyboardUtils.fetchUserProfile(MFCreateProfileActivity.this, new KeyboardUtils.UserProfileCallback() {
                                @Override
                                public void onUserProfileLoaded(UserProfileModel userProfileModel) {

                                    View dialogLayout = LayoutInflater.from(MFCreateProfileActivity.this).inflate(LayoutRes.inflater_dialog_complete_profile, null);
                                    TextView txtTitle = (TextView) dialogLayout.findViewById(IdRes.tv_custom_title);

                                    final Button btnInvestNow = (Button) dialogLayout.findViewById(IdRes.btnInvestNow);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MFCreateProfileActivity.this);
                                    builder.setView(dialogLayout);
                                    builder.setCancelable(false);
                                    final Dialog dialog = builder.create();

                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialogInterface) {

                                            btnInvestNow.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setResult(RESULT_OK, new Intent().putExtra("MFProfileId", profileModel.getId()));
                                                    finish();
                                                }
                                            });


                                        }
                                    });
                                    if (hasProfileData) {
                                        if (userProfileModel != null) {
                                            setResult(RESULT_OK, new Intent().putExtra("MFProfileId", profileModel.getId()));
                                            finish();
                                        }
                                    } else {
                                        dialog.show();
                                    }


                                }
                            });
                        }



                    }
                });

            }

            @Override
            public void onStepSelected(int i) {
                   AppUtils.hideKeyboard(MFCreateProfileActivity.this,stepperLayout);
                if (i > 0) {
                    profileModel.setStagesCompleted(i + 1);
                    progressDialog.show();

                    saveProfile(new ProfileIdCallback() {
                        @Override
                        public void onProfileIdReceived(String profileId) {

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // After a save, a non-individual profile that has no document yet has
                            // its documents loaded in the upload step, if setupSteps created that
                            // step.
                            if (!profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL) &&
                                    profileModel.getDocument() == null && uploadDocumentFragment != null)
                                uploadDocumentFragment.loadDocuments();
                        }
                    });

                }
            }

            @Override
            public void onReturn() {

            }

            @Override
            public void onError(VerificationError verificationError) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.menu_support, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back. The chat support item uses the same broker rule as the login
        // result path. Both fall through to the superclass result.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                Intent serviceRequestIntent = new Intent(this, PartnerContactDetailActivity.class);
                startActivity(serviceRequestIntent);
            }
            else checkLoginStatus();
        }
        return super.onOptionsItemSelected(item);
    }

  /**
   * Sets refId from prefs and then sends the whole model, along with hasProfileData. On a 200
   * response the body becomes the model's id, and the callback runs with the progress dialog still
   * showing. Any other status, or a connection failure, dismisses the progress dialog and shows an
   * error whose action finishes the activity, so a failed save ends the wizard.
   */
  public void saveProfile(ProfileIdCallback profileIdCallback) {
        progressDialog.show();
        profileModel.setRefId(prefs.getString("Prefs_refId",""));
        BankApi.saveProfile(this, profileModel, hasProfileData, new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(MFCreateProfileActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    profileModel.setId(result);
                    profileIdCallback.onProfileIdReceived(result);
                }
                else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    DialogUtils.showServerErrorDialog(MFCreateProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            finish();
                        }
                    });
                }

            }
        });
    }

    /**
     * Records the type on the model before building steps, since later checks read it back from
     * there. Worked examples: a new individual profile gets KYC, basic, bank and nominee, address,
     * FATCA, cancelled cheque and signature, 7 steps. A new company profile swaps signature for
     * upload document, print AOF and upload AOF, 9 steps. Editing data whose FATCA is not done,
     * with CompleteFATCAInfo false, gets basic, bank, address and FATCA, 4 steps.
     */
    public final void setupSteps(String profileType) {
        profileModel.setMFProfileType(profileType);
        if (profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
            profileTypeCode="P";
        } else if (profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_HUF))
        {profileTypeCode="H";
        } else if (profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_COMPANY))
        {profileTypeCode="C";
        } else if (profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_FIRM))
        {profileTypeCode="F";
        }

        // Only the document upload step is needed when completing documents of a non-individual profile
        if(isDocumentsCompleted && !profileModel.getMFProfileType().equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL))   {
            // This branch attaches the adapter and requests storage permission itself, because
            // returning early skips the same calls at the end of the method.
            uploadDocumentFragment=UploadDocumentFragment.newInstance();
            pagerAdapter.addStep(uploadDocumentFragment, getString(StringRes.upload_document));
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
            stepperLayout.setAdapter(pagerAdapter);
            return;
        }
        if(!hasProfileData) {
            kycFragment= KycFragment.newInstance();
            pagerAdapter.addStep(kycFragment, getString(StringRes.kyc));
        }
        if(!isFatcaCompleted)
        {
            basicDetailsFragment=BasicDetailsFragment.newInstance();
            pagerAdapter.addStep(basicDetailsFragment,getString(StringRes.basic_details));

            bankNomineeFragment=BankNomineeFragment.newInstance();
            pagerAdapter.addStep(bankNomineeFragment,getString(StringRes.bank_nominee_details));

            addressFragment=AddressFragment.newInstance();
            pagerAdapter.addStep(addressFragment,getString(StringRes.address));
        }

        // For existing data, FATCA is added only while the model says it is not done. A new
        // profile always gets the step.
        if(hasProfileData){
            if(!profileModel.isFATCADone()) {
                fatcaFragment = FatcaFragment.newInstance();
                pagerAdapter.addStep(fatcaFragment,getString(StringRes.fatca));
            }
        }
        else {
            fatcaFragment = FatcaFragment.newInstance();
            pagerAdapter.addStep(fatcaFragment,getString(StringRes.fatca));
        }
        if(!hasProfileData) {
            // The cheque id is taken from prefs and stored in the model before the fragment is
            // created with it, so a cheque uploaded earlier is passed to the new step.
            profileModel.setCancelChequeId(prefs.getString("Prefs_cancelChequeId",""));
            cancelChequeFragment = CancelChequeFragment.newInstance(profileModel.getCancelChequeId());
            pagerAdapter.addStep(cancelChequeFragment, getString(StringRes.cancelled_cheque));
        }
        if(!hasProfileData && !profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
            uploadDocumentFragment=UploadDocumentFragment.newInstance();
            pagerAdapter.addStep(uploadDocumentFragment,getString(StringRes.upload_document));
        }
        if(!hasProfileData && !profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
            printAofFragment=PrintAofFragment.newInstance();
            pagerAdapter.addStep(printAofFragment,getString(StringRes.print_aof));



            uploadAofFragment=UploadAofFragment.newInstance();
            pagerAdapter.addStep(uploadAofFragment,getString(StringRes.upload_aof));
        }
        if(!hasProfileData && profileType.equalsIgnoreCase(MFConstants.PROFILE_TYPE_INDIVIDUAL)) {
            signatureFragment=SignatureFragment.newInstance();
            pagerAdapter.addStep(signatureFragment,getString(StringRes.signature));
        }

        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);

        // The adapter is attached only after every step is added, so the stepper sees the final
        // step list.
        stepperLayout.setAdapter(pagerAdapter);
    }

    /**
     * saveProfile passes the id from the server's response body. uploadSignature passes the
     * model's existing id, not the signature id it receives.
     */
    public interface ProfileIdCallback {
        void onProfileIdReceived(String profileId);
    }

    public interface ChequeIdCallback {
        void onChequeIdReceived(String chequeId);
    }

    /**
     * Sends the file with profileModel.getId(), the id that saveProfile fills from the server.
     * Unlike a failed save, an error here only closes its error dialog, so the user stays on the
     * step and can try again. The progress dialog is dismissed before the response is read,
     * whatever the status.
     */
    public void uploadCancelCheque(String documentType, File file, ChequeIdCallback callback) {
        progressDialog.show();
        OrderApi.uploadCancelCheque(this,  profileModel.getId(), file,documentType,
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        DialogUtils.showConnectionErrorDialog(MFCreateProfileActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        try {
                            if (response.code() == 200) {
                                String cancelChqId = response.body();
                                // The returned id is kept on the model, so the next saveProfile
                                // sends it with the profile.
                                profileModel.setCancelChequeId(cancelChqId);
                                callback.onChequeIdReceived(cancelChqId);
                            }
                            else {
                                DialogUtils.showServerErrorDialog(MFCreateProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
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
                });
    }


    /**
     * Unlike the cheque upload, this request is keyed by getProfileId and the PAN number, not by
     * the server id. On success the signature id is stored on the model and the callback receives
     * the model's server id.
     */
    public void uploadSignature(String documentType, File file, ProfileIdCallback callback) {
        progressDialog.show();
        OrderApi.uploadSignature(this,  profileModel.getProfileId(),profileModel.getPANNo(), file,documentType,
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        DialogUtils.showConnectionErrorDialog(MFCreateProfileActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        try {
                            if (response.code() == 200) {
                                String signatureId = response.body();
                                profileModel.setSignatureId(signatureId);
                                callback.onProfileIdReceived(profileModel.getId());
                            }
                            else {
                                DialogUtils.showServerErrorDialog(MFCreateProfileActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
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
                });
    }
}
