/*
 * Collects a mobile number for the profile-creation flow and passes it to the OTP verification
 * screen, along with the ProfileType extra received from the caller. On start, it either asks
 * PhoneHintHelper for a number, whose result arrives under request code 2025 and fills the input,
 * or prefills a PhoneNo extra when editmobileno is false. The Next button validates the input and
 * shows an error on the text layout when it is empty or invalid. Otherwise it launches OTP
 * verification and finishes this screen.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.base.PhoneHintHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateProfileMobileNoActivity extends BaseActivity implements View.OnClickListener {
    /** The screen while it is open, so that the PAN step can close it. */
    public static CreateProfileMobileNoActivity instance;

    public TextInputLayout mobileNoLayout;
    public TextInputEditText mobileNoInput;
    public MaterialButton nextButton;
    public String mobileNo = "";
    public String profileType = "";
    public PhoneHintHelper phoneHintHelper;

    /**
     * The input is stored in the mobileNo field with "+91" removed, but the patterns are tested
     * against the argument as given. The number sent onward is the stripped field value. For
     * example, "+91" followed by ten digits is a plus sign and twelve digits, so it matches the
     * fourth pattern, and the field then holds only the ten digits.
     */
    public final boolean isValidMobile(String mobileNo) {
        this.mobileNo = mobileNo.replace("+91", "");
        String regexStr = "\\d{10}";

        if(mobileNo.matches(regexStr)) {
            return true;
        }

        regexStr = "\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}";
        if(mobileNo.matches(regexStr)) {
            return true;
        }

        regexStr = "\\(\\d{3}\\)-\\d{3}-\\d{4}";
        if(mobileNo.matches(regexStr)) {
            return true;
        }

        regexStr = "[+]{1}[0-9]{12}";
        if(mobileNo.matches(regexStr)) {
            return true;
        }

        regexStr = "[0-9]{12}";
        if(mobileNo.matches(regexStr)) {
            return true;
        }

        regexStr = "[0-9]{10}";
        return mobileNo.matches(regexStr);

    }
    public final void bindViews(){
        mobileNoLayout = findViewById(R.id.tilMobile);
        mobileNoInput = findViewById(R.id.etMobileNo);
        // profileType stays "" when the extra is absent or empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("ProfileType"))){
            profileType = getIntent().getStringExtra("ProfileType");
        }

        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getPhoneNumber is checked for null before "+91" is stripped. An empty remainder leaves
        // the input untouched.
        if (requestCode == 2025 && resultCode == RESULT_OK && phoneHintHelper.getPhoneNumber(data) != null) {
            String phoneNo = phoneHintHelper.getPhoneNumber(data).replace("+91", "");
            if(!TextUtils.isEmpty(phoneNo))
                mobileNoInput.setText(phoneNo);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNext) {
            try {
                if (!TextUtils.isEmpty(mobileNoInput
                        .getText().toString())) {
                    // The raw text is written to the field first. isValidMobile then overwrites
                    // the field with the stripped form, and that stripped form is what goes into
                    // the PhoneNo extra.
                    mobileNo = mobileNoInput.getText().toString();
                    if (isValidMobile(mobileNo)) {
                        mobileNoLayout.setErrorEnabled(false);
                        Intent nextIntent = new Intent(CreateProfileMobileNoActivity.this, CreateProfileOTPVerificationActivity.class);
                        nextIntent.putExtra("PhoneNo", mobileNo);
                        nextIntent.putExtra("ProfileType", profileType);
                        startActivity(nextIntent);
                        // Finishing after the launch removes this screen from the back stack.
                        finish();
                    } else {
                        mobileNoLayout.setError(Html
                                .fromHtml("<b>"
                                        + getResources()
                                        .getString(
                                                R.string.enter_valid_mobile_no)
                                        + "</b>"));
                        // Both error paths set bold error text, enable it and paint the box stroke
                        // red. The error is cleared only by a valid submit.
                        mobileNoLayout.setErrorEnabled(true);
                        mobileNoLayout.setBoxStrokeColor(getResources().getColor(
                                R.color.custom_red));
                    }
                } else {
                    mobileNoLayout.setError(Html
                            .fromHtml("<b>"
                                    + getResources()
                                    .getString(
                                            R.string.enter_mobile_no)
                                    + "</b>"));
                    mobileNoLayout.setErrorEnabled(true);
                    mobileNoLayout.setBoxStrokeColor(getResources().getColor(
                            R.color.custom_red));
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout is set, so the static reference is available as soon as the
        // screen exists.
        instance = this;
        setContentView(R.layout.activity_create_profile_mobile_no);

        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.app_name));
        try{
            phoneHintHelper = new PhoneHintHelper(this);
            // editmobileno defaults to true, so the phone hint is requested unless the caller
            // passes false together with a PhoneNo to prefill.
            if(getIntent().getBooleanExtra("editmobileno", true)){
                phoneHintHelper.requestHint();
            }else{
                mobileNoInput.setText(getIntent().getStringExtra("PhoneNo"));
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older screen does not wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
