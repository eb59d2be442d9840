/*
 * Builds the whole form in code, with no layout resource: the holding's fund name, a folio
 * spinner, a target spinner filled later by loadTargets, an amount field and a switch-all box.
 * onCreate must run first, because it sets holding, prefs and the widgets that the other methods
 * read. loadTargets fills targets and the spinner in the same order, and placeSwitch maps spinner
 * positions back into holding's folios and into targets. Submitting validates the form, then sends
 * a SwitchOrderRequestModel through OrderApi.switchOut while a progress dialog blocks the form.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;
import com.ralvivo.mf.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Switches money from a fund of the portfolio (extra InvestmentDetail) to another fund of the same
 * fund house: a folio, the target fund, an amount or all of the folio; RESULT_OK once placed.
 */
public class SwitchActivity extends BaseActivity {

    public MailbackPortfolioResponseModel.SchemeWiseTrans holding;
    public Spinner folioSpinner, targetSpinner;
    public EditText amountInput;
    public CheckBox switchAllCheck;
    public Button switchButton;
    /**
     * Starts empty rather than null, so placeSwitch can test isEmpty before the fund list has
     * arrived.
     */
    public List<MFSchemeListModel> targets = new ArrayList<>();
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The InvestmentDetail extra must be present, since holding is used directly a few lines
        // below.
        holding = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent().getSerializableExtra("InvestmentDetail");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // The dialog cannot be cancelled, so the user cannot dismiss it and resubmit while a
        // switch request is pending. Only the request's callbacks dismiss it.
        progressDialog.setCancelable(false);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, not dp.
        form.setPadding(32, 16, 32, 16);
        TextView from = new TextView(this);
        from.setText(holding.getSchemeData().getSchemeFullName());
        form.addView(from);
        form.addView(caption("From folio"));
        folioSpinner = new Spinner(this);
        List<String> folios = new ArrayList<>();
        // Folio numbers are added in list order, so a spinner position equals the index into
        // holding.getFolios() that placeSwitch uses.
        for (MailbackPortfolioResponseModel.Folios folio : holding.getFolios()) {
            folios.add(folio.getFolioNo());
        }
        folioSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, folios));
        form.addView(folioSpinner);
        form.addView(caption("Into"));
        // The spinner has no adapter until loadTargets succeeds, so getSelectedItem returns null
        // until then.
        targetSpinner = new Spinner(this);
        form.addView(targetSpinner);
        amountInput = KeyboardUtils.labelledField(form, "Amount (\u20b9)");
        // TYPE_CLASS_NUMBER without the decimal flag makes the keyboard offer digits only.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        switchAllCheck = new CheckBox(this);
        switchAllCheck.setText("Switch all of the folio");
        // Checking the box disables the amount field. Whatever was typed is then ignored, and the
        // folio's whole current value is sent instead.
        switchAllCheck.setOnCheckedChangeListener((view, all) -> amountInput.setEnabled(!all));
        form.addView(switchAllCheck);
        switchButton = new Button(this);
        switchButton.setText("Switch");
        switchButton.setOnClickListener(view -> placeSwitch());
        form.addView(switchButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
        setTitle("Switch");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This call comes after the spinners exist because its callback fills targetSpinner.
        loadTargets();
    }

    /**
     * The 24 px of top padding separates each caption from the widget above it.
     */
    private TextView caption(String text) {
        TextView caption = new TextView(this);
        caption.setText(text);
        caption.setPadding(0, 24, 0, 0);
        return caption;
    }

    /** The fund house's other funds. */
    public void loadTargets() {
        SchemeApi.getSchemes(this, holding.getSchemeData().getId(), new Callback<List<MFSchemeListModel>>() {
            @Override
            public void onResponse(Call<List<MFSchemeListModel>> call, Response<List<MFSchemeListModel>> response) {
                if (response.code() == 200 && response.body() != null) {
                    // names is built in the same order as targets, so a spinner position indexes
                    // straight into targets when the order is placed.
                    targets = response.body();
                    List<String> names = new ArrayList<>();
                    for (MFSchemeListModel scheme : targets) {
                        names.add(scheme.getSchemeFullName());
                    }
                    targetSpinner.setAdapter(new ArrayAdapter<>(SwitchActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                } else {
                    // Either failure closes the screen, since no switch can be placed without a
                    // target list.
                    DialogUtils.showServerErrorDialog(SwitchActivity.this, response.errorBody(), dialog -> finish());
                }
            }

            @Override
            public void onFailure(Call<List<MFSchemeListModel>> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(SwitchActivity.this, dialog -> finish());
            }
        });
    }

    /** A target and an amount (or all) are needed; the amount may not pass the folio's value. */
    public void placeSwitch() {
        // The spinner position indexes holding's folios directly, because both are in the same
        // order.
        MailbackPortfolioResponseModel.Folios folio = holding.getFolios().get(folioSpinner.getSelectedItemPosition());
        double amount = AppUtils.parseAmount(amountInput.getText().toString());
        // The checks run in order, and the first one that fails decides the message: with no
        // target loaded, the message is about the fund even if the amount is also missing. Example
        // without switch-all: for a folio worth 5000, an amount of 6000 gets the third message,
        // while exactly 5000 passes, because only an amount above the value is refused.
        String problem = targets.isEmpty() || targetSpinner.getSelectedItem() == null ? "Choose the fund to switch to."
                : !switchAllCheck.isChecked() && amount <= 0 ? "Enter the amount to switch."
                : !switchAllCheck.isChecked() && amount > folio.getCurrentValue() ? "The amount is more than the folio is worth (\u20b9 " + AppUtils.formatAmount(folio.getCurrentValue()) + ")."
                : null;
        if (problem != null) {
            new AlertDialog.Builder(this).setMessage(problem).setPositiveButton(R.string.ok, null).show();
            return;
        }
        SwitchOrderRequestModel order = new SwitchOrderRequestModel();
        order.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        order.setFolioNo(folio.getFolioNo());
        order.setFromSchemeId(holding.getSchemeData().getId());
        order.setToSchemeId(targets.get(targetSpinner.getSelectedItemPosition()).getId());
        order.setAllSwitch(switchAllCheck.isChecked());
        // The unit is always "Amount". With switch-all checked, the value is the folio's current
        // value, so a folio worth 5000 is sent as 5000 with AllSwitch true.
        order.setUnit("Amount");
        order.setValue(switchAllCheck.isChecked() ? folio.getCurrentValue() : amount);
        order.setPackageId(getPackageName());
        progressDialog.show();
        OrderApi.switchOut(this, order, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first in both callbacks, so the form is usable again whatever the
                // outcome.
                progressDialog.dismiss();
                if (response.code() == 200) {
                    // This dialog cannot be cancelled, so the result is set only through OK, which
                    // reports RESULT_OK to the caller and closes the screen.
                    new AlertDialog.Builder(SwitchActivity.this).setMessage("Your switch order is placed.").setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                setResult(RESULT_OK);
                                finish();
                            }).show();
                } else {
                    // A server error keeps the form open with its entries, so the user can correct
                    // them and submit again.
                    DialogUtils.showServerErrorDialog(SwitchActivity.this, response.errorBody(), dialog -> dialog.dismiss());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                DialogUtils.showConnectionErrorDialog(SwitchActivity.this, dialog -> dialog.dismiss());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
