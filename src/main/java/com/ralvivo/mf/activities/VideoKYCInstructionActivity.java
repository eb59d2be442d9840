/*
 * Shows the video KYC instructions and, when the start button is pressed, opens VideoKYCActivity
 * with the PAN, phone number and buy-MF flag taken from this screen's own intent. When that screen
 * returns, this one passes on whatever result code it got and closes, so callers see the wizard's
 * outcome directly.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;

import com.google.android.material.button.MaterialButton;

public class VideoKYCInstructionActivity extends BaseActivity implements View.OnClickListener
{
    public MaterialButton startButton;
    public String panNo, phoneNo;
    public boolean isFromBuyMf = false;

    public final void bindViews()
    {
        startButton = (MaterialButton) findViewById(IdRes.btnVideoKYCInstructionStart);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_video_kyc_instruction);

        bindViews();

        AnalyticsLogger.logEventWithUser(this, "VideoKYC_Instruct");

        setTitle(StringRes.video_kyc_instruction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras that are absent leave panNo and phoneNo null and isFromBuyMf false, and they are
        // passed on unchanged.
        if (getIntent().hasExtra("PANNo"))
        {
            panNo = getIntent().getStringExtra("PANNo");
        }
        if (getIntent().hasExtra("PhoneNo"))
        {
            phoneNo = getIntent().getStringExtra("PhoneNo");
        }
        if (getIntent().hasExtra("isUserFromBuyMF"))
        {
            isFromBuyMf = getIntent().getBooleanExtra("isUserFromBuyMF", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Ignores the request code and forwards every result code, including RESULT_CANCELED,
        // which is what arrives when the wizard is left with back, and then finishes.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode);
        finish();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == IdRes.btnVideoKYCInstructionStart)
        {
            Intent intent = new Intent(this, VideoKYCActivity.class);
            intent.putExtra("PANNo", panNo);
            intent.putExtra("PhoneNo", phoneNo);
            intent.putExtra("isUserFromBuyMF", isFromBuyMf);
            startActivityForResult(intent, 2014);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The home item triggers the plain back behaviour, and super.onOptionsItemSelected still
        // runs afterwards because there is no break.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
