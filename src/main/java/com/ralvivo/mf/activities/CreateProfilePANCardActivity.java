/*
 * Collects a PAN from the user, checks it with a KYC service and sends the user to the next step
 * based on the answer. A click on the next button runs validatePanInput, saves the upper-cased PAN
 * to the "Prefs_MutualFund" preferences and calls checkKycStatus, which shows a blocking progress
 * dialog while ApiService.checkKyc runs. A completed KYC builds an MFProfileModel and opens
 * MFCreateProfileActivity. Otherwise the screen opens VideoKYCInstructionActivity or opens
 * EKYCActivity with a built URL. Each forward path finishes CreateProfileMobileNoActivity.instance
 * when it is set, then this screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.api.ApiService;
import app.caldaro.AnalyticsLogger;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.models.CheckKYCResponseModel;
import com.ralvivo.mf.models.MFProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URLEncoder;

public class CreateProfilePANCardActivity extends BaseActivity implements View.OnClickListener {
  private ProgressDialog progressDialog;
  private TextInputEditText panInput;
  private TextInputLayout panInputLayout;
  private MaterialButton nextButton;

  /**
   * Holds the body of the last 200 response and is read only inside onResponse.
   */
  private CheckKYCResponseModel kycResponse;

  /**
   * Opened in onCreate and shared by the click handler and the KYC callback. It also supplies the
   * phone number, refId, profile id and email that are sent or stored.
   */
  private SharedPreferences prefs;

  private void initViews() {
    nextButton = findViewById(R.id.btnNextCreateProfilePFPanCard);
    nextButton.setOnClickListener(this);
    panInput = findViewById(R.id.etCreateProfilePANCardPF);
    panInputLayout = findViewById(R.id.tilCreateProfilePANCardPF);
  }

  /**
   * Returns true when the input has an error, so callers go on only on false. Empty or
   * whitespace-only text shows enter_pan_no. Otherwise the upper-cased, trimmed text goes to
   * AppUtils.isValidPan, and a rejection shows enter_valid_pan_no.
   */
  private boolean validatePanInput() {
    if (TextUtils.isEmpty(panInput.getText().toString().trim())) {
      panInputLayout.setErrorEnabled(true);
      panInputLayout.setError(getString(R.string.enter_pan_no));
      return true;
    } else if (!AppUtils.isValidPan(panInput.getText().toString().toUpperCase().trim())) { // PAN Validation
      panInputLayout.setErrorEnabled(true);
      panInputLayout.setError(getString(R.string.enter_valid_pan_no));
      return true;
    }
    // Clearing on success removes an error left from an earlier invalid attempt.
    panInputLayout.setErrorEnabled(false);
    panInputLayout.setError("");
    return false;
  }

  private void setupActionBar() {
    if (getSupportActionBar() != null) {
      setTitle(getResources().getString(R.string.create_profile));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnNextCreateProfilePFPanCard) {
      if (!validatePanInput()) {
        try {
          AppUtils.hideKeyboard(this, panInput);
          // The text is stored and sent in the trimmed, upper-cased form that was validated.
          String panNo = panInput.getText().toString().toUpperCase().trim();
          // The PAN is saved before the KYC call, so it stays stored even if the call fails. The
          // success path writes the same key again.
          prefs.edit().putString("Prefs_buymfPANNo", panNo).apply();
          checkKycStatus(panNo);
        } catch (Exception e) {
          Log.d("PanCard", "onClick: " + e.getMessage());
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme flag is read before super.onCreate so setTheme takes effect before the layout is
    // inflated.
    prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
    if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)) {
      setTheme(R.style.AppThemePF);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_profile_pan_card);
    initViews();
    setupActionBar();
    // One non-cancelable dialog is reused for every KYC call. checkKycStatus shows it only when it
    // is not already showing, so repeated clicks do not stack dialogs.
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    progressDialog.setCancelable(false);
    // The screen event is logged only when the same theme flag is set.
    if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)){
      AnalyticsLogger.logEvent(this, "PANCard Screen", "-");
    }

    AppUtils.applyInputFilters(new TextInputEditText[]{panInput});
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home/up arrow acts like back. The item still reaches super, and its result is returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Check KYC Details of User using PAN No.
   */
  private void checkKycStatus(final String PANNo) {
    // The phone number is read once when the call starts and reused by every branch of the
    // callback, so all stored values and extras get the same number.
    final String phoneNo = prefs.getString("Prefs_buymfPhoneNo", "");
    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.show();
    }
    // The refId comes from preferences and is an empty string if it was never stored.
    ApiService.checkKyc(this, PANNo, prefs.getString("Prefs_refId", ""), new Callback<CheckKYCResponseModel>() {

      @Override
      public void onFailure(Call<CheckKYCResponseModel> call, Throwable t) {
        // The progress dialog stays up behind the connection error dialog and is dismissed only
        // when the user acts on that dialog.
        DialogUtils.showConnectionErrorDialog(CreateProfilePANCardActivity.this, new DialogUtils.DialogAction() {
          @Override
          public void apply(DialogInterface dialog) {
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
            dialog.dismiss();
          }
        });
      }

      @SuppressWarnings("ConstantConditions")
      @Override
      public void onResponse(Call<CheckKYCResponseModel> call, Response<CheckKYCResponseModel> response) {

        try {
          // Dismissed first, so every response outcome, including the error dialogs, starts with
          // no progress dialog showing.
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }

          if (response.code() == 200) {
            kycResponse = response.body();
            // A 200 with no body falls through to the generic error dialog below.
            if (kycResponse != null) {
              if (kycResponse.isKYCApplicationDone()) {
                prefs.edit().putString("Prefs_buymfPANNo", PANNo).apply();
                prefs.edit().putString("Prefs_buymfPhoneNo", phoneNo).apply();
                prefs.edit().putString("Prefs_buymfName", kycResponse.getName()).apply();

                MFProfileModel mfProfileModelForPF = new MFProfileModel();
                mfProfileModelForPF.setPANNo(PANNo);
                mfProfileModelForPF.setPhoneNo(phoneNo);
                mfProfileModelForPF.setName(kycResponse.getName());
                // The profile id is an empty string when none is stored.
                mfProfileModelForPF.setProfileId(prefs.getString("Prefs_profileId", ""));

                // Only when video KYC data comes back are date of birth, gender, email, address
                // and pincode filled and the model saved to preferences. Otherwise the next screen
                // gets only PAN, phone, name and profile id.
                if (kycResponse.getVideoKYCData() != null) {
                  mfProfileModelForPF.setDateOfBirth(kycResponse.getVideoKYCData().getPOA().getDOB());
                  // Any gender value starting with "M" maps to Male, and every other value, "F"
                  // included, maps to Female. The check is case-sensitive.
                  mfProfileModelForPF.setGender(kycResponse.getVideoKYCData().getKYCData().getGender().startsWith("M") ? "Male" : "Female");
                  mfProfileModelForPF.setEmailAddress(kycResponse.getVideoKYCData().getKYCData().getEmailId());
                  // A limit of 2 splits only at the first comma. For example, "A, B, C" gives
                  // street "A" and area " B, C" with its leading space kept. With no comma, the
                  // whole address goes to street.
                  String[] split = kycResponse.getVideoKYCData().getPOA().getAddress().split(",", 2);
                  if (split.length > 1) {
                    mfProfileModelForPF.setStreet(split[0]);
                    mfProfileModelForPF.setArea(split[1]);
                  } else {
                    mfProfileModelForPF.setStreet(kycResponse.getVideoKYCData().getPOA().getAddress());
                  }
                  mfProfileModelForPF.setPincode(kycResponse.getVideoKYCData().getPOA().getPincode());
                  mfProfileModelForPF.saveInSharedPrefs(CreateProfilePANCardActivity.this);
                }
                Intent intent = new Intent(CreateProfilePANCardActivity.this, MFCreateProfileActivity.class);
                intent.putExtra("isUserFromBuyMF", false);
                intent.putExtra("ProfileType", MFConstants.PROFILE_TYPE_PF);
                intent.putExtra("MFProfileData", mfProfileModelForPF);
                startActivity(intent);
                // Finishing the earlier mobile-number screen through its static instance, and then
                // this one, removes both from the back stack once the flow moves on.
                if (CreateProfileMobileNoActivity.instance != null) {
                  CreateProfileMobileNoActivity.instance.finish();
                }
                finish();
              } else {
                // KYC is not complete here. An action containing "VideoKYC" anywhere leads to the
                // video KYC instructions with PAN and phone. Any other action is used as the base
                // URL for EKYCActivity.
                if (kycResponse.getAction().contains("VideoKYC")) {
                  Intent mIntent = new Intent(CreateProfilePANCardActivity.this, VideoKYCInstructionActivity.class);
                  mIntent.putExtra("PANNo", PANNo);
                  mIntent.putExtra("PhoneNo", phoneNo);
                  mIntent.putExtra("isUserFromBuyMF", false);
                  startActivity(new Intent(mIntent));
                  if (CreateProfileMobileNoActivity.instance != null) {
                    CreateProfileMobileNoActivity.instance.finish();
                  }
                  finish();
                } else {
                  Intent ekycIntent = new Intent(CreateProfilePANCardActivity.this, EKYCActivity.class);
                  String url = kycResponse.getAction();
                  // If the action has no "?", it gets "?PANNo=…&Email=…&PhoneNo=…"; if it already
                  // has a query, the same pairs follow "&". Values are URL-encoded.
                  String parameters = "PANNo=" + URLEncoder.encode(PANNo, "UTF-8") + "&Email=" + URLEncoder.encode(prefs.getString("Prefs_userEmail", ""), "UTF-8") + "&PhoneNo=" + URLEncoder.encode(phoneNo, "UTF-8");
                  if (url.contains("?")) {
                    url = url.concat("&" + parameters);
                  } else {
                    url = url.concat("?" + parameters);
                  }
                  ekycIntent.putExtra("Url", url);
                  startActivity(ekycIntent);
                  if (CreateProfileMobileNoActivity.instance != null) {
                    CreateProfileMobileNoActivity.instance.finish();
                  }
                  finish();
                }
              }
            } else {
              AppUtils.showErrorDialog(CreateProfilePANCardActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
            }
          } else if (response.code() == 409) {
            try {
              org.json.JSONObject jsonObject = new org.json.JSONObject(response.errorBody().string());
              AlertDialog.Builder builder = new AlertDialog.Builder(CreateProfilePANCardActivity.this);
              builder.setTitle(getResources().getString(R.string.lbl_info));
              builder.setMessage(jsonObject.getString("Message"));
              builder.setCancelable(false);
              builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
              AlertDialog alertDialog = builder.create();
              alertDialog.show();
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            // Any other status code hands the raw error body to DialogUtils to display.
            DialogUtils.showServerErrorDialog(CreateProfilePANCardActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
              @Override
              public void apply(DialogInterface dialog) {
                dialog.dismiss();
              }
            });
          }
        } catch (Exception ignore) {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          ignore.printStackTrace();
        }
      }
    });
  }
}
