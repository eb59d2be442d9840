/*
 * Shapes a date field as the user types. afterTextChanged strips every non-digit, keeps at most
 * eight digits, inserts slashes before the third and fifth digits, and rewrites the Editable only
 * when the result differs. Only a complete ten-character text is checked, strictly as dd/MM/yyyy
 * and, unless allowFuture is set, as not later than now. The result is kept in invalid and shown
 * as the layout's error. hasInvalidDate lets a form refuse a date that is partial or bad.
 */
package common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shapes a date field as dd/MM/yyyy while it is typed (the slashes come by themselves) and marks
 * it invalid when the date does not exist, or lies in the future unless future dates are allowed.
 */
public class DateTextWatcher implements TextWatcher {
    private final Context context;
    private final EditText field;
    private final TextInputLayout layout;
    private final boolean allowFuture;
    /**
     * True only for a complete text that fails the check. Any shorter text resets it to false.
     */
    private boolean invalid;
    /**
     * s.replace fires afterTextChanged again on this same watcher. This flag makes that nested
     * call return at once.
     */
    private boolean editing;

    /**
     * Future dates are rejected by default.
     */
    public DateTextWatcher(Context context, EditText field, TextInputLayout layout) {
        this(context, field, layout, false);
    }

    public DateTextWatcher(Context context, EditText field, TextInputLayout layout, boolean allowFuture) {
        this.context = context;
        this.field = field;
        this.layout = layout;
        this.allowFuture = allowFuture;
    }

    public boolean hasInvalidDate() {
        // The length check covers partial input, which invalid alone leaves false.
        return invalid || field.getText().length() < 10;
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
        editing = true;
        String digits = s.toString().replaceAll("[^0-9]", "");
        // Input "31-12-20245" gives the digits 311220245, which are cut to 31122024.
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder shaped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // The digits 3112202 become 31/12/202. A slash is added only before a digit, so a
            // partial entry such as "31" gets no trailing slash.
            if (i == 2 || i == 4) {
                shaped.append('/');
            }
            shaped.append(digits.charAt(i));
        }
        // Skipping the replace when the text is already shaped avoids a needless edit.
        if (!shaped.toString().equals(s.toString())) {
            s.replace(0, s.length(), shaped);
        }
        invalid = shaped.length() == 10 && !isValid(shaped.toString());
        layout.setError(invalid ? context.getString(R.string.invalid_date) : null);
        editing = false;
    }

    private boolean isValid(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Strict parsing rejects dates such as 31/02/2024, which a lenient parse would roll over
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            // Today's date parses as midnight, which is not after now, so it passes.
            return allowFuture || !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
