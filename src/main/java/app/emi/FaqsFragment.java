/*
 * Loads the FAQ list from the server and shows it in a RecyclerView, or shows an empty view when
 * there is nothing to show. onCreateView shows a non-cancelable progress dialog and starts
 * FaqApi.fetchFaq with this fragment as the Retrofit callback. onResponse or onFailure then closes
 * the dialog and fills the list, shows the empty view, or reports an error. Both callbacks return
 * early once the view is gone. filterFaqs narrows the shown items by question text without
 * changing the loaded list. The host must be FaqsAndFormsActivity, set in onAttach.
 */
package app.emi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FaqAdapter2;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.FaqsAndFormsActivity;
import com.dornelin.pfbalancecheck.api.FaqApi;
import com.dornelin.pfbalancecheck.models.FAQResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqsFragment extends Fragment
        implements View.OnClickListener, Callback<List<FAQResponseModel>> {
    private View rootView;
    private FaqsAndFormsActivity activity;
    private Fragment parentFragment;
    private List<FAQResponseModel> faqs;
    private ProgressDialog progressDialog;
    private RecyclerView faqList;
    private RelativeLayout emptyView;

    private FaqAdapter2 adapter = null;

    private void bindViews(View view) {
        faqList = view.findViewById(R.id.recFaqList);
        emptyView = view.findViewById(R.id.rlFaqsEmptyRecords);
        // A fresh empty list on each view creation means filterFaqs has nothing to match until a
        // response arrives.
        this.faqs = new ArrayList<>();
    }

    public static FaqsFragment newInstance() {

        return new FaqsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_faqs, container, false);

        bindViews(rootView);

        // Built after onAttach has set activity. Being non-cancelable, it stays up until
        // onResponse, onFailure or onDestroyView closes it.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle(getString(R.string.please_wait));
        this.progressDialog.setMessage(getString(R.string.fetching_data_from_the_server));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

        // The request starts on every view creation, so returning to this fragment from the back
        // stack fetches the list again.
        FaqApi.fetchFaq(this.activity, this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog if the view goes away before the request finishes, so it does not
        // outlive the screen.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Matches are case-insensitive substrings of the question: "pf" matches "Check PF balance".
     * Because faqs is left intact, an empty criteria string matches every item and restores the
     * full list. It does nothing until a successful response has created the adapter.
     */
    public void filterFaqs(String criteria) {
        if (this.faqs != null && this.adapter != null) {
            List<FAQResponseModel> filteredDocs = new ArrayList<>();
            for (FAQResponseModel memColumn : this.faqs) {
                if (memColumn.getQuestion().toLowerCase().contains(criteria.toLowerCase())) {
                    filteredDocs.add(memColumn);
                }
            }
            this.adapter.setFaqs(filteredDocs);
        }
    }

    @Override
    public void onFailure(Call<List<FAQResponseModel>> call, Throwable t) {
        // A null view means onDestroyView has already run, so the dialog and views are no longer
        // touched.
        if (getView() == null) {
            return;
        }
        try {
            this.progressDialog.cancel();
            // Any exception here is only printed.
            AppUtils.showNetworkError(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<List<FAQResponseModel>> call, Response<List<FAQResponseModel>> response) {
        if (getView() == null) {
            return;
        }
        try {
            this.progressDialog.cancel();
            // Only HTTP 200 counts as success; every other code, including other 2xx codes, goes
            // to the server-error dialog.
            if (response.code() == 200) {
                // The body replaces the list. A null body makes size() throw, and the catch below
                // absorbs it, leaving the dialog closed and nothing shown.
                this.faqs = response.body();
                if (this.faqs.size() > 0) {
                    // A new adapter is built for each successful response, over the same list
                    // object that filterFaqs later reads.
                    this.adapter = new FaqAdapter2(this.activity, faqs);
                    this.faqList.setLayoutManager(new LinearLayoutManager(this.activity));
                    this.faqList.setAdapter(this.adapter);

                    this.faqList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        }
                    });
                    // The visibility checks flip the empty view only when it is in the opposite
                    // state.
                    if (this.emptyView.getVisibility() == View.VISIBLE)
                        this.emptyView.setVisibility(View.GONE);
                } else {
                    if (this.emptyView.getVisibility() == View.GONE)
                        this.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // The server error body goes to the dialog, and closing the dialog reveals the
                // empty view.
                DialogUtils.showServerErrorDialog(this.activity, response.errorBody(), new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        if (FaqsFragment.this.emptyView.getVisibility() == View.GONE)
                            FaqsFragment.this.emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (FaqsAndFormsActivity) context;
        this.parentFragment = getParentFragment();
    }

}
