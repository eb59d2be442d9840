/*
 * Shows each member ID's current passbook entries as text rows under a title, filtered by a
 * case-insensitive match of the remark within each entry's particulars. The model arrives as Gson
 * JSON in the arguments and is parsed in onCreate. show rebuilds the whole column; it runs from
 * onCreateView and again on each applyFilter call.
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

import com.dornelin.pfbalancecheck.models.PFBalWithCurPassbookModel;
import com.google.gson.Gson;

/** The current passbook tab: each member ID's entries, narrowed by applyFilter to those whose particulars contain a remark. */
public class PastPassbookFragment extends Fragment {
    private PFBalWithCurPassbookModel model;
    /**
     * Empty matches every entry that has particulars, since any string contains the empty string.
     */
    private String filter = "";
    private LinearLayout list;

    public static PastPassbookFragment newInstance(PFBalWithCurPassbookModel model) {
        PastPassbookFragment fragment = new PastPassbookFragment();
        // Kept in the arguments (as JSON), so a fragment that the system recreates still has it.
        Bundle arguments = new Bundle();
        arguments.putString("model", new Gson().toJson(model));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new Gson().fromJson(requireArguments().getString("model"), PFBalWithCurPassbookModel.class);
    }

    /** Shows only the entries whose particulars contain the remark; an empty remark shows all. */
    public void applyFilter(String remark) {
        filter = remark == null ? "" : remark;
        // Before onCreateView the column doesn't exist yet and show returns at once; the
        // remembered filter is applied when the view is built.
        show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(32, 16, 32, 16);
        show();
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }

    private void show() {
        if (list == null || model == null || model.getObjPassbook() == null || model.getObjPassbook().getCurPassbook() == null) {
            return;
        }
        // Clears the previous rows, so a new filter replaces the list rather than appending to it.
        list.removeAllViews();
        for (PFBalWithCurPassbookModel.CurPassbook passbook : model.getObjPassbook().getCurPassbook()) {
            TextView title = new TextView(requireContext());
            title.setText(passbook.getMemberId());
            title.setPadding(0, 16, 0, 8);
            list.addView(title);
            for (PFBalWithCurPassbookModel.Passbookdetail entry : passbook.getPassbookdetail()) {
                // Entries with null particulars are not shown, even with no filter. For example,
                // the filter "int" keeps "Interest credited" because both sides are lower-cased.
                if (entry.getParticulars() != null && entry.getParticulars().toLowerCase().contains(filter.toLowerCase())) {
                    TextView row = new TextView(requireContext());
                    // Each row holds the month and year and the particulars, then the employee and
                    // employer shares in rupees.
                    row.setText(entry.getMonthYear() + "  " + entry.getParticulars() + "\n₹ " + entry.getEmployeeShare() + " + ₹ " + entry.getEmployerShare());
                    list.addView(row);
                }
            }
        }
    }
}
