package com.dornelin.pfbalancecheck.customClasses.fields;

import android.text.TextUtils;
import android.view.View;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.LoanAdditionalDetailsModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One additional-detail field on screen: its input, and whether its answer may be sent.
 */
public class LoanField {

    private final LoanAdditionalDetailsModel.Fields field;
    private final TextInputLayout layout;
    private final TextInputEditText input;

    LoanField(LoanAdditionalDetailsModel.Fields field, TextInputLayout layout, TextInputEditText input) {
        this.field = field;
        this.layout = layout;
        this.input = input;
    }

    public View getView() {
        return layout;
    }

    public String getId() {
        return field.getId();
    }

    public String getValue() {
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    /** False, with the field marked, when a required field is left empty. */
    public boolean isValid() {
        boolean valid = !field.isRequired() || !TextUtils.isEmpty(getValue());
        layout.setError(valid ? null : layout.getContext().getString(R.string.this_field_is_required));
        return valid;
    }
}
