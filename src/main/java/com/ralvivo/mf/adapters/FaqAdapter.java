package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.FAQDetailActivity;
import com.ralvivo.mf.models.FAQResponseModel;

import java.util.List;

/**
 * The mutual-fund FAQs' questions; a question opens its answer in FAQDetailActivity.
 */
public class FaqAdapter extends TextRowAdapter<FAQResponseModel> {

    public FaqAdapter(Context context, List<FAQResponseModel> faqs) {
        super(context, faqs);
    }

    /** Shows these questions instead, as a search narrowed them. */
    public void updateList(List<FAQResponseModel> faqs) {
        items = faqs;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(TextView row, FAQResponseModel faq) {
        row.setText(faq.getQuestion());
        row.setOnClickListener(v -> context.startActivity(new Intent(context, FAQDetailActivity.class).putExtra("faqId", faq.getId())));
    }
}
