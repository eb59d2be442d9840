/*
 * Regroups an amount field each time it changes. afterTextChanged strips the formatting, and if
 * only digits remain it writes AppUtils.formatAmount's text back with the cursor at the end. It
 * then tells whichever callback or listener its constructor set. The editing flag stops its own
 * setText from starting the work again.
 */
package watchers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import app.caldaro.AppUtils;

/** Keeps an amount field in Indian digit grouping (12,34,567) while it is typed. */
public class AmountTextWatcher implements TextWatcher {
    /** Told of the field after each change the user makes. */
    public interface TextChangeCallback {
        void onTextUpdated(AppCompatEditText field);
    }

    /** Told of the amount typed after each change, as the field shows it. */
    public interface OnAmountChangedListener {
        void onAmountChanged(String amount);
    }

    private final EditText field;
    private TextChangeCallback callback;
    private OnAmountChangedListener listener;
    /**
     * True only during the watcher's own setText; the nested afterTextChanged that call causes
     * returns at once, so the callbacks run once, from the outer call.
     */
    private boolean editing;

    public AmountTextWatcher(EditText field) {
        this.field = field;
    }

    public AmountTextWatcher(AppCompatEditText field, Context context, TextChangeCallback callback) {
        this.field = field;
        this.callback = callback;
    }

    public AmountTextWatcher(EditText field, OnAmountChangedListener listener) {
        this.field = field;
        this.listener = listener;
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
        // Anything but plain digits, such as 12.5, is left as typed, though the callbacks are
        // still told.
        if (!plain.isEmpty() && plain.matches("\\d+")) {
            String grouped = AppUtils.formatAmount(Double.parseDouble(plain));
            // Text that is already grouped is not rewritten, which leaves the cursor where the
            // user put it.
            if (!grouped.equals(s.toString())) {
                editing = true;
                field.setText(grouped);
                // The cursor always moves to the end, even if the user was editing in the middle.
                field.setSelection(grouped.length());
                editing = false;
            }
        }
        if (callback != null) {
            // The callback is only set by the constructor that takes an AppCompatEditText, so this
            // cast holds.
            callback.onTextUpdated((AppCompatEditText) field);
        }
        if (listener != null) {
            // Passes the text as shown, with grouping commas such as 12,34,567, not the bare
            // digits.
            listener.onAmountChanged(field.getText().toString());
        }
    }
}
