/*
 * Hands the field, not the edited text, to the validator after every change, so it can read the
 * text and set errors; the before and during hooks do nothing.
 */
package rd;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

/** Runs the validator on the field after each change of its text. */
public class ValidatingTextWatcher implements TextWatcher {

    public interface Validator {
        void validate(TextInputEditText field);
    }

    private final TextInputEditText field;
    private final Validator validator;

    public ValidatingTextWatcher(TextInputEditText field, Validator validator) {
        this.field = field;
        this.validator = validator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Programmatic setText calls land here too, and a validator that changes the field's text
        // triggers this again.
        validator.validate(field);
    }
}
