/*
 * Shows a SIP calculation result, passed in the intent under "sipDetail", as two swipeable pages
 * (summary and schedule). Custom tab headers stay in step with the pager in both directions. A
 * registered user can save the calculation to the server or export it as a PDF; otherwise a
 * non-cancelable login dialog appears. onCreate must run initViews before anything touches the
 * views, and it loads the preferences that onClick reads for the "Prefs_referIsUserRegistered"
 * flag. The toolbar share item turns the same model into plain text for an ACTION_SEND intent.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.SipApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.FeatureBannerModel;
import com.dornelin.pfbalancecheck.models.SIPModel;

import app.adapters.TabPagerAdapter;
import common.pfbalance.core.fragments.ScheduleFragment;
import common.pfbalance.core.fragments.SummaryFragment;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.PermissionUtils;
import common.pfbalance.core.utils.SipExporter;
import common.pfbalance.core.utils.SliderTracker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SIPCalculatorDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result being shown, and what the fragments and the save/export actions all read. It stays
     * null when the extra is missing or has another type; onCreate then shows only an error
     * dialog.
     */
    public SIPModel sipModel;

    private CoordinatorLayout coordinatorLayout;
    private SliderLayout sliderLayout;
    private PagerIndicator pagerIndicator;
    private CardView sliderCard;
    private Toolbar toolbar;
    /**
     * Both are click targets handled in onClick. The save button can be hidden by the caller
     * through "isSaveCalculationsButtonVisible".
     */
    private LinearLayout saveCalculationsButton, generatePdfButton;
    private ViewPager viewPager;
    private SharedPreferences preferences;
    /**
     * Prebuilt login prompts that differ only in message. One is for saving and one is for the PDF
     * export.
     */
    private AlertDialog loginDialog, pdfLoginDialog;

    private List<FeatureBannerModel> bannerModels = null;


    /**
     * Binds every view, registers this activity as click listener for the save and PDF buttons,
     * and builds both login dialogs. It must run after setContentView, because every findViewById
     * here depends on the inflated layout.
     */
    private void initViews() {
        toolbar = findViewById(R.id.sipToolbar);
        // Must come before onCreate calls getSupportActionBar, which would otherwise have no
        // toolbar to return.
        setSupportActionBar(toolbar);

        saveCalculationsButton = findViewById(R.id.llSIPQuoteSaveCalculations);
        generatePdfButton = findViewById(R.id.llSIPQuoteGeneratePDF);
        generatePdfButton.setOnClickListener(this);
        viewPager = findViewById(R.id.sipViewPager);
        saveCalculationsButton.setOnClickListener(this);
        // Non-cancelable, so the user must either log in or leave the screen; there is no way to
        // stay here unregistered.
        loginDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.sip_calculation_login_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.login), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent startLogin = new Intent(SIPCalculatorDetailActivity.this, LoginActivity.class);
                                // Tells LoginActivity the user may not skip login from this entry
                                // point.
                                startLogin.putExtra("isSkipAllowed", false);
                                // Both login dialogs launch with the same request code 9012, so a
                                // result cannot tell which action prompted the login.
                                startActivityForResult(startLogin, 9012);
                            }
                        })
                .setNegativeButton(getString(R.string.exit), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining login closes the whole detail screen, not just the
                                // dialog.
                                SIPCalculatorDetailActivity.this.finish();
                            }
                        }).create();
        pdfLoginDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_required))
                .setMessage(getString(R.string.sip_calculation_pdf_login_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.login), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent startLogin = new Intent(SIPCalculatorDetailActivity.this, LoginActivity.class);
                                startLogin.putExtra("isSkipAllowed", false);
                                startActivityForResult(startLogin, 9012);
                            }
                        })
                .setNegativeButton(getString(R.string.exit), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SIPCalculatorDetailActivity.this.finish();
                            }
                        }).create();

        sliderLayout = findViewById(R.id.sliderSIPDetail);
        pagerIndicator = findViewById(R.id.sliderIndicatorSIPDetail);
        sliderCard = findViewById(R.id.cardSliderSIPDetail);

        coordinatorLayout = findViewById(R.id.clSIPCalculationDetail);
        // The tab header fields are declared further down the class but must be assigned here,
        // before selectTab or the tab listeners use them.
        summaryTab = findViewById(R.id.atvSIPSummary);
        summaryIndicator = findViewById(R.id.viewSIPSummary);
        scheduleTab = findViewById(R.id.atvSIPSchedule);
        scheduleIndicator = findViewById(R.id.viewSIPSchedule);
    }

    /**
     * Page order is fixed here: index 0 is the summary and index 1 is the schedule. onPageSelected
     * and the tab click listeners hard-code these indices, so reordering the fragments means
     * changing them too.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(SummaryFragment.newInstance(sipModel), getString(R.string.summary));
        adapter.addFragment(ScheduleFragment.newInstance(sipModel), getString(R.string.schedule));

        viewPager.setAdapter(adapter);
    }

    AppCompatTextView summaryTab, scheduleTab;
    View summaryIndicator, scheduleIndicator;

    /**
     * First resets both headers to grey text on white with hidden indicators, then highlights the
     * given pair in accent colours. Passing null for either argument therefore leaves no tab
     * selected. Any exception is printed and swallowed, so a styling failure never crashes the
     * page.
     */
    void selectTab(AppCompatTextView textView, View indicator) {
        try {
            summaryTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            summaryTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            summaryIndicator.setVisibility(View.INVISIBLE);

            scheduleTab.setTextColor(getResources().getColor(R.color.md_grey_600));
            scheduleTab.setBackgroundColor(getResources().getColor(R.color.color_white));
            scheduleIndicator.setVisibility(View.INVISIBLE);

            if (textView != null && indicator != null) {
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                textView.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
                indicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog and sends sipModel through SipApi.saveCalculation. On HTTP
     * 200 the response body is rendered as HTML in a success dialog whose OK closes the screen.
     * Other codes go to the server error dialog, which also finishes the screen. A network failure
     * only shows a toast and keeps the user here.
     */
    public void saveCalculation() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(SIPCalculatorDetailActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            SipApi.saveCalculation(this, sipModel, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        // Only exactly 200 counts as success; for example, a 201 takes the
                        // error-dialog branch.
                        if (response.code() == 200) {
                            new AlertDialog.Builder(SIPCalculatorDetailActivity.this)
                                    .setTitle(getString(R.string.success))
                                    .setMessage(Html.fromHtml(response.body()))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), new
                                            DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SIPCalculatorDetailActivity.this.finish();
                                                }
                                            })
                                    .create().show();
                        } else {
                            DialogUtils.showServerErrorDialog(SIPCalculatorDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after the try/catch, so the progress dialog is dismissed even if
                    // building the result dialog threw.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    Toast.makeText(SIPCalculatorDetailActivity.this, getString(R.string.failed_request), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.there_may_be_some_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The PDF export needs both a registered user and the storage write permission, requested
        // with code 200. It starts only when PermissionUtils.requestPermission returns true.
        if (v.getId() == R.id.llSIPQuoteGeneratePDF) {
            if (!preferences.getBoolean("Prefs_referIsUserRegistered", false)) {
                pdfLoginDialog.show();
            } else {
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
                    AnalyticsLogger.logEvent(this, "SIP_DownloadPDF", "-");
                    // PdfTask is an async task run with this activity and the current model.
                    new SipExporter.PdfTask(this, sipModel).execute();
                }
            }
        } else if (v.getId() == R.id.llSIPQuoteSaveCalculations) {
            if (!preferences.getBoolean("Prefs_referIsUserRegistered", false)) {
                loginDialog.show();
            } else {
                AnalyticsLogger.logEvent(this, "SIP_SaveCalculation", "-");
                // Stamps the stored profile id (empty string if none) onto the model before
                // saving, so the request carries the current user.
                sipModel.setProfileId(preferences.getString("Prefs_profileId", ""));
                saveCalculation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sipcalculator_detail);

        initViews();
        setTitle(getString(R.string.sip_calculation_detail));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same preference file that ShopProductDetailActivity reads for the profile id.
        preferences = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        try {
            // A failed cast is caught and leaves sipModel null, which selects the error-dialog
            // branch below.
            sipModel = (SIPModel) getIntent().getSerializableExtra("sipDetail");
        } catch (Exception ex) {
            sipModel = null;
            ex.printStackTrace();
        }

        // Defaults to true, so the save button is shown unless the caller explicitly passes false.
        boolean areSaveCalculationsButtonVisible = getIntent().getExtras().getBoolean("isSaveCalculationsButtonVisible", true);
        if (areSaveCalculationsButtonVisible) {
            saveCalculationsButton.setVisibility(View.VISIBLE);
        } else {
            saveCalculationsButton.setVisibility(View.GONE);
        }

        // The pager, tab syncing and click listeners are set up only when a model exists.
        // Otherwise the screen shows a non-cancelable error whose OK finishes it.
        if (sipModel != null) {

            setupViewPager(viewPager);
            viewPager.setCurrentItem(0);

            Bundle bundle = new Bundle();
            bundle.putString("sipAmount", sipModel.getSipAmount().toString());
            bundle.putString("expectedAnnualreturn", sipModel.getExpectedAnnualReturn().toString());
            bundle.putString("invested", sipModel.getInvestmentPeriod());
            bundle.putString("wealthGain", sipModel.getWealthGain().toString());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any position other than 0 or 1 falls back to highlighting the summary tab.
                    if (position == 0) {
                        selectTab(summaryTab, summaryIndicator);
                    } else if (position == 1) {
                        selectTab(scheduleTab, scheduleIndicator);
                    } else {
                        selectTab(summaryTab, summaryIndicator);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tapping a header highlights it at once and animates the pager. The resulting
            // onPageSelected then reapplies the same highlight, which is harmless.
            summaryTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(summaryTab, summaryIndicator);
                    viewPager.setCurrentItem(0, true);
                }
            });

            scheduleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(scheduleTab, scheduleIndicator);
                    viewPager.setCurrentItem(1, true);
                }
            });
        } else {
            new AlertDialog.Builder(SIPCalculatorDetailActivity.this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.something_gone_wrong_please_try_again))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    SIPCalculatorDetailActivity.this.finish();
                                }
                            })
                    .create().show();
        }

        // Runs whether or not a model was found, so the banner slider is set up in both cases
        // under the "SIP" key.
        SliderTracker.track(this, "SIP", sliderLayout, sliderCard);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Reuses the EMI calculator menu; only its share item and the Up button are handled below.
        getMenuInflater().inflate(R.menu.menu_emicalc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_emi_share) {
            // Builds the share text from sipModel. The share item is available even when the model
            // was null and the error dialog is showing.
            String shareBody = SipExporter.shareText(this, sipModel);
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        }

        // Still delegates to the superclass after handling, including after finish() for the Up
        // button.
        return super.onOptionsItemSelected(item);
    }
}
