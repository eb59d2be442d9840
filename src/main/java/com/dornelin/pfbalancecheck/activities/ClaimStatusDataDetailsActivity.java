/*
 * Shows a claim's status detail rows, passed in through the launching Intent, as a vertical list,
 * or a no-data message when that list is missing or empty. onCreate reads the serialized list, the
 * message and the company name from the extras. It shows or hides a last-updated note according to
 * a process-wide flag, then makes exactly one of the list and the no-data view visible. Both the
 * system back press and the toolbar back icon report RESULT_OK to the caller.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClaimStatusAdapter;
import app.caldaro.AppUtils;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

public class ClaimStatusDataDetailsActivity extends AppCompatActivity {

    RecyclerView claimDataRecycler;
    /**
     * Starts as an empty list but is replaced by the Intent extra, which can be null, so onCreate
     * checks for both null and empty.
     */
    List<ClaimStatusResponse.ClaimStatusDetails> claimStatusDetails = new ArrayList<>();
    String message, companyName;
    TextView noDataView;
    private AppCompatTextView lastUpdatedNote;

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so that it is attached before the activity
        // finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_status_data_details);

        MixpanelTracker.trackActivityEvent("ClaimStatusDataDetailsActivity");

        // The toolbar back icon goes through onBackPressed, so it also returns RESULT_OK.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lastUpdatedNote = findViewById(R.id.atLastUpdatedNote);

        claimDataRecycler = findViewById(R.id.rvClaimData);

        noDataView = findViewById(R.id.tvNoDataAvailable);


        if (getIntent() != null) {
            Intent intent = getIntent();
            // Unchecked cast of the "claimStatusDetailsList" extra; a missing key gives null,
            // which the visibility check below treats as no data.
            claimStatusDetails = (List<ClaimStatusResponse.ClaimStatusDetails>) getIntent()
                .getSerializableExtra
                    ("claimStatusDetailsList");
            // Message and company name are only handed to ClaimStatusAdapter together with the
            // rows.
            message = intent.getExtras().getString("message");
            companyName = intent.getExtras().getString("companyName");

            String lastUpdatedDateString = getIntent().getStringExtra
                ("lastUpdatedDateString");
            // Global.showLocalDataInClaim is shared state; PassbookHandler sets it to false after
            // a successful login response, which hides this note for freshly fetched data.
            if (Global.showLocalDataInClaim) {
                lastUpdatedNote.setVisibility(View.VISIBLE);
                lastUpdatedNote.setText(AppUtils.getLastUpdatedText(this,
                    lastUpdatedDateString, false));
            } else {
                lastUpdatedNote.setVisibility(View.GONE);
                // The text is also cleared, so no stale date remains if the view is shown again
                // later.
                lastUpdatedNote.setText("");
            }
        }

        claimDataRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
            .VERTICAL, false));

        // A null list (missing extra) and an empty list both end in the no-data view, and the
        // adapter is never created for them.
        if (claimStatusDetails != null) {
            if (claimStatusDetails.size() != 0) {
                noDataView.setVisibility(View.GONE);
                claimDataRecycler.setVisibility(View.VISIBLE);
                ClaimStatusAdapter claimStatusAdapter = new ClaimStatusAdapter(this, companyName,
                    message, claimStatusDetails);
                claimDataRecycler.setAdapter(claimStatusAdapter);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                claimDataRecycler.setVisibility(View.GONE);
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            claimDataRecycler.setVisibility(View.GONE);
        }
    }
}
