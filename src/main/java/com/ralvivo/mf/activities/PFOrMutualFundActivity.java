/*
 * Lets the user choose between an EPFO KYC link and the mutual fund video KYC flow. onCreate picks
 * the layout from the theme flag in "Prefs_MutualFund" and reads PAN, phone and isUserFromBuyMF
 * from the launching intent. The next button then opens the stored EPFO link, or forwards those
 * three values to VideoKYCInstructionActivity, and finishes this screen in both cases.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AppUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import app.caldaro.AnalyticsLogger;

public class PFOrMutualFundActivity extends BaseActivity implements View.OnClickListener {

  private AppCompatRadioButton epfoRadioButton, mutualFundRadioButton;
  private AppCompatButton nextButton;

  private String logTag = "PFOrMutualFund";

  private SharedPreferences prefs;
  /**
   * These stay null when the intent lacks the matching extra, and are forwarded to the video KYC
   * screen as they are.
   */
  private String panNo, phoneNo;
  private boolean isUserFromBuyMF;

  private void initViews() {
    epfoRadioButton = findViewById(R.id.rbEPFOKYC);
    mutualFundRadioButton = findViewById(R.id.rbMutualFundKyc);
    nextButton = findViewById(R.id.btnPFofMFAcitivty);
    nextButton.setOnClickListener(this);
  }

  /**
   * An error dialog whose button both dismisses the dialog and finishes the screen, used when the
   * screen has no input to work with.
   */
  private void showExitDialog() {
    AppUtils.showErrorDialog(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
    // The theme is applied before super.onCreate. The same flag later picks the PF variant of the
    // layout.
    if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)) {
      setTheme(R.style.AppThemePF);
    }

    super.onCreate(savedInstanceState);
    if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)) {
      setContentView(R.layout.activity_pf_or_mutual_fundctivity_for_pf);
    } else {
      setContentView(R.layout.activity_pf_or_mutual_fundctivity);
    }
    try {
      setTitle(getResources().getString(R.string.kyc));
      if (getSupportActionBar() != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
      initViews();
      // An intent with no extras at all shows the exit dialog. Extras that lack only some of the
      // keys are accepted, and the matching fields keep their defaults.
      if (getIntent().getExtras() != null) {
        if (getIntent().hasExtra("PANNo")) {
          panNo = getIntent().getStringExtra("PANNo");
        }
        if (getIntent().hasExtra("PhoneNo")) {
          phoneNo = getIntent().getStringExtra("PhoneNo");
        }
        if (getIntent().hasExtra("isUserFromBuyMF")) {
          isUserFromBuyMF = getIntent().getBooleanExtra("isUserFromBuyMF", false);
        }
      } else {
        showExitDialog();
      }
    } catch (Exception ex) {
      Log.d(logTag, "onCreate: " + ex.getMessage());
      showExitDialog();
    }
  }

  @Override
  public void onClick(View v) {

    if (v.getId() == R.id.btnPFofMFAcitivty) {
      if (epfoRadioButton.isChecked()) {
        // Skipped when the activity is already finishing, for example after a second tap.
        if (!isFinishing()) {
          try {
            AnalyticsLogger.logEventWithUser(this, "EpfoKYCLinkOptionSelection");
            // The link is read from preferences at click time and is an empty string if it was
            // never stored.
            AppUtils.openUrl(this, prefs.getString("Prefs_epfoKYCLink", ""));
            finish();
          } catch (Exception ex) {
            Log.d(logTag, "onClick: " + ex.getMessage());
          }
        }
      } else if (mutualFundRadioButton.isChecked()) {
        try {
          AnalyticsLogger.logEventWithUser(this, "MutualFundKYCOptionSelection");
          Intent mIntent = new Intent(this, VideoKYCInstructionActivity.class);
          mIntent.putExtra("PANNo", panNo);
          mIntent.putExtra("PhoneNo", phoneNo);
          mIntent.putExtra("isUserFromBuyMF", isUserFromBuyMF);
          // Uses request code 1000. The screen finishes right after starting the next one, so it
          // does not stay behind it.
          startActivityForResult(mIntent, 1000);
          finish();
        } catch (Exception ex) {
          Log.d(logTag, "onClick: " + ex.getMessage());
        }
      } else {
        KeyboardUtils.showAlertDialog(this, R.string.warning, R.string.choose_option_radio_for_pf_or_mf, R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
