package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ResultsPagerAdapter;
import app.emi.IntroSlideFragment;

/**
 * The first-run intro: its slides, then sign-in (LoginActivity, which also lets the user skip).
 * Once LoginActivity clears "Prefs_isShowIntroScreen", the intro goes straight to the home screen.
 */
public class IntroActivity extends BaseActivity {

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        if (!prefs.getBoolean("Prefs_isShowIntroScreen", true)) {
            startActivity(new Intent(this, EPFOMainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_intro);
        List<IntroSlideFragment> slides = new ArrayList<>();
        for (int image : new int[]{R.drawable.ic_claim_new, R.drawable.ic_emi_calculator, R.drawable.ic_faq_new}) {
            slides.add(IntroSlideFragment.newInstance(this, image));
        }
        pager = findViewById(R.id.vpIntro);
        pager.setAdapter(new ResultsPagerAdapter(getSupportFragmentManager(), slides));
        findViewById(R.id.btnIntroNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pager.getCurrentItem() < slides.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }
}
