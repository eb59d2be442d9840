/*
 * Shows one mutual fund scheme: its name, NAV, return figures, a four-tab pager, a
 * benchmark-versus-fund line chart and a what-if return calculator. The scheme id arrives in the
 * launching intent, and loadSchemeDetail fetches the detail into the shared scheme field. Its
 * success callback fills the header, builds the fragments and pager, sizes the calculator from the
 * returns that exist, and wires both spinners to periodSelectedListener, which in turn calls
 * loadGraph and drawChart. Most handlers read scheme, and updateCalcResult does nothing until it
 * is set. Chat support runs through startRegistrationFlow, a login activity and onActivityResult.
 */
package com.ralvivo.mf.activities;

import androidx.appcompat.app.AlertDialog;
import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import app.adapters.TabPagerAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.fragments.AllocationFragment;
import com.ralvivo.mf.fragments.CompetitionFragment;
import com.ralvivo.mf.fragments.OverviewFragment;
import com.ralvivo.mf.fragments.PerformanceFragment;
import app.caldaro.DialogUtils;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.ShareHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dornelin.pfbalancecheck.customClasses.WrappingViewPager;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.MFSchemeGraphModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MFSchemeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the fetched detail; it stays null until loadSchemeDetail gets a 200 response with a
     * body, and updateCalcResult checks for that null before doing any work.
     */
    public MFSchemeDetailModel scheme = null;
    public Toolbar toolbar;
    public SharedPreferences prefs;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public TextView nameText, navText, navDateText, oneYearReturnText;
    public Button investNowButton;
    public ProgressDialog progressDialog;
    /**
     * Read once in onCreate from the "SchemeId" intent extra and reused for the detail request,
     * the graph request and sharing.
     */
    public String schemeId;
    public TabLayout tabLayout;
    public WrappingViewPager viewPager;
    public OverviewFragment overviewFragment;
    public PerformanceFragment performanceFragment;
    public CompetitionFragment competitionFragment;
    public AllocationFragment allocationFragment;
    public LineChart chart;
    /**
     * Holds the last graph response; drawChart uses list positions as chart x values, and the tap
     * listener maps a tapped x back into this list by index.
     */
    public List<MFSchemeGraphModel> graphData;
    public TextView calcTitleText, calcAmountText, calcTimePeriodText;
    public SeekBar calcAmountSeekBar, calcTimePeriodSeekBar;
    public TextView graphBenchmarkText,graphThisFundText,returnPeriodText;
    public Spinner benchmarkNameSpinner, tenureSpinner;
    /**
     * Each entry is shown in the benchmark spinner and is also sent to the graph API as the
     * benchmark name through the spinner's selected item.
     */
    public String[] benchmarkNames = {"Sensex", "Nifty"};
    /**
     * Positions here must match the cases in periodSelectedListener, which picks both the return
     * getter and the day count from the spinner position alone.
     */
    public String[] tenureLabels = {"1 month", "3 month", "6 month", "1 year", "3 year"};
    public AppCompatTextView calcReturnText, calcCurrentValueText;
    public AppCompatButton calcInvestNowButton;
    public LinearLayout chartLayout;
    public CardView calcCard;

    /**
     * Attached to both spinners, so a benchmark change and a tenure change run the same path: the
     * header return is updated and the graph is reloaded.
     */
    public AdapterView.OnItemSelectedListener periodSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int days = 30;
            // Switches on the tenure spinner even when the benchmark spinner fired, so a new
            // benchmark is always charted over the tenure already chosen; for example, position 4
            // gives 1095 days and the 3-year return.
            switch (tenureSpinner.getSelectedItemPosition()) {
                case 0:
                    days = 30;
                    showReturn(AppUtils.parseAmount(scheme.getFundReturn1m()), tenureLabels[0] + " Return");
                    break;
                case 1:
                    days = 90;
                    showReturn(AppUtils.parseAmount(scheme.getFundReturn3m()), tenureLabels[1] + " Return");
                    break;
                case 2:
                    days = 180;
                    showReturn(AppUtils.parseAmount(scheme.getFundReturn6m()), tenureLabels[2] + " Return");
                    break;
                case 3:
                    days = 365;
                    showReturn(AppUtils.parseAmount(scheme.getFundReturn1y()), tenureLabels[3] + " Return");
                    break;
                case 4:
                    days = 365 * 3;
                    showReturn(AppUtils.parseAmount(scheme.getFundReturn3y()), tenureLabels[4] + " Return");
                    break;
                default:
                    days = 30;
                    showReturn(AppUtils.parseAmount(scheme.getFundReturn1m()), tenureLabels[0] + " Return");
                    break;
            }
            // The day count from the switch and the current benchmark label go together into one
            // graph request, which replaces the chart when it returns.
            loadGraph(benchmarkNameSpinner.getSelectedItem().toString(), days);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Binds views and prepares a non-cancelable progress dialog before loadSchemeDetail, because
     * that method shows the dialog straight away. It then attaches the calculator listeners and
     * seeds both seek bars.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_mf_scheme_detail);
        this.bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(StringRes.please_wait));
        schemeId = getIntent().getStringExtra("SchemeId");
        loadSchemeDetail();

        calcAmountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Amount progress counts thousands of rupees, so progress 10 is shown as the
                // formatted value of 10000.0.
                calcAmountText.setText("₹ ".concat(AppUtils.formatAmount(progress * 1000.0)));
                updateCalcResult();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Snaps the period to 1, 3 or 6 months or 1, 2, 3 or 5 years
        calcTimePeriodSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress counts months. A value between buckets is shown as is and then pushed
                // to its bucket's upper end; for example, 2 shows "2 months" and is set to 3. That
                // fires this listener again, and 3 falls in the same bucket, so setting 3 again
                // does not change the progress and the value settles.
                if (progress <= 1) {
                    calcTimePeriodText.setText(String.valueOf(progress).concat(" ").concat(getString(StringRes.months)));
                    calcTimePeriodSeekBar.setProgress(1);
                } else if (progress <= 3) {
                    calcTimePeriodText.setText(String.valueOf(progress).concat(" ").concat(getString(StringRes.months)));
                    calcTimePeriodSeekBar.setProgress(3);
                } else if (progress <= 6) {
                    calcTimePeriodText.setText(String.valueOf(progress).concat(" ").concat(getString(StringRes.months)));
                    calcTimePeriodSeekBar.setProgress(6);
                } else if (progress <= 12) {
                    calcTimePeriodText.setText("1 ".concat(getString(StringRes.year)));
                    calcTimePeriodSeekBar.setProgress(12);
                } else if (progress <= 24) {
                    calcTimePeriodText.setText("2 ".concat(getString(StringRes.year)));
                    calcTimePeriodSeekBar.setProgress(24);
                } else if (progress <= 36) {
                    calcTimePeriodText.setText("3 ".concat(getString(StringRes.year)));
                    calcTimePeriodSeekBar.setProgress(36);
                } else if (progress <= calcTimePeriodSeekBar.getMax()) {
                    calcTimePeriodText.setText("5 ".concat(getString(StringRes.year)));
                    calcTimePeriodSeekBar.setProgress(60);
                }

                // Runs on every change, including the re-entrant snapping calls; it returns early
                // until scheme is set.
                updateCalcResult();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // With no scheme loaded yet, these seed values only set the labels: amount 10 reads as
        // 10000 and period 10 snaps to 12, shown as "1 year".
        calcAmountSeekBar.setProgress(10);
        calcTimePeriodSeekBar.setProgress(10);
    }

    /**
     * Looks up every view this screen uses and attaches this activity as the click listener of
     * both invest buttons. The toolbar is installed as the action bar here, before onCreate calls
     * getSupportActionBar.
     */
    public final void bindViews() {
        tabLayout = findViewById(IdRes.mfSchemeDetailTabLayout);
        viewPager = findViewById(IdRes.mfSchemeDetailViewPager);
        investNowButton = findViewById(IdRes.btnSchemeDetailInvestNow);
        investNowButton.setOnClickListener(this);
        toolbar = findViewById(IdRes.mfSchemeDetailToolbar);
        setSupportActionBar(toolbar);
        nameText = findViewById(IdRes.tvSchemeDetailName);
        navText = findViewById(IdRes.tvSchemeDetailNAV);
        navDateText = findViewById(IdRes.tvSchemeDetailNAVDate);
        oneYearReturnText = findViewById(IdRes.tvSchemeDetail1YrReturn);
        appBar = findViewById(IdRes.appbarSchemeDetail);
        collapsingToolbar = findViewById(IdRes.collapsingToolbarSchemeDetail);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset equals the negative of the total scroll range only when the app bar
                // is fully collapsed. Only then does the title show the scheme's short name; at
                // any other offset it is blank.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    if (scheme != null) {
                        MFSchemeDetailActivity.this.setTitle(scheme.getSchemeShortName());
                    }
                } else {
                    MFSchemeDetailActivity.this.setTitle("");
                }
            }
        });
        calcTitleText = findViewById(IdRes.tvSchemeDetailCalcTitle);
        calcAmountText = findViewById(IdRes.tvSchemeDetailCalcAmount);
        calcAmountSeekBar = findViewById(IdRes.sbSchemeDetailCalcAmount);
        calcTimePeriodText = findViewById(IdRes.tvSchemeDetailCalcTimePeriod);
        calcTimePeriodSeekBar = findViewById(IdRes.sbSchemeDetailCalcTimePeriod);
        // The amount bar tops out at 100 units of 1000, so at most 100000 rupees.
        calcAmountSeekBar.setMax(100);
        chart = findViewById(IdRes.mfSchemeDetailChart);
        graphBenchmarkText = findViewById(IdRes.tvSchemeDetailGraphBenchmark);
        benchmarkNameSpinner = findViewById(IdRes.sbSchemeDetailGraphBenchmarkName);
        graphThisFundText = findViewById(IdRes.tvSchemeDetailGraphThisFund);
        tenureSpinner = findViewById(IdRes.sbSchemeDetailGraphThisFundTenure);
        calcReturnText = findViewById(IdRes.tvMfSchemeDetailCalcReturn);
        calcCurrentValueText = findViewById(IdRes.tvMfSchemeDetailCalcCurrentValue);
        calcInvestNowButton = findViewById(IdRes.btnSchemeDetailCalcInvestNow);
        calcInvestNowButton.setOnClickListener(this);
        calcCard = findViewById(IdRes.cvSchemeDetailCalcCard);
        chartLayout = findViewById(IdRes.llSchemeDetailChartLayout);
        returnPeriodText = findViewById(IdRes.tvSchemeDetailReturnPeriod);
    }

    /**
     * Expects the four fragment fields to be set already; loadSchemeDetail creates them just
     * before calling this method. The tab titles come from string resources, in the same order as
     * the fragments.
     */
    public final void setupPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(overviewFragment, getString(StringRes.overview));
        adapter.addFragment(performanceFragment, getString(StringRes.performance));
        adapter.addFragment(competitionFragment, getString(StringRes.competition));
        adapter.addFragment(allocationFragment, getString(StringRes.allocation));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the wrapping pager which page to measure, so its height follows the page
                // now shown.
                MFSchemeDetailActivity.this.viewPager.setMeasureChildIndex(MFSchemeDetailActivity.this.viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Estimates what the chosen amount would be worth over the chosen months, using the stored
     * return that matches the period bucket.
     */
    public final void updateCalcResult() {
        if (scheme != null) {
            // For example, amount progress 25 and period 24 months give an invested amount of
            // 25000, with the rate taken from the 2-year absolute return.
            double invAmount = (double) calcAmountSeekBar.getProgress() * 1000;
            double timePeriod = (double) calcTimePeriodSeekBar.getProgress();
            double rate = AppUtils.parseAmount(scheme.getFundReturn1y());
            // Uses the same month buckets as the period seek bar; the 1-year value assigned before
            // the chain stays in use only when the period is above 60.
            if (timePeriod <= 1) {
                rate = AppUtils.parseAmount(scheme.getFundReturn1m());
            } else if (timePeriod <= 3) {
                rate = AppUtils.parseAmount(scheme.getFundReturn3m());
            } else if (timePeriod <= 6) {
                rate = AppUtils.parseAmount(scheme.getFundReturn6m());
            } else if (timePeriod <= 12) {
                rate = AppUtils.parseAmount(scheme.getFundReturn1y());
            } else if (timePeriod <= 24) {
                rate = AppUtils.parseAmount(scheme.getGetAbsoluteFundReturn2y());
            } else if (timePeriod <= 36) {
                rate = AppUtils.parseAmount(scheme.getGetAbsoluteFundReturn3y());
            } else if (timePeriod <= 60) {
                rate = AppUtils.parseAmount(scheme.getGetAbsoluteFundReturn5y());
            }
            // The gain is computed by KeyboardUtils from the amount and the percentage rate and
            // added to the amount, so the value shown includes the principal.
            double maturityValue = invAmount + KeyboardUtils.getReturnAmount(invAmount, rate);

            String calcResultDetail = getString(StringRes.investment_of) + " <b>Rs. " +
                    AppUtils.formatAmount(invAmount) + "</b> " +
                    getString(StringRes.for_) + " <b>" + calcTimePeriodText.getText().toString() + "</b> " +
                    getString(StringRes.wouldve_earned) + " <b>" + String.valueOf(rate) + "%</b> " +
                    getString(StringRes.and_its_value_would_be) + " <b>Rs. " +
                    AppUtils.formatAmount(maturityValue) + "</b>";
            // The summary is built with bold tags and parsed as HTML, so the amount, period, rate
            // and value are shown bold.
            calcTitleText.setText(Html.fromHtml(calcResultDetail));
            calcReturnText.setText(String.valueOf(rate).concat("%"));
            KeyboardUtils.setReturnColor(this, calcReturnText, String.valueOf(rate));
            calcCurrentValueText.setText("₹".concat(" ").concat(AppUtils.formatAmount(maturityValue)));
            // The value turns green when it is at least the amount invested, so a zero rate also
            // shows green; only a value below the amount turns red.
            if (invAmount <= maturityValue) {
                calcCurrentValueText.setTextColor(getResources().getColor(ColorRes.md_green_500));
            } else if (invAmount > maturityValue) {
                calcCurrentValueText.setTextColor(getResources().getColor(ColorRes.md_red_500));
            }
        }
    }

    /**
     * Plots the benchmark and the fund as two lines that share x positions 0 to n-1 from
     * graphData. Labels and zoom are turned off, and tapping a point swaps the chart description
     * for that day's date, benchmark value and NAV.
     */
    public final void drawChart() {
        List<Entry> entries = new ArrayList<>();
        List<Entry> entries2 = new ArrayList<>();
        // An empty graphData list gives two empty data sets rather than an exception.
        for (int i = 0; i < graphData.size(); i++) {
            entries.add(new Entry(i, (float) graphData.get(i).getBenchmarkForGraph()));
            entries2.add(new Entry(i, (float) graphData.get(i).getSchemeForGraph()));
        }
        LineDataSet dataSet = new LineDataSet(entries, "Benchmark");
        dataSet.setColor(getResources().getColor(ColorRes.md_blue_500));
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        LineDataSet dataSet2 = new LineDataSet(entries2, "Fund");
        dataSet2.setColor(getResources().getColor(ColorRes.md_deep_orange_500));
        dataSet2.setLineWidth(2f);
        dataSet2.setDrawValues(false);
        dataSet2.setDrawCircleHole(false);
        dataSet2.setDrawCircles(false);
        LineData lineData = new LineData(dataSet, dataSet2);
        chart.setData(lineData);

        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getXAxis().setDrawGridLines(true);
        chart.getXAxis().setDrawAxisLine(true);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(true);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Description description1 = new Description();
                description1.setXOffset(5f);
                description1.setYOffset(5f);
                // The x value of the tapped entry is the list index set in the loop above, so
                // casting it back to int finds the same record.
                MFSchemeGraphModel currentData = graphData.get((int) e.getX());
                String calcResultDetail = currentData.getDate() + "\n" +
                        "Benchmark : " + currentData.getBenchmarkData() + "\n" +
                        "NAV : " + currentData.getSchemeData();
                description1.setText(calcResultDetail);
                chart.setDescription(description1);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Animates the y values over 2000 ms; invalidate then asks the chart to redraw with the
        // new data and settings.
        chart.animateY(2000);
        chart.invalidate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuRes.scheme_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and compare both read scheme, so they rely on the detail having loaded first.
        if (item.getItemId() == IdRes.action_scheme_detail_share) {
            ShareHelper.shareScheme(MFSchemeDetailActivity.this, schemeId, scheme.getSchemeFullName());
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_compare_scheme) {
            Intent intent = new Intent(MFSchemeDetailActivity.this, CompareMFSchemesActivity.class);
            intent.putExtra("FirstSchemeId", scheme.getId());
            startActivity(intent);
        } else if (item.getItemId() == IdRes.menu_chat_support) {
            if (Session.brokerDetail != null) {
                Intent intent = new Intent(MFSchemeDetailActivity.this, PartnerContactDetailActivity.class);
                startActivity(intent);
            } else {
                startRegistrationFlow();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the return for the chosen tenure into the header: a positive value gets a plus sign
     * and green, and zero shows "NA" in grey. A negative value only gets its text changed, so it
     * keeps whatever color was set last.
     */
    public final void showReturn(Double period, String tenureText) {
        if (period > 0) {
            oneYearReturnText.setText("+".concat(String.valueOf(period)).concat("%"));
            oneYearReturnText.setTextColor(getResources().getColor(ColorRes.md_green_500));
        } else if (period < 0) {
            oneYearReturnText.setText(String.valueOf(period).concat("%"));
        } else {
            oneYearReturnText.setText("NA");
            oneYearReturnText.setTextColor(getResources().getColor(ColorRes.md_grey_500));
        }
        returnPeriodText.setText(tenureText);
    }

    /**
     * Shows the progress dialog and requests the scheme detail. Every callback path dismisses the
     * dialog. A connection failure, a non-200 code or a 200 with no body each shows a dialog whose
     * action finishes the activity.
     */
    public final void loadSchemeDetail() {
        progressDialog.show();
        SchemeApi.getSchemeDetail(MFSchemeDetailActivity.this, schemeId, new Callback<MFSchemeDetailModel>() {
            @Override
            public void onFailure(Call<MFSchemeDetailModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(MFSchemeDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<MFSchemeDetailModel> call, Response<MFSchemeDetailModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    scheme = response.body();
                    // Everything below needs a non-null scheme, including the fragments that
                    // setupPager reads and the calculator inputs.
                    if (scheme != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SchemeId", schemeId);
                        AnalyticsLogger.logUserEvent(MFSchemeDetailActivity.this, "MFSchemeDetailAct", bundle);
                        AnalyticsLogger.logEvent(MFSchemeDetailActivity.this, "Scheme_Detail", scheme.getSchemeFullName());

                        // The fragments are created here, before setupPager, because the pager
                        // adapter is filled from these fields.
                        overviewFragment = OverviewFragment.newInstance();
                        performanceFragment = PerformanceFragment.newInstance();
                        competitionFragment = CompetitionFragment.newInstance();
                        allocationFragment = AllocationFragment.newInstance();

                        nameText.setText(scheme.getSchemeFullName());
                        navText.setText(scheme.getNAV());
                        navDateText.setText(" - ".concat(scheme.getNAVDate()));

                        // Called as soon as scheme is set, so the calculator text shows values for
                        // the seek bar positions seeded in onCreate.
                        updateCalcResult();

                        // The parsed value only chooses sign and color; the text uses the raw
                        // 1-year string, so its formatting is kept.
                        double oneYearReturn = AppUtils.parseAmount(scheme.getFundReturn1y());
                        if (oneYearReturn > 0) {
                            oneYearReturnText.setText("+".concat(String.valueOf(scheme.getFundReturn1y())).concat("%"));
                            oneYearReturnText.setTextColor(getResources().getColor(ColorRes.md_green_500));
                        } else if (oneYearReturn < 0) {
                            oneYearReturnText.setText(String.valueOf(scheme.getFundReturn1y()).concat("%"));
                        } else {
                            oneYearReturnText.setText("NA");
                            oneYearReturnText.setTextColor(getResources().getColor(ColorRes.md_grey_500));
                        }

                        setupPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                        // A limit of 4 is enough to keep all four tab fragments alive while
                        // paging.
                        viewPager.setOffscreenPageLimit(4);

                        if (TextUtils.isEmpty(scheme.getFundReturn3y())
                                || scheme.getFundReturn3y().equalsIgnoreCase("--")) {
                            calcTimePeriodSeekBar.setMax(24);
                        }
                        benchmarkNameSpinner.setAdapter(new ArrayAdapter(MFSchemeDetailActivity.this,
                                LayoutRes.inflater_spinner_list_item, benchmarkNames));
                        tenureSpinner.setAdapter(new ArrayAdapter(MFSchemeDetailActivity.this,
                                LayoutRes.inflater_spinner_list_item, tenureLabels));
                        // The 1-year position is set before the listener is attached, so the
                        // listener reads that position when it first fires.
                        tenureSpinner.setSelection(3);
                        tenureSpinner.setOnItemSelectedListener(periodSelectedListener);
                        benchmarkNameSpinner.setOnItemSelectedListener(periodSelectedListener);

                        calcCard.setVisibility(View.VISIBLE);
                        // calc seekbar max
                        calcTimePeriodSeekBar.setMax(60);
                        // Each check can only lower the max, and the later checks cover shorter
                        // periods, so the shortest missing return sets the limit. Dashes are
                        // removed first, so "--" counts as missing while "-4.2" does not; for
                        // example, a missing 3-year and 5-year return with a 2-year return present
                        // leave the max at 24.
                        if (scheme.getGetAbsoluteFundReturn5y().replaceAll("-", "").isEmpty()) {
                            calcTimePeriodSeekBar.setMax(36);
                        }
                        if (scheme.getGetAbsoluteFundReturn3y().replaceAll("-", "").isEmpty()) {
                            calcTimePeriodSeekBar.setMax(24);
                        }
                        if (scheme.getGetAbsoluteFundReturn2y().replaceAll("-", "").isEmpty()) {
                            calcTimePeriodSeekBar.setMax(12);
                        }
                        if (scheme.getFundReturn1y().replaceAll("-", "").isEmpty()) {
                            calcTimePeriodSeekBar.setMax(6);
                        }
                        if (scheme.getFundReturn6m().replaceAll("-", "").isEmpty()) {
                            calcTimePeriodSeekBar.setMax(3);
                        }
                        if (scheme.getFundReturn3m().replaceAll("-", "").isEmpty()) {
                            calcTimePeriodSeekBar.setMax(1);
                        }
                        // Without even a 1-month return the calculator card is hidden entirely.
                        if (scheme.getFundReturn1m().replaceAll("-", "").isEmpty()) {
                            calcCard.setVisibility(View.GONE);
                        }
                        // Moving to the max runs the snapping listener, so the calculator opens on
                        // the longest period it can show, and its label and result are updated.
                        calcTimePeriodSeekBar.setProgress(calcTimePeriodSeekBar.getMax());

                        // Invest button state
                        if (scheme.isLumpsum() || scheme.isSIP()) {
                            investNowButton.setVisibility(View.VISIBLE);
                            calcInvestNowButton.setVisibility(View.VISIBLE);
                        } else {
                            investNowButton.setVisibility(View.GONE);
                            calcInvestNowButton.setVisibility(View.GONE);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MFSchemeDetailActivity.this);
                        builder.setTitle(getString(StringRes.error));
                        builder.setMessage(StringRes.something_went_wrong_please_try_after_some_time);
                        builder.setCancelable(false);
                        builder.setPositiveButton(getString(StringRes.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    // Any response code other than 200 goes here, with the error body passed to
                    // the shared server error dialog.
                    DialogUtils.showServerErrorDialog(MFSchemeDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the fund and benchmark series for the given day span and redraws the chart. The
     * progress dialog is shown for every spinner change.
     */
    public final void loadGraph(String benchmarkName, int period) {
        progressDialog.show();
        SchemeApi.getSchemeGraph(this, schemeId, benchmarkName, period, new Callback<List<MFSchemeGraphModel>>() {
            @Override
            public void onFailure(Call<List<MFSchemeGraphModel>> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(MFSchemeDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<List<MFSchemeGraphModel>> call, Response<List<MFSchemeGraphModel>> response) {
                // The try block catches any exception from the response handling or the chart
                // drawing and only prints its stack trace, so the screen stays open.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A non-200 code or a null body hides the whole chart layout instead of
                    // leaving an old chart on screen.
                    if (response.code() == 200) {
                        graphData = response.body();
                        if (graphData != null) {
                            chartLayout.setVisibility(View.VISIBLE);
                            drawChart();
                        } else {
                            chartLayout.setVisibility(View.GONE);
                        }
                    } else {
                        chartLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both invest buttons start the purchase screen in the same way.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnSchemeDetailInvestNow) {
            Intent intent = new Intent(this, BuyMFActivity.class);
            intent.putExtra("SchemeId", scheme.getId());
            intent.putExtra("OrderType", "NewPurchase");
            startActivity(intent);
        } else if (view.getId() == IdRes.btnSchemeDetailCalcInvestNow) {
            // Clicking the main button in code reuses its branch, so the calculator button opens
            // the same "NewPurchase" order for this scheme.
            investNowButton.performClick();
        }
    }

    /**
     * Handles the return from the login started by startRegistrationFlow. Request code 2003
     * matches that call, and only a RESULT_OK result reloads the profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            try {
                // The "IsFromMobile" preference picks how the profile is reloaded. Both callbacks
                // then repeat the broker check from the chat menu, so a user now linked to a
                // broker reaches the partner contact screen.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                Intent intent = new Intent(MFSchemeDetailActivity.this, PartnerContactDetailActivity.class);
                                startActivity(intent);
                            } else {
                                startRegistrationFlow();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                Intent intent = new Intent(MFSchemeDetailActivity.this, PartnerContactDetailActivity.class);
                                startActivity(intent);
                            } else {
                                startRegistrationFlow();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An unregistered user is sent to login with skipping turned off, and the result comes back to
     * onActivityResult under request code 2003. A registered user goes straight to support chat.
     */
    public final void startRegistrationFlow() {
        try {
            boolean isUserRegistered = prefs.getBoolean("Prefs_isUserRegistered", false);
            if (!isUserRegistered) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                // startActivityForResult is needed because onActivityResult checks for this
                // request code.
                startActivityForResult(loginIntent, 2003);
            } else {
                // This branch is also reached when onActivityResult calls this method after a
                // login that still left no broker detail in the session.
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
