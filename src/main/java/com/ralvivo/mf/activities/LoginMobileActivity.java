/*
 * Collects a mobile number, prefilled either from the phone-number hint picker or from the PhoneNo
 * extra, and validates it. It then hands the number with the profile type to OTPLoginActivity. The
 * OTP screen's outcome becomes this activity's result, which LoginActivity reads under request
 * code 7003.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.PhoneHintHelper;
import app.caldaro.AppUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginMobileActivity extends AppCompatActivity implements View.OnClickListener{

    public CoordinatorLayout rootLayout;
    public TextInputLayout mobileInputLayout;
    public TextInputEditText mobileInput;
    public MaterialButton nextButton;
    public PhoneHintHelper phoneHelper;
    /**
     * Set from the input in onClick and rewritten inside isValidMobileNo with every +91 removed;
     * that stripped value is what reaches the OTP screen.
     */
    public String phoneNo = "";
    /**
     * Stays empty unless the ProfileType extra is non-empty; forwarded unchanged to
     * OTPLoginActivity.
     */
    public String profileType = "";

    public final void bindViews() {
        rootLayout = findViewById(R.id.clMobileScreen);
        mobileInputLayout = findViewById(R.id.tilLoginMobile);
        mobileInput = findViewById(R.id.etLoginNumberNo);
        // TextUtils.isEmpty also treats a missing extra (null) as empty, so profileType keeps its
        // empty default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ProfileType")))
            profileType = getIntent().getStringExtra("ProfileType");

        nextButton = findViewById(R.id.btnLoginNext);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile_new);

        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.app_name));

        try {
            phoneHelper = new PhoneHintHelper(this);
            // The editmobileno extra defaults to true, which opens the hint picker; false prefills
            // the PhoneNo extra instead. Exceptions here are printed, and the field is left as is.
            if (getIntent().getBooleanExtra("editmobileno", true)){
                phoneHelper.requestHint();
            }else {
                mobileInput.setText(getIntent().getStringExtra("PhoneNo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2025 is handled as the phone-hint result. The picked number has every +91
        // removed and fills the field only if something remains.
        if (requestCode == 2025) {
            if (resultCode == RESULT_OK)
            {
                String selectedPhoneNumber = phoneHelper.getPhoneNumber(data);

                if (selectedPhoneNumber != null) {
                    String selectedPhoneNumber2 = selectedPhoneNumber.replace("+91", "");
                    if (!TextUtils.isEmpty(selectedPhoneNumber2)) {
                        mobileInput.setText(selectedPhoneNumber2);
                    }
                }
            }
        } else if (requestCode == 7004) {
            // Request code 7004 is the OTP screen, whose outcome is passed straight back; this
            // screen closes either way.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btnLoginNext){

            try {
                // Nothing further happens here when AppUtils.isNetworkAvailable reports no
                // connection.
                if (AppUtils.isNetworkAvailable(rootLayout)) {
                    if (!TextUtils.isEmpty(mobileInput.getText().toString())) {
                        phoneNo = mobileInput.getText().toString();
                        // Validation also rewrites phoneNo, so the extra sent below is the
                        // prefix-stripped form.
                        if (isValidMobileNo(phoneNo)) {
                            mobileInputLayout.setErrorEnabled(false);
                            Intent i = new Intent(this, OTPLoginActivity.class);
                            i.putExtra("PhoneNo", phoneNo);
                            i.putExtra("ProfileType", profileType);
                            startActivityForResult(i, 7004);
                        } else {
                            // Empty input and invalid input each get their own bold error and a
                            // red box stroke. The error is switched off only when a valid number
                            // is submitted.
                            mobileInputLayout.setError(Html.fromHtml("<b>" + getResources().getString(R.string.enter_valid_mobile_no) + "</b>"));
                            mobileInputLayout.setErrorEnabled(true);
                            mobileInputLayout.setBoxStrokeColor(getResources().getColor(R.color.custom_red));
                        }
                    } else {
                        mobileInputLayout.setError(Html.fromHtml("<b>" + getResources().getString(R.string.enter_mobile_no) + "</b>"));
                        mobileInputLayout.setErrorEnabled(true);
                        mobileInputLayout.setBoxStrokeColor(getResources().getColor(R.color.custom_red));
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Tries the formats in order and returns true on the first match, false if none fit; phoneNo
     * is updated whatever the result. Example: "+919999999999" fits the plus-and-twelve-digits
     * rule and leaves phoneNo as "9999999999". "919999999999" fits the twelve-digit rule but keeps
     * its leading 91, since no plus is present. "999-999-9999 x123" is accepted and sent
     * unchanged. "99999" matches nothing.
     */
    public final boolean isValidMobileNo(String mobileNo) {

        // the number passed on is stored without the +91 prefix, the checks run on the input as typed
        phoneNo = mobileNo.replace("+91", "");
        //Regex to check valid Mobile Number.
        if (mobileNo.matches("\\d{10}")) return true;
            //phone numbers with an extension of 3 to 5 digits, ex:999-999-9999 x123
        else if (mobileNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}")) return true;
            //phone number where area code is in braces () ex:(999)-999-9999
        else if (mobileNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}")) return true;
            //international phone numbers ex:+919999999999
        else if (mobileNo.matches("[+]{1}[0-9]{12}")) return true;
            //international phone numbers ex:919999999999
        else if (mobileNo.matches("[0-9]{12}")) return true;
        else if (mobileNo.matches("[0-9]{10}")) return true;
        else return false;
    }
}
