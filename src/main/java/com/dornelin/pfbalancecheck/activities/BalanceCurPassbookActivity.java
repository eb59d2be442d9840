/*
 * Shows the PF balance and current passbook for a UAN and mobile number passed in the launching
 * intent's extras. onCreate checks both extras, shows a blocking progress dialog and asks
 * PassbookApi for the data along with the device's ANDROID_ID. The callback stores the result in
 * passbookModel and passes it to setupPager. setupPager builds a balance page and, when passbook
 * entries exist, a second past-passbook page. Tab clicks and page swipes both go through
 * highlightTab, so the two custom tab headers follow the pager. The result is RESULT_OK only after
 * a successful load; error paths set RESULT_CANCELED or leave the result unchanged, and each shows
 * a dialog whose OK button finishes the activity.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.PassbookApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.PFBalWithCurPassbookModel;

import app.adapters.TabPagerAdapter;
import app.common.ui.fragments.BalanceFragment;
import app.common.ui.fragments.PastPassbookFragment;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceCurPassbookActivity extends BaseActivity {

    /**
     * Private preferences file "EPFOBalSharedPrefs"; the UAN and mobile number are written to it
     * only after a 200 response whose model gave the pager an adapter.
     */
    private SharedPreferences prefs;
    /**
     * Created only once input checks pass, so it stays null when onCreate returns early; onDestroy
     * checks for that before dismissing.
     */
    private ProgressDialog progressDialog;
    private String uan = "";
    private String mobileNo = "";

    /**
     * Set from the 200 response body; setupPager reads it, and both fragments are built from it.
     */
    private PFBalWithCurPassbookModel passbookModel;

    private Toolbar toolbar;
    private ViewPager pager;
    AppCompatTextView balanceTab;
    AppCompatTextView pastPassbookTab;
    View balanceIndicator;
    View pastPassbookIndicator;
    LinearLayoutCompat pastPassbookLayout;

    private BalanceFragment balanceFragment;
    /**
     * Created only when the response carries at least one current passbook entry; filterPassbook
     * calls into it.
     */
    private PastPassbookFragment pastPassbookFragment;

    private void initViews() {
        toolbar = findViewById(R.id.balCurPassbookToolbar);
        setSupportActionBar(toolbar);

        pager = (ViewPager) findViewById(R.id.balCurPassbookViewPager);
        balanceTab = findViewById(R.id.atvBalance);
        pastPassbookTab = findViewById(R.id.atvPastPassbook);
        balanceIndicator = findViewById(R.id.viewBalance);
        pastPassbookIndicator = findViewById(R.id.viewPastPassbook);
        pastPassbookLayout = findViewById(R.id.llPastPassbook);
    }

    /**
     * Adds the balance page only if the member has at least one EPF member-info entry. It then
     * adds the past-passbook page only if there is at least one current passbook entry, and shows
     * or hides that tab header to match. The adapter is attached only in the first case. Otherwise
     * the pager has no adapter, the result becomes RESULT_CANCELED and an error dialog finishes
     * the activity; the caller in onResponse detects this failure from the missing adapter.
     * Example: two member-info entries and an empty passbook give one page and a hidden
     * past-passbook header.
     */
    private void setupPager(ViewPager pager) {

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        if (passbookModel.getObjMember() != null && passbookModel.getObjMember().getEPFMemInfo() != null
                && passbookModel.getObjMember().getEPFMemInfo().size() > 0) {
            balanceFragment = BalanceFragment.newInstance(passbookModel);
            adapter.addFragment(balanceFragment, getString(R.string.balance));
            if (passbookModel.getObjPassbook() != null && passbookModel.getObjPassbook().getCurPassbook() != null
                    && passbookModel.getObjPassbook().getCurPassbook().size() > 0) {
                pastPassbookFragment = PastPassbookFragment.newInstance(passbookModel);
                adapter.addFragment(pastPassbookFragment, getString(R.string.past_passbook));

                pastPassbookLayout.setVisibility(View.VISIBLE);
            } else {
                pastPassbookLayout.setVisibility(View.GONE);
            }
            pager.setAdapter(adapter);
        } else {
            BalanceCurPassbookActivity.this.setResult(Activity.RESULT_CANCELED);
            new AlertDialog.Builder(BalanceCurPassbookActivity.this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.there_may_be_some_issue_with_epfo_server_or_no_member_id_has_been_found_with_the_given_uan))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            BalanceCurPassbookActivity.this.finish();
                        }
                    }).create().show();
        }
    }

    /**
     * Resets both tab headers to grey text on white with their indicators hidden, then accents
     * only the given tab and shows its indicator. Passing null for either argument leaves both
     * tabs unhighlighted. Any exception while styling is printed and swallowed.
     */
    void highlightTab(AppCompatTextView tab, View indicator) {
        try {
            balanceTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            balanceTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            balanceIndicator.setVisibility(View.INVISIBLE);

            pastPassbookTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            pastPassbookTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            pastPassbookIndicator.setVisibility(View.INVISIBLE);

            if (tab != null && indicator != null) {
                tab.setTextColor(getResources().getColor(R.color.colorAccent));
                tab.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
                indicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a remark filter to the past-passbook page, so it depends on setupPager having
     * created that fragment.
     */
    public void filterPassbook(String remark) {
        pastPassbookFragment.applyFilter(remark);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_balance_cur_passbook);
        initViews();
        setTitle(getString(R.string.balance_and_current_passbook));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // Missing keys default to empty strings, which the check below treats as invalid.
        uan = getIntent().getExtras().getString("UAN", "");
        mobileNo = getIntent().getExtras().getString("mobileNo", "");

        pastPassbookLayout.setVisibility(View.GONE);

        // Both identifiers are required; if either is missing, no request is made and the progress
        // dialog is never created.
        if (uan == null || uan.equalsIgnoreCase("") || mobileNo == null || mobileNo.equalsIgnoreCase("")) {
            new AlertDialog.Builder(BalanceCurPassbookActivity.this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.error_while_processing_data))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).create().show();
            return;
        }

        progressDialog = new ProgressDialog(BalanceCurPassbookActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The device's ANDROID_ID is sent together with the mobile number and UAN in the passbook
        // request.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        PassbookApi.getBalanceWithCurPassbook(BalanceCurPassbookActivity.this, mobileNo, uan, androidId, new Callback<PFBalWithCurPassbookModel>() {
            @Override
            public void onFailure(Call<PFBalWithCurPassbookModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On a network or conversion failure the activity result is not changed here, and
                // OK finishes the activity.
                new AlertDialog.Builder(BalanceCurPassbookActivity.this)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.there_may_be_some_issue_with_epfo_server_please_try_again))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).create().show();
            }

            @Override
            public void onResponse(Call<PFBalWithCurPassbookModel> call, Response<PFBalWithCurPassbookModel> response) {
                try {
                    if (response.code() == 200) {
                        passbookModel = response.body();
                        if (passbookModel != null) {
                            setupPager(pager);
                            // setupPager leaves the adapter unset when no member info came back,
                            // and it has already shown its own error dialog. This branch therefore
                            // only dismisses the progress dialog and skips wiring the tabs and
                            // saving preferences.
                            if (pager.getAdapter() == null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                return;
                            }
                            pager.setCurrentItem(0);

                            // Listener for ViewPager Slide
                            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Positions follow the order in which setupPager added pages:
                                    // 0 is balance and 1 is past passbook. Any other position
                                    // falls back to the balance tab.
                                    if (position == 0) {
                                        highlightTab(balanceTab, balanceIndicator);
                                    } else if (position == 1) {
                                        highlightTab(pastPassbookTab, pastPassbookIndicator);
                                    } else {
                                        // Default Tab
                                        highlightTab(balanceTab, balanceIndicator);
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            // Tab Click Listeners
                            balanceTab.setOnClickListener(v -> {
                                highlightTab(balanceTab, balanceIndicator);
                                pager.setCurrentItem(0, true);
                            });
                            // Position 1 exists only when the past-passbook page was added;
                            // otherwise its header is hidden.
                            pastPassbookTab.setOnClickListener(v -> {
                                highlightTab(pastPassbookTab, pastPassbookIndicator);
                                pager.setCurrentItem(1, true);
                            });

                            // Saved only here, after the pager is ready, so a failed lookup never
                            // overwrites the last UAN and mobile number that worked.
                            prefs.edit().putString("Prefs_UANNo", uan).apply();
                            prefs.edit().putString("Prefs_PfMobileNo", mobileNo).apply();

                            BalanceCurPassbookActivity.this.setResult(Activity.RESULT_OK);
                        }
                    } else if (response.code() == 400) {
                        BalanceCurPassbookActivity.this.setResult(Activity.RESULT_CANCELED);
                        try {
                            // A 400 response carries a JSON error body whose "Message" field is
                            // shown. If reading or parsing the body fails, the exception is only
                            // printed, no dialog appears, and the activity stays open with its
                            // result set to RESULT_CANCELED.
                            JSONObject errObj = new JSONObject(response.errorBody().string());
                            new AlertDialog.Builder(BalanceCurPassbookActivity.this)
                                    .setTitle(getString(R.string.error))
                                    .setMessage(errObj.getString("Message") + "")
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    }).create().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other status code, for example 500, gets the generic server error
                        // dialog.
                        BalanceCurPassbookActivity.this.setResult(Activity.RESULT_CANCELED);
                        new AlertDialog.Builder(BalanceCurPassbookActivity.this)
                                .setTitle(getString(R.string.error))
                                .setMessage(getString(R.string.there_may_be_some_issue_with_epfo_server_please_try_again))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                }).create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every branch, including those whose exception was caught above, so
                // the blocking dialog does not stay up after a response.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Dismissing here stops the dialog from outliving the activity window when the activity is
     * destroyed before the request returns.
     */
    @Override
    protected void onDestroy() {
        // If progress dialog is showing, dismiss it
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button, and the superclass call still runs
        // afterward.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
