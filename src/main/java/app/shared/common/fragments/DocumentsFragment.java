/*
 * Shows a loan application's required documents in a RecyclerView created in code. Each time the
 * base page calls show, a new DocumentsAdapter is set with the current documents and the
 * application's id, so a reload replaces the whole list.
 */
package app.shared.common.fragments;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;

import app.shared.core.adapters.DocumentsAdapter;

/**
 * A loan application's required documents, each with its state and upload button.
 */
public class DocumentsFragment extends LoanDetailPage {

    public static DocumentsFragment newInstance(LoanLeadsDetailResponseModel loanDetail) {
        return of(new DocumentsFragment(), loanDetail);
    }

    @Override
    protected View create(LayoutInflater inflater) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Nested scrolling is turned off so the list moves with an enclosing scrolling container
        // instead of scrolling on its own.
        list.setNestedScrollingEnabled(false);
        return list;
    }

    @Override
    protected void show(View page) {
        ((RecyclerView) page).setAdapter(new DocumentsAdapter(page.getContext(), loanDetail.getRequiredDocuments(), loanDetail.getId()));
    }
}
