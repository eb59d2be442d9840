/*
 * Runs a six-slide introduction in a ViewPager, with a dot indicator, a skip button and a button
 * that reads "next" or "Continue". onCreate binds the views, opens the "Prefs_MutualFund"
 * preferences, then builds the pager, its page transformer and a page listener. The listener
 * rewrites the continue button's label, and onClick reads that label back to choose between moving
 * one page on and finishing. Both ways out store Prefs_isAppIntroFirstTime as false before
 * finishing. showFeatureVideoHelp reads prefs, which is only assigned in onCreate.
 */
package com.ralvivo.mf.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import app.adapters.ResultsPagerAdapter;
import com.ralvivo.mf.base.BaseActivity;
import app.emi.IntroSlideFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements View.OnClickListener {


    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AppCompatButton skipButton;
    public MaterialButton continueButton;
    public SharedPreferences prefs;
    public FeatureVideoHelpView featureVideoHelpView;
    public Toolbar toolbar;
    /**
     * Must run after setContentView, since each findViewById searches the inflated layout; it also
     * makes this activity the click listener of both buttons.
     */
    public final void initViews() {
        viewPager = findViewById(R.id.vpIntro);
        skipButton = findViewById(R.id.btnIntroSkip);
        skipButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tlIntroSelector);
        continueButton = findViewById(R.id.btnIntroCoutinue);
        continueButton.setOnClickListener(this);
        featureVideoHelpView=findViewById(R.id.fvhvIntro);
        toolbar=findViewById(R.id.toolbarPortfolioIntro);
    }

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // The key ends with the simple class name, so this screen keeps its own flag; a missing
        // key reads as false, which shows the help view.
        boolean featureVideo = prefs.getBoolean("Prefs_featureVideoHelp_" + IntroActivity.class.getSimpleName(), false);
        if(!featureVideo) {
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnIntroSkip) {
            prefs.edit().putBoolean("Prefs_isAppIntroFirstTime", false).apply();
            finish();
        } else if (view.getId() == R.id.btnIntroCoutinue) {
            // The label is the only state that marks the last page, because onPageScrolled sets
            // "Continue" there and the next string everywhere else.
            if (continueButton.getText().toString().equalsIgnoreCase("Continue")) {
                prefs.edit().putBoolean("Prefs_isAppIntroFirstTime", false).apply();
                finish();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_new);
        initViews();
        setSupportActionBar(toolbar);
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        List<IntroSlideFragment> fragments = new ArrayList<>();
        fragments.add(IntroSlideFragment.newInstance(this, R.raw.screen1));
        fragments.add(IntroSlideFragment.newInstance(this, R.raw.screen2));
        fragments.add(IntroSlideFragment.newInstance(this, R.raw.screen3));
        fragments.add(IntroSlideFragment.newInstance(this, R.raw.screen4));
        fragments.add(IntroSlideFragment.newInstance(this, R.raw.screen5));
        fragments.add(IntroSlideFragment.newInstance(this, R.raw.screen6));
        // The adapter gets all six slides, so getCount() is 6 and the last index is 5.
        ResultsPagerAdapter introPagerAdapter = new ResultsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(introPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
        // Pages shrink as they move away from the centre
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Example: the centred page (position 0) gives |0 - 1| = 1 and scale 1.0; a
                // neighbour at position 0.5 gives 0.5 and scale 0.75; a page at ±1 gives 0 and
                // scale 0.5.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });
        // Tab indicators only show the position; touches on them are swallowed
        LinearLayout tabstrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabstrip.getChildCount(); i++) {
            tabstrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so tapping a dot never changes the
                    // page.
                    return true;
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so the label turns to "Continue" only
                // once page 5 sits fully in place, and goes back to next as soon as a drag back
                // shows page 4.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    continueButton.setText("Continue");
                } else {
                    continueButton.setText(getString(R.string.next));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
