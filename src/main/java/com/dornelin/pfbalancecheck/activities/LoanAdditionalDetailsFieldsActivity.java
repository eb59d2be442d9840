/*
 * Shows a form of loan detail fields passed in through the intent, one view per field built by
 * LoanFieldBuilder, and on submit sends their ids and values through LoanDetailsApi. onCreate
 * fills fieldViews in the same order as fieldModels, and onClick reads only fieldViews, submitting
 * only when every field reports valid. A 200 response shows its body as HTML in a dialog that
 * closes the screen, another status shows a server error dialog that also closes it, and a network
 * failure shows a toast and keeps the form.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.LoanDetailsApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.fields.LoanField;
import com.dornelin.pfbalancecheck.customClasses.fields.LoanFieldBuilder;
import com.dornelin.pfbalancecheck.models.LoanAdditionalDetailsModel;
import com.dornelin.pfbalancecheck.models.SaveLoanAdditionalDetailModel;

import app.caldaro.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanAdditionalDetailsFieldsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout fieldsLayout;
    private AppCompatButton submitButton;

    /**
     * Stays null if the extra is missing or the cast throws, in which case no fields are drawn.
     */
    private List<LoanAdditionalDetailsModel.Fields> fieldModels;
    /**
     * Stays null when there are no fields, which onClick treats as nothing to submit.
     */
    private List<LoanField> fieldViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_loan_additional_details_fields);
        initViews();
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The extra must be a serializable ArrayList of Fields; an exception here is printed
            // and also skips the setTitle call.
            fieldModels = (ArrayList<LoanAdditionalDetailsModel.Fields>) getIntent().getSerializableExtra("LoanAdditionalDetailsFields");
            setTitle(getIntent().getStringExtra("GroupName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fieldModels != null && fieldModels.size() > 0) {
            fieldViews = new ArrayList<>();
            for (int i = 0; i < fieldModels.size(); i++) {
                LoanField v = new LoanFieldBuilder().build(this, fieldModels.get(i));
                fieldViews.add(v);
                fieldsLayout.addView(v.getView());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        fieldsLayout = (LinearLayout) findViewById(R.id.llLoanAdditionalDetailsFields);
        submitButton = (AppCompatButton) findViewById(R.id.btnLoanAdditionalDetailsFieldsSubmit);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLoanAdditionalDetailsFieldsSubmit) {
            if (fieldViews == null)
                return;
            // Counts invalid fields over the whole list instead of stopping at the first one, so
            // isValid runs on every field.
            int flag = 0;
            for (int i = 0; i < fieldViews.size(); i++) {
                if (!fieldViews.get(i).isValid()) {
                    flag++;
                }
            }

            if (flag == 0) {
                // One id/value pair per field, in display order.
                List<SaveLoanAdditionalDetailModel> model = new ArrayList<>();
                for (int i = 0; i < fieldViews.size(); i++) {
                    SaveLoanAdditionalDetailModel detailModel = new SaveLoanAdditionalDetailModel();
                    detailModel.setId(fieldViews.get(i).getId());
                    detailModel.setValue(fieldViews.get(i).getValue());
                    model.add(detailModel);
                }

                LoanDetailsApi.saveLoanAdditionalDetails(this, model, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Only status 200 counts as success; the dialog cannot be cancelled,
                            // so the user must press OK, which finishes the activity.
                            if (response.code() == 200) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoanAdditionalDetailsFieldsActivity.this).setTitle(getString(R.string.success))
                                        .setMessage(Html.fromHtml(response.body())).setCancelable(false)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();

                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            } else
                                DialogUtils.showServerErrorDialog(LoanAdditionalDetailsFieldsActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure only shows a toast; the form stays so the user can
                        // submit again.
                        Toast.makeText(LoanAdditionalDetailsFieldsActivity.this, getString(R.string.failed_request), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
