/*
 * Adapts Android's TextWatcher to a one-method callback. Only afterTextChanged acts: after each
 * change, typed or set from code, it gives the callback the field's whole text.
 */
package com.ralvivo.mf.customClasses;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Hands on a field's text each time it changes. */
public class TextChangeWatcher implements TextWatcher {

    /**
     * Implementations get the complete text, not just the changed part.
     */
    public interface TextChangedCallback {
        void onTextChanged(String text);
    }

    private final TextChangedCallback callback;

    public TextChangeWatcher(EditText field, TextChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The callback is called without a null check, so it must be given.
        callback.onTextChanged(text.toString());
    }
}
