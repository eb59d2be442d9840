/*
 * Lists the signed-in user's saved credit-score calculations through the hooks
 * SignedInListFragment asks for: the fetch by profile id, a row label, the detail intent and the
 * empty-state message.
 */
package app.common.ui.fragments;

import android.content.Intent;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.CibilScoreCalculationDetailActivity;
import com.dornelin.pfbalancecheck.api.CibilScoreApi;
import com.dornelin.pfbalancecheck.models.CibilScoreModel;

import java.util.List;

import retrofit2.Callback;
import shared.mobile.app.fragments.SignedInListFragment;

/**
 * The credit-score calculations the signed-in user saved; each opens again in
 * CibilScoreCalculationDetailActivity.
 */
public class CibilSavedCalculationsFragment extends SignedInListFragment<CibilScoreModel> {

    public static CibilSavedCalculationsFragment newInstance() {
        return new CibilSavedCalculationsFragment();
    }

    @Override
    protected void fetch(String profileId, Callback<List<CibilScoreModel>> callback) {
        CibilScoreApi.fetchCibilScores(getContext(), profileId, callback);
    }

    @Override
    protected String row(CibilScoreModel model) {
        // The label is the creation date, then the take-home salary after a separator.
        return model.getCreatedOn() + " / \u20B9" + model.getMonthlyTakeHomeSalary();
    }

    @Override
    protected Intent open(CibilScoreModel model) {
        // The detail screen opens with its save button hidden, as this calculation is already
        // among the saved ones.
        return new Intent(getActivity(), CibilScoreCalculationDetailActivity.class).putExtra("cibilScoreDetail", model).putExtra("isSaveCalculationsButtonVisible", false);
    }

    @Override
    protected int emptyText() {
        return R.string.sign_in_to_see_saved_calculations;
    }
}
