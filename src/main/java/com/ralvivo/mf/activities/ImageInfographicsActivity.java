/*
 * Shows a vertically paged set of infographic images, read as a JSON list cached in the
 * "Prefs_MutualFund" preferences, with a one-based "current / total" counter and a button that
 * jumps back to the first page. onCreate binds views through initViews, uses a stored first-time
 * flag to decide whether to show an info overlay, parses the cached list with Gson and hands it to
 * setupPager, and only then attaches the page listener that keeps the counter and jump button in
 * step. Dismissing the overlay clears that flag, so later launches skip it.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.ImageInfographicsPagerAdapter;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.VerticalViewPager;
import com.ralvivo.mf.models.ImageInfographicModel;

import java.util.List;

public class ImageInfographicsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Start page taken from the launching intent in setupPager; swipes do not update it.
     */
    public int currentPosition = 0;
    public VerticalViewPager viewPager;
    public AppCompatTextView pageCountText, totalCountText;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public AppCompatButton dismissButton;
    public RelativeLayout infoLayout;
    public View infoOverlayView;
    public AppCompatTextView infoText;
    public LinearLayout countLayout;
    public AppCompatImageView moveToTopButton;
    public Gson gson =new Gson();

    /**
     * Must run right after the layout is set, because every other method dereferences these views;
     * the dismiss button, info layout and jump button all route their clicks to onClick.
     */
    public final void initViews() {
        viewPager = findViewById(R.id.infographicsViewPager);
        dismissButton = findViewById(R.id.btnImageInfographicsDismiss);
        dismissButton.setOnClickListener(this);
        infoLayout = findViewById(R.id.rlImageInfographicsInfoLayout);
        infoLayout.setOnClickListener(this);
        infoOverlayView=findViewById(R.id.viewImageInfographicsInfoLayout);
        pageCountText = findViewById(R.id.tvImageInfographicsViewPagerCount);
        totalCountText = findViewById(R.id.tvImageInfographicsTotalCount);
        infoText = findViewById(R.id.tvImageInfographicsInfoText);
        countLayout = findViewById(R.id.llImgaeInfographicsCount);
        moveToTopButton = findViewById(R.id.ivImageInfographicsMoveToTop);
        moveToTopButton.setOnClickListener(this);
    }

    /**
     * A null list hides the counter row; otherwise the counter starts at page "1" of the list
     * size, e.g. 5 images show 1 / 5.
     */
    public final void setupPager(List<ImageInfographicModel> infoGraphicsList) {
        if (infoGraphicsList != null) {
            countLayout.setVisibility(View.VISIBLE);
            pageCountText.setText(String.valueOf(1));
            totalCountText.setText(String.valueOf(infoGraphicsList.size()));
            ImageInfographicsPagerAdapter adapter = new ImageInfographicsPagerAdapter(this, getSupportFragmentManager(), infoGraphicsList);
            viewPager.setAdapter(adapter);


            // The page listener is attached only after this runs, so a jump here does not reach it
            // and the counter and jump button are set by hand. The counter is read back from the
            // pager rather than from the extra, e.g. a position of 2 shows "3".
            if (getIntent().hasExtra("infographicsImagePosition")) {
                currentPosition = getIntent().getIntExtra("infographicsImagePosition", 0);
                viewPager.setCurrentItem(currentPosition);
                pageCountText.setText(String.valueOf(viewPager.getCurrentItem() + 1));
                moveToTopButton.setVisibility(viewPager.getCurrentItem() > 0 ? View.VISIBLE : View.GONE);
            }


        } else {

            countLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View view) {
        // Both overlay views must be visible before anything is hidden, and the flag is written
        // false so onCreate keeps the overlay hidden from then on.
        if (view.getId() == R.id.btnImageInfographicsDismiss) {
            if (infoLayout.getVisibility() == View.VISIBLE&& infoOverlayView.getVisibility()== View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
                infoOverlayView.setVisibility(View.GONE);
                prefs.edit().putBoolean("Prefs_isImageInfographicsFirstTime", false).apply();
            }

        } else if (view.getId() == R.id.rlImageInfographicsInfoLayout) {
            // A tap anywhere on the info layout reuses the dismiss button's logic.
            dismissButton.performClick();
        } else if (view.getId() == R.id.ivImageInfographicsMoveToTop) {

            // The page listener then resets the counter to "1" and hides this button.
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_image_infographics);
        initViews();


        prefs = this.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        // The flag defaults to true, so the overlay appears until it is dismissed once.
        if (prefs.getBoolean("Prefs_isImageInfographicsFirstTime", true)) {
            infoOverlayView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoOverlayView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);


        // A missing or empty JSON string hides the counter; a parse error is caught and printed,
        // so the screen stays open without pages.
        try {

            String json = prefs.getString("Prefs_getAllInfoGraphics", "");

            if (json != null && !json.isEmpty()) {

                List<ImageInfographicModel> infoGraphicsList = gson.fromJson(json, new TypeToken<List<ImageInfographicModel>>() {
                }.getType());
                setupPager(infoGraphicsList);

            } else {

                countLayout.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        // Keeps the counter one-based (position 0 shows "1") and shows the jump button only past
        // the first page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                pageCountText.setText(String.valueOf(position + 1));
                if (position > 0) {

                    moveToTopButton.setVisibility(View.VISIBLE);
                } else {

                    moveToTopButton.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


}
