package com.dornelin.pfbalancecheck.customClasses.fields;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;

import com.dornelin.pfbalancecheck.models.LoanAdditionalDetailsModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Builds the input for an additional-detail field: a labelled text box, numeric for a "number"
 * field, holding the value given so far.
 */
public class LoanFieldBuilder {

    public LoanField build(Context context, LoanAdditionalDetailsModel.Fields field) {
        TextInputLayout layout = new TextInputLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setHint(field.getLabel());
        TextInputEditText input = new TextInputEditText(layout.getContext());
        input.setInputType("number".equalsIgnoreCase(field.getInputType()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        input.setText(field.getValue());
        layout.addView(input);
        return new LoanField(field, layout, input);
    }
}
