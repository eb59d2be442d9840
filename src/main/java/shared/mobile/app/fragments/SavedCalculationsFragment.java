/*
 * Fills SignedInListFragment's hooks for saved SIP calculations. It fetches them from SipApi for
 * the profile id, shows each as a one-line summary, and reopens the chosen one in
 * SIPCalculatorDetailActivity.
 */
package shared.mobile.app.fragments;

import android.content.Intent;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.SIPCalculatorDetailActivity;
import com.dornelin.pfbalancecheck.api.SipApi;
import com.dornelin.pfbalancecheck.models.SIPModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The SIP calculations the signed-in user saved; each opens again in SIPCalculatorDetailActivity.
 */
public class SavedCalculationsFragment extends SignedInListFragment<SIPModel> {

    public static SavedCalculationsFragment newInstance() {
        return new SavedCalculationsFragment();
    }

    @Override
    protected void fetch(String profileId, Callback<List<SIPModel>> callback) {
        // The profile id comes from SignedInListFragment's onResume, which reads it from shared
        // preferences.
        SipApi.fetchCalculations(getContext(), profileId, callback);
    }

    @Override
    protected String row(SIPModel model) {
        return "\u20B9" + model.getSipAmount() + " / " + model.getInvestmentPeriod() + " / " + model.getExpectedAnnualReturn() + "%";
    }

    @Override
    protected Intent open(SIPModel model) {
        // Same extras as a new calculation, but with the save button hidden, since this one is
        // already saved.
        return new Intent(getActivity(), SIPCalculatorDetailActivity.class).putExtra("sipDetail", model).putExtra("isSaveCalculationsButtonVisible", false);
    }

    @Override
    protected int emptyText() {
        // Shown while the list is empty; SignedInListFragment sets it both at creation and after
        // each successful load.
        return R.string.sign_in_to_see_saved_calculations;
    }
}
