/*
 * Builds the order form from the arguments set in newInstance: fund name, lumpsum and SIP choices,
 * amount field, limits text and SIP day spinner. Checking a way runs showMode, which fills in the
 * suggested amount and limits and hides the day for a lumpsum. verifyStep checks the amount
 * against that way's limits and, for a SIP, that a day is chosen. It then writes mode, amount and
 * date into BuyMFActivity's orderRequest. The views exist only after onCreateView, and showMode
 * and verifyStep rely on them.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.BuyMFActivity;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.AppUtils;

/**
 * The order step of buying a fund: a lump sum or a monthly SIP (as the fund allows), the amount
 * within the fund's limits for that way, and the SIP's day of the month. It fills the screen's order.
 */
public class OrderDetailsFragment extends Fragment implements Step {

    /** Told whether the profile's mandate is in place. */
    public interface MandateCallback {
        void onMandateChecked(boolean isApplied);
    }

    private RadioButton lumpsum, sip;
    private EditText amount;
    private Spinner sipDay;
    private TextView limits, sipDayLabel;

    /**
     * The limits and suggestions are nullable Doubles, stored serialized so a null survives.
     * limit() later reads a null as 0.
     */
    public static OrderDetailsFragment newInstance(String schemeId, String schemeName, Double defaultAmount, boolean isDefaultSip,
                                                   boolean lumpsumAllowed, boolean sipAllowed, String sipDates, Double minAmount,
                                                   Double maxAmount, Double sipMinAmount, Double sipMaxAmount,
                                                   Double suggestedAmount, Double suggestedSipAmount) {
        OrderDetailsFragment step = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putString("SchemeId", schemeId);
        args.putString("SchemeName", schemeName);
        args.putSerializable("DefaultAmount", defaultAmount);
        args.putBoolean("IsDefaultSip", isDefaultSip);
        args.putBoolean("LumpsumAllowed", lumpsumAllowed);
        args.putBoolean("SipAllowed", sipAllowed);
        // The SIP days arrive as one comma-separated string, split in onCreateView.
        args.putString("SipDates", sipDates);
        args.putSerializable("MinAmount", minAmount);
        args.putSerializable("MaxAmount", maxAmount);
        args.putSerializable("SipMinAmount", sipMinAmount);
        args.putSerializable("SipMaxAmount", sipMaxAmount);
        args.putSerializable("SuggestedAmount", suggestedAmount);
        args.putSerializable("SuggestedSipAmount", suggestedSipAmount);
        step.setArguments(args);
        return step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(inflater.getContext());
        name.setText(args.getString("SchemeName"));
        form.addView(name);
        RadioGroup mode = new RadioGroup(inflater.getContext());
        lumpsum = new RadioButton(inflater.getContext());
        // Index 1 of INVESTMENT_MODES labels the lumpsum button and index 0 the SIP button.
        // verifyStep writes the order's mode with the same indices.
        lumpsum.setText(MFConstants.INVESTMENT_MODES[1]);
        // Generated ids let the RadioGroup check buttons and report the checked one by id.
        lumpsum.setId(View.generateViewId());
        lumpsum.setEnabled(args.getBoolean("LumpsumAllowed"));
        sip = new RadioButton(inflater.getContext());
        sip.setText(MFConstants.INVESTMENT_MODES[0]);
        sip.setId(View.generateViewId());
        sip.setEnabled(args.getBoolean("SipAllowed"));
        mode.addView(lumpsum);
        mode.addView(sip);
        form.addView(mode);
        amount = KeyboardUtils.labelledField(form, "Amount (\u20b9)");
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        limits = new TextView(inflater.getContext());
        form.addView(limits);
        sipDayLabel = new TextView(inflater.getContext());
        sipDayLabel.setText("Day of the month the SIP is paid");
        sipDayLabel.setPadding(0, 24, 0, 0);
        form.addView(sipDayLabel);
        sipDay = new Spinner(inflater.getContext());
        List<String> days = new ArrayList<>();
        // Entries are trimmed and empty ones dropped: "5, 10,,15" gives 5, 10 and 15. A missing
        // string yields no days, so a SIP can then never pass verifyStep.
        for (String day : args.getString("SipDates", "").split(",")) {
            if (!day.trim().isEmpty()) {
                days.add(day.trim());
            }
        }
        sipDay.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_dropdown_item, days));
        form.addView(sipDay);
        // The listener is set before the first check below, so that check already runs showMode
        // and sets the limits and day visibility.
        mode.setOnCheckedChangeListener((group, checkedId) -> showMode(checkedId == sip.getId()));
        // SIP comes first when allowed and either marked as default or lumpsum is not allowed. In
        // every other case lumpsum is checked.
        boolean startWithSip = args.getBoolean("SipAllowed") && (args.getBoolean("IsDefaultSip") || !args.getBoolean("LumpsumAllowed"));
        mode.check(startWithSip ? sip.getId() : lumpsum.getId());
        Double defaultAmount = (Double) args.getSerializable("DefaultAmount");
        // Set after the check, so a positive default amount replaces any suggestion showMode just
        // wrote.
        if (defaultAmount != null && defaultAmount > 0) {
            amount.setText(AppUtils.formatAmount(defaultAmount));
        }
        return form;
    }

    /** Shows the limits and the suggested amount of the way chosen, and the day only for a SIP. */
    private void showMode(boolean isSip) {
        Bundle args = getArguments();
        Double suggested = (Double) args.getSerializable(isSip ? "SuggestedSipAmount" : "SuggestedAmount");
        // Switching ways replaces the typed amount only when that way has a positive suggestion.
        // Otherwise the typed amount stays.
        if (suggested != null && suggested > 0) {
            amount.setText(AppUtils.formatAmount(suggested));
        }
        // A max of 0, including a missing one, means no upper bound. With min 500 and max 0 the
        // text reads "At least ₹ " plus formatAmount(500).
        double max = limit(isSip ? "SipMaxAmount" : "MaxAmount");
        limits.setText((max > 0 ? "Between \u20b9 " : "At least \u20b9 ") + AppUtils.formatAmount(limit(isSip ? "SipMinAmount" : "MinAmount"))
                + (max > 0 ? " and \u20b9 " + AppUtils.formatAmount(max) : ""));
        sipDay.setVisibility(isSip ? View.VISIBLE : View.GONE);
        // The label follows the spinner's visibility.
        sipDayLabel.setVisibility(sipDay.getVisibility());
    }

    private double limit(String key) {
        Double value = (Double) getArguments().getSerializable(key);
        // A missing value counts as 0, so a missing min means a lower bound of 0.
        return value == null ? 0 : value;
    }

    /** The amount must lie within the fund's limits for the way chosen; the order is then filled. */
    @Override
    public VerificationError verifyStep() {
        // The way is read from the SIP button, so it matches what showMode last displayed.
        boolean isSip = sip.isChecked();
        double value = AppUtils.parseAmount(amount.getText().toString());
        double min = limit(isSip ? "SipMinAmount" : "MinAmount"), max = limit(isSip ? "SipMaxAmount" : "MaxAmount");
        // Take a SIP with min 500 and no max: 300 fails and 50000 passes. With a max of 10000,
        // 12000 fails as well.
        if (value < min || (max > 0 && value > max)) {
            return new VerificationError(max > 0 ? "The amount should be between \u20b9 " + AppUtils.formatAmount(min) + " and \u20b9 " + AppUtils.formatAmount(max)
                    : "The amount should be at least \u20b9 " + AppUtils.formatAmount(min));
        }
        // The selected item is null only when the spinner has no days.
        if (isSip && sipDay.getSelectedItem() == null) {
            return new VerificationError("Choose the SIP's day of the month");
        }
        // The order is written only after both checks pass, into the activity's shared
        // orderRequest.
        CreateOrderRequestModel order = ((BuyMFActivity) requireActivity()).orderRequest;
        order.setInvestmentMode(MFConstants.INVESTMENT_MODES[isSip ? 0 : 1]);
        order.setValue(value);
        // The value is always a rupee amount, never units.
        order.setUnit("Amount");
        // A lumpsum clears the date, so no day from an earlier SIP choice stays on the order.
        order.setSIPDate(isSip ? String.valueOf(sipDay.getSelectedItem()) : null);
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        // Every error, the SIP day one included, is shown on the amount field.
        amount.setError(error.getErrorMessage());
    }
}
