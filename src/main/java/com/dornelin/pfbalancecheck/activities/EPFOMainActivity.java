package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFOFeatureListModel;

import java.util.ArrayList;

import app.adapters.DashboardAdapter;
import app.adapters.EpfoDashboardAdapter;
import app.emi.EpfoDetailsFragment;

/**
 * The home screen: the EPFO service tiles, the calculator tiles and the "get details" menu. A
 * screen named in the "activityToLaunch" extra (from a notification) opens on top of it; without
 * one, the intro does on a first start.
 */
public class EPFOMainActivity extends BaseActivity {

    public boolean hasCallToEPFOContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epfo_main);

        ArrayList<EPFOFeatureListModel> services = new ArrayList<>();
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_claimstatus), R.drawable.ic_claim_new));
        services.add(new EPFOFeatureListModel(getString(R.string.activate_uan), R.drawable.ic_active_uan));
        services.add(new EPFOFeatureListModel(getString(R.string.know_your_uan), R.drawable.ic_know_your_uan));
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_viewprofile), R.drawable.ic_view_profile));
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_service_history), R.drawable.ic_service_history));
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_download_uan), R.drawable.ic_download_uan));
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_reset_password), R.drawable.ic_reset_password));
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_sms), R.drawable.ic_sms_new));
        services.add(new EPFOFeatureListModel(getString(R.string.lbl_faq), R.drawable.ic_faq_new));
        RecyclerView serviceList = findViewById(R.id.rvEPFODashboard);
        serviceList.setLayoutManager(new GridLayoutManager(this, 3));
        serviceList.setAdapter(new EpfoDashboardAdapter(this, services));

        // DashboardAdapter dispatches by position: EMI, gratuity, loan eligibility.
        ArrayList<EPFOFeatureListModel> calculators = new ArrayList<>();
        calculators.add(new EPFOFeatureListModel(getString(R.string.lbl_emi_calculator), R.drawable.ic_emi_calculator));
        calculators.add(new EPFOFeatureListModel(getString(R.string.lbl_gratuity_calculator), R.drawable.ic_gratuity_calculator));
        calculators.add(new EPFOFeatureListModel(getString(R.string.lbl_loan_eligibility), R.drawable.ic_loan_eligibility));
        RecyclerView calculatorList = findViewById(R.id.rvCalculatorDashboard);
        calculatorList.setLayoutManager(new GridLayoutManager(this, 3));
        calculatorList.setAdapter(new DashboardAdapter(this, calculators));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flEPFODetails, EpfoDetailsFragment.newInstance(hasCallToEPFOContinue))
                    .commit();
        }

        String activityToLaunch = getIntent().getStringExtra("activityToLaunch");
        if (savedInstanceState == null && activityToLaunch != null && !activityToLaunch.isEmpty()) {
            try {
                Intent intent = new Intent(this, Class.forName(activityToLaunch));
                intent.putExtras(getIntent());
                intent.removeExtra("activityToLaunch");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (savedInstanceState == null && getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE).getBoolean("Prefs_isShowIntroScreen", true)) {
            // the intro, until sign-in or its skip clears the flag (logout sets it again)
            startActivity(new Intent(this, IntroActivity.class));
        }
    }
}
