/*
 * Shows the mandates of one bank account on the user's mutual-fund profile, fetched from the
 * server and listed with the default mandate first. onCreate binds the views, opens the shared
 * preferences, reads the bank id and new-bank flag from the intent, then calls loadMandates, so
 * prefs is set before any fetch or help-video check uses it. loadMandates asks BankApi for the
 * bank record and either fills the RecyclerView or shows the empty-state image. A RESULT_OK return
 * from request 1013 re-fetches the list and passes OK back to the caller. Server or network errors
 * show a dialog whose action closes the screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.MandateListAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;

import app.caldaro.DialogUtils;

import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.UserBankModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MandateListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public AppCompatImageView noDataImage;
    public List<UserBankModel.MandateList> mandateList;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public UserBankModel bankModel;
    /**
     * Stays null when the intent has no "BankId" extra, and is passed unchanged to
     * BankApi.getUserBank on every load.
     */
    public String bankId;
    /**
     * When true, a non-OK result from request 1013 finishes this screen rather than leaving it
     * open; false if the extra is absent.
     */
    public boolean newBankMandate;
    public FeatureVideoHelpView featureVideoHelpView;

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // Show the help video only until the user has dismissed it for this screen
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + MandateListActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1013 is handled; on OK this activity's own result becomes OK and the
        // list is fetched again.
        if (requestCode == 1013) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                loadMandates();
            } else if (newBankMandate)
                finish();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true keeps the menu shown after the superclass has filled it.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, because findViewById searches the inflated
        // content and would otherwise return null.
        super.setContentView(LayoutRes.activity_mandate_list);
        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        // The dialog cannot be cancelled by the user, so it stays up until a callback dismisses
        // it.
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        if (getIntent().hasExtra("BankId"))
            bankId = getIntent().getStringExtra("BankId");

        if (getIntent().hasExtra("NewBankMandate"))
            newBankMandate = getIntent().getBooleanExtra("NewBankMandate", false);

        loadMandates();
    }

    public void loadMandates() {
        // Shown before every fetch, including reloads from onActivityResult; both callbacks
        // dismiss it only if it is still showing.
        progressDialog.show();
        BankApi.getUserBank(this, prefs.getString("Prefs_mfProfileId", ""), bankId, new Callback<UserBankModel>() {
            @Override
            public void onResponse(Call<UserBankModel> call, Response<UserBankModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Only HTTP 200 counts as success; any other code shows a server error dialog
                // built from the error body.
                if (response.code() == 200) {
                    bankModel = response.body();
                    if (bankModel != null) {
                        setTitle(bankModel.getBankName().concat(" ").concat(getString(StringRes.mandates)));
                        mandateList = new ArrayList<>();
                        mandateList = bankModel.getMandateList();
                        if (mandateList != null && mandateList.size() > 0) {
                            noDataImage.setVisibility(View.GONE);

                            // Move the default mandate to the top of the list
                            for (int i = 0; i < mandateList.size(); i++) {
                                // Only the first mandate flagged default is moved, because the
                                // loop breaks after it; with [A, B, C, D] and C default, removing
                                // index 2 and inserting at 0 gives [C, A, B, D].
                                if (mandateList.get(i).getIsDefault()) {
                                    UserBankModel.MandateList model = mandateList.get(i);
                                    bankModel.getMandateList().remove(i);
                                    bankModel.getMandateList().add(0, model);
                                    break;
                                }
                            }

                            recyclerView.setLayoutManager(new LinearLayoutManager(MandateListActivity.this));
                            // The adapter gets the bank id, the bank's default flag, the profile
                            // id and the reordered list.
                            recyclerView.setAdapter(new MandateListAdapter(MandateListActivity.this, bankModel.getBankId(), bankModel.isDefault(),
                                    prefs.getString("Prefs_mfProfileId", ""), bankModel.getMandateList()));
                        } else {
                            // Clearing the adapter removes rows from an earlier load when a reload
                            // returns no mandates.
                            recyclerView.setAdapter(null);
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setAdapter(null);
                        noDataImage.setVisibility(View.VISIBLE);
                    }

                } else
                    DialogUtils.showServerErrorDialog(MandateListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            }

            @Override
            public void onFailure(Call<UserBankModel> call, Throwable t) {
                // Retrofit calls this when no HTTP response was obtained or processing failed, so
                // a connection error dialog is shown instead.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showConnectionErrorDialog(MandateListActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Looks up IDs from activity_mandate_list, so it must run after the content view is set.
     */
    public final void bindViews() {
        recyclerView = findViewById(IdRes.rvMandateList);
        noDataImage = findViewById(IdRes.ivMandateListNoData);
        featureVideoHelpView = (FeatureVideoHelpView) findViewById(IdRes.fvhvMandateList);
    }
}
