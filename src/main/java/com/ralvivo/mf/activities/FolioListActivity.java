/*
 * Lists the folios of one mutual fund scheme passed in the "PortfolioScheme" extra, with actions
 * to redeem, invest more, switch, or open the scheme's details. bindScheme fills the fund name and
 * either the folio list or a no-data image. It also shows redeem and switch only while units are
 * available. Redeem (request 1009) and switch (request 2018) are started for a result. On
 * RESULT_OK the portfolio is fetched again, the same scheme is found in the fresh response and
 * rebound, and this activity sets RESULT_OK for its own caller. Server and connection failures end
 * in a dialog.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.FolioAdapter;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import retrofit2.Response;

public class FolioListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView folioRecycler;
    public AppCompatImageView noDataImage;

    public MaterialButton redeemButton;
    public MaterialButton investMoreButton;
    public MaterialButton switchButton;
    public AppCompatTextView fundNameText;
    public MaterialCardView fundNameCard;

    /**
     * The scheme on screen; after a refresh it is replaced by the matching entry of the new
     * portfolio.
     */
    public MailbackPortfolioResponseModel.SchemeWiseTrans selectedScheme;
    public MailbackPortfolioResponseModel portfolioResponse;

    public ProgressDialog progressDialog;

    public LinearLayout buttonsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folio_list);

        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Folios");

        // Non-cancelable so the user cannot act on stale folios while a refresh is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);


        selectedScheme = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent().getSerializableExtra("PortfolioScheme");
        // bindScheme ignores null, so a missing extra leaves the views unfilled.
        bindScheme(selectedScheme);
    }

    /**
     * Registers this activity as click handler for the three buttons and the fund name card;
     * onClick tells them apart by view id.
     */
    public final void bindViews() {
        folioRecycler = findViewById(R.id.rvFolioList);
        noDataImage = findViewById(R.id.ivFolioListNoData);

        redeemButton = findViewById(R.id.btnFolioListRedeem);
        redeemButton.setOnClickListener(this);
        investMoreButton = findViewById(R.id.btnFolioListInvestMore);
        investMoreButton.setOnClickListener(this);
        switchButton = findViewById(R.id.btnFolioListSwitch);
        switchButton.setOnClickListener(this);

        fundNameText = findViewById(R.id.tvFolioListFundName);
        fundNameCard = findViewById(R.id.cvFolioListFundName);
        fundNameCard.setOnClickListener(this);

        buttonsLayout = findViewById(R.id.llFolioListButtons);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the redeem and switch screens trigger a refresh, and only when they return
        // RESULT_OK; a cancelled result leaves the screen as it is.
        if ((requestCode == 1009 || requestCode == 2018) && resultCode == RESULT_OK) {

            progressDialog.show();
            KeyboardUtils.fetchPortfolio(this, new KeyboardUtils.PortfolioCallback() {
                @Override
                public void onResult(Response<MailbackPortfolioResponseModel> response) {
                    if (response != null) {
                        if (response.code() == 200) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            portfolioResponse = response.body();
                            if (portfolioResponse != null && portfolioResponse.getSchemeWiseTrans() != null && portfolioResponse.getSchemeWiseTrans().size() > 0) {
                                // contains and indexOf match by SchemeWiseTrans equality; if the
                                // scheme sits at index 3 of the new list, get(3) supplies its
                                // fresh folios and units. If it is absent, the old scheme stays
                                // shown.
                                if (portfolioResponse.getSchemeWiseTrans().contains(selectedScheme)) {
                                    selectedScheme = portfolioResponse.getSchemeWiseTrans().get(portfolioResponse.getSchemeWiseTrans().indexOf(selectedScheme));
                                    bindScheme(selectedScheme);
                                }

                                // Set whenever the fetch returned any schemes, matched or not, so
                                // the caller knows holdings may have changed.
                                setResult(RESULT_OK);
                            } else {
                                // An empty or missing body rebinds the scheme already held; the
                                // progress dialog was dismissed above.
                                bindScheme(selectedScheme);
                            }
                        } else {
                            // Any status other than 200 dismisses the progress and shows the
                            // server's error body in a dialog.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            DialogUtils.showServerErrorDialog(FolioListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // A null response is treated as a connection failure.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showConnectionErrorDialog(FolioListActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow in the action bar behaves like the back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebinds every view from the given scheme, so it is called both on start and after each
     * successful refresh.
     */
    public final void bindScheme(MailbackPortfolioResponseModel.SchemeWiseTrans schemeWise) {
        if (schemeWise != null) {
            fundNameText.setText(schemeWise.getSchemeData().getSchemeFullName());
            if (schemeWise.getFolios() != null && schemeWise.getFolios().size() > 0) {
                noDataImage.setVisibility(View.GONE);

                // A new layout manager and adapter are set on each bind, replacing the previous
                // folio list.
                folioRecycler.setLayoutManager(new LinearLayoutManager(this));
                folioRecycler.setAdapter(new FolioAdapter(this, schemeWise.getFolios()));
            } else {
                //No data image shown
                noDataImage.setVisibility(View.VISIBLE);
            }

            // Redeem and switch need units to act on, so zero or negative available units hide
            // both; invest more always stays visible.
            if (schemeWise.getAvailableUnits() > 0) {
                redeemButton.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.VISIBLE);
            } else {
                redeemButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnFolioListRedeem) {
            Intent folioRedeem = new Intent(this, RedeemActivity.class);
            folioRedeem.putExtra("InvestmentDetail", selectedScheme);
            startActivityForResult(folioRedeem, 1009);
        } else if (view.getId() == R.id.btnFolioListInvestMore && selectedScheme != null) {
            Intent folioInvest = new Intent(this, BuyMFActivity.class);
            folioInvest.putExtra("SchemeId", selectedScheme.getSchemeData().getId());
            folioInvest.putExtra("OrderType", "AdditionalPurchase");
            startActivity(folioInvest);
        } else if (view.getId() == R.id.btnFolioListSwitch) {
            Intent switchIntent = new Intent(this, SwitchActivity.class);
            switchIntent.putExtra("InvestmentDetail", selectedScheme);
            startActivityForResult(switchIntent, 2018);
        } else if (view.getId() == R.id.cvFolioListFundName) {
            // The detail screen is opened only when the scheme has a non-empty id.
            if (selectedScheme != null && selectedScheme.getSchemeData() != null && !TextUtils.isEmpty(selectedScheme.getSchemeData().getId())) {
                Intent detailIntent = new Intent(this, MFSchemeDetailActivity.class);
                detailIntent.putExtra("SchemeId", selectedScheme.getSchemeData().getId());
                startActivity(detailIntent);
            }
        }
    }
}
