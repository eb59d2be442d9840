package watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.caldaro.AppUtils;

/** Keeps an amount field in Indian digit grouping (12,34,567) while it is typed. */
public class AmountTextWatcher implements TextWatcher {
    private final EditText field;
    private boolean editing;

    public AmountTextWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        String plain = AppUtils.stripFormatting(s.toString());
        if (plain.isEmpty() || !plain.matches("\\d+")) {
            return;
        }
        String grouped = AppUtils.formatAmount(Double.parseDouble(plain));
        if (!grouped.equals(s.toString())) {
            editing = true;
            field.setText(grouped);
            field.setSelection(grouped.length());
            editing = false;
        }
    }
}
