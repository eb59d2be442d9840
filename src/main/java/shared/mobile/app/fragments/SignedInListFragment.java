package shared.mobile.app.fragments;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A list of what the signed-in user keeps with the backend (saved calculations, loan
 * applications), one row each; a row opens its screen. Without sign-in there is nothing to show.
 */
public abstract class SignedInListFragment<T> extends Fragment {

    /** Asks the backend for the user's items. */
    protected abstract void fetch(String profileId, Callback<List<T>> callback);

    protected abstract String row(T item);

    /** The screen an item opens in. */
    protected abstract Intent open(T item);

    /** What the list says while it is empty. */
    protected abstract int emptyText();

    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signed_in_list, container, false);
        list = view.findViewById(R.id.lvSignedInList);
        TextView empty = view.findViewById(R.id.tvSignedInListEmpty);
        empty.setText(emptyText());
        list.setEmptyView(empty);
        return view;
    }

    /** Loads whenever the screen shows, so a user who has just signed in sees their items. */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = requireActivity().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            fetch(prefs.getString("Prefs_profileId", ""), new Callback<List<T>>() {
                @Override
                public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                    if (response.code() != 200 || response.body() == null || !isAdded()) {
                        return;
                    }
                    TextView empty = (TextView) list.getEmptyView();
                    empty.setText(emptyText());
                    empty.setOnClickListener(null);
                    final List<T> items = response.body();
                    List<String> rows = new ArrayList<>();
                    for (T item : items) {
                        rows.add(row(item));
                    }
                    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
                    list.setOnItemClickListener((parent, row, position, id) -> startActivity(open(items.get(position))));
                }

                @Override
                public void onFailure(Call<List<T>> call, Throwable t) {
                    t.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    TextView empty = (TextView) list.getEmptyView();
                    empty.setText("Could not load the list. Tap to retry.");
                    empty.setOnClickListener(v -> fetch(prefs.getString("Prefs_profileId", ""), this));
                }
            });
        }
    }
}
