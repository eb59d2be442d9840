/*
 * Binds each required document of a loan application to a row with its purpose name, a state line
 * and an upload button. The state comes from the uploaded document, checked in a fixed order:
 * none, approved, rejected with a reason, otherwise plain uploaded. The button starts
 * AddLoanDocument with the loan id, the purpose name and the document itself.
 */
package app.shared.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.AddLoanDocument;
import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;

import java.util.List;

/**
 * The documents a loan application needs: each with its state (uploaded, approved or rejected
 * with the reason) and, while one may still be sent, a button that opens AddLoanDocument.
 */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.Holder> {

    private final Context context;
    private final List<LoanLeadsDetailResponseModel.RequiredDocuments> documents;
    private final String loanId;

    /** For the application being completed, whose id the detail screen stored. */
    public DocumentsAdapter(Context context, List<LoanLeadsDetailResponseModel.RequiredDocuments> documents) {
        // Reads the id from the Prefs_loanAppID entry of EPFOBalSharedPrefs and falls back to an
        // empty string when that entry was never written.
        this(context, documents, context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_loanAppID", ""));
    }

    public DocumentsAdapter(Context context, List<LoanLeadsDetailResponseModel.RequiredDocuments> documents, String loanId) {
        this.context = context;
        this.documents = documents;
        this.loanId = loanId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.inflate_loan_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LoanLeadsDetailResponseModel.RequiredDocuments document = documents.get(position);
        LoanLeadsDetailResponseModel.UploadedDocument uploaded = document.getUploadedDocument();
        holder.name.setText(document.getDocPurpose().getName());
        String state;
        // Order matters here: an approved document shows as approved even if it also carries a
        // reject reason, and an unapproved one with no reason counts as uploaded.
        if (uploaded == null) {
            state = context.getString(R.string.document_not_uploaded);
        } else if (uploaded.getIsApproved()) {
            state = context.getString(R.string.document_approved);
        } else if (uploaded.getRejectReason() != null) {
            state = context.getString(R.string.document_rejected, uploaded.getRejectReason());
        } else {
            state = context.getString(R.string.document_uploaded);
        }
        holder.state.setText(state);
        // The button is visible when nothing is uploaded yet or the upload is marked for reupload.
        // For example, a rejected document whose reupload flag is false hides it.
        holder.upload.setVisibility(uploaded == null || uploaded.getReupload() ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind because holders are recycled, so it must capture
        // this position's document and not one bound earlier.
        holder.upload.setOnClickListener(v -> context.startActivity(new Intent(context, AddLoanDocument.class)
                .putExtra("loanId", loanId)
                .putExtra("defaultDocPurpose", document.getDocPurpose().getName())
                .putExtra("requiredDocuments", document)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return documents == null ? 0 : documents.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding doesn't search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, state;
        final Button upload;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvLoanDocumentName);
            state = view.findViewById(R.id.tvLoanDocumentState);
            upload = view.findViewById(R.id.btnLoanDocumentUpload);
        }
    }
}
