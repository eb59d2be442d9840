/*
 * Renders each folio of a fund as a read-only two-line text row. The first line is the folio
 * number, and the second is its available units and its current value in rupees. No tap action is
 * set, and the row text is rebuilt in full each time a folio is bound.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.utils.KeyboardUtils;

import java.util.List;

import app.caldaro.AppUtils;

/** A fund's folios: each with its free units and what it is worth. */
public class FolioAdapter extends TextRowAdapter<MailbackPortfolioResponseModel.Folios> {

    public FolioAdapter(Context context, List<MailbackPortfolioResponseModel.Folios> folios) {
        super(context, folios);
    }

    @Override
    protected void bind(TextView row, MailbackPortfolioResponseModel.Folios folio) {
        row.setText(folio.getFolioNo() + "\n" + KeyboardUtils.formatDecimal(folio.getAvailableUnits()) + " units \u00b7 \u20b9 "
                + AppUtils.formatAmount(folio.getCurrentValue()));
    }
}
