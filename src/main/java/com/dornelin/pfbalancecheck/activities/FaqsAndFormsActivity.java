package com.dornelin.pfbalancecheck.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.adapters.TabPagerAdapter;
import app.emi.FaqsFragment;
import app.emi.FormsFragment;

/** EPFO questions and answers, and the EPFO forms to download, in two tabs. */
public class FaqsAndFormsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs_and_forms);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.lbl_faq);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FaqsFragment.newInstance(), getString(R.string.lbl_faqs));
        adapter.addFragment(FormsFragment.newInstance(), getString(R.string.lbl_forms));
        ViewPager pager = findViewById(R.id.vpFaqsAndForms);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tlFaqsAndForms);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
