package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.caldaro.AppUtils;

import com.ralvivo.mf.activities.NFODetailActivity;
import com.ralvivo.mf.models.NFOResponseModel;

import java.util.List;

/** The new fund offers, a row each with the fund, its category and when the offer is open; a row opens its offer. */
public class NfoAdapter extends TextRowAdapter<NFOResponseModel> {

    public NfoAdapter(Context context, List<NFOResponseModel> offers) {
        super(context, offers);
    }

    @Override
    protected void bind(TextView row, NFOResponseModel offer) {
        row.setText(offer.getNFOName() + "\n" + offer.getCategory() + " \u00b7 " + date(offer.getStartDate()) + " \u2013 " + date(offer.getEndDate()));
        row.setOnClickListener(v -> context.startActivity(new Intent(context, NFODetailActivity.class).putExtra("NFOId", offer.getId())));
    }

    private static String date(String time) {
        return AppUtils.formatDate(time, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "UTC");
    }
}
