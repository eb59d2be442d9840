/*
 * Lists the user's saved loan-eligibility calculations, fetched from a server for the stored
 * profile. Loading runs when the fragment becomes visible while resumed, or when a screen started
 * for request 9012 returns RESULT_OK. Each load reads the profile id and user token from shared
 * preferences and fetches a token first if none is stored. It then fills the list or shows the
 * no-data image and a dialog, depending on the response. The host must be a
 * LoanEligibilityActivity, whose progress indicator this fragment shows and hides.
 */
package app.emi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LoanEligibilityAdapter;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.regions.EpfoRegionData;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.LoanEligibilityActivity;
import com.dornelin.pfbalancecheck.api.LoanEligibilityApi;
import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanEligibilitySavedFragment extends Fragment {
    private LoanEligibilityActivity activity;
    private View rootView;
    private String profileId;
    private Fragment parentFragment;
    private RecyclerView savedList;
    private ImageView noDataImage;
    /**
     * Set in onCreateView; loadSavedCalculations reads it, so loading must not start before the
     * view exists.
     */
    private SharedPreferences prefs;

    private void bindViews(View v) {
        noDataImage = v.findViewById(R.id.ivLoanEligibilityCalculateSavedNoData);
        savedList = v.findViewById(R.id.recLoanEligibilityCalculateSavedList);
    }

    public static LoanEligibilitySavedFragment newInstance() {
        return new LoanEligibilitySavedFragment();
    }

    public LoanEligibilitySavedFragment() {
    }

    /**
     * When offline, shows the no-data image and a no-internet dialog without calling the server.
     * An exception thrown while starting the request is caught below and ends in an error dialog
     * whose OK finishes the activity.
     */
    private void loadSavedCalculations() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                activity.showProgress();
                // Re-read on every load, so a profile id saved after the view was created is used.
                profileId = prefs.getString("Prefs_profileId", "");
                // The token is stored in a shared static field, not a local, so other code that
                // reads that field sees the current value.
                EpfoRegionData.defaultText = prefs.getString("Prefs_userToken", "");
                if (TextUtils.isEmpty(EpfoRegionData.defaultText)) {
                    // No token stored yet: obtain one, then load again
                    AppUtils.fetchUserToken(activity, new AppUtils.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // Retries the whole load, which reads the token from preferences
                            // again.
                            loadSavedCalculations();
                        }
                    });
                    return;
                }
                LoanEligibilityApi.fetchLoanEligibility(activity, profileId, new Callback<List<LoanEligibilityModel>>() {
                    @Override
                    public void onResponse(Call<List<LoanEligibilityModel>> call, Response<List<LoanEligibilityModel>> response) {
                        try {
                            activity.hideProgress();
                            // Only a 200 response fills the list. An empty list shows the no-data
                            // image instead, and a null body shows an error dialog whose OK
                            // finishes the activity.
                            if (response.code() == 200) {
                                final List<LoanEligibilityModel> loanEligibilityModelList = response.body();
                                if (loanEligibilityModelList != null) {
                                    if (loanEligibilityModelList.size() > 0) {
                                        noDataImage.setVisibility(View.GONE);
                                        LoanEligibilityAdapter loanEligibilityAdapter = new LoanEligibilityAdapter(activity, loanEligibilityModelList);
                                        savedList.setLayoutManager(new LinearLayoutManager(activity));
                                        savedList.setAdapter(loanEligibilityAdapter);
                                    } else {
                                        noDataImage.setVisibility(View.VISIBLE);
                                    }
                                } else if (activity != null && !activity.isFinishing()) {
                                    activity.hideProgress();
                                    AppUtils.showErrorDialog(activity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            LoanEligibilitySavedFragment.this.activity.finish();
                                        }
                                    });
                                }
                            } else if (response.code() == 401) {
                                // A 401 is reported with an alert and the no-data image, not with
                                // the server-error dialog.
                                noDataImage.setVisibility(View.VISIBLE);
                                AppUtils.showAlert(activity, getString(R.string.saved_calculation_message_for_calculation));
                            } else if (activity != null && !activity.isFinishing()) {
                                // Any other status shows the server's error body in a dialog and
                                // then the no-data image.
                                activity.hideProgress();
                                DialogUtils.showServerErrorDialog(activity, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                                noDataImage.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // An exception while handling the response only hides the progress and
                            // prints the trace.
                            LoanEligibilitySavedFragment.this.activity.hideProgress();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LoanEligibilityModel>> call, Throwable t) {
                        // Retrofit reports network and conversion failures here; the guard skips
                        // the dialog when the activity is finishing.
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgress();
                            DialogUtils.showConnectionErrorDialog(activity, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            } else if (activity != null && !activity.isFinishing()) {
                noDataImage.setVisibility(View.VISIBLE);
                activity.hideProgress();
                AppUtils.showNoInternetDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (activity != null && !activity.isFinishing()) {
                AppUtils.showErrorDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loan_eligibility_saved_calculation, container, false);
        bindViews(rootView);
        // Prefs are opened here, before any load can run, because loading starts only from later
        // callbacks.
        prefs = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        profileId = prefs.getString("Prefs_profileId", "");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a LoanEligibilityActivity.
        activity = (LoanEligibilityActivity) context;
        parentFragment = getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isResumed ensures the view and prefs exist before loading, because the visibility hint
        // can arrive before the view is created.
        if (isVisibleToUser && isResumed()) {
            loadSavedCalculations();
            if (activity != null && !activity.isFinishing()) {
                AppUtils.hideKeyboard(activity, rootView);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the screen launched with request code 9012 reports RESULT_OK, so the list
        // shows the current saved calculations.
        if (requestCode == 9012 && resultCode == Activity.RESULT_OK) {
            loadSavedCalculations();
        }
    }
}
