/*
 * Lists the video infographics fetched from the server and opens a detail screen for the one the
 * user taps. loadInfographics makes the request and binds the result to the RecyclerView. It runs
 * on every onResume and on each swipe-to-refresh, and both callbacks clear the progress dialog and
 * the refresh spinner. A server or connection error ends the screen once its dialog's action runs.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ralvivo.mf.adapters.VideoInfographicsAdapter;
import com.ralvivo.mf.api.VideoInfographicsApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.DialogUtils;

import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideoInfographicsActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public AppCompatImageView noDataImage;
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Replaced by each successful load. The adapter receives this same list.
     */
    public List<VideoInfographicsModel> infographicsList;

    /**
     * The progress dialog is shown on every call, including swipe refreshes, where the refresh
     * spinner is also running. It is shown unconditionally, so the caller must have run onCreate,
     * which creates it.
     */
    public final void loadInfographics() {
        this.progressDialog.show();
        VideoInfographicsApi.getVideoInfographics(this, new retrofit2.Callback<List<VideoInfographicsModel>>() {
            @Override
            public void onResponse(Call<List<VideoInfographicsModel>> call, Response<List<VideoInfographicsModel>> response) {
                if (VideoInfographicsActivity.this.progressDialog.isShowing()) {
                    VideoInfographicsActivity.this.progressDialog.dismiss();
                }

                // Clears the spinner started by a swipe. It has no visible effect when the load
                // came from onResume.
                VideoInfographicsActivity.this.refreshLayout.setRefreshing(false);

                try {
                    if (response.code() == 200) {
                        VideoInfographicsActivity.this.infographicsList = response.body();
                        // Only null is checked, so an empty list still hides the no-data image and
                        // leaves the RecyclerView empty.
                        if (VideoInfographicsActivity.this.infographicsList != null) {
                            VideoInfographicsActivity.this.noDataImage.setVisibility(View.GONE);
                            VideoInfographicsActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(VideoInfographicsActivity.this));
                            VideoInfographicsActivity.this.recyclerView.setAdapter(new VideoInfographicsAdapter(VideoInfographicsActivity.this, VideoInfographicsActivity.this.infographicsList, new VideoInfographicsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(List<VideoInfographicsModel> infographicsList, int position) {
                                    Intent intent = new Intent(VideoInfographicsActivity.this, VideoInfographicsDetailActivity.class);
                                    intent.putExtra("InfographicsVideoId", infographicsList.get(position).getId());
                                    VideoInfographicsActivity.this.startActivity(intent);
                                }
                            }));
                        } else {
                            VideoInfographicsActivity.this.noDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 status ends the screen through the dialog's action.
                        DialogUtils.showServerErrorDialog(VideoInfographicsActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                VideoInfographicsActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<VideoInfographicsModel>> call, Throwable t) {
                if (VideoInfographicsActivity.this.progressDialog.isShowing()) {
                    VideoInfographicsActivity.this.progressDialog.dismiss();
                }

                VideoInfographicsActivity.this.refreshLayout.setRefreshing(false);

                try {
                    // As with a server error, a connection failure closes the screen once the
                    // dialog's action runs.
                    DialogUtils.showConnectionErrorDialog(VideoInfographicsActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            VideoInfographicsActivity.this.finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Must follow setContentView, which onCreate does first.
     */
    public final void bindViews() {
        this.recyclerView = (RecyclerView)this.findViewById(IdRes.rvAllVideoInfographicsList);
        this.noDataImage = (AppCompatImageView)this.findViewById(IdRes.ivAllVideoInfographicsListNoData);
        this.refreshLayout = (SwipeRefreshLayout)this.findViewById(IdRes.srlAllVideoInfographicsList);
    }

    /**
     * Sets up the views, the progress dialog and the refresh listener but loads nothing. The first
     * load comes from onResume, which runs right after. The try in the refresh listener only
     * catches exceptions thrown while starting the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_video_infographics);
        this.bindViews();
        this.setTitle(this.getString(StringRes.mutual_fund_tube));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(StringRes.please_wait));
        this.progressDialog.setCancelable(false);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    VideoInfographicsActivity.this.loadInfographics();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the list is fetched again each time, for example
        // when coming back from the detail screen.
        super.onResume();
        this.loadInfographics();
    }
}
