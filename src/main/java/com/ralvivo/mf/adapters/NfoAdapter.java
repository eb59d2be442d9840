package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.NFOResponseModel;

import java.util.List;

/** The new fund offers, a row each with the fund, its category and when the offer is open. */
public class NfoAdapter extends TextRowAdapter<NFOResponseModel> {

    public NfoAdapter(Context context, List<NFOResponseModel> offers) {
        super(context, offers);
    }

    @Override
    protected void bind(TextView row, NFOResponseModel offer) {
        row.setText(offer.getNFOName() + "\n" + offer.getCategory() + " \u00b7 " + offer.getStartDate() + " \u2013 " + offer.getEndDate());
    }
}
