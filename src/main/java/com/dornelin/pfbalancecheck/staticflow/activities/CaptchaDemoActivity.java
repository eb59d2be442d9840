/*
 * Shows one captcha picked at random from a local list and checks the typed answer against that
 * item's stored answer. On a match, it builds a passbook model from a bundled JSON asset and
 * passes it to PassbookDataDemoActivity. onCreate binds the views and reads the UAN, password and
 * calling-activity extras before loadCaptcha runs, so a captcha is chosen whenever the list is
 * non-empty. The refresh and submit buttons both go through onClick. The back button leaves for
 * PassbookActivity and finishes this screen.
 */
package com.dornelin.pfbalancecheck.staticflow.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.caldaro.AppUtils;
import app.caldaro.FileUtils;

import captcha.CaptchaItem;

import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.PassbookActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import alerts.AlertHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptchaDemoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Using Global progress dialog to handle initial loading and captcha loading
     */
    private ProgressDialog progressDialog;

    /**
     * UI references.
     */
    private ImageView captchaImage;
    private EditText captchaAnswer;
    private CustomTextView submitCaptcha, refreshCaptcha;
    private ProgressBar imageProgress, submitProgress;

    /**
     * Copied from the launching Intent in onCreate and left null when it carries no extras; uan is
     * forwarded to the next screen as the UAN extra.
     */
    private String callingActivity;
    private String uan;
    private String password;


    /**
     * Captcha currently on screen, whose getAnswer() the submit path compares against. loadCaptcha
     * replaces it only when the list is non-empty, so before the first successful load it is null.
     */
    private CaptchaItem captcha;


    /**
     * Order matters here: views are bound and the dialog built before loadCaptcha, which shows and
     * hides that dialog and sets the captcha image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_captcha_demo);

        bindViews();

        // The message gets a 1.2x size span and a black colour span, each covering the whole text
        // from 0 to its length.
        final SpannableString s = new SpannableString(getResources().getString(R.string.please_wait));
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), 0);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
// Span to set text color to some RGB value
        s.setSpan(fcs, 0, s.length(), 0);

        progressDialog = new ProgressDialog(CaptchaDemoActivity.this);
        progressDialog.setMessage(s);
        // Not cancelable, so the user cannot close it by tapping outside or pressing back while it
        // shows.
        progressDialog.setCancelable(false);

        if (getIntent().getExtras() != null) {

            callingActivity = getIntent().getStringExtra("CallingActivity");
            uan = getIntent().getStringExtra("UAN");
            password = getIntent().getStringExtra("Password");

        }

        loadCaptcha();
    }

    /**
     * Acts only while the activity is not finishing and the dialog is showing, so repeated calls
     * do nothing once it is hidden.
     */
    private void dismissProgress() {

        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void bindViews() {

        captchaImage = findViewById(R.id.ivCaptchaImage);
        captchaAnswer = findViewById(R.id.etCaptchaAnswer);
        submitCaptcha = findViewById(R.id.ctvCaptchaSubmit);
        refreshCaptcha = findViewById(R.id.ctvRefreshCaptcha);
        imageProgress = findViewById(R.id.pbImageCaptcha);
        submitProgress = findViewById(R.id.pbSubmitCaptcha);

        // This activity handles both buttons; onClick tells them apart by view id.
        refreshCaptcha.setOnClickListener(this);
        submitCaptcha.setOnClickListener(this);

    }


    /**
     * Mirror of dismissProgress: shows the dialog only when it is not already visible and the
     * activity is not finishing.
     */
    private void showProgress() {

        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void clearCaptcha() {
        captchaImage.setImageBitmap(null);
        captchaAnswer.setText("");
    }

    /**
     * Shuffles the list from AppUtils.getCaptchas and takes element 0, so each item can come
     * first; with five captchas, any of the five may be shown. The dialog is shown and dismissed
     * within this one synchronous call. A null or empty list leaves the current captcha and image
     * as they were.
     */
    public void loadCaptcha() {
        showProgress();

        List<CaptchaItem> captchas = AppUtils.getCaptchas(this);
        if (captchas != null && !captchas.isEmpty()) {
            Collections.shuffle(captchas);
            captcha = captchas.get(0);
            showCaptcha(captcha.getImage());
        }
        dismissProgress();
    }

    /**
     * Parses the asset passbook/passbook_data.json into a list of PassbookData and keeps the
     * single entry that AppUtils.getFirstPassbookData returns. It wraps that entry in a
     * PassbookDataModel with balance 0, the entry's total balance and a fixed member id. The next
     * screen reads the keys UAN, memberIdList and passbookDetails set here. CLEAR_TOP and
     * NEW_TASK, together with finish(), take this screen off the back stack.
     */
    public void openPassbook() {
        ArrayList<String> memberIds = new ArrayList<>();
        memberIds.add("GJRAA10120731727171556");

        //From assets file
        String jsonString = FileUtils.readAssetText(this, "passbook/passbook_data.json");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PassbookData objects instead of untyped maps.
        Type listType = new TypeToken<List<PassbookDataModel.PassbookData>>() {
        }.getType();
        List<PassbookDataModel.PassbookData> passbookData = new Gson().fromJson(jsonString, listType);
        PassbookDataModel.PassbookData passbookData1 = AppUtils.getFirstPassbookData(passbookData);

        List<PassbookDataModel.PassbookData> passbookDataList = new ArrayList<>();
        passbookDataList.add(passbookData1);

        PassbookDataModel model = new PassbookDataModel();
        model.setPassbookData(passbookDataList);
        model.setBalance(0);
        model.setMemberId("GJRAA10120731727171556");
        model.setTotalBalance(passbookData1.getTotalBalance());

        Intent intent = new Intent(CaptchaDemoActivity.this, PassbookDataDemoActivity.class);
        intent.putExtra("UAN", uan);
        intent.putExtra("memberIdList", memberIds);
        intent.putExtra("passbookDetails", model);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A null bitmap leaves the image and the typed answer untouched; otherwise the old answer is
     * cleared before the new image appears.
     */
    public void showCaptcha(final Bitmap bitmapCaptcha) {

        if (bitmapCaptcha != null) {
            clearCaptcha();
            captchaImage.setImageBitmap(bitmapCaptcha);
        }
    }

    /**
     * Back does not return to the previous screen; it hides the dialog and opens PassbookActivity
     * instead.
     */
    @Override
    public void onBackPressed() {
        dismissProgress();
        Intent intent = new Intent(CaptchaDemoActivity.this, PassbookActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ctvRefreshCaptcha) {
            loadCaptcha();
        } else if (id == R.id.ctvCaptchaSubmit) {
            final String inputCaptcha = captchaAnswer.getText().toString().trim();
            // Empty or whitespace-only input never reaches the comparison and gets an inline error
            // on the field instead.
            if (!TextUtils.isEmpty(inputCaptcha)) {
                AppUtils.hideKeyboard(this, captchaAnswer);
                // The comparison is exact and case-sensitive (String.equals) against the stored
                // answer of the captcha currently shown.
                if (captchaAnswer.getText().toString().trim().equals(captcha.getAnswer())) {

                    openPassbook();

                } else {

                    // On a mismatch, the alert's button only clears the field; the same captcha
                    // stays on screen for another try.
                    AlertHelper.showAlert(this, getString(R.string.incorrect_captcha), getString(R.string.invalid_captcha_message),true, getString(R.string.title_try_again), new AlertHelper.AlertCallback() {
                        @Override
                        public void onClick(AlertDialog dialog) {

                            captchaAnswer.setText("");

                        }
                    }, false, null, null);
                }


            } else {
                captchaAnswer.requestFocus();
                captchaAnswer.setError("Please Enter Captcha");
            }
        }
    }
}
