package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.activities.FAQDetailActivity;
import com.ralvivo.mf.models.FAQResponseModel;

import java.util.List;

/**
 * The mutual-fund FAQs' questions; a question opens its answer in FAQDetailActivity.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.Holder> {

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
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FAQResponseModel faq = faqs.get(position);
        holder.question.setText(faq.getQuestion());
        holder.question.setOnClickListener(v -> context.startActivity(new Intent(context, FAQDetailActivity.class).putExtra("faqId", faq.getId())));
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView question;

        Holder(TextView question) {
            super(question);
            this.question = question;
        }
    }
}
