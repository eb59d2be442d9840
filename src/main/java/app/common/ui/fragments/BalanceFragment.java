/*
 * Shows the balance tab as a scrolling column of plain text cards, one per EPF member entry in the
 * passbook model. The model travels through the fragment's arguments as Gson JSON, is parsed back
 * in onCreate, and the cards are built once in onCreateView. A missing model, member object or
 * member list leaves the column empty.
 */
package app.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.PFBalWithCurPassbookModel;
import com.google.gson.Gson;

/** The balance tab: one card per member ID with its balance, last contribution and update date. */
public class BalanceFragment extends Fragment {
    private PFBalWithCurPassbookModel model;

    public static BalanceFragment newInstance(PFBalWithCurPassbookModel model) {
        BalanceFragment fragment = new BalanceFragment();
        // Kept in the arguments (as JSON), so a fragment that the system recreates still has it.
        Bundle arguments = new Bundle();
        arguments.putString("model", new Gson().toJson(model));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the cards are built from the parsed model; requireArguments
        // throws if the fragment was built without newInstance.
        model = new Gson().fromJson(requireArguments().getString("model"), PFBalWithCurPassbookModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, as setPadding takes them.
        list.setPadding(32, 16, 32, 16);
        if (model != null && model.getObjMember() != null && model.getObjMember().getEPFMemInfo() != null) {
            for (PFBalWithCurPassbookModel.EPFMemInfo member : model.getObjMember().getEPFMemInfo()) {
                TextView card = new TextView(requireContext());
                card.setPadding(0, 16, 0, 16);
                // Each card has five lines: name, member ID, the localized balance label with the
                // amount in rupees, last contribution and update date.
                card.setText(member.getMemberName() + "\n" + member.getMemberId()
                        + "\n" + getString(R.string.balance) + ": ₹ " + member.getBalance()
                        + "\n" + member.getLastContrib() + "\n" + member.getUpdatedOn());
                list.addView(card);
            }
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }
}
