/*
 * Builds its only view in code, a ZoomableImageView, with no layout resource, and has Picasso load
 * the ImageURL extra into it. The picture arrives asynchronously after onCreate returns.
 */
package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.ZoomableImageView;
import com.squareup.picasso.Picasso;

/** A step of setting up an e-mandate, shown as its picture across the screen, to zoom into. */
public class EMandateStepActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomableImageView image = new ZoomableImageView(this, null);
        setContentView(image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String url = getIntent().getStringExtra("ImageURL");
        // A null or empty URL leaves the view blank instead of starting a load.
        if (url != null && !url.isEmpty()) {
            Picasso.with(this).load(url).into(image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
