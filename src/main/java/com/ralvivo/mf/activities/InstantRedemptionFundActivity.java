/*
 * Shows one fund offered for instant redemption. onCreate reads an Info object from the launching
 * Intent, fills a scheme card with the name, category, 1, 3 and 5 year returns and a risk meter,
 * and fills an optional FAQ list. Clicks go to the scheme detail screen, a share action or the buy
 * screen. initViews must run before any view field is used. info must be non-null before bindData
 * or onClick run, so a missing extra shows an error dialog that finishes the activity without
 * binding.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.FaqAdapter;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.ShareHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;

public class InstantRedemptionFundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in onCreate from the "InstantRedemptionInfo" extra. bindData and onClick use it
     * without checks, so they rely on the null guard in onCreate.
     */
    public InstantRedemptionInfoResponseModel.Info info = null;

    public RecyclerView rvInstantRedemptionFAQ;

    public TextView tvItemMFSchemeName;
    public AppCompatImageView ivItemMFSchemeShare;
    public TextView tvItemMFScheme1YrReturn;
    public TextView tvItemMFScheme3YrReturn;
    public TextView tvItemMFScheme5YrReturn;
    public AppCompatImageView ivItemMFSchemeRiskmeter;
    public TextView tvItemMFCategory;
    public Button btnItemMFSchemeMoreInfo;
    public AppCompatButton btnItemMFSchemeInvestNow;
    public LinearLayout llItemMFSchemeButtonsLayout;

    public MaterialCardView cvInstantRedemptionFAQ;
    public MaterialButton btnInstantRedemptionInvestNow;

    /**
     * Needs setContentView to have run first, because each lookup searches the current layout.
     * This activity becomes the click listener for the share icon, the more-info button and the
     * bottom invest button. The card's own invest button gets no listener here.
     */
    public final void initViews() {
        rvInstantRedemptionFAQ = findViewById(IdRes.rvInstantRedemptionFAQ);

        tvItemMFSchemeName = findViewById(IdRes.tvItemMFSchemeName);
        ivItemMFSchemeShare = findViewById(IdRes.ivItemMFSchemeShare);
        ivItemMFSchemeShare.setOnClickListener(this);
        tvItemMFScheme1YrReturn = findViewById(IdRes.tvItemMFScheme1YrReturn);
        tvItemMFScheme3YrReturn = findViewById(IdRes.tvItemMFScheme3YrReturn);
        tvItemMFScheme5YrReturn = findViewById(IdRes.tvItemMFScheme5YrReturn);
        ivItemMFSchemeRiskmeter = findViewById(IdRes.ivItemMFSchemeRiskmeter);
        tvItemMFCategory = findViewById(IdRes.tvItemMFCategory);
        btnItemMFSchemeMoreInfo = findViewById(IdRes.btnItemMFSchemeMoreInfo);
        btnItemMFSchemeMoreInfo.setOnClickListener(this);
        btnItemMFSchemeInvestNow = findViewById(IdRes.btnItemMFSchemeInvestNow);
        llItemMFSchemeButtonsLayout = findViewById(IdRes.llItemMFSchemeButtonsLayout);

        cvInstantRedemptionFAQ = findViewById(IdRes.cvInstantRedemptionFAQ);
        btnInstantRedemptionInvestNow = findViewById(IdRes.btnInstantRedemptionInvestNow);
        btnInstantRedemptionInvestNow.setOnClickListener(this);
    }

    public final void bindData() {
        tvItemMFSchemeName.setText(info.getScheme().getSchemeFullName());
        tvItemMFCategory.setText(info.getScheme().getCategory());

        // A value of "-" (trimmed, any case) means no data and shows grey "NA". The return strings
        // must be non-null because trim is called on them.
        if (!info.getScheme().getFundReturn1y().trim().equalsIgnoreCase("-")) {
            // Positive and zero values get a "+" and green text, so "12.5" shows "+12.5%". A
            // negative value keeps its own minus sign, so "-3.2" shows "-3.2%", and its colour is
            // left as the layout set it. The last else is reached only when the double compares
            // false both ways, which means NaN.
            double fundReturn1y = AppUtils.parseAmount(info.getScheme().getFundReturn1y());
            if (fundReturn1y >= 0) {
                tvItemMFScheme1YrReturn.setText("+"
                        .concat(String.valueOf(info.getScheme().getFundReturn1y()))
                        .concat("%"));
                tvItemMFScheme1YrReturn.setTextColor(getResources().getColor(ColorRes.md_green_500));
            } else if (fundReturn1y < 0) {
                tvItemMFScheme1YrReturn.setText(String.valueOf(info.getScheme().getFundReturn1y())
                        .concat("%"));
            } else {
                tvItemMFScheme1YrReturn.setText("NA");
                tvItemMFScheme1YrReturn.setTextColor(getResources().getColor(ColorRes.md_grey_500));
            }
        } else {
            tvItemMFScheme1YrReturn.setText("NA");
            tvItemMFScheme1YrReturn.setTextColor(getResources().getColor(ColorRes.md_grey_500));
        }

        // Same rules as the 1-year block. Here "+" is prepended to the raw string with "%" already
        // appended.
        if (!info.getScheme().getFundReturn3y().trim().equalsIgnoreCase("-")) {
            double fundReturn3y = AppUtils.parseAmount(info.getScheme().getFundReturn3y());
            if (fundReturn3y >= 0) {
                tvItemMFScheme3YrReturn.setText("+"
                        .concat(info.getScheme().getFundReturn3y()
                                .concat("%")));
                tvItemMFScheme3YrReturn.setTextColor(getResources().getColor(ColorRes.md_green_500));
            } else if (fundReturn3y < 0) {
                tvItemMFScheme3YrReturn.setText(info.getScheme().getFundReturn3y()
                        .concat("%"));
            } else {
                tvItemMFScheme3YrReturn.setText("NA");
                tvItemMFScheme3YrReturn.setTextColor(getResources().getColor(ColorRes.md_grey_500));
            }
        } else {
            tvItemMFScheme3YrReturn.setText("NA");
            tvItemMFScheme3YrReturn.setTextColor(getResources().getColor(ColorRes.md_grey_500));
        }

        // Same rules as the 1-year block, applied to the 5-year return.
        if (!info.getScheme().getFundReturn5y().trim().equalsIgnoreCase("-")) {
            double fundReturn5y = AppUtils.parseAmount(info.getScheme().getFundReturn5y());
            if (fundReturn5y >= 0) {
                tvItemMFScheme5YrReturn.setText("+"
                        .concat(info.getScheme().getFundReturn5y()
                                .concat("%")));
                tvItemMFScheme5YrReturn.setTextColor(getResources().getColor(ColorRes.md_green_500));
            } else if (fundReturn5y < 0) {
                tvItemMFScheme5YrReturn.setText(info.getScheme().getFundReturn5y()
                        .concat("%"));
            } else {
                tvItemMFScheme5YrReturn.setText("NA");
                tvItemMFScheme5YrReturn.setTextColor(getResources().getColor(ColorRes.md_grey_500));
            }
        } else {
            tvItemMFScheme5YrReturn.setText("NA");
            tvItemMFScheme5YrReturn.setTextColor(getResources().getColor(ColorRes.md_grey_500));
        }

        // Matching is exact and case-sensitive. Any other label leaves the risk meter image as the
        // layout set it. A null label would throw in a string switch.
        switch (info.getScheme().getSchemeRiskText()) {
            case "LOW":
                ivItemMFSchemeRiskmeter.setImageResource(DrawableRes.ic_riskmeter_low);
                break;
            case "MODERATELY LOW":
                ivItemMFSchemeRiskmeter.setImageResource(DrawableRes.ic_riskmeter_moderately_low);
                break;
            case "MODERATE":
                ivItemMFSchemeRiskmeter.setImageResource(DrawableRes.ic_riskmeter_moderate);
                break;
            case "MODERATELY HIGH":
                ivItemMFSchemeRiskmeter.setImageResource(DrawableRes.ic_riskmeter_moderately_high);
                break;
            case "HIGH":
                ivItemMFSchemeRiskmeter.setImageResource(DrawableRes.ic_riskmeter_high);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id. The detail and buy screens both receive the scheme id
        // under the "SchemeId" key.
        if (view.getId() == IdRes.btnItemMFSchemeMoreInfo) {
            Intent schemeDetailIntent = new Intent(InstantRedemptionFundActivity.this
                    , MFSchemeDetailActivity.class);
            schemeDetailIntent.putExtra("SchemeId", info.getScheme().getId());
            startActivity(schemeDetailIntent);
        } else if (view.getId() == IdRes.ivItemMFSchemeShare) {
            // Shares using the scheme id and its full name, the same name shown on the card.
            ShareHelper.shareScheme(InstantRedemptionFundActivity.this
                    , info.getScheme().getId()
                    , info.getScheme().getSchemeFullName());
        } else if (view.getId() == IdRes.btnInstantRedemptionInvestNow) {
            // Only this bottom button leads to buying, because the card's invest button is hidden
            // in onCreate.
            Intent BuyMFIntent = new Intent(InstantRedemptionFundActivity.this, BuyMFActivity.class);
            BuyMFIntent.putExtra("SchemeId", info.getScheme().getId());
            startActivity(BuyMFIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById would find nothing.
        super.setContentView(LayoutRes.activity_instant_redemption_fund);
        initViews();
        setTitle("SmartSave");
        // Assumes the theme supplies a support action bar, since the result is used directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Logged on every creation, including when the error dialog is shown afterwards.
        AnalyticsLogger.logEventWithUser(InstantRedemptionFundActivity.this, "InstaRedeem_Fund");

        if (getIntent().hasExtra("InstantRedemptionInfo")) {
            // The sender must have put an object of this Serializable type under this key, or the
            // cast fails.
            info = (InstantRedemptionInfoResponseModel.Info) getIntent().getSerializableExtra("InstantRedemptionInfo");
        }

        // With no usable info the screen cannot show anything. The dialog cannot be cancelled, so
        // pressing OK is the only way out, and it finishes the activity. The return skips all
        // binding, so the views keep their layout defaults.
        if (info == null) {
            AlertDialog.Builder adb = new AlertDialog.Builder(InstantRedemptionFundActivity.this);
            adb.setTitle(StringRes.error);
            adb.setMessage(StringRes.something_went_wrong);
            adb.setCancelable(false);
            adb.setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            adb.create().show();
            return;
        }

        // Hides the card's invest button, leaving the bottom invest button as the single purchase
        // path.
        btnItemMFSchemeInvestNow.setVisibility(View.GONE);
        bindData();

        // The FAQ card is shown only when the list is non-null and has at least one entry.
        // Otherwise it is hidden rather than left as an empty card.
        if (info.getFAQList() != null && info.getFAQList().size() > 0) {
            // Set the adapter
            FaqAdapter adapter = new FaqAdapter(InstantRedemptionFundActivity.this, info.getFAQList());
            rvInstantRedemptionFAQ.setLayoutManager(new LinearLayoutManager(InstantRedemptionFundActivity.this));
            rvInstantRedemptionFAQ.setAdapter(adapter);
            cvInstantRedemptionFAQ.setVisibility(View.VISIBLE);
        } else {
            cvInstantRedemptionFAQ.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button. The item still goes to the superclass,
        // which is what produces the boolean result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
