/*
 * Shows a retirement plan summary and, when the stored values are present, an invest-now card that
 * leads to a quick list of schemes. onCreate reads the SIP value, amount and profile action from
 * "Prefs_MutualFund", builds a message from string resources and fills up to four text views. All
 * of this runs only when the PF theme flag is set. The invest button opens MFQuickListActivity
 * with the stored retirement scheme id.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;

import com.google.android.material.button.MaterialButton;

import java.util.Locale;

/**
 * Retirement screen
 */
public class RetirementScreenMessageActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Set in onCreate so other screens can finish this one. It is cleared in onDestroy.
   */
  public static RetirementScreenMessageActivity instance;
  private MaterialButton investButton;
  private CardView investCard;
  private AppCompatTextView msgText1, msgText2, msgText3, msgText4;
  private SharedPreferences prefs;
  /**
   * Holds "Creation", "Updation" or an empty string. Any other value leaves texts 3 and 4 as laid
   * out.
   */
  private String profileAction = "";

  private void initViews() {
    investCard = findViewById(R.id.cvInvestNowRetirementScreeen);
    msgText1 = findViewById(R.id.tvRetiermentScreenMsg1);
    msgText2 = findViewById(R.id.tvRetiermentScreenMsg2);
    msgText3 = findViewById(R.id.tvRetiermentScreenMsg3);
    msgText4 = findViewById(R.id.tvRetiermentScreenMsg4);
    investButton = findViewById(R.id.btnInvestNowRetirementScreen);
    investButton.setOnClickListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
    // The theme must be set before super.onCreate so the inflated views use it.
    if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)) {
      setTheme(R.style.AppThemePF);
    }

    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_retirement_screen_message);
    initViews();

    instance = this;
    profileAction = prefs.getString("Prefs_Retirement_Profile_Cretion_Or_Updation", "");

    if (getSupportActionBar() != null) {
      setTitle(getResources().getString(R.string.retirement_heading));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)){
      AnalyticsLogger.logEvent(this, "PFRetirementMessage Screen", "-");
    }

    try {
      // The whole message setup runs only with the PF theme flag. Without it, the texts stay as in
      // the layout and the card keeps its layout visibility.
      if (prefs.getBoolean("Prefs_Is_Need_To_Change_Theme", false)) {

        try {

          String SIPVaue = prefs.getString("Prefs_Retirement_SIP_Value_For_PF", "");
          String AmountValue = prefs.getString("Prefs_Retirement_Amount_Value_For_PF", "");

          // Both values must be non-empty. Otherwise no message is set and the card is not made
          // visible.
          if (!TextUtils.isEmpty(SIPVaue) && !TextUtils.isEmpty(AmountValue)) {
            // Each value gets the same currency-sign prefix and a space, so "5000" becomes the
            // sign followed by " 5000".
            SIPVaue = "\u20b9".concat(" ").concat(SIPVaue);
            AmountValue = "\u20b9".concat(" ").concat(AmountValue);
            String RetirementMsgOfOnetime;
            // In English the sentence ends with a period. Other languages append retirement_text7
            // instead, so the closing part comes from the localized resource.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {

              if (!TextUtils.isEmpty(profileAction)) {
                // Creation shows texts 3 and 4 with retirement_text9 and retirement_text11.
                // Updation shows only text 3 with retirement_text10. Both language branches behave
                // the same here.
                if (profileAction.equals("Creation")) {
                  msgText4.setText(getResources().getString(R.string.retirement_text11));
                  msgText3.setText(getResources().getString(R.string.retirement_text9));
                  msgText3.setVisibility(View.VISIBLE);
                  msgText4.setVisibility(View.VISIBLE);
                } else if (profileAction.equals("Updation")) {
                  msgText3.setText(getResources().getString(R.string.retirement_text10));
                  msgText3.setVisibility(View.VISIBLE);
                }
              }
              RetirementMsgOfOnetime = getResources().getString(R.string.retirement_text5) + SIPVaue + getResources().getString(R.string.retirement_text6) + AmountValue + ".";
            } else {

              if (!TextUtils.isEmpty(profileAction)) {
                if (profileAction.equals("Creation")) {
                  msgText4.setText(getResources().getString(R.string.retirement_text11));
                  msgText3.setText(getResources().getString(R.string.retirement_text9));
                  msgText3.setVisibility(View.VISIBLE);
                  msgText4.setVisibility(View.VISIBLE);
                } else if (profileAction.equals("Updation")) {
                  msgText3.setText(getResources().getString(R.string.retirement_text10));
                  msgText3.setVisibility(View.VISIBLE);
                }
              }
              RetirementMsgOfOnetime = getResources().getString(R.string.retirement_text5) + SIPVaue + getResources().getString(R.string.retirement_text6) + AmountValue + getResources().getString(R.string.retirement_text7);
            }
            // The message, the closing retirement_text8 line and the card visibility are set
            // together.
            if (!TextUtils.isEmpty(RetirementMsgOfOnetime)) {
              msgText1.setText(RetirementMsgOfOnetime);
              msgText2.setText(getResources().getString(R.string.retirement_text8));
              investCard.setVisibility(View.VISIBLE);
            }
          }
        } catch (Exception exception) {
          Log.d("MFSChemeDetails", "onCreate: " + exception.getMessage());
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    // The field is cleared only if it still points at this screen. That way an older screen
    // destroyed after a newer one was created does not wipe the newer one's reference.
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home/up arrow acts like back. The item is still passed to super, and its result is
    // returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnInvestNowRetirementScreen) {
      try {
        // Preferences are re-read at click time, so a scheme id stored after onCreate is still
        // picked up.
        prefs = this.getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        String RetirementSchemeID = prefs.getString("Prefs_Retirement_Scheme_ID", "");
        // An empty scheme id means the tap does nothing. Otherwise the id is passed to the quick
        // list as QuickCategoryId.
        if (!TextUtils.isEmpty(RetirementSchemeID)) {
          Intent intent = new Intent(RetirementScreenMessageActivity.this, MFQuickListActivity.class);
          intent.putExtra("QuickCategoryId", prefs.getString("Prefs_Retirement_Scheme_ID", ""));
          startActivity(intent);
        }

      } catch (Exception ex) {
        Log.d("RetirementScreen", "onClick: " + ex.getMessage());
      }
    }
  }
}
