package shared.mobile.app.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.SIPCalculatorDetailActivity;
import com.dornelin.pfbalancecheck.api.SipApi;
import com.dornelin.pfbalancecheck.models.SIPModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SIP calculations the signed-in user saved; each opens again in SIPCalculatorDetailActivity.
 * Without sign-in there are none to show.
 */
public class SavedCalculationsFragment extends Fragment {

    public static SavedCalculationsFragment newInstance() {
        return new SavedCalculationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sip_saved_calculations, container, false);
        final ListView list = view.findViewById(R.id.lvSIPSavedCalculations);
        list.setEmptyView(view.findViewById(R.id.tvSIPSavedCalculationsEmpty));
        SharedPreferences prefs = requireActivity().getSharedPreferences("EPFOBalSharedPrefs", 0);
        if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            SipApi.fetchCalculations(getContext(), prefs.getString("Prefs_profileId", ""), new Callback<List<SIPModel>>() {
                @Override
                public void onResponse(Call<List<SIPModel>> call, Response<List<SIPModel>> response) {
                    if (response.code() != 200 || response.body() == null || !isAdded()) {
                        return;
                    }
                    final List<SIPModel> saved = response.body();
                    List<String> rows = new ArrayList<>();
                    for (SIPModel model : saved) {
                        rows.add("\u20B9" + model.getSipAmount() + " / " + model.getInvestmentPeriod() + " / " + model.getExpectedAnnualReturn() + "%");
                    }
                    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
                    list.setOnItemClickListener((parent, row, position, id) -> startActivity(new Intent(getActivity(), SIPCalculatorDetailActivity.class)
                            .putExtra("sipDetail", saved.get(position)).putExtra("isSaveCalculationsButtonVisible", false)));
                }

                @Override
                public void onFailure(Call<List<SIPModel>> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
        return view;
    }
}
