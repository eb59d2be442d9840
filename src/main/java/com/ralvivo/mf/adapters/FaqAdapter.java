package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.activities.FAQDetailActivity;
import com.ralvivo.mf.models.FAQResponseModel;

import java.util.List;

/**
 * The mutual-fund FAQs' questions; a question opens its answer in FAQDetailActivity.
 */
public class FaqAdapter extends RecyclerView.Adapter<TextRowHolder> {

    private final Context context;
    private List<FAQResponseModel> faqs;

    public FaqAdapter(Context context, List<FAQResponseModel> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    /** Shows these questions instead, as a search narrowed them. */
    public void updateList(List<FAQResponseModel> faqs) {
        this.faqs = faqs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowHolder holder, int position) {
        FAQResponseModel faq = faqs.get(position);
        holder.text.setText(faq.getQuestion());
        holder.text.setOnClickListener(v -> context.startActivity(new Intent(context, FAQDetailActivity.class).putExtra("faqId", faq.getId())));
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }
}
