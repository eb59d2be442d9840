/*
 * Shows a bank account's mandates and lets the user move the default to another mandate. A tap on
 * a completed, non-default mandate calls BankApi.setDefaultMandate. Only an HTTP 200 reply moves
 * the default flag in the local models and redraws the list. Any other status shows the server
 * error dialog, and a network failure shows the connection error dialog.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.models.UserBankModel;

import java.util.List;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bank account's mandates, a row each with its type, amount and status; the default one is
 * marked. Tapping a completed mandate that is not the default makes it the default.
 */
public class MandateListAdapter extends TextRowAdapter<UserBankModel.MandateList> {

    /**
     * Sent with the mandate id in the set-default call.
     */
    private final String mfProfileId;

    public MandateListAdapter(Context context, String bankId, boolean isDefaultBank, String mfProfileId, List<UserBankModel.MandateList> mandates) {
        super(context, mandates);
        this.mfProfileId = mfProfileId;
    }

    @Override
    protected void bind(TextView row, UserBankModel.MandateList mandate) {
        row.setText(mandate.getMandateType() + " \u00b7 \u20b9 " + mandate.getAmount() + "\n" + mandate.getStatus()
                + (mandate.getIsDefault() ? " \u00b7 Default" : ""));
        row.setOnClickListener(view -> {
            // Taps on incomplete or already-default mandates do nothing, and no request is made.
            if (mandate.getIsCompleted() && !mandate.getIsDefault()) {
                makeDefault(mandate);
            }
        });
    }

    private void makeDefault(UserBankModel.MandateList mandate) {
        BankApi.setDefaultMandate(context, mfProfileId, mandate.getMandateId(), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    for (UserBankModel.MandateList item : items) {
                        // Sets the flag on the tapped mandate and clears it on all others, matched
                        // by reference, so at most one default remains.
                        item.setIsDefault(item == mandate);
                    }
                    notifyDataSetChanged();
                } else {
                    DialogUtils.showServerErrorDialog(context, response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(context, DialogInterface::dismiss);
            }
        });
    }
}
