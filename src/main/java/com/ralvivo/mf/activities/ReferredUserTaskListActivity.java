/*
 * Lists the tasks of one referred user, fetched from ReferralApi with the profile id and referral
 * id passed as intent extras; the user name extra becomes the title. onResume runs loadTasks, so
 * the list is fetched again every time the screen comes to the foreground, and a pull-to-refresh
 * fetches it on demand. Each load shows a blocking progress dialog and stops the refresh spinner
 * when it completes. A 200 response fills the list or shows the no-data image. A network failure
 * or any other status shows an error dialog whose button closes the screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.ReferredUserTaskAdapter;
import com.ralvivo.mf.api.ReferralApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;

import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferredUserTaskListActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public List<ReferralProfileResponseModel.Task> tasks;
    public ProgressDialog progressDialog;
    /**
     * mfProfileId and refId stay null when their extras are missing and are then passed to the API
     * call as null.
     */
    public String mfProfileId;
    public String refId;
    public String referredUserName;
    public AppCompatImageView noDataImage;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_referred_user_task_list);

        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Not cancelable, so the user cannot dismiss it while a request is running; only the two
        // callbacks in loadTasks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        if (getIntent().hasExtra("ReferredUserName")) {
            referredUserName = getIntent().getStringExtra("ReferredUserName");
            setTitle(referredUserName);
        }

        if (getIntent().hasExtra("MFProfileId")) {
            mfProfileId = getIntent().getStringExtra("MFProfileId");
        }

        if (getIntent().hasExtra("RefId")) {
            refId = getIntent().getStringExtra("RefId");
        }

        // A swipe starts a new load; the spinner the swipe shows is stopped in both the success
        // and the failure callback.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this call is the first load as well; onCreate starts
        // no fetch of its own.
        loadTasks();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the previous result. The tasks field, the layout manager and the adapter
     * are all rebuilt from the newest response.
     */
    public final void loadTasks() {
        progressDialog.show();
        ReferralApi.fetchReferredUserTasks(this, mfProfileId, refId, new Callback<List<ReferralProfileResponseModel.Task>>() {
            @Override
            public void onFailure(final Call<List<ReferralProfileResponseModel.Task>> call, final Throwable t) {
                // The isShowing check lets overlapping loads, for example one from onResume and
                // one from a swipe, each finish without dismissing a dialog that is already
                // closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
                // The dialog button closes the error dialog and finishes the activity, so a
                // connection failure always leaves this screen.
                DialogUtils.showConnectionErrorDialog(ReferredUserTaskListActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(final DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(final Call<List<ReferralProfileResponseModel.Task>> call,
                    final Response<List<ReferralProfileResponseModel.Task>> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
                try {
                    // Only exactly 200 counts as success. A 201 or 204 response, for example, goes
                    // to the server error dialog below, which also finishes the activity.
                    if (response.code() == 200) {
                        tasks = response.body();
                        // A null or empty body shows the no-data image and detaches any adapter
                        // set by an earlier load.
                        if (tasks != null && tasks.size() > 0) {
                            noDataImage.setVisibility(View.GONE);
                            // A new layout manager and adapter are created on every successful
                            // load rather than updating the existing ones.
                            recyclerView.setLayoutManager(new LinearLayoutManager(ReferredUserTaskListActivity.this));
                            recyclerView.setAdapter(new ReferredUserTaskAdapter(ReferredUserTaskListActivity.this, tasks));
                        } else {
                            noDataImage.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(null);
                        }
                    } else {
                        // The error body is handed to DialogUtils to build the message, and the
                        // dialog's button ends the activity.
                        DialogUtils.showServerErrorDialog(ReferredUserTaskListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(final DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is printed and dropped; the
                    // progress dialog and spinner are already cleared at that point.
                    e.printStackTrace();
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }
        });
    }

    public final void bindViews() {
        recyclerView = findViewById(IdRes.rvReferredUserTaskList);
        noDataImage = findViewById(IdRes.ivReferredUserTaskListNoData);
        refreshLayout = findViewById(IdRes.srlReferredUserTaskList);
    }
}
