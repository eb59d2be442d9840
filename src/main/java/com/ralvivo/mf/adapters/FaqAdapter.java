package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.FAQDetailActivity;
import com.ralvivo.mf.models.FAQResponseModel;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;

import java.util.List;

import app.caldaro.AppUtils;

/**
 * The mutual-fund FAQs' questions; a question opens its answer in FAQDetailActivity, or, for a
 * SmartSave question, the page its answer is on.
 */
public class FaqAdapter extends TextRowAdapter<Object> {

    public FaqAdapter(Context context, List<?> faqs) {
        super(context, (List<Object>) faqs);
    }

    /** Shows these questions instead, as a search narrowed them. */
    public void updateList(List<FAQResponseModel> faqs) {
        items = (List<Object>) (List<?>) faqs;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(TextView row, Object item) {
        if (item instanceof FAQResponseModel) {
            FAQResponseModel faq = (FAQResponseModel) item;
            row.setText(faq.getQuestion());
            row.setOnClickListener(v -> context.startActivity(new Intent(context, FAQDetailActivity.class).putExtra("faqId", faq.getId())));
        } else {
            InstantRedemptionInfoResponseModel.FAQ faq = (InstantRedemptionInfoResponseModel.FAQ) item;
            row.setText(faq.getQuestion());
            row.setOnClickListener(v -> AppUtils.openUrl(context, faq.getAnswerUrl()));
        }
    }
}
