/*
 * Sends the profile page HTML from the intent to EpfoApi.profileDetailsFromHtml as a single HTML
 * key-value pair, then renders the parsed fields as text rows. The loader is hidden on every
 * outcome. A successful response with a body fills the list, while an error status or a transport
 * failure shows a dialog whose dismissal closes the screen. The request starts in onCreate, so it
 * runs again each time the activity is created.
 */
package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.EpfoApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.ViewProfileDetails;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The member's EPFO profile, read by the parsing service from the profile page (extra "html"). */
public class ViewProfileDetailsActivity extends BaseActivity {

    private LinearLayout detailsLayout;
    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.lbl_viewprofile);
        }
        detailsLayout = findViewById(R.id.llViewProfileDetails);
        loader = findViewById(R.id.pbViewProfileDetails);

        List<KeyValuePairRequestModel.KeyValuePairModel> pairs = new ArrayList<>();
        // If the extra is absent, getStringExtra returns null, and that null goes into the pair.
        pairs.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", getIntent().getStringExtra("html")));
        EpfoApi.profileDetailsFromHtml(this, new KeyValuePairRequestModel(pairs), new Callback<ViewProfileDetails>() {
            @Override
            public void onResponse(Call<ViewProfileDetails> call, Response<ViewProfileDetails> response) {
                loader.setVisibility(View.GONE);
                // A successful status with a null body is handled like an error status.
                if (response.isSuccessful() && response.body() != null) {
                    show(response.body());
                } else if (!isFinishing()) {
                    DialogUtils.showServerErrorDialog(ViewProfileDetailsActivity.this, response.errorBody(), dialog -> finish());
                }
            }

            @Override
            public void onFailure(Call<ViewProfileDetails> call, Throwable t) {
                loader.setVisibility(View.GONE);
                if (!isFinishing()) {
                    DialogUtils.showConnectionErrorDialog(ViewProfileDetailsActivity.this, dialog -> finish());
                }
            }
        });
    }

    private void show(ViewProfileDetails profile) {
        // Rows are appended in this fixed order and nothing clears detailsLayout first, so each
        // call adds another full set.
        row(R.string.lbl_name, profile.getName());
        row(R.string.lbl_fathers_name, profile.getFathersName());
        row(R.string.lbl_dob, profile.getDob());
        row(R.string.lbl_gender, profile.getGender());
        row(R.string.lbl_mobile_no, profile.getMobileNo());
        row(R.string.lbl_email, profile.getEmailId());
        row(R.string.lbl_marital_status, profile.getMaritalStatus());
        row(R.string.lbl_qualification, profile.getQualification());
        row(R.string.lbl_current_address, profile.getCurrentAddress());
        row(R.string.lbl_permanent_address, profile.getPermanentAddress());
    }

    private void row(int label, String value) {
        TextView text = new TextView(this);
        text.setPadding(0, 8, 0, 8);
        // A null value shows as a dash, so a missing name reads as the name label followed by ":
        // -". The padding is 8 pixels above and below.
        text.setText(getString(label) + ": " + (value != null ? value : "-"));
        detailsLayout.addView(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true reports the up navigation as handled once the screen is finishing.
        return true;
    }
}
