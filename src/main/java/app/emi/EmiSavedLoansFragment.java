/*
 * Shows the saved loan calculations for the stored profile in a list, fetched from the server each
 * time the page becomes visible while resumed, or when a request with code 9012 returns OK.
 * onAttach keeps the host EMICalculatorActivity, and onCreateView binds the views and opens the
 * shared preferences. loadSavedLoans then reads the profile id and user token from those
 * preferences and makes the call. When no token is stored, loadSavedLoans first asks AppUtils for
 * one and runs itself again on success. Each outcome of the call either fills the list through
 * EmiSavedAdapter or shows the no-data image, with a dialog for errors.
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

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EMICalculatorActivity;
import com.dornelin.pfbalancecheck.api.LoanCalculationApi;
import com.dornelin.pfbalancecheck.models.LoanCalculationModel;

import java.util.List;

import app.adapters.EmiSavedAdapter;
import app.caldaro.regions.EpfoRegionData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmiSavedLoansFragment extends Fragment {


    /**
     * Inflated layout, kept so setUserVisibleHint can pass it to AppUtils.hideKeyboard.
     */
    private View rootView;

    /**
     * Host activity, set in onAttach; it supplies the progress display, dialogs, and the Context
     * for preferences, the API call and the adapter.
     */
    private EMICalculatorActivity emiActivity;
    private Fragment parentFragment;

    private RecyclerView savedList;
    private ImageView noDataImage;

    /**
     * Opened in onCreateView, so loadSavedLoans must not run before the view has been created.
     */
    private SharedPreferences prefs;
    /**
     * Profile id read from prefs under Prefs_profileId, or an empty string when none is stored; it
     * is read again before each request.
     */
    private String profileId;

    public EmiSavedLoansFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after inflation, because every outcome of loadSavedLoans touches one of these two
     * views.
     */
    private void bindViews(View view) {
        savedList = view.findViewById(R.id.recEMICalculateSavedList);
        noDataImage = view.findViewById(R.id.ivEMICalculateSavedNoData);
    }

    public static EmiSavedLoansFragment newInstance() {
        EmiSavedLoansFragment fragment = new EmiSavedLoansFragment();
        return fragment;
    }

    /**
     * Outcomes: 200 with a non-empty list fills savedList; 200 with an empty list shows
     * noDataImage; 200 with a null body shows an error dialog whose button finishes the activity;
     * 401 shows noDataImage and an alert; any other code shows the server error dialog and
     * noDataImage; a network failure shows only noDataImage.
     */
    private void loadSavedLoans() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                emiActivity.showProgress();
                // Read again here so that a profile stored after onCreateView is used.
                profileId = prefs.getString("Prefs_profileId", "");

                // The token is placed in the shared static EpfoRegionData.defaultText before the
                // request; an empty string means no token is saved yet.
                EpfoRegionData.defaultText = prefs.getString("Prefs_userToken", "");
                if (TextUtils.isEmpty(EpfoRegionData.defaultText)) {
                    // No token stored yet: obtain one and retry
                    AppUtils.fetchUserToken(emiActivity, new AppUtils.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // Runs the whole load again from the network check, reading the token
                            // from prefs afresh.
                            loadSavedLoans();
                        }
                    });
                } else {
                    LoanCalculationApi.fetchLoanCalculation(emiActivity, profileId, new Callback<List<LoanCalculationModel>>() {
                        @Override
                        public void onResponse(Call<List<LoanCalculationModel>> call, Response<List<LoanCalculationModel>> response) {
                            try {
                                emiActivity.hideProgress();
                                if (response.code() == 200) {
                                    profileId = prefs.getString("Prefs_profileId", "");
                                    final List<LoanCalculationModel> loanCalculationModel = response.body();
                                    if (loanCalculationModel != null) {
                                        if (loanCalculationModel.size() > 0) {
                                            noDataImage.setVisibility(View.GONE);
                                            // A new adapter and layout manager are set on every
                                            // successful load, replacing the previous list.
                                            EmiSavedAdapter emiSavedAdapter = new EmiSavedAdapter(emiActivity, loanCalculationModel);
                                            savedList.setLayoutManager(new LinearLayoutManager(emiActivity));
                                            savedList.setAdapter(emiSavedAdapter);

                                        } else {
                                            noDataImage.setVisibility(View.VISIBLE);

                                        }
                                    } else {
                                        // The finishing check keeps dialogs off an activity that
                                        // is already closing; this dialog's button also finishes
                                        // the activity.
                                        if (emiActivity != null && !emiActivity.isFinishing()) {
                                            AppUtils.showErrorDialog(emiActivity, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    emiActivity.finish();
                                                }
                                            });
                                        }
                                    }
                                } else if (response.code() == 401) {
                                    // A 401 leaves any existing adapter in place and shows the
                                    // no-data image with a message taken from resources.
                                    noDataImage.setVisibility(View.VISIBLE);
                                    AppUtils.showAlert(emiActivity, getString(R.string.saved_calculation_message_for_calculation));
                                } else {
                                    if (emiActivity != null && !emiActivity.isFinishing()) {
                                        emiActivity.hideProgress();
                                        // The error body is handed to DialogUtils for display; the
                                        // dialog's action only dismisses it, so the user stays on
                                        // this page.
                                        DialogUtils.showServerErrorDialog(emiActivity, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                        noDataImage.setVisibility(View.VISIBLE);

                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while handling the response is only logged after
                                // hiding progress; the views are left as they were.
                                if (emiActivity != null) {
                                    if (!emiActivity.isFinishing())
                                        emiActivity.hideProgress();
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<LoanCalculationModel>> call, Throwable t) {
                            // Transport failures show only the no-data image, with no dialog.
                            if (emiActivity != null && !emiActivity.isFinishing()) {
                                emiActivity.hideProgress();
                                noDataImage.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                }
            } else {
                // Without a network no request is made; the no-data image and a dialog that only
                // dismisses itself are shown.
                if (emiActivity != null && !emiActivity.isFinishing()) {
                    noDataImage.setVisibility(View.VISIBLE);
                    emiActivity.hideProgress();
                    AppUtils.showNoInternetDialog(emiActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception before the request is sent ends in the same finishing error dialog as a
            // 200 response with a null body.
            e.printStackTrace();
            if (emiActivity != null && !emiActivity.isFinishing()) {
                emiActivity.hideProgress();
                AppUtils.showErrorDialog(emiActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        emiActivity.finish();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emisaved_loans, container, false);

        bindViews(rootView);
        // emiActivity is already set here because onAttach runs before onCreateView; the profile
        // id and token are read from this private preference file.
        prefs = emiActivity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        profileId = prefs.getString("Prefs_profileId", "");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The list loads each time the page becomes visible, but only while isResumed() is also true.
        if (isVisibleToUser && isResumed()) {
            // onCreateView does not load anything, so the list is fetched only here and in
            // onActivityResult.
            loadSavedLoans();
            AppUtils.hideKeyboard(emiActivity, rootView);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request code 9012 comes back with RESULT_OK, so a cancelled result
        // keeps the current list.
        if (requestCode == 9012 && resultCode == Activity.RESULT_OK) {
            loadSavedLoans();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an EMICalculatorActivity; any other host throws
        // ClassCastException here.
        emiActivity = (EMICalculatorActivity) context;
        parentFragment = getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
