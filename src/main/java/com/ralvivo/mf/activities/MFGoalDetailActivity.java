/*
 * Shows one mutual-fund goal: it loads the goal by the id passed in the intent, then fills four
 * amount labels, a SIP list and a progress line chart. It also offers menu actions to edit,
 * delete, link existing SIPs, view the portfolio or reach support. onCreate wires the views, the
 * preferences and a shared ProgressDialog before the first fetch, and onResume fetches again while
 * a goal id is known. The floating button checks the mandate status through BankApi before opening
 * the bulk-order screen, whose successful result leads to another fetch. The field goalDetail
 * holds the last fetched model, which the edit, delete and bulk-order actions read.
 */
package com.ralvivo.mf.activities;

import androidx.appcompat.app.AlertDialog;
import app.caldaro.AppUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.ColorRes;
import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.SipListAdapter;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.GoalApi;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.ChartMarkerView;
import com.ralvivo.mf.fragments.OrderDetailsFragment;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.ChartUtils;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.models.MandateDetailsResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the bulk-order button is registered with this listener (in initViews), so onClick handles
 * that one id.
 */
public class MFGoalDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LineChart chart;
    private RecyclerView sipListView;
    private AppCompatImageView noDataImage;
    private FloatingActionButton bulkOrderButton;
    private AppCompatTextView goalAmountView, requiredSipAmountView, currentSipAmountView, reachedAmountView;
    private FeatureVideoHelpView featureVideoHelpView;
    /**
     * Read for the registration flag, the mobile-login flag, the per-screen help flag and the
     * stored profile id. It is assigned in onCreate, so any use before then would hit null.
     */
    private SharedPreferences prefs;
    /**
     * One dialog is shared by the goal fetch, the goal delete and the mandate check. Each callback
     * dismisses it only if it is still showing, so overlapping requests don't fail on a double
     * dismiss.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only from the "GoalId" extra. When that extra is absent it stays null, and onResume and
     * the payment-success dialog then skip fetching.
     */
    private String goalId;
    /**
     * Null until a fetch returns 200 with a body, and replaced by each later successful fetch.
     * Edit and delete check it for null, while the bulk-order intent passes it as it stands.
     */
    private GoalDetailModel goalDetail;

    @Override
    public void showFeatureVideoHelp() {
        // The base class runs first. This screen then shows its help view only while the flag,
        // keyed by this class's simple name, is still false (its default), using
        // featureVideoHelpData inherited from the base.
        super.showFeatureVideoHelp();
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + MFGoalDetailActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoHelpData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Unregistered users are sent to LoginActivity with skipping turned off, and the result comes
     * back to onActivityResult under request code 2003. Registered users go straight to support
     * chat. Any exception is printed and swallowed, so the menu action then simply does nothing.
     */
    private void ensureRegistered() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, otherwise every findViewById here returns null and the
     * toolbar setup in onCreate fails.
     */
    private void initViews() {
        toolbar = findViewById(IdRes.toolbarGoalDetail);
        chart = findViewById(IdRes.lChartMFGoalDetail);
        sipListView = findViewById(IdRes.rvMfGoalDetailSIPList);
        noDataImage = findViewById(IdRes.ivMfGoalDetailNoData);
        bulkOrderButton = findViewById(IdRes.fabMFGoalDetailBulkOrder);
        bulkOrderButton.setOnClickListener(this);
        goalAmountView = findViewById(IdRes.tvMFGoalDetailGoalAmount);
        reachedAmountView = findViewById(IdRes.tvMFGoalDetailReachedAmount);
        requiredSipAmountView = findViewById(IdRes.tvMFGoalDetailRequiredSIPAmount);
        currentSipAmountView = findViewById(IdRes.tvMFGoalDetailCurrentSIPAmount);
        featureVideoHelpView = findViewById(IdRes.fvhvMFGoalDetail);
    }

    /**
     * Shown when the intent carries "IsMFFirstGoal", and it cannot be dismissed by tapping
     * outside. Its positive button goes through performClick, so it follows the same mandate check
     * and bulk-order path as a real tap on the button.
     */
    private void showGoalCreatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(StringRes.your_goal_create_successfully_please_click_on_below_button_to_start_investment_on_this_goal));
        builder.setPositiveButton(getResources().getString(StringRes.start_sip_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bulkOrderButton.performClick();
            }
        });
        // A null listener leaves the default behaviour, which only closes the dialog.
        builder.setNegativeButton(StringRes.cancel, null);
        Dialog dialog1 = builder.create();
        dialog1.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2017 is the request code used when opening the bulk-order screen from onClick. The
        // success dialog appears only for RESULT_OK and only while a goal id is known.
        if (requestCode == 2017) {
            if (resultCode == RESULT_OK) {
                if (goalId != null) {
                    View view = LayoutInflater.from(MFGoalDetailActivity.this)
                            .inflate(LayoutRes.inflater_unsuccess_order_dialog, null);
                    ((AppCompatTextView) view.findViewById(IdRes.tvCautionInverseText))
                            .setText(StringRes.your_payment_has_been_successfully_done);
                    // The two inflated buttons are wired in onShow. Both refetch the goal and
                    // close the dialog, so the labels chosen here don't change behaviour.
                    AppCompatButton positiveButton = view.findViewById(IdRes.btnCautionInversePositive);
                    positiveButton.setText(StringRes.cancel);
                    AppCompatButton negativeButton = view.findViewById(IdRes.btnCautionInverseNegative);
                    negativeButton.setText(StringRes.ok);
                    ((AppCompatImageView) view.findViewById(IdRes.ivCautionInverseImage))
                            .setImageResource(DrawableRes.ic_payment_success);

                    AlertDialog.Builder builder = new AlertDialog.Builder(MFGoalDetailActivity.this);
                    builder.setTitle(StringRes.payment_successful);
                    builder.setView(view);
                    // Not cancelable, so the refetch in the button handlers is the only way the
                    // dialog closes.
                    builder.setCancelable(false);
                    final Dialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(final DialogInterface dialogInterface) {
                            negativeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fetchGoalDetail(goalId);
                                    dialogInterface.dismiss();
                                }
                            });
                            positiveButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fetchGoalDetail(goalId);
                                    dialogInterface.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        } else if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                // "IsFromMobile" chooses which KeyboardUtils loader fetches the profile. Both
                // callbacks then make the same choice: a partner contact screen when a broker is
                // set, otherwise ensureRegistered again.
                if(prefs.getBoolean("IsFromMobile",false))
                {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MFGoalDetailActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                // By now the registration flag may be set, in which case
                                // ensureRegistered opens support chat instead of the login screen.
                                ensureRegistered();
                            }
                        }
                    });
                }
                else
                {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(MFGoalDetailActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                ensureRegistered();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.fabMFGoalDetailBulkOrder) {
            // The mandate callback runs only after a 200 response with a body. With no stored
            // profile id, an error or an empty body, the tap ends without any further action.
            checkMandateStatus(new OrderDetailsFragment.MandateCallback() {
                @Override
                public void onMandateChecked(boolean isApplied) {
                    if (isApplied) {
                        Intent intent = new Intent(MFGoalDetailActivity.this, MFGoalBulkOrderActivity.class);
                        intent.putExtra("GoalDetail", goalDetail);
                        // The goal model goes to the bulk-order screen under request code 2017, so
                        // a successful payment returns to onActivityResult.
                        startActivityForResult(intent, 2017);
                    } else {
                        // A mandate still open for application means no approved mandate, so the
                        // user is offered the bank list screen to register one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MFGoalDetailActivity.this);
                        builder.setTitle(getString(StringRes.one_time_mandate));
                        builder.setMessage(getString(StringRes.mandate_not_approved_register_msg));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getString(StringRes.register), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MFGoalDetailActivity.this, UserBankListActivity.class));
                            }
                        });
                        builder.setNegativeButton(getString(StringRes.cancel), null);
                        Dialog dialog1 = builder.create();
                        dialog1.show();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        super.setContentView(LayoutRes.activity_mf_goal_detail);
        initViews();
        // setSupportActionBar needs the toolbar found in initViews, so this cannot move above it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(MFGoalDetailActivity.this, "MFCreateGoalDetailAct");
        // The preferences and the progress dialog must exist before fetchGoalDetail, which shows
        // that dialog straight away.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);
        if (getIntent().hasExtra("GoalId")) {
            goalId = getIntent().getStringExtra("GoalId");
            // On first start onResume fetches again right after this call, so two requests go out
            // for the same goal.
            fetchGoalDetail(goalId);
        }
        // The dialog may be shown while the first fetch is still running.
        if (getIntent().hasExtra("IsMFFirstGoal")) {
            showGoalCreatedDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu holds the edit, portfolio, link-SIP, support and delete items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(MenuRes.menu_goal_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_goal_detail_edit_goal) {
            // The model is written to shared preferences and also passed in the intent, so
            // CreateMFGoalActivity opens pre-filled with it.
            if (goalDetail != null) {
                goalDetail.saveInSharedPrefs(this);
                Intent intent = new Intent(this, CreateMFGoalActivity.class);
                intent.putExtra("GoalDetail", goalDetail);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(StringRes.something_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == IdRes.menu_goal_detail_view_portfolio) {
            startActivity(new Intent(this, PortfolioActivity.class));
        } else if (item.getItemId() == IdRes.menu_goal_detail_link_existing_sip) {
            // Passes goalId as it stands, so the linking screen gets null when no "GoalId" extra
            // was given.
            Intent intent = new Intent(MFGoalDetailActivity.this, MFGoalExistingSIPListActivity.class);
            intent.putExtra("GoalId", goalId);
            startActivity(intent);
        } else if (item.getItemId() == IdRes.menu_goal_detail_chat_support) {
            // Same routing as after login: a partner contact screen when a broker is known,
            // otherwise registration or chat.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            } else {
                ensureRegistered();
            }
        } else if (item.getItemId() == IdRes.menu_goal_detail_delete_goal) {
            // The user must confirm with yes before any request is sent.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringRes.delete_goal);
            builder.setMessage(StringRes.delete_goal_msg);
            builder.setCancelable(false);
            builder.setNegativeButton(StringRes.no, null);
            builder.setPositiveButton(StringRes.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The goal id for deletion comes from the fetched model, not from goalId, so
                    // nothing can be deleted before a fetch succeeds.
                    if (goalDetail == null) {
                        Toast.makeText(MFGoalDetailActivity.this, getString(StringRes.something_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    progressDialog.show();
                    GoalApi.deleteGoal(MFGoalDetailActivity.this, goalDetail.getId(), new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only status 200 counts as deleted. The dialog's OK button then
                            // closes this screen, because the goal no longer exists.
                            if (response.code() == 200) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MFGoalDetailActivity.this);
                                builder.setTitle(StringRes.goal_deleted);
                                builder.setMessage(StringRes.goal_deleted_msg);
                                builder.setCancelable(false);
                                builder.setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                builder.create().show();
                            } else {
                                // Any other status shows the server error body and leaves the
                                // screen open.
                                DialogUtils.showServerErrorDialog(MFGoalDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            DialogUtils.showConnectionErrorDialog(MFGoalDetailActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            });
            Dialog dialog = builder.create();
            dialog.show();

        }
        // Each item, handled or not, also goes to the superclass, and its return value is used.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Runs on every resume, so changes made in the edit, linking or bulk-order screens appear
        // on return. The fetch is started before super.onResume.
        if (goalId != null) {
            fetchGoalDetail(goalId);
        }
        super.onResume();
    }

    /**
     * Shows the shared progress dialog and fills the screen from the response. A failure or a
     * non-200 status shows an error dialog whose dismissal closes the activity.
     */
    private void fetchGoalDetail(String id) {
        progressDialog.show();
        GoalApi.getGoalDetail(this, id, new Callback<GoalDetailModel>() {
            @Override
            public void onResponse(Call<GoalDetailModel> call, Response<GoalDetailModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.code() == 200) {
                        // The field is overwritten even when the body is null; the null check
                        // below then leaves the views as they were.
                        goalDetail = response.body();
                        if (goalDetail != null) {
                            MFGoalDetailActivity.this.setTitle(goalDetail.getGoalName());
                            // The chart takes the reached amount first and the target second;
                            // buildChartData uses this order to place the current position.
                            updateChart(goalDetail.getCurrentGoalAmount(), goalDetail.getGoalAmount());
                            // Each amount label is the same fixed symbol, a space, then the value
                            // formatted by AppUtils.formatAmount.
                            goalAmountView.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(goalDetail.getGoalAmount())));
                            requiredSipAmountView.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(goalDetail.getSIPAmount())));
                            currentSipAmountView.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(goalDetail.getCurrentSIPAmount())));
                            reachedAmountView.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(goalDetail.getCurrentGoalAmount())));
                            if (goalDetail.getSIPList() != null && goalDetail.getSIPList().size() > 0) {
                                noDataImage.setVisibility(View.GONE);
                                // A fresh layout manager and adapter are set on each fetch, so
                                // repeated resumes rebuild the list rather than update it.
                                sipListView.setLayoutManager(new LinearLayoutManager(MFGoalDetailActivity.this));
                                sipListView.setAdapter(new SipListAdapter(MFGoalDetailActivity.this, goalDetail.getSIPList()));
                            } else {
                                // Only the placeholder image is shown here. The list view is not
                                // hidden, so it keeps any adapter set by an earlier fetch.
                                noDataImage.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A non-200 status shows the placeholder and a server error dialog;
                        // closing that dialog finishes the activity.
                        noDataImage.setVisibility(View.VISIBLE);
                        DialogUtils.showServerErrorDialog(MFGoalDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GoalDetailModel> call, Throwable t) {
                // On a network failure the placeholder is shown, and the connection dialog closes
                // the activity when dismissed.
                noDataImage.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    DialogUtils.showConnectionErrorDialog(MFGoalDetailActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds two data sets on one fixed curve: the full curve as the goal, and the first part of
     * the same curve, up to the current position, as progress. The position comes from ChartUtils
     * based on the two amounts.
     */
    private LineData buildChartData(double currentAmount, double goalAmount) {
        LineData data = new LineData();
        ArrayList<Entry> currentValueSet = new ArrayList<>();
        ArrayList<Entry> goalValueSet = new ArrayList<>();
        // The goal is drawn as a fixed y = x^2 curve over 100 points
        for (int i = 0; i < 100; i++) {
            // x runs from 0 to 99 and y equals x times x, so the highest goal point is 99 × 99 =
            // 9801.
            goalValueSet.add(new Entry(i, i * i));
        }
        double position = ChartUtils.calculatePosition(currentAmount, goalAmount);
        LineDataSet set1 = new LineDataSet(goalValueSet, "Goal Value");
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(1f);
        set1.setColor(getResources().getColor(ColorRes.colorPrimary));
        set1.setDrawHighlightIndicators(false);
        set1.setDrawCircles(false);
        data.addDataSet(set1);
        // Caps the position so the progress line cannot run past the goal curve.
        if (position > 100) {
            position = 100;
        }
        // The reached part follows the same curve up to the current position
        for (int i = 0; i <= position && i < 100; i++) {
            currentValueSet.add(new Entry(i, i * i));
        }
        LineDataSet set2 = new LineDataSet(currentValueSet, "Current Value");
        set2.setDrawValues(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setLineWidth(3f);
        set2.setColor(getResources().getColor(ColorRes.md_green_500));
        set2.setDrawCircles(false);
        // The filled area under the thick green line marks the part of the goal that has been
        // reached.
        set2.setDrawFilled(true);
        set2.setDrawHighlightIndicators(false);
        set2.setFillColor(getResources().getColor(ColorRes.md_green_500));
        data.addDataSet(set2);
        // The marker gets the position cut to an int together with the current amount, and the
        // chart draws it at whatever value is highlighted.
        ChartMarkerView markerView = new ChartMarkerView(this, (int) position, currentAmount);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        return data;
    }

    /**
     * Touch, zoom, grid lines, axis labels, the legend and the description are all turned off, so
     * the chart only shows the two curves and the marker.
     */
    private void updateChart(double cAmount, double gAmount) {
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Fixing the left axis at 0 keeps the curve starting at the bottom even when the progress
        // set is empty.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        LineData data = buildChartData(cAmount, gAmount);
        chart.setData(data);
        // Index 1 is the progress data set added second in buildChartData. Because touch is turned
        // off, this programmatic highlight at the highest visible x is what makes the marker
        // appear.
        Highlight highlight = new Highlight(chart.getHighestVisibleX(), chart.getHighestVisibleX(), 1);
        chart.highlightValue(highlight);
        // Animates the lines rising over 2000 ms; invalidate then redraws with the new data and
        // highlight.
        chart.animateY(2000);
        chart.invalidate();
    }


    /**
     * The request is made only when a profile id is stored. With an empty id, nothing runs and the
     * callback is never called.
     */
    private void checkMandateStatus(final OrderDetailsFragment.MandateCallback callback) {
        if (!prefs.getString("Prefs_mfProfileId", "").isEmpty()) {
            progressDialog.show();
            BankApi.getMandateDetails(MFGoalDetailActivity.this, prefs.getString("Prefs_mfProfileId", ""), new Callback<MandateDetailsResponseModel>() {
                @Override
                public void onResponse(Call<MandateDetailsResponseModel> call, Response<MandateDetailsResponseModel> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        MandateDetailsResponseModel mandateDetails = response.body();
                        // An empty 200 body dismisses the progress dialog and calls no callback.
                        if (mandateDetails != null) {
                            // A mandate that can still be applied for is not registered yet
                            if (mandateDetails.isAllowToApply()) {
                                callback.onMandateChecked(false);
                            } else {
                                callback.onMandateChecked(true);
                            }
                        }
                    } else {
                        // On a server error or a network failure only a dialog is shown; unlike
                        // the goal fetch, this screen stays open and the callback is not called.
                        DialogUtils.showServerErrorDialog(MFGoalDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<MandateDetailsResponseModel> call, Throwable t) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    DialogUtils.showConnectionErrorDialog(MFGoalDetailActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

    }
}
